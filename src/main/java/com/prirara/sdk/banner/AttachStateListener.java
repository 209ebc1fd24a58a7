/*
 * Resumes the banner's auto-scroll when the view is attached to a window, but only if looping is
 * set, and pauses it on detach.
 */
package com.prirara.sdk.banner;

import android.view.View;

import com.prirara.sdk.util.Logger;

class AttachStateListener implements View.OnAttachStateChangeListener {

  final LoopBannerView banner;

  AttachStateListener(LoopBannerView bannerView) {
    this.banner = bannerView;
  }

  @Override public void onViewAttachedToWindow(View view) {
    Logger.debug(LoopBannerView.TAG, "[onViewAttachedToWindow] LoopViewPager=" + view);
    if (banner.looping) banner.startLoop();
  }

  @Override public void onViewDetachedFromWindow(View view) {
    Logger.debug(LoopBannerView.TAG, "[onViewDetachedFromWindow] LoopViewPager=" + view);
    // Passing false keeps looping set, so the next attach restarts the loop.
    banner.stopLoop(false);
  }
}
