/*
 * Declares a two-outcome callback that reports success or failure with no payload.
 */
package com.prirara.sdk.api.gamecenter;

public interface OnGameCenterAdDataCallback {
    void onSuccess();
    
    void onFailed();
}
