/*
 * Presenter contract: loadAds feeds items, and start begins the page loop when attached; isReady
 * and show drive display.
 */
package com.prirara.sdk.interstitial;

import com.prirara.sdk.core.ad.item.AdItem;
import com.prirara.sdk.core.ui.AdCallback;

import java.util.List;

public interface InterstitialView extends AdCallback {

  void loadAds(List<? extends AdItem> adItems, boolean start);

  boolean isReady();

  void show();

}
