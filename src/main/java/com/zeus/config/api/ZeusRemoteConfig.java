package com.zeus.config.api;

import com.zeus.server.ZeusServer;

import java.util.Collections;
import java.util.Map;

/**
 * The game's remote config: the values the Zeus server gives, fetched when ZeusPlatform starts.
 */
public final class ZeusRemoteConfig {

    private static final ZeusRemoteConfig INSTANCE = new ZeusRemoteConfig();

    /**
     * Volatile so that a fetch on the request thread is seen by readers on other threads. The map
     * starts empty, so lookups before the fetch give null.
     */
    private volatile Map<String, String> values = Collections.emptyMap();

    private ZeusRemoteConfig() {
    }

    public static ZeusRemoteConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Fetches the values from the Zeus server; a network call, made off the main thread.
     */
    public void fetch() {
        // The whole map is swapped in one write, so a reader sees either the old values or the new
        // ones.
        values = ZeusServer.getInstance().getRemoteConfig();
    }

    /**
     * The value of the key, or null when the config has none (or is not fetched yet).
     */
    public String getString(String key) {
        return values.get(key);
    }
}
