package com.prirara.sdk.ad2.api;

import android.content.Context;
import android.text.TextUtils;

import com.prirara.sdk.ad.AdRequest;
import com.prirara.sdk.core.MagicSdk;

import okhttp3.Request;

/**
 * The HTTP requests to the ad server whose address MagicSdk was initialised with; null when it
 * has none.
 */
public final class AdRequestBuilder {

    private AdRequestBuilder() {
    }

    public static Request buildAdRequest(Context context) {
        return get("/ads");
    }

    public static Request buildGameCenterRequest(Context context) {
        return get("/gamecenter");
    }

    public static Request build(Context context, AdRequest request) {
        // build ensures slotId and adType are non-null, so getLabel can be called here.
        return get("/ads?slot=" + request.slotId + "&type=" + request.adType.getLabel());
    }

    private static Request get(String path) {
        String serverUrl = MagicSdk.getInstance().getServerUrl();
        // Gives null when the SDK has no server address, so every caller must check for null
        // before sending.
        return TextUtils.isEmpty(serverUrl) ? null : new Request.Builder().url(serverUrl + path).build();
    }
}
