/*
 * Public splash ad facade that builds a default controller from the activity, id and optional
 * parameters, forwards the listener to it, and clears it on destroy so that later calls do
 * nothing.
 */
package com.prirara.sdk.api.splash;

import android.app.Activity;

import com.prirara.sdk.core.ad.splash.DefaultSplashAdController;
import com.prirara.sdk.core.ad.splash.SplashAdController;

public class SplashAd {
    private SplashAdController adEngine;
    
    public SplashAd(Activity activity, String adId) {
        this(activity, adId, null);
    }
    
    public SplashAd(Activity activity, String adId, SplashAdParams adParams) {
        // A null adParams from the two-argument constructor is passed straight to the controller.
        this.adEngine = new DefaultSplashAdController(activity, adId, adParams);
    }
    
    public void destroyAd() {
        if (null != this.adEngine) {
            this.adEngine.destroy();
            this.adEngine = null;
        }
    }
    
    public void setAdListener(ISplashAdListener l) {
        if (null != this.adEngine) {
            this.adEngine.setAdListener(l);
        }
    }
    
}
