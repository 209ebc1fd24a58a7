package com.prirara.sdk.ad;

/**
 * The ad network a request is for.
 */
public enum SdkSource {
    /**
     * The only value, so every request carries it.
     */
    MAGIC
}
