/*
 * Public interstitial ad facade: the constructor builds an engine from the activity, id and
 * parameters, and listener, load, readiness and show calls are then forwarded to it. After
 * destroyAd the engine reference is cleared, so every later call does nothing and isReady returns
 * false.
 */
package com.prirara.sdk.api.interstitial;

import android.app.Activity;

import com.prirara.sdk.interstitial.InterstitialController;

public class InterstitialAd {
    private InterstitialController adEngine;
    
    public InterstitialAd(Activity activity, String adId) {
        this(activity, adId, null);
    }
    
    public InterstitialAd(Activity activity, String adId, InterstitialAdParams adParams) {
        if (null == adParams) {
            // Without caller parameters, a 4000 ms refresh time and an 8000 ms fetch timeout are
            // used.
            adParams = new InterstitialAdParams.Builder()
                    .setRefreshTime(4000L)
                    .setFetchTimeout(8000L)
                    .build();
        }
        
        adEngine = new com.prirara.sdk.interstitial.InterstitialAd(activity, adId, adParams);
    }
    
    public void destroyAd() {
        if (null != this.adEngine) {
            this.adEngine.destroy();
            this.adEngine = null;
        }
    }
    
    public boolean isReady() {
        return null != this.adEngine && this.adEngine.isReady();
    }
    
    public void loadAd() {
        if (null != adEngine) {
            adEngine.load();
        }
    }
    
    public void setAdListener(IInterstitialAdListener l) {
        if (null != adEngine) {
            adEngine.setAdListener(l);
        }
    }
    
    public void showAd() {
        if (null != adEngine) {
            adEngine.show();
        }
    }
}
