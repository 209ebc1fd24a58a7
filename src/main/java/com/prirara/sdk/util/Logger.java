/*
 * Thin static wrappers over android.util.Log. w and warn log at the same level, as do e and error;
 * i and debug map to info and debug.
 */
package com.prirara.sdk.util;

import android.util.Log;

/**
 * The SDK's log, written to android.util.Log.
 */
public final class Logger {

    private Logger() {
    }

    /**
     * Takes any object and logs its String.valueOf, so a null message prints as "null".
     */
    public static void i(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
