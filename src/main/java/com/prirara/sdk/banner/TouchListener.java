/*
 * Pauses banner auto-scroll while a finger is down or moving and resumes it on release if looping
 * is still set; returning false leaves the touch to the pager.
 */
package com.prirara.sdk.banner;

import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {

  final LoopBannerView banner;

  TouchListener(LoopBannerView bannerView) {
    this.banner = bannerView;
  }

  @Override public boolean onTouch(View v, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_MOVE:
        banner.stopLoop(false);
        break;

      case MotionEvent.ACTION_UP:
        if (banner.looping) banner.startLoop();

      case MotionEvent.ACTION_CANCEL:
        break;
    }
    return false;
  }
}
