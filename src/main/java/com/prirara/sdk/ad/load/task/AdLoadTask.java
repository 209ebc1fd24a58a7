/*
 * Loads ad data for one request and posts the outcome to the caller's handler: code 0 with one ad
 * item or a list of them, or an error code with a message string. run() takes the given lock,
 * starts a timer that posts a timeout error after request.timeout milliseconds, loads and selects
 * ad data, then builds typed items whose images must already decode from the image cache. finish()
 * and the timer task synchronize on the task object, so the timeout error and the load's own
 * outcome exclude each other. Entries that lack a required image or name are skipped, or the
 * request is answered with 60007.
 */
package com.prirara.sdk.ad.load.task;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.prirara.sdk.core.AdLoadContext;
import com.prirara.sdk.core.MagicSdk;
import com.prirara.sdk.core.ad.item.AdItem;
import com.prirara.sdk.core.ad.item.BannerAd;
import com.prirara.sdk.core.ad.item.ExitAd;
import com.prirara.sdk.core.ad.item.ImageAdItem;
import com.prirara.sdk.core.ad.item.NativeAd;
import com.prirara.sdk.core.ad.item.SplashAd;
import com.prirara.sdk.ad.AdRequest;
import com.prirara.sdk.core.ad.AdSelector;
import com.prirara.sdk.ad.AdType;
import com.prirara.sdk.ad.PathUtils;
import com.prirara.sdk.ad2.AdDataLoader;
import com.prirara.sdk.image.loader.ImageLoader;
import com.prirara.sdk.storage.cache.CacheUtils;
import com.prirara.sdk.entity.MagicEntity;
import com.prirara.sdk.util.FileUtils;
import com.prirara.sdk.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

public class AdLoadTask implements Runnable {

    private static final String TAG = AdLoadTask.class.getName();

    private AdRequest request;
    /**
     * Held for the whole load in run(), so tasks that are given the same lock run one at a time.
     */
    private ReentrantLock lock;
    /**
     * Receives every result and error; when it is null, all posts are skipped.
     */
    private Handler handler;

    private Context context;

    private Timer timer;
    private TimerTask timerTask;
    /**
     * loaded and timedOut are written and read under this task's monitor, in finish() and
     * TimeoutTask, and whichever is set first decides which outcome is posted.
     */
    private volatile boolean loaded = false;
    private volatile boolean timedOut = false;

    public AdLoadTask(AdLoadContext adLoadContext, AdRequest adRequest, ReentrantLock lock, Handler handler) {
        this.request = adRequest;
        this.lock = lock;
        this.handler = handler;
        // This context builds the image cache keys and drives selection; AdDataLoader is given the
        // SDK's own context instead.
        this.context = adLoadContext.config.context;
    }

    /**
     * Marks the load finished, so the timeout no longer fires; false when the timeout has already
     * reported, and the load's own result is then dropped.
     */
    private synchronized boolean finish() {
        loaded = true;
        return !timedOut;
    }

