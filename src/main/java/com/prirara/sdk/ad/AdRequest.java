package com.prirara.sdk.ad;

/**
 * One load request, made by AdRequestBuilder.
 */
public class AdRequest {

    public final String slotId;
    public final AdType adType;
    public final SdkSource source;
    public final int orientation;
    /**
     * The fetch timeout in ms: the load task reports 60001 when no ad data is in by then.
     */
    public final long timeout;
    /**
     * How many ads AdSelector keeps at most.
     */
    public final int adCount;

    /**
     * Only AdRequestBuilder.build calls this, after it has checked the slot id and ad type.
     */
    AdRequest(AdRequestBuilder builder) {
        this.slotId = builder.slotId;
        this.adType = builder.adType;
        this.source = builder.source;
        this.orientation = builder.orientation;
        // The builder's fetchTimeout, 0 unless set.
        this.timeout = builder.fetchTimeout;
        // Defaults to 1 in the builder.
        this.adCount = builder.adCount;
    }
}
