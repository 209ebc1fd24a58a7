package com.prirara.sdk.core.ad.item;

/**
 * A splash ad: its image matches the screen's orientation.
 */
public class SplashAd extends ImageAdItem {
}
