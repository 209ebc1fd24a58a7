package com.zeus.sdk.ad;

import android.view.MotionEvent;

/**
 * Stand-in for Zeus's ad aggregation service, a plain one: it shows no ad of its own, so touches
 * pass by and it never takes the back press.
 */
public class AresAdSdk {

    private static final AresAdSdk INSTANCE = new AresAdSdk();

    public static AresAdSdk getInstance() {
        return INSTANCE;
    }

    public void dispatchTouchEvent(MotionEvent event) {
    }

    /**
     * Whether an ad of the service took the back press: never, as none is open.
     */
    public boolean onBackPressed() {
        return false;
    }
}
