/*
 * A bean of six strings describing one game of the game center. The game center answer holds lists
 * of it, and BannerData extends it to write and read all six through a Parcel.
 */
package com.prirara.sdk.entity;

/**
 * One game of the game center: key, name, description, icon address, package and the address a
 * tap leads to.
 */
public class GameItemInfo {

    private String appKey;
    private String name;
    private String desc;
    private String icon;
    private String packageName;
    private String uri;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * getSimpleName names the actual subclass, such as GameItemData. Key, description, icon and
     * uri are left out.
     */
    @Override
    public String toString() {
        return getClass().getSimpleName() + "{name='" + name + "', packageName='" + packageName + "'}";
    }
}
