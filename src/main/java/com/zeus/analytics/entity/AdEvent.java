/*
 * Holds one ad event's fields, each set through its own setter and read back only as the single
 * line of text that toString builds.
 */
package com.zeus.analytics.entity;

/**
 * One ad event for analytics: platform, event, ad type, position, scene and target.
 */
public class AdEvent {

    private String adPlatform;
    private AdEventType adEvent;
    private String adType;
    private String posId;
    private String scene;
    private String target;

    public void setAdPlatform(String adPlatform) {
        this.adPlatform = adPlatform;
    }

    public void setAdEvent(AdEventType adEvent) {
        this.adEvent = adEvent;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    @Override
    public String toString() {
        // A field that was never set prints as null, quoted for the string fields (posId='null')
        // and bare for adEvent (adEvent=null), so unset values stay visible in the text.
        return "AdEvent{adPlatform='" + adPlatform + "', adEvent=" + adEvent + ", adType='" + adType
                + "', posId='" + posId + "', scene='" + scene + "', target='" + target + "'}";
    }

    /**
     * Kind of adEvent; toString prints the constant's name, such as CLICK.
     */
    public enum AdEventType {
        CLICK, SHOW
    }
}
