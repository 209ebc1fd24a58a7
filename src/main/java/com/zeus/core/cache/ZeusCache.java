package com.zeus.core.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.zeus.core.ZeusSDK;

/**
 * The Zeus SDK's data kept on the device, in the app's SharedPreferences.
 */
public class ZeusCache {

    private static final ZeusCache INSTANCE = new ZeusCache();

    public static ZeusCache getInstance() {
        return INSTANCE;
    }

    public void saveString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a getString right
        // after sees the value.
        preferences().edit().putString(key, value).apply();
    }

    /**
     * The saved value, or null when none is saved.
     */
    public String getString(String key) {
        return preferences().getString(key, null);
    }

    private SharedPreferences preferences() {
        // ZeusSDK.init must run first, because before it the context is null.
        return ZeusSDK.getInstance().getContext().getSharedPreferences("zeus_cache", Context.MODE_PRIVATE);
    }
}
