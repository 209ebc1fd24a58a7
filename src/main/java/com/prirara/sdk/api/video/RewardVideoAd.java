/*
 * Public rewarded-video facade that creates a default controller for the activity and ad id and
 * forwards listener, load, readiness and show calls to it.
 */
package com.prirara.sdk.api.video;

import android.app.Activity;

import com.prirara.sdk.core.ad.video.DefaultRewardVideoController;
import com.prirara.sdk.core.ad.video.RewardVideoController;

public class RewardVideoAd {
    private RewardVideoController adEngine;
    
    public RewardVideoAd(Activity activity, String adId) {
        this.adEngine = new DefaultRewardVideoController(activity, adId);
    }
    
    public void destroyAd() {
        // Clearing the reference makes later calls no-ops and makes isReady return false without
        // touching the controller.
        if (null != this.adEngine) {
            this.adEngine.destroy();
            this.adEngine = null;
        }
    }
    
    public boolean isReady() {
        return null != this.adEngine && this.adEngine.isReady();
    }
    
    public void loadAd() {
        if (null != this.adEngine) {
            this.adEngine.load();
        }
    }
    
    public void setAdListener(IRewardVideoAdListener l) {
        if (null != this.adEngine) {
            this.adEngine.setAdListener(l);
        }
    }
    
    public void showAd() {
        if (null != this.adEngine) {
            this.adEngine.show();
        }
    }
}
