package com.prirara.sdk.core.ad.item;

/**
 * A native ad: the caller draws it from the icon's file and the image's cache key.
 */
public class NativeAd extends AdItem {

    /**
     * Only paths are kept here, never bitmaps; the caller loads them.
     */
    private String iconPath;
    private String imagePath;

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
