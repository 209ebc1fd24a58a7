package com.zeus.core.api.base;

/**
 * Answer of a call that may reward the player, with what happened ("1" for true, "" for false).
 */
public interface OnRewardCallback {

    /**
     * gotoMarket answers once per call, on the main thread.
     */
    void onReward(String result);
}
