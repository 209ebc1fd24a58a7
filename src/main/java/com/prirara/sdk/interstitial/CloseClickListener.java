/*
 * Closes the interstitial from its close button: hides the ad view, calls onAdClose on the ready
 * callback, clears visible so isReady turns false, dismisses the dialog, then cleanup stops the
 * timer and releases the pager adapter.
 */
package com.prirara.sdk.interstitial;

import android.view.View;

import com.prirara.sdk.util.Logger;

class CloseClickListener implements View.OnClickListener {

  final InterstitialPresenter presenter;

  CloseClickListener(InterstitialPresenter interstitialPresenter) {
    this.presenter = interstitialPresenter;
  }

  @Override public void onClick(View view) {
    Logger.debug(InterstitialPresenter.TAG, "on click close.");
    if (presenter.adView != null) presenter.adView.setVisibility(View.GONE);
    if (presenter.listener != null) presenter.listener.onAdClose();
    presenter.visible = false;
    if (presenter.dialog != null) presenter.dialog.dismiss();
    presenter.cleanup();
  }
}
