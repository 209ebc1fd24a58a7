/*
 * Forwards an adapter item click to the banner's OnPagerClickListener, read at click time so a
 * listener set later still gets clicks; with none set the click is dropped.
 */
package com.prirara.sdk.banner;

import com.prirara.sdk.gamecenter.adapter.BannerPagerAdapter;
import com.prirara.sdk.gamecenter.model.AdData;

class ItemSelectListener implements BannerPagerAdapter.ItemClickListener {

  final LoopBannerView banner;

  ItemSelectListener(LoopBannerView bannerView) {
    this.banner = bannerView;
  }

  @Override public void onItemClick(AdData data) {
    if (banner.pagerClickListener != null) banner.pagerClickListener.onItemClick(data);
  }
}
