/*
 * Base for ad controllers. It checks a load request on the caller's side, passes it with a
 * main-looper handler to the SDK's shared load context, and turns the messages that come back into
 * callbacks. Code 0 hands a loaded item to the ad callback, and every other code reaches the
 * listener's onAdFailed. Show, close and click notices go to the listener, and show and click
 * reports go both to the SDK reporter and to an analytics event. destroy() releases the handler,
 * callback, listener and activity reference, so later loads produce no callback.
 */
package com.prirara.sdk.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.prirara.sdk.core.AdHandler;
import com.prirara.sdk.core.AdLoadContext;
import com.prirara.sdk.core.MagicSdk;
import com.prirara.sdk.core.ui.AdCallback;
import com.prirara.sdk.core.ui.AdListenerBase;
import com.prirara.sdk.core.ui.AdReadyCallback;
import com.prirara.sdk.core.report.AdDataSource;
import com.prirara.sdk.core.report.AdInfo;
import com.prirara.sdk.core.report.AdReporter;
import com.prirara.sdk.core.ad.item.AdItem;
import com.prirara.sdk.core.stats.record.AdRecord;
import com.prirara.sdk.api.IBaseAdListener;
import com.prirara.sdk.util.Logger;
import com.prirara.sdk.util.OrientationHelper;
import com.zeus.analytics.api.ZeusAnalytics;
import com.zeus.analytics.entity.AdEvent;

import java.lang.ref.WeakReference;

public abstract class BaseAdController implements AdDataSource, AdListenerBase, AdReadyCallback, AdHandler.AdHandlerCallback {

    private static final String TAG = BaseAdController.class.getName();

    protected String slotId;
    protected Handler handler;
    /**
     * Starts true and is cleared only when the constructor gets past its argument checks; while it
     * is set, loadAd answers with 60006.
     */
    protected boolean destroyed = true;
    /**
     * Elapsed-realtime milliseconds of the last load that passed the rate limit; 0 lets the first
     * load pass once the device has been up more than two seconds.
     */
    private long lastLoadTime = 0;
    protected long fetchTimeout = 3000;
    protected WeakReference<Activity> activityRef;
    protected IBaseAdListener adListener;
    protected int orientation;
    protected AdCallback adCallback;
    protected AdLoadContext adLoadContext;

    public BaseAdController(Activity activity, String slotId) {
        if (activity == null) {
            throw new NullPointerException("activity is null.");
        }
        if (TextUtils.isEmpty(slotId)) {
            throw new NullPointerException("slotId is null.");
        }

        this.destroyed = false;
        this.slotId = slotId;
        this.activityRef = new WeakReference<>(activity);
        this.orientation = OrientationHelper.getOrientation(activity);
        // The handler uses the main looper, so handleMessage and every listener callback it
        // triggers run on the UI thread, whatever thread posts the result.
        if (handler == null) {
            handler = new AdHandler(Looper.getMainLooper(), this);
        }
        adLoadContext = MagicSdk.getInstance().getAdLoadContext();
    }

    @Override
    public void destroy() {
        destroyed = true;
        if (adCallback != null) {
            adCallback.destroy();
            adCallback = null;
        }
        adListener = null;
        if (handler != null) {
            // Drops results still queued, so none reach listeners that have been released.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    protected void postMessage(int what, Object obj) {
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.obj = obj;
            handler.sendMessage(msg);
        }
    }

    /**
     * Allows a load only when more than 2000 ms have passed since the last allowed one; a rejected
     * call leaves lastLoadTime unchanged. Example: allowed at 10000, rejected at 11500 (gap 1500),
     * allowed at 12001 (gap 2001).
     */
    private boolean isLoadAllowed() {
        boolean allowed = false;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long interval = elapsedRealtime - lastLoadTime;
        if (interval > 2000) {
            allowed = true;
            lastLoadTime = elapsedRealtime;
        }
        return allowed;
    }

