package com.zeus.core.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.prirara.sdk.api.gamecenter.GameCenterAd;
import com.prirara.sdk.api.gamecenter.GameInfo;
import com.prirara.sdk.api.gamecenter.IGameCenterAdListener;
import com.prirara.sdk.core.MagicSdk;
import com.zeus.config.api.ZeusRemoteConfig;
import com.zeus.core.ZeusSDK;
import com.zeus.core.api.base.OnRewardCallback;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.callback.Callback;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.ui.dialog.BaseDialog;
import com.zeus.core.utils.LogUtils;
import com.zeus.pay.api.OnPayListener;
import com.zeus.pay.api.OnQueryPayOrderListener;
import com.zeus.pay.api.entity.PayOrderInfo;
import com.zeus.pay.api.entity.PayParams;
import com.zeus.server.ZeusServer;
import com.zeus.user.api.OnLoginListener;
import com.zeus.user.api.entity.UserInfo;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The Zeus platform the game calls, from any thread: sign-in, billing, cd keys and the remote
 * config go to the Zeus server one request at a time on a worker thread, which answers the
 * listeners; the privacy policy, the documents, the app market and the Magic SDK's game center
 * open on the main thread.
 */
public final class ZeusPlatform {

    static final String TAG = "com.zeus.core.api.ZeusPlatform";

    private static final ZeusPlatform INSTANCE = new ZeusPlatform();

