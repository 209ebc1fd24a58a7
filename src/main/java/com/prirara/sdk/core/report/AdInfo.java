package com.prirara.sdk.core.report;

import com.prirara.sdk.core.ad.item.AdItem;

/**
 * One event (show or click) of an ad item.
 */
public class AdInfo {

    public final AdItem item;
    /**
     * "show" or "click", as the pager sends them.
     */
    public final String event;

    public AdInfo(AdItem item, String event) {
        this.item = item;
        this.event = event;
    }
}
