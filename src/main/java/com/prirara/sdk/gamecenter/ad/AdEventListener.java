/*
 * Callbacks for a game center ad's lifecycle: load error, download, click, close and show.
 */
package com.prirara.sdk.gamecenter.ad;

import com.prirara.sdk.gamecenter.model.BannerData;

public interface AdEventListener {
    void onAdError(int code, String msg);

    void onAdDownloaded(BannerData data);

    void onAdClick(BannerData data);

    void onAdClose();

    void onAdShow();
}
