package com.prirara.sdk.api;

/**
 * Callbacks every ad type gives its caller.
 */
public interface IBaseAdListener {

    /**
     * Reports a failed load or show, with an error code and a message.
     */
    void onAdFailed(int code, String msg);

    void onAdShow();

    void onAdClose();

    void onAdClick();
}
