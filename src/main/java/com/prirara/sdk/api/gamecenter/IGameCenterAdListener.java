/*
 * Declares callbacks for a game-center ad's error, show, game click, game download and close
 * events.
 */
package com.prirara.sdk.api.gamecenter;

public interface IGameCenterAdListener {
    void onGameCenterAdError(int code, String message);
    
    void onGameCenterAdShow();
    
    void onGameClick(GameInfo game);
    
    void onGameDownloaded(GameInfo game);
    
    void onGameCenterAdClose();
}
