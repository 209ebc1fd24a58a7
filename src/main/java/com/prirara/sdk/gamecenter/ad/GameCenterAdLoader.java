/*
 * Loads a game center ad list and hands it to a result callback that opens the game center screen.
 * The constructor registers the broadcast receiver, builds the fixed more-games entry and starts a
 * prefetch. load() either reuses that prefetch or calls requestAd, which asks the SDK's
 * AdLoadContext to load with the AdHandler as the reply target. Replies come back as messages on
 * the main looper: what 0 is parsed by onAdDataLoaded, any other value is an error, and both go to
 * the current LoadResultCallback. The loading, lastLoadTime and adShowing flags keep one request
 * in flight, space requests 2 s apart and refuse loads while the screen is up.
 */
package com.prirara.sdk.gamecenter.ad;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.prirara.sdk.api.gamecenter.GameCenterAdParams;
import com.prirara.sdk.api.gamecenter.IGameCenterAdListener;
import com.prirara.sdk.core.AdHandler;
import com.prirara.sdk.core.AdLoadContext;
import com.prirara.sdk.core.MagicSdk;
import com.prirara.sdk.gamecenter.model.AdData;
import com.prirara.sdk.gamecenter.model.GameItemData;
import com.prirara.sdk.gamecenter.model.ItemMoreData;
import com.prirara.sdk.ad.AdRequest;
import com.prirara.sdk.ad.AdRequestBuilder;
import com.prirara.sdk.ad.AdType;
import com.prirara.sdk.ad.SdkSource;
import com.prirara.sdk.entity.GameItemInfo;
import com.prirara.sdk.entity.MagicGameCenterEntity;
import com.prirara.sdk.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class GameCenterAdLoader implements GameCenterAd, AdHandler.AdHandlerCallback {
    static final String TAG = GameCenterAdLoader.class.getName();
    /**
     * Loads closer together than this are refused; a load() this soon after the prefetch takes
     * its stored result instead.
     */
    private static final long LOAD_INTERVAL_MILLIS = 2000L;

    Context context;

    /**
     * A single more-games entry built in the constructor and sent to the game center screen as
     * MORE_DATA.
     */
    ArrayList<ItemMoreData> moreItems;
    /**
     * Filled by onAdDataLoaded and kept between loads, so a load() soon after the prefetch can
     * reuse the result.
     */
    private ArrayList<AdData> mainAds;
    private ArrayList<GameItemData> otherAds;

    private String adKey;
    private long fetchTimeout;
    private AdHandler handler;

    /**
     * Elapsed-realtime milliseconds of the last load that isLoadAllowed accepted; 0 means no load
     * has been accepted yet.
     */
    private long lastLoadTime = 0;

    private boolean destroyed;
    /**
     * True from requester.load until handleMessage runs for a reply; while it is true, requestAd
     * starts nothing new and only replaces the callback.
     */
    private boolean loading = false;

    IGameCenterAdListener listener;
    private AdLoadContext requester;

    boolean adShowing;

    /**
     * Receives the outcome of the current load; it is null during the prefetch, so the prefetch's
     * parsed lists are only stored.
     */
    private LoadResultCallback callback;

    AdEventListener eventListener = new GameCenterAdListenerAdapter(this);
    private GameCenterAdEventReceiver eventReceiver;

    public GameCenterAdLoader(String adKey, GameCenterAdParams params) {
        this.adKey = adKey;
        fetchTimeout = params.fetchTimeout;
        if (handler == null) {
            handler = new AdHandler(Looper.getMainLooper(), this);
        }
        context = MagicSdk.getInstance().getContext();
        requester = MagicSdk.getInstance().getAdLoadContext();

        eventReceiver = new GameCenterAdEventReceiver();
        // The loader's toString() is the id; GameCenterLoadResultHandler sends the same string as
        // LISTENER_ID with the activity intent, so broadcasts carrying that id reach
        // eventListener.
        eventReceiver.addListener(toString(), eventListener);
        IntentFilter filter = new IntentFilter();
        filter.addAction("GAME_CENTER_AD_ACTION");
        LocalBroadcastManager.getInstance(context).registerReceiver(eventReceiver, filter);
        Logger.debug(TAG, "[GameCenterAdEventReceiver register] ");

        moreItems = new ArrayList<>(1);
        ItemMoreData data = new ItemMoreData();
        data.setTitle("更多游戏");
        moreItems.add(data);

        // Prefetch with no callback; its result is stored and passed on to a load() within 2 s.
        requestAd(null);
    }

    /**
     * Routes results that are known at once through handleMessage, the same way as loaded ones;
     * once destroy() has nulled the handler, nothing is posted.
     */
    private void postMessage(int what, Object msg) {
        if (handler != null) {
            Message message = Message.obtain();
            message.what = what;
            message.obj = msg;
            handler.sendMessage(message);
        }
    }

    private void notifyError(int code, String msg) {
        if (callback != null) callback.onLoadFailed(code, msg);
    }

    /**
     * Keeps only items whose six fields are all non-empty, and replaces a list only when the
     * response has a non-empty one, so the earlier list otherwise stays. Success needs both lists
     * to be non-empty, or the callback gets 60002. A null entity, as posted by load() for a stored
     * prefetch, skips parsing and reports the stored lists. Example: a first load with 3 main
     * items, one without an icon, and 0 other items gives mainAds of 2, otherAds null, and 60002.
     */
    private void onAdDataLoaded(MagicGameCenterEntity.AdData entity) {
        Logger.debug(TAG, "[on loaded game center ad data] " + entity);
        if (entity != null) {
            List<GameItemInfo> main = entity.getMainReco();
            if (main != null && main.size() > 0) {
                mainAds = new ArrayList<>();
                for (GameItemInfo info : main) {
                    String appKey = info.getAppKey();
                    String title = info.getName();
                    String content = info.getDesc();
                    String icon = info.getIcon();
                    String packageName = info.getPackageName();
                    String clickUri = info.getUri();

                    if (!TextUtils.isEmpty(appKey) &&
                            !TextUtils.isEmpty(title) &&
                            !TextUtils.isEmpty(content) &&
                            !TextUtils.isEmpty(icon) &&
                            !TextUtils.isEmpty(packageName) &&
                            !TextUtils.isEmpty(clickUri)) {
                        AdData data = new AdData();
                        data.setAppKey(appKey);
                        data.setName(title);
                        data.setDesc(content);
                        data.setIcon(icon);
                        data.setPackageName(packageName);
                        data.setUri(clickUri);
                        mainAds.add(data);
                    }
                }
            }
            List<GameItemInfo> other = entity.getOther();
            if (other != null && other.size() > 0) {
                otherAds = new ArrayList<>();
                for (GameItemInfo info : other) {
                    String appKey = info.getAppKey();
                    String title = info.getName();
                    String content = info.getDesc();
                    String icon = info.getIcon();
                    String packageName = info.getPackageName();
                    String clickUrl = info.getUri();

                    if (!TextUtils.isEmpty(appKey) &&
                            !TextUtils.isEmpty(title) &&
                            !TextUtils.isEmpty(content) &&
                            !TextUtils.isEmpty(icon) &&
                            !TextUtils.isEmpty(packageName) &&
                            !TextUtils.isEmpty(clickUrl)) {
                        GameItemData data = new GameItemData();
                        data.setAppKey(appKey);
                        data.setName(title);
                        data.setDesc(content);
                        data.setIcon(icon);
                        data.setPackageName(packageName);
                        data.setUri(clickUrl);
                        otherAds.add(data);
                    }
                }
            }
        }
        if (mainAds != null && mainAds.size() > 0 && otherAds != null && otherAds.size() > 0) {
            if (callback != null) callback.onLoadSuccess(mainAds, otherAds);
        } else {
            if (callback != null) callback.onLoadFailed(
                    60002,
                    "game center ad list is null");
        }
    }

    /**
     * Records the time only when it allows a load, so a refused call does not push the window
     * back. Example: after a load at 10000 ms, a call at 11500 gives 1500, which is not above
     * 2000, so it is refused; a call at 12001 gives 2001, so it is allowed and lastLoadTime
     * becomes 12001.
     */
    private boolean isLoadAllowed() {
        boolean toLoad = false;
        long current = SystemClock.elapsedRealtime();

        // 时间间隔需要大于2s
        if (current - lastLoadTime > LOAD_INTERVAL_MILLIS) {
            lastLoadTime = current;
            toLoad = true;
        }
        return toLoad;
    }

    @Override
    public void load(Context context, IGameCenterAdListener listener) {
        // Only the application context is kept, and a null context leaves the earlier one in
        // place.
        if (context != null) this.context = context.getApplicationContext();
        if (adShowing) {
            Logger.warn(TAG, "[game center ad is showing!] ");
        } else {
            this.listener = listener;
            // Right after the constructor's prefetch, this call comes within 2 s: while the
            // prefetch loads, its result comes here; once it has finished, its stored lists do
            // instead of 60004.
            if (callback == null && !loading && (mainAds != null || otherAds != null)
                    && SystemClock.elapsedRealtime() - lastLoadTime <= LOAD_INTERVAL_MILLIS) {
                callback = new GameCenterLoadResultHandler(this);
                postMessage(0, null);
            } else {
                // This covers no stored prefetch data, a callback left by an earlier load, or more
                // than 2 s having passed; requestAd may still refuse with 60004 or 60006.
                requestAd(new GameCenterLoadResultHandler(this));
            }
        }
    }

    /**
     * A null cb keeps the current callback, as in the constructor's prefetch. Checks run in order:
     * already loading (log only), destroyed (60006), too soon (60004), then no built request
     * (60005). With no requester, nothing happens and loading stays false.
     */
    public void requestAd(LoadResultCallback cb) {
        if (cb != null) callback = cb;
        AdRequest adRequest = new AdRequestBuilder()
                .setSlotId(adKey)
                .setType(AdType.GAME_CENTER)
                .setFetchTimeout(fetchTimeout)
                .setSource(SdkSource.MAGIC)
                .build();
        if (loading) {
            Logger.debug(TAG, "[is loading game center ad] " + adKey);
        } else if (!destroyed) {
            if (isLoadAllowed()) {
                if (adRequest != null) {
                    if (requester != null) {
                        // Cleared in handleMessage when any reply arrives, success or error.
                        loading = true;
                        requester.load(adRequest, handler);
                    }
                } else {
                    postMessage(
                            60005,
                            "game center ad params error.");
                }
            } else {
                postMessage(
                        60004,
                        "game center ad load too frequent.");
            }
        } else {
            postMessage(
                    60006,
                    "game center ad is destroy.");
        }
    }

    @Override
    public void destroy() {
        // requestAd checks this and refuses with 60006, and handleMessage checks it and ignores
        // replies. Queued messages are removed, and postMessage stops once the handler is null.
        destroyed = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // After this no broadcast reaches the adapter, so close events no longer reset adShowing.
        if (context != null && eventReceiver != null) {
            eventReceiver.removeListener(toString());
            LocalBroadcastManager.getInstance(context).unregisterReceiver(eventReceiver);
            Logger.debug(TAG, "[GameCenterAdEventReceiver unregister] ");
        }
        eventReceiver = null;
        listener = null;
    }

    // what 0 carries the loaded ad data; any other value is an error code with a message
    @Override
    public void handleMessage(Message message) {
        // A load that ends after destroy() shows nothing.
        if (destroyed) return;
        Object object = message.obj;
        // All non-zero codes take the same path to notifyError, whichever case lists them; with no
        // callback set, an error is dropped.
        switch (message.what) {
            case 0:
                onAdDataLoaded((MagicGameCenterEntity.AdData) object);
                break;
            case 60001:
            case 60002:
            case 60003:
            case 60004:
                notifyError(message.what, (String) object);
                break;
            case 60006:
            case 60007:
                notifyError(message.what, (String) object);
                break;
            default:
                notifyError(message.what, (String) object);
                break;
        }
        // Reset after every message, including error messages posted while nothing was loading.
        loading = false;
    }

    /**
     * Implemented by GameCenterLoadResultHandler; handleMessage calls it on the main looper with
     * either the parsed lists or an error code.
     */
    interface LoadResultCallback {
        void onLoadSuccess(ArrayList<AdData> mainData, ArrayList<GameItemData> listData);

        void onLoadFailed(int code, String msg);
    }
}