    /**
     * Stops the timer thread whether or not the timeout already fired.
     */
    private void cancelTimers() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Code 0 carries a single item here and a list in postResultList.
     */
    private void postResult(AdItem adItem) {
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = adItem;
            handler.sendMessage(msg);
        }
    }

    /**
     * Needs an icon that decodes and also exists on disk as a file with an image extension,
     * because the item carries the icon's file path as well as its bitmap. The large image is not
     * decoded here; only its cache key is stored as the image path. A missing icon path, key, app
     * name or package name ends in 60007.
     */
    private void handleNativeAd(MagicEntity.AdData adData) {
        Logger.i(TAG, "[native ad data] " + adData);

        String iconKey = CacheUtils.getCacheKey(context, PathUtils.passThrough(adData.getIconPath()));
        Bitmap iconBitmap = ImageLoader.getInstance().loadBitmap(iconKey);

        String iconPath = null;
        if (iconBitmap != null) {
            File icon = ImageLoader.getInstance().getFile(iconKey);
            if (icon != null && icon.exists() && icon.length() > 0) {
                String iconFilePath = icon.getAbsolutePath();
                if (!TextUtils.isEmpty(iconFilePath)) {
                    // A cached file that already ends in .png, .jpeg, .jpg or .gif is used as it
                    // is.
                    if (iconFilePath.endsWith(".png")
                            || iconFilePath.endsWith(".jpeg")
                            || iconFilePath.endsWith(".jpg")
                            || iconFilePath.endsWith(".gif")) {
                        iconPath = iconFilePath;
                    } else {
                        // Cached files may lack an extension; use a copy named after the detected image type
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Reads only the header to get the MIME type, without allocating pixels.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(iconFilePath, options);
                        Logger.i(TAG, "[disk cache image] outMimeType:" + options.outMimeType);
                        // Example: /cache/abc detected as image/png becomes /cache/abc.png; any
                        // other type leaves the path null, and the ad then fails with 60007.
                        if ("image/png".equals(options.outMimeType)) {
                            iconPath = iconFilePath + ".png";
                        } else if ("image/jpeg".equals(options.outMimeType)) {
                            iconPath = iconFilePath + ".jpeg";
                        } else if ("image/gif".equals(options.outMimeType)) {
                            iconPath = iconFilePath + ".gif";
                        }
                        if (iconPath != null) {
                            File realIconFile = new File(iconPath);
                            // A copy left by an earlier load is reused; if a new copy does not
                            // appear, the path is cleared.
                            if (!realIconFile.exists()) {
                                FileUtils.copyFile(iconFilePath, iconPath);
                                if (realIconFile.exists()) {
                                    Logger.i(TAG, "[icon image copy success] " + iconPath);
                                } else {
                                    Logger.w(TAG, "[icon image not exists] " + iconPath);
                                    iconPath = null;
                                }
                            }
                        }
                    }
                }
            }
        }
        Logger.i(TAG, "[icon file path] " + iconPath);

        String imageKey;
        // Only landscape picks the landscape image; every other orientation, undefined included,
        // uses the portrait one.
        if (request.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            imageKey = CacheUtils.getCacheKey(context, PathUtils.passThrough(adData.getLandscapePath(), request.orientation));
        } else {
            imageKey = CacheUtils.getCacheKey(context, PathUtils.passThrough(adData.getPortraitPath(), request.orientation));
        }

        String appName = adData.getAppName();
        String packageName = adData.getPackageName();
        String appDesc = adData.getAppDesc();

        if (TextUtils.isEmpty(iconKey)
                || TextUtils.isEmpty(iconPath)
                || TextUtils.isEmpty(imageKey)
                || TextUtils.isEmpty(appName)
                || TextUtils.isEmpty(packageName)) {
            postAdDataError();
        } else {
            NativeAd nativeAd = new NativeAd();
            nativeAd.setAppName(appName);
            nativeAd.setPackageName(packageName);
            // A missing description becomes an empty string rather than null.
            nativeAd.setAppDesc(TextUtils.isEmpty(appDesc) ? "" : appDesc);
            nativeAd.setIcon(iconBitmap);
            nativeAd.setIconUrl(iconKey);
            nativeAd.setIconPath(iconPath);
            nativeAd.setImagePath(imageKey);
            nativeAd.setAdType(AdType.NATIVE.getLabel());

            // Target priority: a download address gives DownloadApk, else an activation address
            // gives DeepLink, else AppMarket; both addresses are stored unchanged. Banner, splash,
            // exit and interstitial items use the same rule.
            if (!TextUtils.isEmpty(adData.getAddr())) {
                nativeAd.setTarget("DownloadApk");
            } else if (!TextUtils.isEmpty(adData.getActiveAddr())) {
                nativeAd.setTarget("DeepLink");
            } else {
                nativeAd.setTarget("AppMarket");
            }

            nativeAd.setActiveAddr(adData.getActiveAddr());
            nativeAd.setAddr(adData.getAddr());

            postResult(nativeAd);
        }
    }

    /**
     * Code 60001 with the given text; in this class only the timeout uses it.
     */
    private void postError(String errMsg) {
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = 60001;
            msg.obj = errMsg;
            handler.sendMessage(msg);
        }
    }

    /**
     * Keeps each entry whose icon decodes from the cache and that has an app name and a package
     * name, and skips the rest. A null or empty list, or no entry kept, gives a single 60007.
     * Example: of three entries, one without a cached icon, a list of two is posted.
     */
    private void handleBannerAds(List<MagicEntity.AdData> ads) {
        Logger.i(TAG, "[banner ad data] " + ads);

        if (ads != null && ads.size() > 0) {
            List<AdItem> items = new ArrayList<>(ads.size());

            Bitmap iconBitmap;
            for (MagicEntity.AdData adData : ads) {
                String iconKey = CacheUtils.getCacheKey(context, PathUtils.passThrough(adData.getIconPath()));
                iconBitmap = ImageLoader.getInstance().loadBitmap(iconKey);

                String appName = adData.getAppName();
                String packageName = adData.getPackageName();
                String appDesc = adData.getAppDesc();

                if (iconBitmap != null && !TextUtils.isEmpty(appName) && !TextUtils.isEmpty(packageName)) {
                    BannerAd bannerAd = new BannerAd();
                    bannerAd.setAppName(appName);
                    bannerAd.setPackageName(packageName);
                    bannerAd.setAppDesc(TextUtils.isEmpty(appDesc) ? "" : appDesc);
                    bannerAd.setIcon(iconBitmap);
                    bannerAd.setIconUrl(iconKey);
                    bannerAd.setAdType(AdType.BANNER.getLabel());

                    if (!TextUtils.isEmpty(adData.getAddr())) {
                        bannerAd.setTarget("DownloadApk");
                    } else if (!TextUtils.isEmpty(adData.getActiveAddr())) {
                        bannerAd.setTarget("DeepLink");
                    } else {
                        bannerAd.setTarget("AppMarket");
                    }

                    bannerAd.setActiveAddr(adData.getActiveAddr());
                    bannerAd.setAddr(adData.getAddr());
                    items.add(bannerAd);
                }
            }
            if (items.size() > 0) {
                postResultList(items);
                return;
            }
        }
        postAdDataError();
    }

    /**
     * Code 60007, for selected data that could not be turned into any item.
     */
    private void postAdDataError() {
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = 60007;
            msg.obj = "ad data error.";
            handler.sendMessage(msg);
        }
    }

    /**
     * Only the first selected entry is used; both the icon and the image for the orientation must
     * decode, and the app name and package name must be present.
     */
    private void handleSplashAd(MagicEntity.AdData adData) {
        Logger.i(TAG, "[splash ad data] " + adData);

        String iconPath = PathUtils.passThrough(adData.getIconPath());
        String iconKey = CacheUtils.getCacheKey(context, iconPath);
        Bitmap iconBitmap = ImageLoader.getInstance().loadBitmap(iconKey);

        Bitmap imageBitmap;
        if (request.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            String imageKey = CacheUtils.getCacheKey(context, PathUtils.passThrough(adData.getLandscapePath(), request.orientation));
            imageBitmap = ImageLoader.getInstance().loadBitmap(imageKey);
        } else {
            String imageKey = CacheUtils.getCacheKey(context, PathUtils.passThrough(adData.getPortraitPath(), request.orientation));
            imageBitmap = ImageLoader.getInstance().loadBitmap(imageKey);
        }

        String appName = adData.getAppName();
        String packageName = adData.getPackageName();
        String appDesc = adData.getAppDesc();

        if (iconBitmap == null
                || imageBitmap == null
                || TextUtils.isEmpty(appName)
                || TextUtils.isEmpty(packageName)) {
            postAdDataError();
        } else {
            SplashAd splashAd = new SplashAd();
            splashAd.setAppName(appName);
            splashAd.setPackageName(packageName);
            splashAd.setAppDesc(TextUtils.isEmpty(appDesc) ? "" : appDesc);
            splashAd.setIcon(iconBitmap);
            splashAd.setIconUrl(iconKey);
            splashAd.setImage(imageBitmap);
            splashAd.setAdType(AdType.SPLASH.getLabel());

            if (!TextUtils.isEmpty(adData.getAddr())) {
                splashAd.setTarget("DownloadApk");
            } else if (!TextUtils.isEmpty(adData.getActiveAddr())) {
                splashAd.setTarget("DeepLink");
            } else {
                splashAd.setTarget("AppMarket");
            }

            splashAd.setActiveAddr(adData.getActiveAddr());
            splashAd.setAddr(adData.getAddr());

            postResult(splashAd);
        }
    }

    /**
     * Here the picture is required and the icon is optional, so the item's icon may be null; no
     * description is set.
     */
    private void handleExitAds(List<MagicEntity.AdData> ads) {
        Logger.i(TAG, "[exit ad data] " + ads);

        if (ads != null && ads.size() > 0) {
            List<AdItem> items = new ArrayList<>(ads.size());

            Bitmap imageBitmap;
            Bitmap iconBitmap;
            for (MagicEntity.AdData adData : ads) {
                if (request.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    String imageKey = CacheUtils.getCacheKey(context, PathUtils.passThrough(adData.getLandscapePath(), request.orientation));
                    imageBitmap = ImageLoader.getInstance().loadBitmap(imageKey);
                } else {
                    String imageKey = CacheUtils.getCacheKey(context, PathUtils.passThrough(adData.getPortraitPath(), request.orientation));
                    imageBitmap = ImageLoader.getInstance().loadBitmap(imageKey);
                }

                String iconKey = CacheUtils.getCacheKey(context, PathUtils.passThrough(adData.getIconPath()));
                iconBitmap = ImageLoader.getInstance().loadBitmap(iconKey);

                String appName = adData.getAppName();
                String packageName = adData.getPackageName();

                if (imageBitmap != null && !TextUtils.isEmpty(appName) && !TextUtils.isEmpty(packageName)) {
                    ExitAd exitAd = new ExitAd();
                    exitAd.setAppName(appName);
                    exitAd.setPackageName(packageName);
                    exitAd.setImage(imageBitmap);
                    exitAd.setIcon(iconBitmap);
                    exitAd.setIconUrl(iconKey);
                    exitAd.setAdType(AdType.EXIT.getLabel());

                    if (!TextUtils.isEmpty(adData.getAddr())) {
                        exitAd.setTarget("DownloadApk");
                    } else if (!TextUtils.isEmpty(adData.getActiveAddr())) {
                        exitAd.setTarget("DeepLink");
                    } else {
                        exitAd.setTarget("AppMarket");
                    }

                    exitAd.setActiveAddr(adData.getActiveAddr());
                    exitAd.setAddr(adData.getAddr());
                    items.add(exitAd);
                }
            }
            if (items.size() > 0) {
                postResultList(items);
                return;
            }
        }
        postAdDataError();
    }

    // Reports a timeout unless ad data was selected before it fires
    private class TimeoutTask extends TimerTask {

        @Override
        public void run() {
            // Checks loaded under the same monitor as finish(): a load that finished first
            // suppresses the timeout, and a timeout that wins makes finish() return false.
            synchronized (AdLoadTask.this) {
                if (!loaded) {
                    timedOut = true;
                    postError("load ad timeout.");
                }
            }
        }
    }

    /**
     * The delay is request.timeout in milliseconds; a negative value makes Timer.schedule throw
     * IllegalArgumentException, which run() reports as 60003.
     */
    private void startTimeout() {
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimeoutTask();
        }
        timer.schedule(timerTask, request.timeout);
    }

    /**
     * Uses the square image whatever the orientation; only that image and the package name are
     * required, so the item's app name, description and icon may be empty or null.
     */
    private void handleInterstitialAds(List<MagicEntity.AdData> ads) {
        Logger.i(TAG, "[interstitial ad data] " + ads);

        if (ads != null && ads.size() > 0) {
            List<AdItem> items = new ArrayList<>(ads.size());

            Bitmap iconBitmap;
            Bitmap imageBitmap;
            for (MagicEntity.AdData adData : ads) {
                String iconKey = CacheUtils.getCacheKey(context, PathUtils.passThrough(adData.getIconPath()));
                iconBitmap = ImageLoader.getInstance().loadBitmap(iconKey);

                String imageKey = CacheUtils.getCacheKey(context, adData.getSquarePath());
                imageBitmap = ImageLoader.getInstance().loadBitmap(imageKey);

                String appName = adData.getAppName();
                String packageName = adData.getPackageName();
                String appDesc = adData.getAppDesc();

                if (imageBitmap != null && !TextUtils.isEmpty(packageName)) {
                    ImageAdItem imageAdItem = new ImageAdItem();
                    imageAdItem.setAppName(appName);
                    imageAdItem.setPackageName(packageName);
                    imageAdItem.setAppDesc(appDesc);
                    imageAdItem.setIcon(iconBitmap);
                    imageAdItem.setIconUrl(iconKey);
                    imageAdItem.setImage(imageBitmap);
                    imageAdItem.setAdType(AdType.INTERSTITIAL.getLabel());

                    if (!TextUtils.isEmpty(adData.getAddr())) {
                        imageAdItem.setTarget("DownloadApk");
                    } else if (!TextUtils.isEmpty(adData.getActiveAddr())) {
                        imageAdItem.setTarget("DeepLink");
                    } else {
                        imageAdItem.setTarget("AppMarket");
                    }

                    imageAdItem.setActiveAddr(adData.getActiveAddr());
                    imageAdItem.setAddr(adData.getAddr());
                    items.add(imageAdItem);
                }
            }
            if (items.size() > 0) {
                postResultList(items);
                return;
            }
        }
        postAdDataError();
    }

    private void postResultList(List<? extends AdItem> adItems) {
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = adItems;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void run() {
        Logger.i(TAG, "load magic ad task run.");
        // The timer starts only after the lock is held, so time spent waiting for other tasks does
        // not count toward the timeout.
        lock.lock();
        try {
            startTimeout();

            // Loading, selection and item building all run while the lock is held.
            List<MagicEntity.AdData> ads = AdDataLoader.loadAds(MagicSdk.getInstance().getContext(), request);
            Logger.i(TAG, "[all ad data list] " + ads);

            List<MagicEntity.AdData> selectedAds = AdSelector.select(context, ads, request.adCount);
            Logger.i(TAG, "[select ad data list] " + ads);

            if (selectedAds != null && selectedAds.size() > 0) {
                // If the timeout fired first, results are dropped and only the timeout error is
                // posted.
                if (finish()) {
                    Logger.i(TAG, "select ad size:" + selectedAds.size());

                    // Splash and native use only the first selected entry; banner, interstitial
                    // and exit take the whole list; any other type posts nothing.
                    switch (request.adType) {
                        case SPLASH:
                            handleSplashAd(selectedAds.get(0));
                            break;
                        case BANNER:
                            handleBannerAds(selectedAds);
                            break;
                        case INTERSTITIAL:
                            handleInterstitialAds(selectedAds);
                            break;
                        case NATIVE:
                            handleNativeAd(selectedAds.get(0));
                            break;
                        case EXIT:
                            handleExitAds(selectedAds);
                            break;
                        default:
                            break;
                    }
                }
            } else {
                // No selected data gives 60002, unless the timeout has already reported.
                if (finish() && handler != null) {
                    Message msg = Message.obtain();
                    msg.what = 60002;
                    msg.obj = "no ad.";
                    handler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "task exception:" + e.getMessage());
            // Any exception, including one thrown by an item builder before it posts, gives 60003
            // with the exception's message, unless the timeout has already reported.
            if (finish() && handler != null) {
                Message msg = Message.obtain();
                msg.what = 60003;
                msg.obj = e.getMessage();
                handler.sendMessage(msg);
            }
        } finally {
            lock.unlock();
        }
        // Runs after the lock is released, on every normal return, including after the timeout
        // fired.
        cancelTimers();
    }
}
