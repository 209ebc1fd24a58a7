/*
 * Adds isReady and show to AdListenerBase for interstitial controllers.
 */
package com.prirara.sdk.interstitial;

import com.prirara.sdk.core.ui.AdListenerBase;

public interface InterstitialController extends AdListenerBase {

  boolean isReady();

  void show();

}
