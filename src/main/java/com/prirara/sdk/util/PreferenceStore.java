/*
 * Reads and writes strings in the private preferences file named magic_sdk, shared by every
 * caller.
 */
package com.prirara.sdk.util;

import android.content.Context;

/**
 * Strings the SDK keeps between runs, in its own preferences file.
 */
public final class PreferenceStore {

    private static final String NAME = "magic_sdk";

    private PreferenceStore() {
    }

    public static String getString(Context context, String key) {
        // Returns null for a key never stored.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk in the background. A later read in the same process still sees the
        // new value from memory.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
