/*
 * Reacts to banner page selection: for a loopable banner it marks the dot for the selected item
 * and resets every other dot, and when the last adapter page is selected it sends the pager back
 * to an earlier page so LoopHandler can keep stepping forward.
 */
package com.prirara.sdk.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.prirara.sdk.util.Logger;

class PageChangeListener implements ViewPager.OnPageChangeListener {

  final LoopBannerView banner;

  PageChangeListener(LoopBannerView bannerView) {
    this.banner = bannerView;
  }

  @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override public void onPageSelected(int position) {
    Logger.debug(LoopBannerView.TAG, "[onPageSelected] " + position);
    if (banner.isLoopable) {
      // Example: with 3 items, position 7 maps to dot 7 % 3 = 1.
      int realIndex = position % banner.realCount;
      // Skips recolouring when indicators are fewer than the computed index.
      if (realIndex < banner.indicators.size()) {
        View selected = banner.indicators.get(realIndex);
        selected.setBackgroundResource(
            banner.context.getResources().getIdentifier("magic_shape_indicator_selected", "drawable", banner.context.getPackageName()));
        for (View v : banner.indicators) {
          if (!v.equals(selected)) {
            v.setBackgroundResource(
                banner.context.getResources().getIdentifier("magic_shape_indicator_default", "drawable", banner.context.getPackageName()));
          }
        }
      }
    }

    // jump back from the last page to the same item in the second round, without animation
    if (position == banner.adapter.getCount() - 1) {
      // Example: 3 items and a last page of 8 give 8 % 3 + 3 = 5, which shows the same item.
      banner.viewPager.setCurrentItem(position % banner.realCount + banner.realCount, false);
    }
  }

  @Override public void onPageScrollStateChanged(int state) {

  }
}
