/*
 * Wraps the vivo PushClient in a lazily created singleton shared by VivoPush and
 * PushMessageReceiver. init keeps the application context, creates and initializes the client,
 * turns push on and reports any existing registration id. Every other operation reads mPushClient
 * and so needs init to have run first. Queries answer synchronously through OnPushListener. Tag
 * and alias changes are posted to ZeusPush as one task that sends a request per entry with pauses
 * between them, and each entry's result returns through its own action listener.
 */
package com.zeus.message.vivo;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.model.UPSNotificationMessage;
import com.zeus.core.utils.LogUtils;
import com.zeus.message.api.PushChannel;
import com.zeus.message.api.ZeusPush;
import com.zeus.message.api.plugin.IPush;
import com.zeus.message.entity.PushParams;

import java.util.ArrayList;
import java.util.List;

public class VivoSDK {

    private static final String TAG = VivoSDK.class.getName();

    /**
     * Guards only the creation step in getInstance.
     */
    private static final Object LOCK = new Object();

    private static VivoSDK sInstance;

    private Context mContext;

    private PushClient mPushClient;

    /**
     * The on and off listeners only log the state code; nothing is forwarded to mOnPushListener.
     */
    private IPushActionListener mTurnOnPushActionListener = new IPushActionListener() {
        @Override
        public void onStateChanged(int state) {
            LogUtils.d(TAG, "[turnOnPush] " + state);
        }
    };

    private IPushActionListener mTurnOffPushActionListener = new IPushActionListener() {
        @Override
        public void onStateChanged(int state) {
            LogUtils.d(TAG, "[turnOffPush] " + state);
        }
    };

    /**
     * Receives tokens and tag or alias results. It may be null, and every use checks that first,
     * so results are then only logged.
     */
    private IPush.OnPushListener mOnPushListener;

    private VivoSDK() {

    }

