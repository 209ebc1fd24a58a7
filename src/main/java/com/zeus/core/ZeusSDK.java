/*
 * Keeps the SDK's shared state in one instance: init records the activity and its application
 * context and loads the settings from the raw resource zeus_settings. The real-name flag, player
 * age and privacy consent are stored as strings through ZeusCache, which reads its preferences
 * through getContext, so init must run before any of those getters or setters. Until init runs,
 * the settings are empty and every settings getter sees a missing key.
 */
package com.zeus.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zeus.core.cache.ZeusCache;
import com.zeus.core.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The Zeus SDK's core: the app context, the current activity, the Zeus settings (the raw resource
 * zeus_settings), and the player's real-name state and privacy-policy consent, which ZeusCache keeps
 * on the device.
 */
public class ZeusSDK {

    static final String TAG = "com.zeus.core.ZeusSDK";

    private static final ZeusSDK INSTANCE = new ZeusSDK();

    private Context context;

    private Activity activity;

    private Properties settings = new Properties();

    public static ZeusSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Remembers the activity and the application context and loads the settings.
     */
    public void init(Activity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        // The settings are read into a fresh Properties object and swapped in afterwards. A failed
        // read still replaces them with whatever was loaded before the failure, possibly nothing.
        Properties loaded = new Properties();
        // getIdentifier gives 0 when there is no such resource, and openRawResource(0) then throws
        // Resources.NotFoundException, which the IOException catch does not take.
        int id = context.getResources().getIdentifier("zeus_settings", "raw", context.getPackageName());
        try (InputStream in = context.getResources().openRawResource(id)) {
            loaded.load(in);
        } catch (IOException e) {
            LogUtils.w(TAG, "[settings not read] " + e);
        }
        settings = loaded;
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return activity;
    }

    public Properties getSettings() {
        return settings;
    }

    public String getChannelName() {
        return settings.getProperty("channel_name");
    }

    public boolean isNeedPackage() {
        // parseBoolean is true only for "true" in any letter case, so a missing key gives false.
        return Boolean.parseBoolean(settings.getProperty("need_package"));
    }

    public boolean isRealNameCertification() {
        // Nothing stored gives null, which parses as false.
        return Boolean.parseBoolean(ZeusCache.getInstance().getString("real_name_certification"));
    }

    public void setRealNameCertification(boolean certified) {
        ZeusCache.getInstance().saveString("real_name_certification", String.valueOf(certified));
    }

    /**
     * The player's age stored at certification, or -1 when none is stored.
     */
    public int getPlayerAge() {
        String age = ZeusCache.getInstance().getString("player_age");
        // setPlayerAge stores String.valueOf, so the value round-trips: 17 is saved as "17" and
        // read back as 17.
        return age == null ? -1 : Integer.parseInt(age);
    }

    public void setPlayerAge(int age) {
        ZeusCache.getInstance().saveString("player_age", String.valueOf(age));
    }

    public boolean isAgreePrivacyPolicy() {
        return Boolean.parseBoolean(ZeusCache.getInstance().getString("agree_privacy_policy"));
    }

    public void setAgreePrivacyPolicy(boolean agree) {
        ZeusCache.getInstance().saveString("agree_privacy_policy", String.valueOf(agree));
    }

    public void runOnMainThread(Runnable runnable) {
        // post queues the runnable even when called on the main thread, so it runs after the
        // current work rather than inline.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
