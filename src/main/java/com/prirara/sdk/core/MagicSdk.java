package com.prirara.sdk.core;

import android.content.Context;

/**
 * The SDK's entry: init keeps the application context and the ad server's address (a setting of
 * the app) and makes the load context every ad controller loads through.
 */
public final class MagicSdk {

    /**
     * Created with the class, so getInstance never returns null; the fields stay null until init.
     */
    private static final MagicSdk INSTANCE = new MagicSdk();

    private Context context;
    private String serverUrl;
    private AdLoadContext adLoadContext;

    private MagicSdk() {
    }

    public static MagicSdk getInstance() {
        return INSTANCE;
    }

    /**
     * @param serverUrl the ad server's address, e.g. http://host:port, without a trailing slash
     */
    public void init(Context context, String serverUrl) {
        // The application context is kept rather than the caller's, so this singleton does not
        // hold an activity alive.
        this.context = context.getApplicationContext();
        this.serverUrl = serverUrl;
        // Calling init again replaces the load context with a new one.
        this.adLoadContext = new AdLoadContext(this.context);
    }

    public Context getContext() {
        return context;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    /**
     * Null before init, which leaves every load without a result.
     */
    public AdLoadContext getAdLoadContext() {
        return adLoadContext;
    }
}
