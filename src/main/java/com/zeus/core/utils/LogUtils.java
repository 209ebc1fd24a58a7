package com.zeus.core.utils;

import android.util.Log;

/**
 * The Zeus SDK's log, written through android.util.Log under the caller's tag.
 */
public final class LogUtils {

    /**
     * Passes straight through; level filtering is left to android.util.Log.
     */
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
