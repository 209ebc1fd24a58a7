/*
 * Public controller for an interstitial slot. The constructor builds an InterstitialPresenter,
 * passing itself as both the data source and the ready callback. load sends a request through
 * BaseAdController, and handleMessage receives the outcome. A successful list goes to the
 * presenter, which reports readiness back through onAdReady to the app's listener. isReady and
 * show delegate to the presenter, and after destroy both do nothing.
 */
package com.prirara.sdk.interstitial;

import android.app.Activity;
import android.os.Message;

import com.prirara.sdk.api.IBaseAdListener;
import com.prirara.sdk.api.interstitial.IInterstitialAdListener;
import com.prirara.sdk.api.interstitial.InterstitialAdParams;
import com.prirara.sdk.ad.AdType;
import com.prirara.sdk.ad.BaseAdController;
import com.prirara.sdk.ad.SdkSource;
import com.prirara.sdk.core.ad.item.AdItem;
import com.prirara.sdk.ad.AdRequestBuilder;

import java.util.List;

public class InterstitialAd extends BaseAdController implements InterstitialController, InterstitialReadyListener {

  private IInterstitialAdListener listener;
  private InterstitialView presenter;
  private long refreshTime;

  public InterstitialAd(Activity activity, String slotId, InterstitialAdParams params) {
    super(activity, slotId);
    this.fetchTimeout = params.fetchTimeout;
    this.refreshTime = params.refreshTime;
    // The presenter doubles as the callback and the view, so both fields refer to the same
    // instance.
    this.adCallback = new InterstitialPresenter(activity, this, this, refreshTime);
    presenter = (InterstitialView) adCallback;
  }

  private void loadAds(List<? extends AdItem> list) {
    if (presenter != null) presenter.loadAds(list, true);
  }

  @Override public void destroy() {
    super.destroy();
    presenter = null;
    listener = null;
  }

  @Override public void onAdItemReady(AdItem adItem) {

  }

  @Override public void setAdListener(IBaseAdListener listener) {
    super.setAdListener(listener);
    // Throws ClassCastException unless the listener is an IInterstitialAdListener.
    this.listener = (IInterstitialAdListener) listener;
  }

  @Override public boolean isReady() {
    return presenter != null ? presenter.isReady() : false;
  }

  @Override public void show() {
    if (presenter != null) presenter.show();
  }

  @Override public void load() {
    // Asks for one ad when refreshTime is 0 and three otherwise, giving a refreshing interstitial
    // pages to rotate through.
    loadAd(new AdRequestBuilder().setSlotId(
        slotId).setType(AdType.INTERSTITIAL).setFetchTimeout(fetchTimeout).setSource(SdkSource.MAGIC).setOrientation(orientation)
        .setAdCount(refreshTime == 0 ? 1 : 3)
        .build());
  }

  // what 0 carries the loaded ad items, every other code is a failure
  @Override public void handleMessage(Message msg) {
    Object data = msg.obj;
    switch (msg.what) {
      case 0:
        // Unchecked cast: msg.obj must be a list of ad items here, and a String for every failure
        // code.
        loadAds((List<? extends AdItem>) data);
        break;
      case 60001:
      case 60002:
      case 60003:
      case 60004:
      case 60006:
      case 60007:
        onLoadFailed(msg.what, (String) data);
        break;
      default:
        onLoadFailed(msg.what, (String) data);
        break;
    }
  }

  @Override public void onAdReady() {
    if (listener != null) listener.onAdReady();
  }
}
