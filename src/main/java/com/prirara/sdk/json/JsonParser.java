package com.prirara.sdk.json;

import com.alibaba.fastjson.JSON;
import com.prirara.sdk.util.Logger;

/**
 * Reads the ad server's JSON into entities.
 */
public final class JsonParser {

    private JsonParser() {
    }

    /**
     * Null when the text is not JSON of that shape.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            // Bad text makes fastjson throw a RuntimeException; it is caught here, so callers only
            // check for null.
            return JSON.parseObject(json, type);
        } catch (RuntimeException e) {
            Logger.e("com.prirara.sdk.json.JsonParser", "bad json: " + e.getMessage());
            return null;
        }
    }
}
