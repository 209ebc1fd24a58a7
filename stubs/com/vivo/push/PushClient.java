package com.vivo.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

/**
 * Stand-in for the vivo push SDK's PushClient: the device's push client for this install. It
 * registers the install once (the id kept in SharedPreferences and handed to the app's receiver),
 * turns push on and off, and keeps the topics and the alias; each action answers its listener
 * with a state.
 */
public class PushClient {

    /** Action states: done, the install is not registered yet, push is turned off. */
    private static final int STATE_OK = 0;

    private static final int STATE_UNREGISTERED = 1;

    private static final int STATE_PUSH_OFF = 2;

    private static final String KEY_REG_ID = "regId";

    private static final String KEY_PUSH_ON = "pushOn";

    private static final String KEY_TOPICS = "topics";

    private static final String KEY_ALIAS = "alias";

    private static PushClient sInstance;

    private final Context mContext;

    private final SharedPreferences mPrefs;

    private PushClient(Context context) {
        mContext = context;
        mPrefs = context.getSharedPreferences("vivo_push", Context.MODE_PRIVATE);
    }

    /**
     * One client per application.
     */
    public static synchronized PushClient getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new PushClient(app);
        }
        return sInstance;
    }

    /**
     * Push is supported when the app declares a receiver for the client's intents.
     */
    public boolean isSupport() {
        // In this stub only a receiver declared by the app decides; the vivo SDK's isSupport asks
        // whether the device supports vivo push.
        return !mContext.getPackageManager().queryBroadcastReceivers(receiverIntent(), 0).isEmpty();
    }

    /**
     * Registers this install once, after the caller's turn on the main thread; the new id goes to
     * the app's receiver.
     */
    public void initialize() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (getRegId() == null) {
                    // A random id made on the device in this stub; in the vivo SDK the push
                    // service issues the regId.
                    String regId = UUID.randomUUID().toString();
                    mPrefs.edit().putString(KEY_REG_ID, regId).apply();
                    mContext.sendBroadcast(receiverIntent()
                            .putExtra(OpenClientPushMessageReceiver.EXTRA_REG_ID, regId));
                }
            }
        });
    }

    public String getRegId() {
        return mPrefs.getString(KEY_REG_ID, null);
    }

    public void turnOnPush(IPushActionListener listener) {
        // Only a stored flag in this stub; in the vivo SDK this turns on delivery through the push
        // service.
        mPrefs.edit().putBoolean(KEY_PUSH_ON, true).apply();
        listener.onStateChanged(STATE_OK);
    }

    public void turnOffPush(IPushActionListener listener) {
        mPrefs.edit().putBoolean(KEY_PUSH_ON, false).apply();
        listener.onStateChanged(STATE_OK);
    }

    public void setTopic(String topic, IPushActionListener listener) {
        Set<String> topics = new TreeSet<String>(getTopics());
        topics.add(topic);
        act(mPrefs.edit().putStringSet(KEY_TOPICS, topics), listener);
    }

    public void delTopic(String topic, IPushActionListener listener) {
        Set<String> topics = new TreeSet<String>(getTopics());
        topics.remove(topic);
        act(mPrefs.edit().putStringSet(KEY_TOPICS, topics), listener);
    }

    public List<String> getTopics() {
        return new ArrayList<String>(new TreeSet<String>(
                mPrefs.getStringSet(KEY_TOPICS, Collections.<String>emptySet())));
    }

    public void bindAlias(String alias, IPushActionListener listener) {
        act(mPrefs.edit().putString(KEY_ALIAS, alias), listener);
    }

    /**
     * Unbinds the alias if it is the one bound.
     */
    public void unBindAlias(String alias, IPushActionListener listener) {
        SharedPreferences.Editor change = mPrefs.edit();
        act(alias.equals(getAlias()) ? change.remove(KEY_ALIAS) : change, listener);
    }

    public String getAlias() {
        return mPrefs.getString(KEY_ALIAS, null);
    }

    /**
     * Makes the change if the install is registered and push is on, and answers with the state.
     */
    private void act(SharedPreferences.Editor change, IPushActionListener listener) {
        int state = getRegId() == null ? STATE_UNREGISTERED
                : mPrefs.getBoolean(KEY_PUSH_ON, false) ? STATE_OK : STATE_PUSH_OFF;
        if (state == STATE_OK) {
            change.apply();
        }
        listener.onStateChanged(state);
    }

    private Intent receiverIntent() {
        return new Intent(OpenClientPushMessageReceiver.ACTION).setPackage(mContext.getPackageName());
    }
}