    @Override
    public void reportClick(AdInfo adInfo) {
        AdRecord adRecord = AdRecord.from(adInfo);
        AdReporter.report(adRecord);

        AdEvent adEvent = new AdEvent();
        adEvent.setAdPlatform("adhermes");
        adEvent.setAdEvent(AdEvent.AdEventType.CLICK);
        adEvent.setAdType(adRecord.getAdType());
        adEvent.setPosId("");
        adEvent.setScene("");
        adEvent.setTarget(adRecord.getTarget());
        ZeusAnalytics.getInstance().adEvent(adEvent);
    }

    @Override
    public void reportShow(AdInfo adInfo) {
        AdRecord adRecord = AdRecord.from(adInfo);
        AdReporter.report(adRecord);

        AdEvent adEvent = new AdEvent();
        adEvent.setAdPlatform("adhermes");
        adEvent.setAdEvent(AdEvent.AdEventType.SHOW);
        adEvent.setAdType(adRecord.getAdType());
        adEvent.setPosId("");
        adEvent.setScene("");
        adEvent.setTarget(adRecord.getTarget());
        ZeusAnalytics.getInstance().adEvent(adEvent);
    }

    /**
     * With no ad callback set, the loaded item is dropped.
     */
    public void onAdLoaded(AdItem adItem) {
        if (adCallback != null) {
            adCallback.onAdItemLoaded(adItem, true);
        }
    }

    public void notifyAdFailed(int code, String msg) {
        if (adListener != null) {
            adListener.onAdFailed(code, msg);
        }
    }

    /**
     * False once the activity has been garbage-collected, destroy() has cleared the reference, or
     * the activity is finishing.
     */
    protected boolean isActivityAlive() {
        return activityRef != null
                && activityRef.get() != null
                && !activityRef.get().isFinishing();
    }

    /**
     * The checks run in a fixed order, so the first one that fails decides the code: destroyed
     * (60006), activity gone (60008), rate limit (60004), then null request (60005). The rate slot
     * is taken before the null check, so a null request still blocks loads for the next two
     * seconds. With a null load context nothing is posted.
     */
    public void loadAd(AdRequest adRequest) {
        if (!destroyed) {
            if (isActivityAlive()) {
                if (isLoadAllowed()) {
                    if (adRequest != null) {
                        if (adLoadContext != null) {
                            adLoadContext.load(adRequest, handler);
                        }
                    } else {
                        postMessage(60005, "params error.");
                    }
                } else {
                    postMessage(60004, "load too frequent.");
                }
            } else {
                postMessage(60008, "activity is died.");
            }
        } else {
            postMessage(60006, "ad is destroy.");
        }
    }

    @Override
    public void setAdListener(IBaseAdListener listener) {
        // A null listener is ignored, so only destroy() clears the current one.
        if (listener != null) {
            this.adListener = listener;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        Object obj = msg.obj;
        int what = msg.what;
        // 0 delivers a loaded ad; every other code is reported as a failure
        switch (what) {
            // The listed codes and the default branch take the same failure path.
            case 60001:
            case 60002:
            case 60003:
            case 60004:
            case 60006:
            case 60007:
                onLoadFailed(msg.what, (String) obj);
                break;
            case 0:
                onAdLoaded((AdItem) obj);
                break;
            default:
                onLoadFailed(what, (String) obj);
        }
    }

    /**
     * Logs the failure and then forwards it to the listener; being protected, it lets subclasses
     * add their own handling.
     */
    protected void onLoadFailed(int code, String msg) {
        Logger.i(TAG, "load ad failed:code=" + code + ",msg=" + msg);
        notifyAdFailed(code, msg);
    }

    @Override
    public void onAdShow() {
        if (adListener != null) {
            adListener.onAdShow();
        }
    }

    @Override
    public void onAdClose() {
        if (adListener != null) {
            adListener.onAdClose();
        }
    }

    @Override
    public void onAdClick() {
        if (adListener != null) {
            adListener.onAdClick();
        }
    }
}
