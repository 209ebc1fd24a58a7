/*
 * Loads game-center ad data under a shared lock while a Timer enforces request.timeout, then
 * reduces the data to entries worth showing. The mainReco and other lists are filtered the same
 * way: entries missing any of six text fields, naming the host app's own package, or already
 * installed are dropped, and the rest are copied into a new AdData. finish() and TimeoutTask lock
 * the same instance and share the loaded and timedOut flags, so at most one outcome reaches the
 * handler: the result as 0, the timeout as 60001, no data as 60002 or an exception as 60003.
 */
package com.prirara.sdk.ad.load.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.prirara.sdk.core.AdLoadContext;
import com.prirara.sdk.core.MagicSdk;
import com.prirara.sdk.ad.AdRequest;
import com.prirara.sdk.ad2.AdDataLoader;
import com.prirara.sdk.entity.GameItemInfo;
import com.prirara.sdk.entity.MagicGameCenterEntity.AdData;
import com.prirara.sdk.util.Logger;
import com.prirara.sdk.util.PackageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

public class GameCenterAdTask implements Runnable {

    private static final String TAG = GameCenterAdTask.class.getName();

    private Context context;
    private AdRequest request;
    private ReentrantLock lock;
    private Handler handler;
    /**
     * Once set, the timeout no longer reports.
     */
    private volatile boolean loaded = false;
    private Timer timer;
    private TimerTask timeoutTask;
    /**
     * Set by the timeout when it reports first. finish() then returns false and the load's own
     * outcome is dropped.
     */
    private volatile boolean timedOut = false;

    public GameCenterAdTask(AdLoadContext adLoadContext, AdRequest request, ReentrantLock lock, Handler handler) {
        this.request = request;
        this.lock = lock;
        this.handler = handler;
        this.context = adLoadContext.config.context;
    }

    @Override
    public void run() {
        Logger.debug(TAG, "load magic game center ad task run.");
        lock.lock();
        try {
            // Scheduled after the lock is taken, so time spent waiting for other tasks does not
            // count against the timeout.
            scheduleTimeout();
            AdData adData = AdDataLoader.loadGameCenterAd(MagicSdk.getInstance().getContext(), request);
            if (adData != null) {
                // Set as soon as data arrives, so a timeout firing during the filtering below is
                // ignored rather than reported.
                loaded = true;
                AdData result = new AdData();
                // Both result lists start empty, so a source list that is null, empty or fully
                // filtered out still yields an empty list, not null.
                List<GameItemInfo> resultMainReco = new ArrayList<GameItemInfo>();
                result.setMainReco(resultMainReco);
                List<GameItemInfo> resultOther = new ArrayList<GameItemInfo>();
                result.setOther(resultOther);

                List<GameItemInfo> mainReco = adData.getMainReco();
                if (mainReco != null && mainReco.size() > 0) {
                    for (GameItemInfo info : mainReco) {
                        String appKey = info.getAppKey();
                        String name = info.getName();
                        String desc = info.getDesc();
                        String icon = info.getIcon();
                        String packageName = info.getPackageName();
                        String uri = info.getUri();
                        // An entry is kept only if all six fields are non-empty and it passes the
                        // install check. For example, of three entries where one has an empty icon
                        // and one is installed, only one survives.
                        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(name) || TextUtils.isEmpty(desc) || TextUtils.isEmpty(icon) || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(uri)) {
                            continue;
                        }
                        // Looked up again for each entry. An entry naming the host app's own
                        // package is skipped like an installed one.
                        String pName = PackageUtils.getPackageName(context);
                        if ((pName != null && pName.equals(packageName)) || PackageUtils.isAppInstalled(context, packageName) || PackageUtils.isPackageInstalled(context, packageName)) {
                            Logger.debug(TAG, name + " is installed.");
                            continue;
                        }
                        // Only these six fields are copied into a fresh object, so no other field
                        // of the loaded entry is carried into the result.
                        GameItemInfo gameItemInfo = new GameItemInfo();
                        gameItemInfo.setAppKey(appKey);
                        gameItemInfo.setName(name);
                        gameItemInfo.setDesc(desc);
                        gameItemInfo.setIcon(icon);
                        gameItemInfo.setPackageName(packageName);
                        gameItemInfo.setUri(uri);
                        resultMainReco.add(gameItemInfo);
                    }
                }

                // Filtered by the same rules as mainReco, into resultOther.
                List<GameItemInfo> other = adData.getOther();
                if (other != null && other.size() > 0) {
                    for (GameItemInfo info : other) {
                        String appKey = info.getAppKey();
                        String name = info.getName();
                        String desc = info.getDesc();
                        String icon = info.getIcon();
                        String packageName = info.getPackageName();
                        String uri = info.getUri();
                        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(name) || TextUtils.isEmpty(desc) || TextUtils.isEmpty(icon) || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(uri)) {
                            continue;
                        }
                        String pName = PackageUtils.getPackageName(context);
                        if ((pName != null && pName.equals(packageName)) || PackageUtils.isAppInstalled(context, packageName) || PackageUtils.isPackageInstalled(context, packageName)) {
                            Logger.debug(TAG, name + " is installed.");
                            continue;
                        }
                        GameItemInfo gameItemInfo = new GameItemInfo();
                        gameItemInfo.setAppKey(appKey);
                        gameItemInfo.setName(name);
                        gameItemInfo.setDesc(desc);
                        gameItemInfo.setIcon(icon);
                        gameItemInfo.setPackageName(packageName);
                        gameItemInfo.setUri(uri);
                        resultOther.add(gameItemInfo);
                    }
                }

                // finish() returns false when the timeout has already reported 60001, and the
                // filtered result is then dropped.
                if (finish()) {
                    sendAd(result);
                }
            } else {
                // A null load result is reported as 60002 unless the timeout reported first.
                if (finish() && handler != null) {
                    Message msg = Message.obtain();
                    msg.what = 60002;
                    msg.obj = "no ad.";
                    handler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "[load game center ad task exception] " + e.getMessage());
            // Any exception inside the try, including one from scheduling the timer, is reported
            // as 60003 with its message unless the timeout reported first.
            if (finish() && handler != null) {
                Message msg = Message.obtain();
                msg.what = 60003;
                msg.obj = e.getMessage();
                handler.sendMessage(msg);
            }
        } finally {
            // Released on every path so other tasks sharing the lock are not blocked.
            lock.unlock();
        }

