package com.prirara.sdk.ad2;

/**
 * Receives the body of an answer from the ad server.
 */
public interface AdCallback<T> {

    /**
     * Called on the HTTP client's thread, and only for a successful answer.
     */
    void onSuccess(T result);
}
