package com.prirara.sdk.core.ad.item;

/**
 * A banner ad: icon, name and description.
 */
public class BannerAd extends AdItem {
}
