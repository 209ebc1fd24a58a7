package com.prirara.sdk.core.ad.item;

/**
 * An ad shown on exit, as an image.
 */
public class ExitAd extends ImageAdItem {
}
