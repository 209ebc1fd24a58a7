package com.zeus.core.service.identity;

import com.zeus.core.ZeusSDK;
import com.zeus.core.callback.Callback;
import com.zeus.server.ZeusServer;

/**
 * Checks a player's name and ID number with the Zeus server off the main thread; the callback is
 * answered on the main thread, with the ID number that passed.
 */
public class IdentityVerifier {

    /**
     * Error code of a name and ID number that the server does not confirm.
     */
    public static final int ERROR_NOT_MATCHED = 1;

    public static void verify(final String name, final String idCard, final Callback<String> callback) {
        // A new thread per call, outside ZeusPlatform's queue. Two verifies can run at once and
        // answer in either order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A blocking server call, which is why it runs off the main thread.
                final boolean matched = ZeusServer.getInstance().checkIdentity(name, idCard);
                // The answer is posted to the main thread so the callback can touch dialog views.
                // The ID number is passed back as given.
                ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (matched) {
                            callback.onSuccess(idCard);
                        } else {
                            callback.onFailed(ERROR_NOT_MATCHED, "name and ID number do not match");
                        }
                    }
                });
            }
        }).start();
    }
}
