/*
 * Keeps one reward event listener behind a weak reference; getInstance returns null before any set
 * or once the listener is collected.
 */
package com.prirara.sdk.cache;

import com.prirara.sdk.core.listener.reward.RewardAdEventListener;

import java.lang.ref.WeakReference;

public class WeakHolder {

    private static WeakReference<RewardAdEventListener> instance;

    public static RewardAdEventListener getInstance(){
        if(instance != null){
            return instance.get();
        }
        return null;
    }

    public static void setInstance(RewardAdEventListener listener) {
        instance = new WeakReference<>(listener);
    }
}
