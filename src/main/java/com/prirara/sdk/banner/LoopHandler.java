/*
 * Drives banner auto-scroll on the main looper: each message 101 moves the pager one page forward
 * with animation and posts the next 101 after intervalMillis, so the loop runs until its messages
 * are removed.
 */
package com.prirara.sdk.banner;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class LoopHandler extends Handler {

  final LoopBannerView banner;

  LoopHandler(LoopBannerView bannerView, Looper mainLooper) {
    super(mainLooper);
    this.banner = bannerView;
  }

  @Override public void handleMessage(Message msg) {
    super.handleMessage(msg);
    if (msg.what == 101) {
      int current = banner.viewPager.getCurrentItem();
      // On the last page the index stays put; PageChangeListener's jump-back moves the pager off
      // it.
      if (current < banner.adapter.getCount() - 1) ++current;

      if (current < banner.adapter.getCount() - 1) {
        banner.viewPager.setCurrentItem(current, true);
      } else if (current == banner.adapter.getCount() - 1) {
        banner.viewPager.setCurrentItem(current, true);
      }

      this.sendEmptyMessageDelayed(101, banner.intervalMillis);
    }
  }
}
