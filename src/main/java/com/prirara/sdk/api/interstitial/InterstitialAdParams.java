package com.prirara.sdk.api.interstitial;

/**
 * Built only through Builder; the refresh time defaults to 4000 ms and the fetch timeout to
 * 8000 ms.
 */
public class InterstitialAdParams {

    /**
     * The refresh time: the interval in ms at which the dialog turns its pages, 0 for a single ad.
     */
    public long refreshTime;
    /**
     * The fetch timeout in ms, put on the load request.
     */
    public long fetchTimeout;

    /**
     * Copies the builder's values; the fields stay public and can change after build.
     */
    private InterstitialAdParams(Builder builder) {
        this.refreshTime = builder.refreshTime;
        this.fetchTimeout = builder.fetchTimeout;
    }

    public static class Builder {

        private long refreshTime = 4000L;
        private long fetchTimeout = 8000L;

        public InterstitialAdParams build() {
            return new InterstitialAdParams(this);
        }

        public Builder setRefreshTime(long value) {
            this.refreshTime = value;
            return this;
        }

        public Builder setFetchTimeout(long value) {
            this.fetchTimeout = value;
            return this;
        }
    }
}
