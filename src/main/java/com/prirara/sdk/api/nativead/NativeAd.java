/*
 * Public native ad facade that creates a default controller for the activity and ad id and
 * forwards listener, load and destroy calls to it.
 */
package com.prirara.sdk.api.nativead;

import android.app.Activity;

import com.prirara.sdk.core.ad.nativead.DefaultNativeAdController;
import com.prirara.sdk.core.ad.nativead.NativeAdController;

public class NativeAd {
    /**
     * Set only in the constructor; each forwarded call checks it for null first.
     */
    private NativeAdController adEngine;
    
    public NativeAd(Activity activity, String adId) {
        this.adEngine = new DefaultNativeAdController(activity, adId);
    }
    
    public void destroyAd() {
        if (null != this.adEngine) {
            this.adEngine.destroy();
        }
    }
    
    public void loadAd() {
        if (null != this.adEngine) {
            this.adEngine.load();
        }
    }
    
    public void setAdListener(INativeAdListener l) {
        if (null != this.adEngine) {
            this.adEngine.setAdListener(l);
        }
    }
    
}
