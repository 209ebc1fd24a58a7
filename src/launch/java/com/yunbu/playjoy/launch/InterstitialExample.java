/*
 * Serves three generated ads from a local MagicAdServer, points the SDK at it and loads an
 * interstitial that shows itself on onAdReady; every listener call is printed. Each ad pairs a PNG
 * registered on the server with a JSON entry whose squarePath is that image's URL on the same
 * server. The server's images and ad list are therefore set before the SDK is initialised and
 * loadAd is called.
 */
package com.yunbu.playjoy.launch;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;

import com.prirara.sdk.api.interstitial.IInterstitialAdListener;
import com.prirara.sdk.api.interstitial.InterstitialAd;
import com.prirara.sdk.core.MagicSdk;
import com.prirara.server.MagicAdServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The interstitial ad as the SDK's caller uses it: the Magic ad server stand-in serves three ads
 * and their images, the SDK is initialised with its address, the ad is loaded and shown when
 * ready.
 */
public class InterstitialExample extends Activity {

    private MagicAdServer server;
    private InterstitialAd ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            server = new MagicAdServer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // One opaque ARGB colour per ad; the array length sets how many ads are served.
        int[] colors = {0xFF1E88E5, 0xFF43A047, 0xFFE53935};
        StringBuilder ads = new StringBuilder("[");
        for (int i = 0; i < colors.length; i++) {
            server.putImage("/img/ad" + i + ".png", png(colors[i], "Ad " + (i + 1)));
            // For i = 0 this appends, with no leading comma, an entry with appName "Game 1", a
            // packageName ending in game1, a squarePath of the server URL plus /img/ad0.png and an
            // addr ending in game1.apk. Each later entry gets a comma first.
            ads.append(i > 0 ? "," : "").append("{\"appName\":\"Game ").append(i + 1)
                    .append("\",\"packageName\":\"com.example.game").append(i + 1)
                    .append("\",\"squarePath\":\"").append(server.getUrl()).append("/img/ad").append(i).append(".png\"")
                    .append(",\"addr\":\"http://dl.example/game").append(i + 1).append(".apk\"}");
        }
        server.setAds(ads.append("]").toString());

        MagicSdk.getInstance().init(this, server.getUrl());
        ad = new InterstitialAd(this, "example_slot");
        ad.setAdListener(new IInterstitialAdListener() {
            @Override
            public void onAdReady() {
                System.out.println("[example] onAdReady, isReady=" + ad.isReady());
                // Shown as soon as it is ready, so the ad appears without further input.
                ad.showAd();
            }

            @Override
            public void onAdFailed(int code, String msg) {
                System.out.println("[example] onAdFailed " + code + " " + msg);
            }

            @Override
            public void onAdShow() {
                System.out.println("[example] onAdShow");
            }

            @Override
            public void onAdClose() {
                System.out.println("[example] onAdClose");
            }

            @Override
            public void onAdClick() {
                System.out.println("[example] onAdClick");
            }
        });
        ad.loadAd();
    }

    @Override
    protected void onDestroy() {
        // The ad is destroyed before its server stops.
        ad.destroyAd();
        server.stop();
        super.onDestroy();
    }

    /** A PNG of one colour with a label, the ad's image. */
    static byte[] png(int color, String label) {
        Bitmap bitmap = Bitmap.createBitmap(320, 280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(64);
        paint.setTextAlign(Paint.Align.CENTER);
        // On the 320 by 280 bitmap, the label is centred horizontally at x 160 with its baseline
        // at y 160, near the middle of the height.
        canvas.drawText(label, 160, 160, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
