/*
 * Shows the game center through the SDK against a local MagicAdServer and drives it like a player.
 * A lifecycle callback registered on the application waits for the game center activity, taps a
 * download control after one second and the close control after two. Each listener call is printed
 * to standard output. onDestroy releases the ad before stopping the server.
 */
package com.yunbu.playjoy.launch;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;

import com.prirara.sdk.activity.MagicGameCenterActivity;
import com.prirara.sdk.api.gamecenter.GameCenterAd;
import com.prirara.sdk.api.gamecenter.GameInfo;
import com.prirara.sdk.api.gamecenter.IGameCenterAdListener;
import com.prirara.sdk.core.MagicSdk;
import com.prirara.server.MagicAdServer;
import com.yunbu.playjoy.R;

import java.io.IOException;

/**
 * The game center as the SDK's caller uses it: shows it, then taps the first game's download
 * button and closes the screen; the listener's calls are printed.
 */
public class GameCenterExample extends Activity {

    private MagicAdServer server;
    private GameCenterAd ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Wrapped as unchecked so that a server that cannot start ends onCreate at once; the
            // SDK init below needs its URL.
            server = new MagicAdServer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        MagicSdk.getInstance().init(this, server.getUrl());
        // Registered before showGameCenterAd so it is in place when the game center activity is
        // created.
        getApplication().registerActivityLifecycleCallbacks(new PlayerOnScreen());
        ad = new GameCenterAd("example_key");
        ad.showGameCenterAd(this, new IGameCenterAdListener() {
            @Override
            public void onGameCenterAdShow() {
                System.out.println("[example] onGameCenterAdShow");
            }

            @Override
            public void onGameClick(GameInfo game) {
                System.out.println("[example] onGameClick " + game);
            }

            @Override
            public void onGameDownloaded(GameInfo game) {
                System.out.println("[example] onGameDownloaded " + game);
            }

            @Override
            public void onGameCenterAdClose() {
                System.out.println("[example] onGameCenterAdClose");
            }

            @Override
            public void onGameCenterAdError(int code, String message) {
                System.out.println("[example] onGameCenterAdError " + code + " " + message);
            }
        });
    }

    /** The player: taps the first game's download button on the screen, then closes it. */
    static class PlayerOnScreen implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(final Activity screen, Bundle savedInstanceState) {
            // These callbacks fire for every activity of the application, this one included; only
            // the game center screen is driven.
            if (!(screen instanceof MagicGameCenterActivity)) {
                return;
            }
            // Created on the main thread, where onActivityCreated runs, so both posted clicks run
            // on the main looper, timed from the screen's creation.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RecyclerView list = screen.findViewById(R.id.magic_game_center_list);
                    // Targets adapter position 2 of the list; its view holder must already be laid
                    // out one second after creation.
                    list.findViewHolderForAdapterPosition(2).itemView
                            .findViewById(R.id.magic_game_center_item_list_download).performClick();
                }
            }, 1000);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This click calls MagicGameCenterActivity.finish, which broadcasts
                    // GAME_CENTER_AD_EVENT_CLOSE.
                    screen.findViewById(R.id.magic_game_center_close).performClick();
                }
            }, 2000);
        }

        public void onActivityStarted(Activity activity) {
        }

        public void onActivityResumed(Activity activity) {
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        public void onActivityDestroyed(Activity activity) {
        }
    }

    @Override
    protected void onDestroy() {
        // The ad is released first, then the server it loaded from is stopped, and super.onDestroy
        // comes last.
        ad.destroy();
        server.stop();
        super.onDestroy();
    }
}
