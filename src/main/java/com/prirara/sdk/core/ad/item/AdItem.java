/*
 * Holds one loaded ad as plain settable fields. The pager adapter reads the target and its two
 * addresses to decide what a tap opens, and AdRecord copies the type, target and package for a
 * report.
 */
package com.prirara.sdk.core.ad.item;

import android.graphics.Bitmap;

/**
 * One loaded ad: its app, icon, ad type label and where a tap leads (target is DownloadApk,
 * DeepLink or AppMarket).
 */
public class AdItem {

    private String appName;
    private String packageName;
    private String appDesc;
    private Bitmap icon;
    private String iconUrl;
    private String adType;
    /**
     * Read on a tap: "DownloadApk" opens addr, "DeepLink" opens activeAddr, and any other value,
     * null included, opens the market page for packageName.
     */
    private String target;
    private String activeAddr;
    private String addr;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getActiveAddr() {
        return activeAddr;
    }

    public void setActiveAddr(String activeAddr) {
        this.activeAddr = activeAddr;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    /**
     * Lists only name, package, type and target; description, icon and addresses are left out of
     * the text.
     */
    @Override
    public String toString() {
        return "AdItem{appName='" + appName + "', packageName='" + packageName + "', adType='" + adType
                + "', target='" + target + "'}";
    }
}
