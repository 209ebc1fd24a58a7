/*
 * Routes local broadcasts about game center ad events to listeners registered under a string id. A
 * broadcast must carry the action GAME_CENTER_AD_ACTION, an event name and a listener id. Click
 * and downloaded events also unpack a BannerData parcelable. Only click, downloaded and close
 * events are dispatched; any other event, or an id with no listener, is dropped.
 */
package com.prirara.sdk.gamecenter.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.prirara.sdk.gamecenter.model.BannerData;
import com.prirara.sdk.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class GameCenterAdEventReceiver extends BroadcastReceiver {
    private static final String TAG = GameCenterAdEventReceiver.class.getName();

    /**
     * Keyed by listener id; GameCenterAdLoader registers here under its own toString().
     */
    private Map<String, AdEventListener> listeners = new HashMap<>(1);

    public void removeListener(String id) {
        if (!TextUtils.isEmpty(id)) listeners.remove(id);
    }

    /**
     * Empty ids are ignored, and the first listener registered for an id is kept; a later add with
     * the same id does nothing until removeListener runs.
     */
    public void addListener(String id, AdEventListener listener) {
        if (!TextUtils.isEmpty(id) && !listeners.containsKey(id)) {
            listeners.put(id, listener);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String event = intent.getStringExtra("GAME_CENTER_AD_EVENT");
        String id = intent.getStringExtra("GAME_CENTER_AD_EVENT_LISTENER_ID");

        Logger.debug(TAG, "[GameCenterAdEventReceiver] " + action);
        Logger.debug(TAG, "[GameCenterAdEventReceiver] " + event);
        Logger.debug(TAG, "[GameCenterAdEventReceiver] " + id);

        if ("GAME_CENTER_AD_ACTION".equals(action)) {
            if ("GAME_CENTER_AD_EVENT_CLICK".equals(event)) {
                BannerData data = intent.getParcelableExtra("GAME_CENTER_AD_DATA");
                // In every branch, an empty id or an id with no registered listener drops the
                // event silently.
                if (!TextUtils.isEmpty(id)) {
                    AdEventListener listener = listeners.get(id);
                    if (listener != null) {
                        listener.onAdClick(data);
                    }
                }
            } else if ("GAME_CENTER_AD_EVENT_DOWNLOADED".equals(event)) {
                BannerData data = intent.getParcelableExtra("GAME_CENTER_AD_DATA");
                if (!TextUtils.isEmpty(id)) {
                    AdEventListener listener = listeners.get(id);
                    if (listener != null) {
                        listener.onAdDownloaded(data);
                    }
                }
            } else if ("GAME_CENTER_AD_EVENT_CLOSE".equals(event)) {
                if (!TextUtils.isEmpty(id)) {
                    AdEventListener listener = listeners.get(id);
                    if (listener != null) {
                        listener.onAdClose();
                    }
                }
            }
        }
    }
}
