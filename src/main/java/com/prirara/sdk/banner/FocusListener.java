/*
 * Logs each focus change of the banner; it reads no banner state and changes nothing.
 */
package com.prirara.sdk.banner;

import android.view.View;

import com.prirara.sdk.util.Logger;

class FocusListener implements View.OnFocusChangeListener {

  final LoopBannerView banner;

  FocusListener(LoopBannerView bannerView) {
    this.banner = bannerView;
  }

  @Override public void onFocusChange(View view, boolean hasFocus) {
    Logger.debug(LoopBannerView.TAG, "[onFocusChange] " + hasFocus);
  }
}
