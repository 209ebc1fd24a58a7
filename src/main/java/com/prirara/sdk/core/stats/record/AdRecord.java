/*
 * A snapshot of an event name and three fields of an ad item, built by from and read by AdReporter
 * when it fills the form.
 */
package com.prirara.sdk.core.stats.record;

import com.prirara.sdk.core.report.AdInfo;

/**
 * What a report tells the ad server: the event and the ad's type, target and package.
 */
public class AdRecord {

    private String event;
    private String adType;
    private String target;
    private String packageName;

    /**
     * Copies the values at call time, so later changes to the item do not alter the record; adInfo
     * and its item must not be null.
     */
    public static AdRecord from(AdInfo adInfo) {
        AdRecord record = new AdRecord();
        record.event = adInfo.event;
        record.adType = adInfo.item.getAdType();
        record.target = adInfo.item.getTarget();
        record.packageName = adInfo.item.getPackageName();
        return record;
    }

    public String getEvent() {
        return event;
    }

    public String getAdType() {
        return adType;
    }

    public String getTarget() {
        return target;
    }

    public String getPackageName() {
        return packageName;
    }
}
