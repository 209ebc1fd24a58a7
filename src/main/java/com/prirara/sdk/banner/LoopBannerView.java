/*
 * Builds an auto-scrolling banner: a ViewPager filling the view with a row of dot indicators
 * centred at its bottom. setData installs a BannerPagerAdapter and the dots, and startLoop posts
 * message 101 to a main-looper LoopHandler that steps the pager every intervalMillis.
 * PageChangeListener recolours the dots and moves the pager off its last page. Touch, attach and
 * detach listeners pause and resume the loop through stopLoop and startLoop, and the shared
 * looping flag decides whether a resume happens.
 */
package com.prirara.sdk.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prirara.sdk.gamecenter.adapter.BannerPagerAdapter;
import com.prirara.sdk.gamecenter.model.AdData;
import com.prirara.sdk.gamecenter.model.BannerData;
import com.prirara.sdk.core.util.AdViewChecker;
import com.prirara.sdk.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class LoopBannerView extends RelativeLayout {

  static final String TAG = LoopBannerView.class.getName();
  /**
   * Number of real data items; PageChangeListener takes positions modulo this to pick a dot and a
   * return page.
   */
  int realCount;
  /**
   * Delay between automatic page steps, read by LoopHandler each time it reschedules.
   */
  long intervalMillis = 5_000L;
  /**
   * Set by setData: true for two or more items, false for one.
   */
  boolean isLoopable;
  /**
   * True from startLoop until stopLoop(true); attach and touch-up restart the loop only while it
   * is set.
   */
  boolean looping;
  Context context;
  List<View> indicators;
  ViewPager viewPager;
  BannerPagerAdapter adapter;
  OnPagerClickListener pagerClickListener;
  private LinearLayout indicatorLayout;
  private Handler loopHandler;

  public LoopBannerView(Context context) {
    super(context);

    this.context = context;

    initViews(context);

    loopHandler = new LoopHandler(this, Looper.getMainLooper());
  }

  /**
   * Replaces all dots with size new 8dp squares, 2dp apart on each side, each given the default
   * drawable looked up by name; size 0 leaves the row empty.
   */
  private void buildIndicators(int size) {
    indicators = new ArrayList<>();
    indicatorLayout.removeAllViews();
    for (int i = 0; i < size; ++i) {
      View view = new View(context);
      LinearLayout.LayoutParams params =
          new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      params.width = AdViewChecker.dpToPx(context, 8);
      params.height = AdViewChecker.dpToPx(context, 8);
      params.setMargins(AdViewChecker.dpToPx(context, 2), 0, AdViewChecker.dpToPx(context, 2), 0);
      view.setLayoutParams(params);
      view.setBackgroundResource(
          context.getResources().getIdentifier("magic_shape_indicator_default", "drawable", context.getPackageName()));
      indicators.add(view);
      indicatorLayout.addView(view);
    }
  }

  private void initViews(Context context) {
    viewPager = new ViewPager(context);
    RelativeLayout.LayoutParams pagerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    this.addView(viewPager, pagerParams);
    indicatorLayout = new LinearLayout(context);
    indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
    RelativeLayout.LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    indicatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    indicatorParams.setMargins(AdViewChecker.dpToPx(context, 14), 0, AdViewChecker.dpToPx(context, 14),
        AdViewChecker.dpToPx(context, 14));
    this.addView(indicatorLayout, indicatorParams);

    viewPager.addOnPageChangeListener(new PageChangeListener(this));
    viewPager.setOnTouchListener(new TouchListener(this));
    this.addOnAttachStateChangeListener(new AttachStateListener(this));
    this.setOnFocusChangeListener(new FocusListener(this));
  }

  /**
   * Removes all pending loop messages; unset true also clears looping so attach and touch-up won't
   * resume, false only pauses.
   */
  void stopLoop(boolean unset) {
    if (unset) looping = false;
    if (loopHandler != null) {
      loopHandler.removeCallbacksAndMessages(null);
    }

    Logger.debug(TAG, "[stopLoop] ");
  }

  /**
   * Does nothing for a single item. Removing earlier messages first leaves exactly one 101
   * pending, so repeated calls don't speed up scrolling.
   */
  public void startLoop() {
    if (isLoopable && loopHandler != null) {
      this.looping = true;
      loopHandler.removeCallbacksAndMessages(null);
      loopHandler.sendEmptyMessageDelayed(101, intervalMillis);
      Logger.debug(TAG, "[startLoop] ");
    }
  }

  /**
   * Stops the loop until startLoop is called again.
   */
  public void release() {
    stopLoop(true);
  }

  /**
   * Ignores null or empty lists. Calling release first stops any running loop, and nothing here
   * restarts it, so callers call startLoop afterwards. Example: three items give realCount 3,
   * loopable, three dots; one item gives no dots and no loop.
   */
  public void setData(List<? extends BannerData> data) {
    if (data != null && data.size() > 0) {
      release();
      realCount = data.size();
      isLoopable = realCount > 1;

      buildIndicators(isLoopable ? realCount : 0);

      adapter = new BannerPagerAdapter(viewPager, data, isLoopable);
      adapter.setListener(new ItemSelectListener(this));
      viewPager.setAdapter(adapter);
      if (isLoopable) viewPager.setCurrentItem(0);
    }
  }

  public void setOnPagerClickListener(OnPagerClickListener listener) {
    this.pagerClickListener = listener;
  }

  public interface OnPagerClickListener {
    void onItemClick(AdData data);
  }
}