        // A timeout that fires before this point is still ignored, because loaded is already true.
        cancelTimer();
    }

    /**
     * Marks the load finished, so the timeout no longer fires; false when the timeout has already
     * reported, and the load's own result is then dropped.
     */
    private synchronized boolean finish() {
        // Setting loaded here also covers the no-data and exception paths, which never reach the
        // earlier assignment.
        loaded = true;
        return !timedOut;
    }

    /**
     * Fields are nulled because a cancelled Timer cannot schedule again. scheduleTimeout then
     * builds a new Timer and task.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
    }

    private void sendAd(AdData adData) {
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = adData;
            handler.sendMessage(msg);
        }
    }

    /**
     * Used only by the timeout, with code 60001.
     */
    private void sendError(String errMsg) {
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = 60001;
            msg.obj = errMsg;
            handler.sendMessage(msg);
        }
    }

    /**
     * Reuses an existing timer and task, creating each only when null. The delay is
     * request.timeout in milliseconds, so 3000 fires about three seconds after scheduling unless
     * loaded is set first.
     */
    private void scheduleTimeout() {
        if (timer == null) {
            timer = new Timer();
        }
        if (timeoutTask == null) {
            timeoutTask = new TimeoutTask();
        }
        timer.schedule(timeoutTask, request.timeout);
    }

    /**
     * Runs on the Timer's thread and takes the same monitor as finish(). Checking loaded and
     * setting timedOut therefore cannot interleave with the loading thread claiming the result.
     */
    private class TimeoutTask extends TimerTask {
        @Override
        public void run() {
            // loaded and timedOut are volatile because they are read and written across the Timer
            // thread and the loading thread.
            synchronized (GameCenterAdTask.this) {
                if (loaded) {
                    //Ignore.
                } else {
                    timedOut = true;
                    sendError("load game center ad timeout.");
                }
            }
        }
    }

}
