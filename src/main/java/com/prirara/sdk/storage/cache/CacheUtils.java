package com.prirara.sdk.storage.cache;

import android.content.Context;
import android.text.TextUtils;

/**
 * Cache keys of ad images.
 */
public final class CacheUtils {

    private CacheUtils() {
    }

    /**
     * The key is the image's address itself, so that ImageLoader can fetch it on a miss; null for
     * an ad without that image.
     */
    public static String getCacheKey(Context context, String path) {
        // The context is not used. An empty path gives null, which ImageLoader turns into a null
        // bitmap.
        return TextUtils.isEmpty(path) ? null : path;
    }
}
