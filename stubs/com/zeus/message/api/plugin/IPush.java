package com.zeus.message.api.plugin;

import android.app.Activity;

import com.zeus.message.api.PushChannel;

import java.util.List;

/**
 * Stand-in for Zeus push's IPush (the plug-in's host, not in this project): what a push plug-in
 * does for the host, and the listener through which it answers.
 */
public interface IPush {

    PushChannel getPushChannel();

    void setPushListener(OnPushListener listener);

    void init(Activity activity);

    void enablePush();

    void disablePush();

    void getToken();

    void setTags(List<String> tags);

    void delTags(List<String> tags);

    void getTags();

    void setAlias(List<String> alias);

    void delAlias(List<String> alias);

    void getAlias();

    interface OnPushListener {

        void onToken(String token);

        void onSetTags(List<String> tags);

        void onDelTags(List<String> tags);

        void onGetTags(List<String> tags);

        void onSetAlias(List<String> alias);

        void onDelAlias(List<String> alias);

        void onGetAlias(List<String> alias);
    }
}