    public static VivoSDK getInstance() {
        if (sInstance == null) {
            // The first null check avoids locking once the instance exists. The second check, made
            // under LOCK, stops two threads racing on first use from each creating an instance.
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new VivoSDK();
                }
            }
        }
        return sInstance;
    }

    public void setPushListener(IPush.OnPushListener listener) {
        mOnPushListener = listener;
    }

    public void init(Activity activity) {
        LogUtils.d(TAG, "[Vivo push plugin init] v1.1.0");
        // The pushSdkVersion parameter is only logged, and a missing PushParams is tolerated.
        PushParams params = ZeusPush.getInstance().getPushParams(PushChannel.VIVO);
        if (params != null) {
            String version = params.getString("pushSdkVersion");
            LogUtils.d(TAG, "[Vivo push sdk version] " + version);
        }
        try {
            // Reading the device id can throw SecurityException without the phone-state
            // permission. It is caught here, so init goes on.
            TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                String imei = telephonyManager.getDeviceId();
                LogUtils.d(TAG, "[Vivo push imei] " + imei);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // Keeping the application context means the singleton does not hold on to the activity
        // passed in.
        mContext = activity.getApplicationContext();
        mPushClient = PushClient.getInstance(mContext);
        // When isSupport is false, nothing is initialized and no token is reported. Every other
        // method checks isSupport as well, so on such a device they all do nothing.
        if (mPushClient.isSupport()) {
            mPushClient.initialize();
            enablePush();
            // An id the client already holds is reported at once; otherwise it arrives later
            // through PushMessageReceiver.onReceiveRegId.
            String regId = mPushClient.getRegId();
            if (!TextUtils.isEmpty(regId)) {
                onRegId(regId);
            }
        }
    }

    /**
     * init calls this too, so push is switched on after every init; the outcome only reaches the
     * log.
     */
    public void enablePush() {
        if (mPushClient.isSupport()) {
            mPushClient.turnOnPush(mTurnOnPushActionListener);
        }
    }

    public void disablePush() {
        if (mPushClient.isSupport()) {
            mPushClient.turnOffPush(mTurnOffPushActionListener);
        }
    }

    /**
     * Shared by init, getToken and the receiver. With no listener set, the id is only logged.
     */
    public void onRegId(String regId) {
        LogUtils.d(TAG, "[onRegId] " + regId);
        if (mOnPushListener != null) {
            mOnPushListener.onToken(regId);
        }
    }

    /**
     * Clicks are only logged; nothing reaches mOnPushListener.
     */
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        LogUtils.d(TAG, "[onNotificationMessageClicked] " + message);
    }

    /**
     * 查询推送消息token，结果会通过OnPushListener.onToken(String)返回
     */
    public void getToken() {
        if (mPushClient.isSupport()) {
            String regId = mPushClient.getRegId();
            if (!TextUtils.isEmpty(regId)) {
                onRegId(regId);
            }
        }
    }

    public void setTags(final List<String> tags) {
        // A null or empty list does nothing. The posted task reads the caller's list later, so the
        // caller should not change it until the task has run.
        if (mPushClient.isSupport() && tags != null && tags.size() > 0) {
            ZeusPush.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // Empty entries are skipped and get no pause, and the last index never pauses.
                    // For example, [a, "", b] sends a, waits 2.5 s, skips the empty entry and
                    // sends b. Three non-empty entries take two pauses, 5 s in all.
                    for (int i = 0; i < tags.size(); i++) {
                        String tag = tags.get(i);
                        if (!TextUtils.isEmpty(tag)) {
                            // Each request gets its own listener holding its tag, so results are
                            // reported one tag at a time, in whatever order they arrive.
                            mPushClient.setTopic(tag, new SetTopicActionListener(tag));
                            if (i != tags.size() - 1) {
                                try {
                                    // An interrupt only cuts the current pause short, and the loop
                                    // goes on with the next entry.
                                    Thread.sleep(2500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Same null, empty and pacing rules as setTags, but each entry is sent with delTopic.
     */
    public void delTags(final List<String> tags) {
        if (mPushClient.isSupport() && tags != null && tags.size() > 0) {
            ZeusPush.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < tags.size(); i++) {
                        String tag = tags.get(i);
                        if (!TextUtils.isEmpty(tag)) {
                            mPushClient.delTopic(tag, new DelTopicActionListener(tag));
                            if (i != tags.size() - 1) {
                                try {
                                    Thread.sleep(2500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    public void getTags() {
        if (mPushClient.isSupport()) {
            // getTopics answers synchronously. A null list is not reported, but an empty one is
            // passed on.
            List<String> tags = mPushClient.getTopics();
            if (tags != null && mOnPushListener != null) {
                mOnPushListener.onGetTags(tags);
            }
        }
    }

    /**
     * Same rules as setTags, but each non-empty alias is sent with bindAlias.
     */
    public void setAlias(final List<String> alias) {
        if (mPushClient.isSupport() && alias != null && alias.size() > 0) {
            ZeusPush.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < alias.size(); i++) {
                        String alia = alias.get(i);
                        if (!TextUtils.isEmpty(alia)) {
                            mPushClient.bindAlias(alia, new BindAliasActionListener(alia));
                            if (i != alias.size() - 1) {
                                try {
                                    Thread.sleep(2500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Same rules as setTags, but each non-empty alias is sent with unBindAlias.
     */
    public void delAlias(final List<String> alias) {
        if (mPushClient.isSupport() && alias != null && alias.size() > 0) {
            ZeusPush.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < alias.size(); i++) {
                        String alia = alias.get(i);
                        if (!TextUtils.isEmpty(alia)) {
                            mPushClient.unBindAlias(alia, new UnBindAliasActionListener(alia));
                            if (i != alias.size() - 1) {
                                try {
                                    Thread.sleep(2500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    public void getAlias() {
        if (mPushClient.isSupport()) {
            // getAlias returns one string, which is wrapped in a one-element list; an empty alias
            // reports nothing.
            String alias = mPushClient.getAlias();
            if (!TextUtils.isEmpty(alias) && mOnPushListener != null) {
                List<String> aliases = new ArrayList<String>(1);
                aliases.add(alias);
                mOnPushListener.onGetAlias(aliases);
            }
        }
    }

    /**
     * Keeps the tag it was created for, so the asynchronous result can name the single tag it
     * concerns.
     */
    private class SetTopicActionListener implements IPushActionListener {

        private String mTag;

        SetTopicActionListener(String tag) {
            this.mTag = tag;
        }

        @Override
        public void onStateChanged(int state) {
            LogUtils.d(TAG, "[setTopic] " + state);
            // Only state 0, done, is reported to the listener; a failure is only logged.
            if (state == 0 && mOnPushListener != null) {
                List<String> tags = new ArrayList<String>(1);
                tags.add(mTag);
                mOnPushListener.onSetTags(tags);
            }
        }
    }

    /**
     * Keeps its tag so that a delete result reports exactly that tag.
     */
    private class DelTopicActionListener implements IPushActionListener {

        private String mTag;

        DelTopicActionListener(String tag) {
            this.mTag = tag;
        }

        @Override
        public void onStateChanged(int state) {
            LogUtils.d(TAG, "[delTopic] " + state);
            // As with setTopic, only state 0 reaches onDelTags.
            if (state == 0 && mOnPushListener != null) {
                List<String> tags = new ArrayList<String>(1);
                tags.add(mTag);
                mOnPushListener.onDelTags(tags);
            }
        }
    }

    /**
     * Keeps its alias so that a bind result reports exactly that alias.
     */
    private class BindAliasActionListener implements IPushActionListener {

        private String mAlias;

        BindAliasActionListener(String alias) {
            this.mAlias = alias;
        }

        @Override
        public void onStateChanged(int state) {
            LogUtils.d(TAG, "[setTopic] " + state);
            // Only state 0 reaches onSetAlias.
            if (state == 0 && mOnPushListener != null) {
                List<String> alias = new ArrayList<String>(1);
                alias.add(mAlias);
                mOnPushListener.onSetAlias(alias);
            }
        }
    }

    /**
     * Keeps its alias so that an unbind result reports exactly that alias.
     */
    private class UnBindAliasActionListener implements IPushActionListener {

        private String mAlias;

        UnBindAliasActionListener(String alias) {
            this.mAlias = alias;
        }

        @Override
        public void onStateChanged(int state) {
            LogUtils.d(TAG, "[setTopic] " + state);
            // Only state 0 reaches onDelAlias.
            if (state == 0 && mOnPushListener != null) {
                List<String> alias = new ArrayList<String>(1);
                alias.add(mAlias);
                mOnPushListener.onDelAlias(alias);
            }
        }
    }
}
