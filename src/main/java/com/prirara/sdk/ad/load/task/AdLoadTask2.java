/*
 * Runs one ad load as a Runnable. It takes the shared lock and asks AdDataLoader.loadTtAd to load
 * for the request. It logs and swallows any exception, then releases the lock. Afterwards it posts
 * a new, empty ad item whose class matches the request's adType to the handler as message 0.
 */
package com.prirara.sdk.ad.load.task;

import android.os.Handler;
import android.os.Message;

import com.prirara.sdk.ad.AdLoadContext;
import com.prirara.sdk.ad.MagicSdk;
import com.prirara.sdk.ad.AdRequest;
import com.prirara.sdk.ad.load.item.BannerAd;
import com.prirara.sdk.ad.load.item.ImageAdItem;
import com.prirara.sdk.ad.load.item.SplashAd;
import com.prirara.sdk.ad.load.item.VideoAd;
import com.prirara.sdk.ad.load.item.AdItem;
import com.prirara.sdk.ad2.AdDataLoader;
import com.prirara.sdk.util.Logger;

import java.util.concurrent.locks.ReentrantLock;

public class AdLoadTask2 implements Runnable {

    private static final String TAG = AdLoadTask2.class.getName();

    private AdRequest request;
    private ReentrantLock lock;
    private Handler handler;

    public AdLoadTask2(AdLoadContext adLoadContext, AdRequest request, ReentrantLock lock, Handler handler) {
        this.request = request;
        this.lock = lock;
        this.handler = handler;
    }

    @Override
    public void run() {
        Logger.debug(TAG, "load tt ad task run.");
        // The load happens only while this lock is held, so tasks given the same lock run their
        // loads one at a time. The finally block releases it even when the load throws.
        lock.lock();
        try {
            AdDataLoader.loadTtAd(MagicSdk.getInstance().getContext(), request, null);
        } catch (Exception e) {
            Logger.error(TAG, "task exception:" + e.getMessage());
        } finally {
            lock.unlock();
        }

        // The item kind is chosen after the lock is released. An adType outside the four listed
        // cases sends nothing.
        switch (request.adType) {
            case SPLASH:
                sendResult(new SplashAd());
                break;
            case BANNER:
                sendResult(new BannerAd());
                break;
            case INTERSTITIAL:
                sendResult(new ImageAdItem());
                break;
            case VIDEO:
                sendResult(new VideoAd());
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when no handler was given.
     */
    private void sendResult(AdItem adItem) {
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = adItem;
            handler.sendMessage(msg);
        }
    }
}
