package com.zeus.message.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Zeus push's PushParams (the plug-in's host, not in this project): a channel's
 * settings by name.
 */
public class PushParams {

    private final Map<String, String> mValues = new HashMap<String, String>();

    public String getString(String key) {
        return mValues.get(key);
    }
}
