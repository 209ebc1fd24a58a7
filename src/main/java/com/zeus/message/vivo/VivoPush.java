/*
 * Plugs vivo push into the shared push plugin API. It reports the VIVO channel and passes every
 * operation unchanged to the VivoSDK singleton, so all state lives there. init must run before the
 * other operations, because VivoSDK creates its PushClient only in init. Results come back through
 * the listener given to setPushListener, not as return values.
 */
package com.zeus.message.vivo;

import android.app.Activity;

import com.zeus.message.api.PushChannel;
import com.zeus.message.api.plugin.IPush;
import com.zeus.message.api.plugin.PushAdapter;

import java.util.List;

/**
 * vivo消息推送插件
 */
public class VivoPush extends PushAdapter {

    @Override
    public PushChannel getPushChannel() {
        return PushChannel.VIVO;
    }

    @Override
    public void setPushListener(IPush.OnPushListener listener) {
        VivoSDK.getInstance().setPushListener(listener);
    }

    @Override
    public void init(Activity activity) {
        VivoSDK.getInstance().init(activity);
    }

    @Override
    public void enablePush() {
        VivoSDK.getInstance().enablePush();
    }

    @Override
    public void disablePush() {
        VivoSDK.getInstance().disablePush();
    }

    @Override
    public void getToken() {
        VivoSDK.getInstance().getToken();
    }

    @Override
    public void setTags(List<String> tags) {
        // Returns at once; VivoSDK posts a task that applies the tags one by one and reports each
        // tag separately.
        VivoSDK.getInstance().setTags(tags);
    }

    @Override
    public void delTags(List<String> tags) {
        VivoSDK.getInstance().delTags(tags);
    }

    @Override
    public void getTags() {
        VivoSDK.getInstance().getTags();
    }

    @Override
    public void setAlias(List<String> alias) {
        VivoSDK.getInstance().setAlias(alias);
    }

    @Override
    public void delAlias(List<String> alias) {
        VivoSDK.getInstance().delAlias(alias);
    }

    @Override
    public void getAlias() {
        VivoSDK.getInstance().getAlias();
    }
}
