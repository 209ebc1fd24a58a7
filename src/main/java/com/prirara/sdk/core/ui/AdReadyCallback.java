package com.prirara.sdk.core.ui;

import com.prirara.sdk.core.ad.item.AdItem;

/**
 * Events of an ad on screen, passed on to the caller's listener.
 */
public interface AdReadyCallback {

    /**
     * The pager calls this once, when its first item becomes the current page.
     */
    void onAdShow();

    void onAdClose();

    void onAdClick();

    void onAdItemReady(AdItem adItem);
}
