/*
 * Adds onAdReady, which the presenter calls when a non-empty batch loads.
 */
package com.prirara.sdk.interstitial;

import com.prirara.sdk.core.ui.AdReadyCallback;

public interface InterstitialReadyListener extends AdReadyCallback {

  void onAdReady();
}
