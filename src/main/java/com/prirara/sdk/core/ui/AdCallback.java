package com.prirara.sdk.core.ui;

import com.prirara.sdk.core.ad.item.AdItem;

/**
 * What a controller hands its loaded items to and ends with it.
 */
public interface AdCallback {

    void onAdItemLoaded(AdItem item, boolean isEnough);

    void destroy();
}
