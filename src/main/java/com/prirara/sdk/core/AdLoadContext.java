package com.prirara.sdk.core;

import android.content.Context;
import android.os.Handler;

import com.prirara.sdk.ad.AdRequest;
import com.prirara.sdk.ad.AdType;
import com.prirara.sdk.ad.load.task.AdLoadTask;
import com.prirara.sdk.ad.load.task.GameCenterAdTask;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Runs each load request's task on a worker thread; all tasks share one lock, so one loads at a
 * time, and post their result to the handler given.
 */
public class AdLoadContext {

    public final Config config;
    /**
     * One lock for all tasks of this context, so their loads never overlap.
     */
    private final ReentrantLock lock = new ReentrantLock();

    public AdLoadContext(Context context) {
        this.config = new Config(context);
    }

    public void load(AdRequest request, Handler handler) {
        // Game center requests get their own task type; every other ad type uses AdLoadTask.
        Runnable task = request.adType == AdType.GAME_CENTER
                ? new GameCenterAdTask(this, request, lock, handler)
                : new AdLoadTask(this, request, lock, handler);
        // A new thread for each request; the shared lock orders their work.
        new Thread(task, "magic-ad-load").start();
    }

    public static class Config {
        public final Context context;

        Config(Context context) {
            this.context = context;
        }
    }
}
