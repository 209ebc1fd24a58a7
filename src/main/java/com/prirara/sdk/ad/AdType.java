/*
 * Enumerates the ad kinds; getLabel returns the string stored on ad items as their type, such as
 * "banner".
 */
package com.prirara.sdk.ad;

public enum AdType {

    NONE("None"),
    BANNER("banner"),
    INTERSTITIAL("interstitial"),
    SPLASH("splash"),
    ICON("icon"),
    NATIVE("native"),
    VIDEO("video"),
    EXIT("exit"),
    GAME_CENTER("gamecenter");

    String label;

    AdType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
