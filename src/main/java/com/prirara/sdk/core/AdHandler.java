/*
 * Forwards each message on the given looper to the AdHandlerCallback passed in, so the caller
 * picks the thread without subclassing Handler.
 */
package com.prirara.sdk.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands each message to its callback on the handler's looper.
 */
public class AdHandler extends Handler {

    private final AdHandlerCallback callback;

    public AdHandler(Looper looper, AdHandlerCallback callback) {
        super(looper);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        callback.handleMessage(msg);
    }

    public interface AdHandlerCallback {
        void handleMessage(Message msg);
    }
}
