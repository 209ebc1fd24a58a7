package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

/**
 * Stand-in for the vivo push SDK's OpenClientPushMessageReceiver: the base of the app's receiver,
 * declared in its manifest for ACTION. It turns the push client's intents into a new registration
 * id (EXTRA_REG_ID) or a clicked notification (EXTRA_TITLE, EXTRA_CONTENT).
 */
public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.vivo.push.MESSAGE";

    public static final String EXTRA_REG_ID = "regId";

    public static final String EXTRA_TITLE = "title";

    public static final String EXTRA_CONTENT = "content";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra(EXTRA_REG_ID)) {
            onReceiveRegId(context, intent.getStringExtra(EXTRA_REG_ID));
        } else if (intent.hasExtra(EXTRA_TITLE)) {
            onNotificationMessageClicked(context, new UPSNotificationMessage(
                    intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_CONTENT)));
        }
    }

    public abstract void onReceiveRegId(Context context, String regId);

    public abstract void onNotificationMessageClicked(Context context, UPSNotificationMessage message);
}