    /**
     * One worker thread, so requests run one at a time in the order they are made.
     */
    private final ExecutorService requests = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "zeus-request");
            // A daemon thread does not keep the process alive.
            thread.setDaemon(true);
            return thread;
        }
    });

    /** Made at the first leisureGameSubject and reused; only the main thread touches it. */
    private GameCenterAd gameCenterAd;

    /** gotoMarket's callback while the player is in the app market; main thread only. */
    private OnRewardCallback marketCallback;

    private ZeusPlatform() {
    }

    public static ZeusPlatform getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the SDK on the game's activity: its settings, the remote config and the Magic ad SDK.
     */
    public void init(Activity activity) {
        // This must come first: setting() reads the settings loaded here, and ZeusCache needs the
        // context kept here.
        ZeusSDK.getInstance().init(activity);
        MagicSdk.getInstance().init(activity, setting("magic_ad_server_url"));
        // Until this fetch completes, getSwitchState reads every switch as off.
        request(new Runnable() {
            @Override
            public void run() {
                ZeusRemoteConfig.getInstance().fetch();
            }
        });
    }

    public void exitGame() {
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // This finishes the activity given to init, not the one given to later calls.
                ZeusSDK.getInstance().getActivity().finish();
            }
        });
    }

    public String getChannelName() {
        return ZeusSDK.getInstance().getChannelName();
    }

    public boolean isTestEnv() {
        // Only "true", in any case, turns it on; a missing key is false.
        return Boolean.parseBoolean(setting("test_env"));
    }

    public boolean isSupportBindAccount() {
        return Boolean.parseBoolean(setting("support_bind_account"));
    }

    /**
     * Signs in the install's account, a new guest account the first time.
     */
    public void login(Activity activity, final OnLoginListener listener) {
        request(new Runnable() {
            @Override
            public void run() {
                // userId() is null until a sign-in or bind has succeeded.
                ZeusServer.getInstance().signIn(userId(), new LoginAnswer(listener));
            }
        });
    }

    /**
     * Binds the signed-in account, which makes its id dependable.
     */
    public void bindAccount(Activity activity, final OnLoginListener listener) {
        request(new Runnable() {
            @Override
            public void run() {
                ZeusServer.getInstance().bindAccount(userId(), new LoginAnswer(listener));
            }
        });
    }

    public void pay(Activity activity, final PayParams payParams, final OnPayListener listener) {
        // Logs every field of the params, by their toString.
        LogUtils.d(TAG, "[pay] " + payParams);
        request(new Runnable() {
            @Override
            public void run() {
                ZeusServer.getInstance().pay(userId(), payParams, new Callback<PayOrderInfo>() {
                    @Override
                    public void onSuccess(PayOrderInfo orderInfo) {
                        // The listener is answered on whatever thread ZeusServer calls back on;
                        // nothing here moves it to the main thread.
                        listener.onPaySuccess(orderInfo);
                    }

                    @Override
                    public void onFailed(int error, String message) {
                        listener.onPayFailed(error, message);
                    }
                });
            }
        });
    }

    /**
     * The signed-in account's paid orders that the game has not reported delivered.
     */
    public void queryPayOrderInfo(final OnQueryPayOrderListener listener) {
        request(new Runnable() {
            @Override
            public void run() {
                ZeusServer.getInstance().queryPaidOrders(userId(), new Callback<List<PayOrderInfo>>() {
                    @Override
                    public void onSuccess(List<PayOrderInfo> orders) {
                        listener.onQuerySuccess(orders);
                    }

                    @Override
                    public void onFailed(int error, String message) {
                        listener.onQueryFailed(error, message);
                    }
                });
            }
        });
    }

    /**
     * Reports the paid order delivered, so that queries no longer give it.
     */
    public void gameReceivePaySuccess(final PayOrderInfo orderInfo) {
        request(new Runnable() {
            @Override
            public void run() {
                // orderInfo must not be null. Its id is read on the worker thread, not at the
                // call.
                ZeusServer.getInstance().deliver(orderInfo.getOrderId());
            }
        });
    }

    public void useCdKey(final String code, final RequestCallback callback) {
        request(new Runnable() {
            @Override
            public void run() {
                // The callback goes straight to ZeusServer and is not moved to the main thread.
                ZeusServer.getInstance().redeemCdKey(code, callback);
            }
        });
    }

    /**
     * Whether the remote config's switch is on: its value is true.
     */
    public boolean getSwitchState(String key) {
        // A missing key, or a config that is not fetched yet, reads as off.
        return Boolean.parseBoolean(ZeusRemoteConfig.getInstance().getString(key));
    }

    public void setAgreePrivacyPolicy(boolean agree) {
        ZeusSDK.getInstance().setAgreePrivacyPolicy(agree);
    }

    /**
     * The privacy policy's notice, whose agree and disagree set the player's consent.
     */
    public void showPrivacyPolicy(final Activity activity) {
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // BaseDialog is not cancelable, so only the two buttons close this notice.
                new BaseDialog(activity, false) {
                    @Override
                    protected void onCreate(Bundle savedInstanceState) {
                        super.onCreate(savedInstanceState);
                        // Layout and ids are looked up by name at run time; a missing one gives 0.
                        setContentView(resource(activity, "zeus_privacy_policy", "layout"));
                        final int agree = resource(activity, "zeus_privacy_agree", "id");
                        View.OnClickListener answer = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Both buttons share one listener, and the id of the clicked view
                                // decides. Disagree stores false rather than leaving the consent
                                // unset.
                                setAgreePrivacyPolicy(view.getId() == agree);
                                dismiss();
                            }
                        };
                        findViewById(agree).setOnClickListener(answer);
                        findViewById(resource(activity, "zeus_privacy_disagree", "id")).setOnClickListener(answer);
                    }
                }.show();
            }
        });
    }

    public void showUserProtocolDetail(Activity activity) {
        openDocument(activity, "user_protocol_url");
    }

    public void showPrivacyPolicyDetail(Activity activity) {
        openDocument(activity, "privacy_policy_url");
    }

    /**
     * Opens the Magic SDK's game center, the game's page of casual games.
     */
    public void leisureGameSubject() {
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The ad prefetches when made and then loads at most once in 2 s: made here, the
                // show below takes the prefetch's result.
                if (gameCenterAd == null) {
                    gameCenterAd = new GameCenterAd(setting("game_center_key"));
                }
                // The ad is shown on the current activity, which is the one given to init.
                gameCenterAd.showGameCenterAd(ZeusSDK.getInstance().getActivity(), new GameCenterLog());
            }
        });
    }

    /**
     * Opens this app's page in the app market; the callback answers "1" when the player is back
     * from it, or "" at once when no app opens it.
     */
    public void gotoMarket(final OnRewardCallback callback) {
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = ZeusSDK.getInstance().getActivity();
                // view gives false when no app handles the market: address.
                if (view(activity, "market://details?id=" + activity.getPackageName())) {
                    // The callback is held until Lifecycle.onResume. A second call before that
                    // replaces it, and the first callback is then never answered.
                    marketCallback = callback;
                } else {
                    callback.onReward("");
                }
            }
        });
    }

    private void openDocument(final Activity activity, final String key) {
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                view(activity, setting(key));
            }
        });
    }

    /**
     * Opens the address in the app that views it; false when there is none.
     */
    static boolean view(Activity activity, String address) {
        try {
            // Only ActivityNotFoundException is caught; any other error from startActivity passes
            // to the caller.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
            return true;
        } catch (ActivityNotFoundException e) {
            LogUtils.w(TAG, "[nothing opens] " + address);
            return false;
        }
    }

    static int resource(Activity activity, String name, String type) {
        // This gives 0 when there is no resource of that name and type.
        return activity.getResources().getIdentifier(name, type, activity.getPackageName());
    }

    static String setting(String key) {
        return ZeusSDK.getInstance().getSettings().getProperty(key);
    }

    /**
     * The install's account id, kept once signed in; null before.
     */
    static String userId() {
        return ZeusCache.getInstance().getString("user_id");
    }

    private void request(Runnable request) {
        // Every request queues behind the earlier ones on the single worker.
        requests.execute(request);
    }

    /**
     * Keeps the signed-in account's id for the install and answers the listener.
     */
    static class LoginAnswer implements Callback<UserInfo> {

        private final OnLoginListener listener;

        LoginAnswer(OnLoginListener listener) {
            this.listener = listener;
        }

        @Override
        public void onSuccess(UserInfo userInfo) {
            // The id is saved before the listener runs, so listener code that calls the platform
            // already sees it.
            ZeusCache.getInstance().saveString("user_id", userInfo.getUserId());
            listener.onLoginSuccess(userInfo);
        }

        @Override
        public void onFailed(int error, String message) {
            listener.onLoginFailed(error, message);
        }
    }

    /**
     * This only logs; the game is not told of any of these events.
     */
    static class GameCenterLog implements IGameCenterAdListener {

        @Override
        public void onGameCenterAdError(int code, String message) {
            LogUtils.w(TAG, "[game center error] " + code + " " + message);
        }

        @Override
        public void onGameCenterAdShow() {
            LogUtils.d(TAG, "[game center show]");
        }

        @Override
        public void onGameClick(GameInfo game) {
            LogUtils.d(TAG, "[game center click] " + game);
        }

        @Override
        public void onGameDownloaded(GameInfo game) {
            LogUtils.d(TAG, "[game center downloaded] " + game);
        }

        @Override
        public void onGameCenterAdClose() {
            LogUtils.d(TAG, "[game center close]");
        }
    }

    /**
     * The game activity's events, handed to the parts that need them.
     */
    public static class Lifecycle {

        /**
         * The player is back in the game: ends gotoMarket's wait.
         */
        public static void onResume() {
            // Read and cleared together, so the callback is answered once. Any resume after
            // gotoMarket answers "1".
            OnRewardCallback callback = INSTANCE.marketCallback;
            INSTANCE.marketCallback = null;
            if (callback != null) {
                callback.onReward("1");
            }
        }

        public static void onPause() {
            LogUtils.d(TAG, "[onPause]");
        }

        public static void onStop() {
            LogUtils.d(TAG, "[onStop]");
        }

        /**
         * The game ends: the game center stops listening for its screen.
         */
        public static void onDestroy() {
            if (INSTANCE.gameCenterAd != null) {
                INSTANCE.gameCenterAd.destroy();
                // Cleared so that the next leisureGameSubject makes a new ad.
                INSTANCE.gameCenterAd = null;
            }
        }

        public static void onStart() {
            LogUtils.d(TAG, "[onStart]");
        }

        public static void onRestart() {
            LogUtils.d(TAG, "[onRestart]");
        }

        public static void onActivityResult(int requestCode, int resultCode, Intent data) {
            LogUtils.d(TAG, "[onActivityResult] " + requestCode + " " + resultCode);
        }

        public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            LogUtils.d(TAG, "[onRequestPermissionsResult] " + requestCode);
        }

        public static void onNewIntent(Intent intent) {
            LogUtils.d(TAG, "[onNewIntent] " + intent);
        }

        public static void onConfigurationChanged(Configuration newConfig) {
            LogUtils.d(TAG, "[onConfigurationChanged] " + newConfig);
        }
    }
}
