package com.prirara.sdk.ad2;

import com.prirara.sdk.util.Logger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Passes the body of a successful answer to the callback, if any, on the HTTP client's thread;
 * failures are logged.
 */
public class AdCallbackWrapper implements Callback {

    private final AdCallback<String> callback;

    public AdCallbackWrapper(AdCallback<String> callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Failures only log; the callback never hears of them.
        Logger.e(AdDataLoader.TAG, call.request().url() + " failed: " + e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            // A non-2xx answer is logged, and the callback is not called.
            if (!response.isSuccessful()) {
                Logger.e(AdDataLoader.TAG, call.request().url() + " result is failed.code=" + response.code());
            } else if (callback != null) {
                // Reads the whole body into a string before the callback runs.
                callback.onSuccess(response.body().string());
            }
        } finally {
            // Runs on every path, so the response is released even when reading or the callback
            // throws.
            response.close();
        }
    }
}
