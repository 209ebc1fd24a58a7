/*
 * Turns one record into a form post to the server's /report path and sends it asynchronously on
 * the shared client, so the caller never waits on the answer.
 */
package com.prirara.sdk.core.report;

import android.text.TextUtils;

import com.prirara.sdk.ad2.AdCallbackWrapper;
import com.prirara.sdk.ad2.NetworkManager;
import com.prirara.sdk.core.MagicSdk;
import com.prirara.sdk.core.stats.record.AdRecord;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * Posts records to the ad server's /report as a form, in the background.
 */
public final class AdReporter {

    private AdReporter() {
    }

    public static void report(AdRecord record) {
        String serverUrl = MagicSdk.getInstance().getServerUrl();
        // Before init, or with an empty address, the report is dropped without any error.
        if (TextUtils.isEmpty(serverUrl)) {
            return;
        }
        // String.valueOf writes a null field as the text "null" rather than failing.
        FormBody body = new FormBody.Builder()
                .add("event", String.valueOf(record.getEvent()))
                .add("adType", String.valueOf(record.getAdType()))
                .add("target", String.valueOf(record.getTarget()))
                .add("packageName", String.valueOf(record.getPackageName()))
                .build();
        Request request = new Request.Builder().url(serverUrl + "/report").post(body).build();
        NetworkManager.getInstance().getClient().newCall(request).enqueue(new AdCallbackWrapper(null));
    }
}
