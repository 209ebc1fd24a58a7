package com.prirara.sdk.core.ad.item;

import android.graphics.Bitmap;

/**
 * An ad shown as one image (interstitial pages).
 */
public class ImageAdItem extends AdItem {

    /**
     * Null until a loader sets it.
     */
    private Bitmap image;

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }
}
