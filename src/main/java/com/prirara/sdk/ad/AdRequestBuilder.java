package com.prirara.sdk.ad;

import android.text.TextUtils;

/**
 * Builds an AdRequest; build gives null without a slot id or an ad type (the controllers report
 * that as a params error).
 */
public class AdRequestBuilder {

    String slotId;
    AdType adType;
    /**
     * MAGIC unless set; it is the only source there is.
     */
    SdkSource source = SdkSource.MAGIC;
    int orientation;
    long fetchTimeout;
    int adCount = 1;

    public AdRequestBuilder setSlotId(String slotId) {
        this.slotId = slotId;
        return this;
    }

    public AdRequestBuilder setType(AdType adType) {
        this.adType = adType;
        return this;
    }

    /**
     * The fetch timeout in ms, the request's timeout.
     */
    public AdRequestBuilder setFetchTimeout(long fetchTimeout) {
        this.fetchTimeout = fetchTimeout;
        return this;
    }

    public AdRequestBuilder setSource(SdkSource source) {
        this.source = source;
        return this;
    }

    public AdRequestBuilder setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public AdRequestBuilder setAdCount(int adCount) {
        this.adCount = adCount;
        return this;
    }

    public AdRequest build() {
        // An empty slot id counts as missing, the same as null.
        if (TextUtils.isEmpty(slotId) || adType == null) {
            return null;
        }
        return new AdRequest(this);
    }
}
