package com.zeus.message.api;

import com.zeus.message.entity.PushParams;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for Zeus push's ZeusPush (the plug-in's host, not in this project): the channel
 * settings it hands a plug-in and its poster, one background thread that runs posted work in turn.
 */
public class ZeusPush {

    private static final ZeusPush INSTANCE = new ZeusPush();

    private final ExecutorService mPoster = Executors.newSingleThreadExecutor();

    public static ZeusPush getInstance() {
        return INSTANCE;
    }

    /**
     * The host's settings for the channel; this stand-in is given none, so there are none.
     */
    public PushParams getPushParams(PushChannel channel) {
        return null;
    }

    /**
     * Runs the runnable off the main thread, after what was posted before it.
     */
    public void post(Runnable runnable) {
        mPoster.execute(runnable);
    }
}
