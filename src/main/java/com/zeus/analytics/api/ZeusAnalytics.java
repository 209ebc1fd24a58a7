/*
 * A singleton whose only action writes each ad event to the debug log under its TAG. Nothing is
 * sent anywhere else.
 */
package com.zeus.analytics.api;

import android.util.Log;

import com.zeus.analytics.entity.AdEvent;

/**
 * Zeus analytics: ad events are written to the log.
 */
public final class ZeusAnalytics {

    private static final String TAG = "com.zeus.analytics.api.ZeusAnalytics";
    private static final ZeusAnalytics INSTANCE = new ZeusAnalytics();

    private ZeusAnalytics() {
    }

    public static ZeusAnalytics getInstance() {
        return INSTANCE;
    }

    public void adEvent(AdEvent adEvent) {
        // The event's text comes from its toString through string concatenation.
        Log.d(TAG, "[adEvent] " + adEvent);
    }
}
