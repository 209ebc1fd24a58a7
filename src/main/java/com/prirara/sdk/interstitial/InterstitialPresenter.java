/*
 * Shows loaded interstitial image ads in a centred dialog holding a ViewPager and a close button.
 * loadAds installs an ImageAdapter and marks the ad ready, and show opens the dialog. Once the
 * view is attached and data is ready, message 101 polls every second until the view is on screen.
 * After that, when there are several items, a Timer whose RefreshTask posts 103 advances one page
 * per interval. onPageSelected wraps the first and last pages around, close, dismiss and detach
 * stop the timer, and destroy releases everything.
 */
package com.prirara.sdk.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prirara.sdk.core.AdHandler;
import com.prirara.sdk.core.ad.item.AdItem;
import com.prirara.sdk.core.report.AdDataSource;
import com.prirara.sdk.core.dialog.AdDialog;
import com.prirara.sdk.core.ui.AdReadyCallback;
import com.prirara.sdk.core.util.AdViewChecker;
import com.prirara.sdk.util.Logger;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class InterstitialPresenter
    implements InterstitialView, AdHandler.AdHandlerCallback, ViewPager.OnPageChangeListener, DialogInterface.OnDismissListener {

  static final String TAG = InterstitialPresenter.class.getName();
  /**
   * Static, so a positive refresh time from any presenter changes the page interval for all
   * later ones.
   */
  private static long defaultIntervalMillis = 4_000L;
  View adView;
  AdDialog dialog;
  /**
   * Set by HolderAttachListener; together with dataReady it gates startLoopIfReady.
   */
  boolean attached = false;
  /**
   * True from a non-empty loadAds until show or close; isReady returns it.
   */
  boolean visible = false;
  AdReadyCallback listener;
  /**
   * AdHandler on the main looper that calls handleMessage; RefreshTask posts to it from the Timer
   * thread.
   */
  protected Handler handler;
  protected Context context;
  private InterstitialReadyListener readyListener;
  private WeakReference<Activity> activityRef;
  private AdDataSource dataSource;
  private ViewPager viewPager;
  private ImageAdapter pagerAdapter;
  private ImageView closeButton;
  private boolean dataReady = false;
  private boolean multiple = false;

  private Timer timer;
  private TimerTask timerTask;

  /**
   * Reset on each load so message 101 waits for the view to be seen again before starting the
   * timer.
   */
  private boolean shown;

  public InterstitialPresenter(
      Activity activity, AdDataSource dataSource, AdReadyCallback listener, long refreshTimeMillis) {
    if (activity == null) throw new NullPointerException("activity is null.");
    this.activityRef = new WeakReference<>(activity);
    this.context = activity.getApplicationContext();
    // Only positive refresh times override the shared interval.
    if (refreshTimeMillis > 0) defaultIntervalMillis = refreshTimeMillis;
    this.dataSource = dataSource;
    this.listener = listener;
    this.handler = new AdHandler(Looper.getMainLooper(), this);
    // Inflated with the activity and hidden until startLoopIfReady makes it visible.
    adView = createView(activityRef.get());
    if (adView != null) {
      adView.setVisibility(View.GONE);
      adView.addOnAttachStateChangeListener(new HolderAttachListener(this));
    } else {
      Logger.warn(TAG, "ad view is null.");
    }

    setupDialog(activity);

    // Fails with ClassCastException unless listener also implements InterstitialReadyListener.
    this.readyListener = (InterstitialReadyListener) listener;
  }

  /**
   * Looks up the layout and ids by name at runtime, so the app's resources must contain a
   * magic_interstitial layout with magic_vp and magic_iv_close.
   */
  private View createView(Context context) {
    int layoutId = context.getResources().getIdentifier("magic_interstitial", "layout", context.getPackageName());
    View holderView = LayoutInflater.from(context).inflate(layoutId, null, false);
    viewPager = holderView.findViewById(
        context.getResources().getIdentifier("magic_vp", "id", context.getPackageName()));
    closeButton = holderView.findViewById(
        context.getResources().getIdentifier("magic_iv_close", "id", context.getPackageName()));

    viewPager.addOnPageChangeListener(this);

    closeButton.setOnClickListener(new CloseClickListener(this));

    return holderView;
  }

  private void setupDialog(Activity activity) {
    if (adView != null) {
      dialog = new AdDialog(activity);
      // Fixed 320 by 280 dp box centred in the dialog.
      FrameLayout.LayoutParams params =
          new FrameLayout.LayoutParams(AdViewChecker.dpToPx(activity, 320), AdViewChecker.dpToPx(activity, 280));
      params.gravity = Gravity.CENTER;
      dialog.addContentView(adView, params);
      dialog.setOnDismissListener(this);
    }
  }

  private boolean isActivityAlive() {
    return activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing();
  }

  /**
   * Stops the timer, detaches the adapter from the pager and releases it; it can run more than
   * once because each step checks for null.
   */
  final void cleanup() {
    stopTimer();
    if (viewPager != null) viewPager.setAdapter(null);
    if (pagerAdapter != null) {
      pagerAdapter.release();
      pagerAdapter = null;
    }
  }

  final void startLoopIfReady() {
    if (dataReady && attached) {
      if (adView != null) adView.setVisibility(View.VISIBLE);
      if (handler != null) handler.sendEmptyMessage(101);
    }
  }

  /**
   * A java.util.Timer or TimerTask cannot be scheduled again after cancel, so stopTimer discards
   * both and fresh ones are made here; the first tick comes one interval after start.
   */
  private void startTimer() {
    stopTimer();
    if (this.timer == null) this.timer = new Timer();
    if (this.timerTask == null) this.timerTask = new RefreshTask(this);
    timer.schedule(timerTask, defaultIntervalMillis, defaultIntervalMillis);
  }

  final void stopTimer() {
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
    if (timerTask != null) {
      timerTask.cancel();
      timerTask = null;
    }
  }

  @Override public void destroy() {
    if (dialog != null) {
      dialog.dismiss();
      dialog.cancel();
      dialog = null;
    }

    cleanup();

    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
      handler = null;
    }
    if (activityRef != null) {
      activityRef.clear();
      activityRef = null;
    }

    if (adView != null) {
      adView.setVisibility(View.GONE);
      adView = null;
    }

    dataSource = null;
    listener = null;
    visible = false;
    readyListener = null;
  }

  @Override public void onAdItemLoaded(AdItem item, boolean isEnough) {

  }

  @Override public void loadAds(List<? extends AdItem> list, boolean isEnough) {
    // Null or empty lists are ignored and leave the previous state.
    if (list != null && list.size() > 0) {
      multiple = list.size() > 1;
      visible = true;
      // readyListener is told about readiness before the adapter is installed.
      if (readyListener != null) readyListener.onAdReady();
      this.dataReady = true;
      pagerAdapter = new ImageAdapter(list, listener, dataSource, activityRef, multiple, defaultIntervalMillis);
      viewPager.setAdapter(pagerAdapter);
      // With several items the pager starts on page 1, a page onPageSelected does not redirect.
      if (multiple) viewPager.setCurrentItem(1);
      shown = false;
      if (isEnough) {
        startLoopIfReady();
      }
    }
  }

  @Override public boolean isReady() {
    return visible;
  }

  @Override public void show() {
    // A second show without a new load does nothing, since visible is cleared here.
    if (visible) {
      if (dialog != null && !dialog.isShowing() && isActivityAlive()) {
        dialog.show();
      }
      startLoopIfReady();
      visible = false;
    }
  }

  @Override public void handleMessage(Message msg) {
    switch (msg.what) {
      case 101:
        // Example: if the view is not yet on screen, the check repeats every 1,000 ms; once it is
        // seen, a single-item ad sets shown without starting a timer.
        if (!shown) {
          if (AdViewChecker.isViewShown(adView)) {
            if (multiple) startTimer();
            shown = true;
          } else {
            if (handler != null) handler.sendEmptyMessageDelayed(101, 1_000);
          }
        }
        break;
      case 103:
        int current = viewPager.getCurrentItem();
        // onPageSelected then wraps the index if it lands on the last page.
        viewPager.setCurrentItem(++current);
        break;
    }
  }

  @Override public void onDismiss(DialogInterface dialogInterface) {
    stopTimer();
  }

  @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override public void onPageSelected(int position) {
    if (multiple) {
      // Example: with 5 pages, selecting 4 jumps to 1 and selecting 0 jumps to 3, both without
      // animation.
      if (position == pagerAdapter.getCount() - 1) {
        viewPager.setCurrentItem(1, false);
      } else if (position == 0) {
        viewPager.setCurrentItem(pagerAdapter.getCount() - 2, false);
      }
    }
  }

  @Override public void onPageScrollStateChanged(int state) {

  }
}
