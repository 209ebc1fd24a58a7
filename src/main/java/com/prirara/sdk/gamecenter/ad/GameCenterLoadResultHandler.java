/*
 * Acts on a load's result. On success it opens MagicGameCenterActivity with the main, more and
 * list data and the loader's id, marks the ad as showing and reports the show. On failure it
 * reports the error through the loader's eventListener, which forwards it to the game's listener.
 */
package com.prirara.sdk.gamecenter.ad;

import android.content.Intent;

import com.prirara.sdk.activity.MagicGameCenterActivity;
import com.prirara.sdk.gamecenter.model.AdData;
import com.prirara.sdk.gamecenter.model.GameItemData;
import com.prirara.sdk.util.Logger;

import java.util.ArrayList;

class GameCenterLoadResultHandler implements GameCenterAdLoader.LoadResultCallback {
    final GameCenterAdLoader owner;

    GameCenterLoadResultHandler(GameCenterAdLoader loader) {
        this.owner = loader;
    }

    @Override
    public void onLoadFailed(int code, String msg) {
        Logger.error(GameCenterAdLoader.TAG, "[load game center ad failed] code=" + code + ",msg=" + msg);
        if (owner.eventListener != null) owner.eventListener.onAdError(code, msg);
    }

    @Override
    public void onLoadSuccess(ArrayList<AdData> mainData, ArrayList<GameItemData> listData) {
        Logger.debug(GameCenterAdLoader.TAG, "[load game center ad success] " + mainData);
        Logger.debug(GameCenterAdLoader.TAG, "[load game center ad success] " + listData);
        // With no context, nothing is started and neither a show nor an error is reported.
        if (owner.context != null) {
            try {
                Intent intent = new Intent();
                intent.setClass(owner.context, MagicGameCenterActivity.class);
                intent.putParcelableArrayListExtra("MAIN_DATA", mainData);
                intent.putParcelableArrayListExtra("MORE_DATA", owner.moreItems);
                intent.putParcelableArrayListExtra("LIST_DATA", listData);
                intent.putExtra("LISTENER_ID", owner.toString());
                // Lets startActivity run from a non-Activity context, such as the application
                // context that load() stores.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                owner.context.startActivity(intent);

                // Set only after startActivity returns, so a failure there leaves load() usable
                // and is reported as 60003.
                owner.adShowing = true;
                if (owner.eventListener != null) owner.eventListener.onAdShow();
            } catch (Exception e) {
                e.printStackTrace();
                owner.adShowing = false;
                if (owner.eventListener != null) owner.eventListener.onAdError(60003, e.getMessage());
            }
        }
    }
}
