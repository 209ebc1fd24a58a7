package com.prirara.sdk.api.interstitial;

import com.prirara.sdk.api.IBaseAdListener;

/**
 * Interstitial callbacks: onAdReady once loaded ads can be shown.
 */
public interface IInterstitialAdListener extends IBaseAdListener {

    /**
     * Comes once loaded ads can be shown, before showAd is called.
     */
    void onAdReady();
}
