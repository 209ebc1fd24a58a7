/*
 * Puts a looping banner into a list row. The constructor adds a LoopBannerView that fills the
 * row's ViewGroup. bind hands the banner the ad list, sends banner taps to the adapter's click
 * broadcast, and starts the loop.
 */
package com.prirara.sdk.gamecenter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prirara.sdk.gamecenter.adapter.GameCenterAdapter;
import com.prirara.sdk.gamecenter.model.AdData;
import com.prirara.sdk.banner.LoopBannerView;
import com.prirara.sdk.util.Logger;

import java.util.List;

public class PagerHolder extends RecyclerView.ViewHolder {


  private static final String TAG = PagerHolder.class.getName();
  private Context context;
  private final LoopBannerView pagerView;
  GameCenterAdapter adapter;

  public PagerHolder(ViewGroup root) {
    super(root);
    this.context = root.getContext();
    // Created in code and added once, so a reused holder keeps this view and only gets new data on
    // its next bind.
    pagerView = new LoopBannerView(context);
    root.addView(pagerView,
        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
  }


  public void bind(List<AdData> list, GameCenterAdapter adapter) {
    Logger.debug(TAG, "[bindData] ");
    this.adapter = adapter;
    // Each bind sets new data and a new listener and then calls startLoop, including when a reused
    // row is bound again.
    pagerView.setData(list);
    pagerView.setOnPagerClickListener(new LoopBannerView.OnPagerClickListener() {
      @Override
      public void onItemClick(AdData data) {
        if (PagerHolder.this.adapter != null) {
          PagerHolder.this.adapter.sendClickBroadcast(data);
        }
      }
    });
    pagerView.startLoop();
  }
}
