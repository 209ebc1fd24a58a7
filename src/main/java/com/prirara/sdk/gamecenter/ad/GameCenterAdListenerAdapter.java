/*
 * Bridges AdEventListener events to the loader's public IGameCenterAdListener and logs each one.
 * Click, download and close events come from the receiver, and error and show events come from the
 * load result handler. It reads owner.listener at call time, so events that arrive after destroy()
 * clears that field reach no listener.
 */
package com.prirara.sdk.gamecenter.ad;

import com.prirara.sdk.api.gamecenter.GameInfo;
import com.prirara.sdk.gamecenter.model.BannerData;
import com.prirara.sdk.util.Logger;

class GameCenterAdListenerAdapter implements AdEventListener {
    final GameCenterAdLoader owner;

    GameCenterAdListenerAdapter(GameCenterAdLoader loader) {
        this.owner = loader;
    }

    @Override
    public void onAdError(int code, String msg) {
        Logger.error(GameCenterAdLoader.TAG, "[game center ad error] code=" + code + ",msg=" + msg);
        if (owner.listener != null) {
            owner.listener.onGameCenterAdError(code, msg);
        }
    }

    @Override
    public void onAdDownloaded(BannerData data) {
        // do nothing.
    }

    @Override
    public void onAdClick(BannerData data) {
        Logger.debug(GameCenterAdLoader.TAG, "[game center ad click] " + data);
        if (owner.listener != null) {
            // Only the app key, name and package name of the clicked banner are passed on to the
            // game's listener.
            GameInfo info = new GameInfo();
            info.setAppKey(data.getAppKey());
            info.setGameName(data.getName());
            info.setPackageName(data.getPackageName());
            owner.listener.onGameClick(info);
        }
    }

    @Override
    public void onAdClose() {
        // Clearing this lets load() be accepted again; while it is true, load() only logs a
        // warning.
        owner.adShowing = false;

        Logger.debug(GameCenterAdLoader.TAG, "[game center ad close] ");
        if (owner.listener != null) owner.listener.onGameCenterAdClose();
    }

    @Override
    public void onAdShow() {
        Logger.debug(GameCenterAdLoader.TAG, "[game center ad show] ");
        if (owner.listener != null) owner.listener.onGameCenterAdShow();
    }
}
