package com.prirara.sdk.api.interstitial;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.prirara.sdk.core.MagicSdk;
import com.prirara.server.MagicAdServer;
import com.yunbu.playjoy.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.prirara.sdk.MagicTestSupport.png;
import static com.prirara.sdk.MagicTestSupport.resetLoader;
import static com.prirara.sdk.MagicTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InterstitialAdTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private MagicAdServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        resetLoader();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        server = new MagicAdServer();
        MagicSdk.getInstance().init(app, server.getUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String ad(int i, String target) {
        return "{\"appName\":\"Game " + i + "\",\"packageName\":\"com.example.game" + i + "\",\"squarePath\":\""
                + server.getUrl() + "/img/" + i + ".png\"" + target + "}";
    }

    private InterstitialAd newAd(InterstitialAdParams params) {
        InterstitialAd ad = new InterstitialAd(activity, "slot", params);
        ad.setAdListener(new IInterstitialAdListener() {
            @Override
            public void onAdReady() {
                events.add("ready");
            }

            @Override
            public void onAdFailed(int code, String msg) {
                events.add("failed " + code);
            }

            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClose() {
                events.add("close");
            }

            @Override
            public void onAdClick() {
                events.add("click");
            }
        });
        return ad;
    }

    private long reports(String event) {
        return server.getReports().stream().filter(r -> r.startsWith("event=" + event)).count();
    }

    @Test
    public void loadsShowsTurnsPagesOpensTargetsAndCloses() throws Exception {
        server.setAds("[" + ad(0, ",\"addr\":\"http://dl.example/0.apk\"") + ","
                + ad(1, ",\"activeAddr\":\"game1://open\"") + "," + ad(2, "") + "]");
        for (int i = 0; i < 3; i++) {
            server.putImage("/img/" + i + ".png", png());
        }
        InterstitialAd ad = newAd(new InterstitialAdParams.Builder().setRefreshTime(300).build());
        ad.loadAd();
        waitFor(() -> events.contains("ready"));
        assertTrue(ad.isReady());

        ad.showAd();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewPager pager = dialog.findViewById(R.id.magic_vp);
        assertEquals(5, pager.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> pager.getCurrentItem() != 1 && reports("show") >= 2);
        assertEquals(Arrays.asList("ready", "show"), events);

        Set<String> opened = new HashSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            opened.add(shadowOf(activity).getNextStartedActivity().getDataString());
        }
        assertEquals(new HashSet<>(Arrays.asList("http://dl.example/0.apk", "game1://open",
                "market://details?id=com.example.game2")), opened);
        waitFor(() -> reports("click") == 3);

        dialog.findViewById(R.id.magic_iv_close).performClick();
        assertTrue(events.contains("close"));
        assertFalse(dialog.isShowing());
        assertFalse(ad.isReady());
        ad.destroyAd();
    }

    @Test
    public void failuresReachTheListenerWithTheirCodes() throws Exception {
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            MagicSdk.getInstance().init(app, "http://127.0.0.1:" + silent.getLocalPort());
            InterstitialAd ad = newAd(new InterstitialAdParams.Builder().setFetchTimeout(300).build());
            ad.loadAd();
            waitFor(() -> events.contains("failed 60001"));
            ad.destroyAd();
        }

        resetLoader();
        MagicSdk.getInstance().init(app, server.getUrl());
        server.setAds("[" + ad(0, "") + "]");
        newAd(null).loadAd();
        waitFor(() -> events.contains("failed 60007"));

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.game0";
        shadowOf(app.getPackageManager()).installPackage(installed);
        InterstitialAd ad = newAd(null);
        ad.loadAd();
        ad.loadAd();
        waitFor(() -> events.contains("failed 60004") && events.contains("failed 60002"));

        events.clear();
        server.putImage("/img/0.png", png());
        shadowOf(app.getPackageManager()).removePackage("com.example.game0");
        InterstitialAd destroyed = newAd(null);
        destroyed.loadAd();
        destroyed.destroyAd();
        destroyed.loadAd();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new ArrayList<String>(), events);
        assertFalse(destroyed.isReady());
    }
}
