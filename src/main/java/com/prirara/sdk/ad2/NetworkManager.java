package com.prirara.sdk.ad2;

import okhttp3.OkHttpClient;

/**
 * Holds the one HTTP client the SDK talks to its server with.
 */
public final class NetworkManager {

    private static final NetworkManager INSTANCE = new NetworkManager();

    /**
     * One client for all calls, so they share its connection pool and threads.
     */
    private final OkHttpClient client = new OkHttpClient();

    private NetworkManager() {
    }

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
