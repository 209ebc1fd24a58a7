/*
 * Timer task that posts message 103 to the presenter's main-looper handler, so page advances run
 * on the UI thread.
 */
package com.prirara.sdk.interstitial;

import java.util.TimerTask;

class RefreshTask extends TimerTask {

  final InterstitialPresenter presenter;

  RefreshTask(InterstitialPresenter interstitialPresenter) {
    this.presenter = interstitialPresenter;
  }

  @Override public void run() {
    presenter.handler.sendEmptyMessage(103);
  }
}
