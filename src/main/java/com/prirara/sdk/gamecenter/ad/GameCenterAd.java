/*
 * Contract for a game center ad: load it with a context and a listener, then destroy it.
 */
package com.prirara.sdk.gamecenter.ad;

import android.content.Context;

import com.prirara.sdk.api.gamecenter.IGameCenterAdListener;

public interface GameCenterAd {
    // 加载广告数据
    void load(Context context, IGameCenterAdListener listener);

    // 销毁
    void destroy();
}
