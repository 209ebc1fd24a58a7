package com.prirara.sdk.core.report;

/**
 * Where shows and clicks of ads on screen are reported.
 */
public interface AdDataSource {

    void reportClick(AdInfo adInfo);

    /**
     * The pager calls this at most once per item.
     */
    void reportShow(AdInfo adInfo);
}
