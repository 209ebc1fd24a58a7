/*
 * Wraps a game-center ad engine behind a public API: the constructor builds a loader from the key
 * and parameters, and showing hands the context and listener to the engine's load. After destroy
 * clears the engine, every later call does nothing.
 */
package com.prirara.sdk.api.gamecenter;

import android.content.Context;

import com.prirara.sdk.gamecenter.ad.GameCenterAdLoader;

public class GameCenterAd {
    private com.prirara.sdk.gamecenter.ad.GameCenterAd adEngine;
    
    public GameCenterAd(String adKey) {
        this(adKey, null);
    }
    
    public GameCenterAd(String adKey, GameCenterAdParams adParams) {
        if (null == adParams) {
            // With no parameters given, a 5000 ms fetch timeout is set explicitly.
            adParams = new GameCenterAdParams.Builder()
                    .setFetchTimeout(5000L)
                    .build();
        }
        
        this.adEngine = new GameCenterAdLoader(adKey, adParams);
    }
    
    public void destroy() {
        if (null != this.adEngine) {
            this.adEngine.destroy();
            this.adEngine = null;
        }
    }
    
    public void loadGameCenterAdData(OnGameCenterAdDataCallback callback) {
        // Does nothing; the callback is never invoked.
    }
    
    public void showGameCenterAd(Context context, IGameCenterAdListener l) {
        if (null != this.adEngine) {
            this.adEngine.load(context, l);
        }
    }
}
