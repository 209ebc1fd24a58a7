/*
 * Receives vivo push broadcasts. It forwards notification clicks, and only non-empty registration
 * ids, to the VivoSDK singleton, which logs clicks and passes each id on as the push token.
 */
package com.zeus.message.vivo;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class PushMessageReceiver extends OpenClientPushMessageReceiver {

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        VivoSDK.getInstance().onNotificationMessageClicked(context, message);
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        if (!TextUtils.isEmpty(regId)) {
            VivoSDK.getInstance().onRegId(regId);
        }
    }
}
