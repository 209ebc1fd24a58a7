/*
 * Tracks whether the interstitial's ad view is in a window: attaching sets attached and starts the
 * loop if data is also ready, and detaching clears it and stops the page timer.
 */
package com.prirara.sdk.interstitial;

import android.view.View;

class HolderAttachListener implements View.OnAttachStateChangeListener {

  final InterstitialPresenter presenter;

  HolderAttachListener(InterstitialPresenter interstitialPresenter) {
    this.presenter = interstitialPresenter;
  }

  @Override public void onViewAttachedToWindow(View view) {
    presenter.attached = true;
    presenter.startLoopIfReady();
  }

  @Override public void onViewDetachedFromWindow(View view) {
    presenter.attached = false;
    presenter.stopTimer();
  }
}
