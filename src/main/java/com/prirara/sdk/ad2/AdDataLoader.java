/*
 * Supplies list-ad and game-center data to callers, preferring fresh data and falling back to a
 * copy held in a static field and in PreferenceStore. For list ads, loadAds goes to the network
 * only until a request has been built once, then serves non-splash requests from the cache; splash
 * requests always use the cache. For the game center, fetchGameCenterAd first tries a built-in
 * sample and only then the network. Every parse that passes the checks overwrites the shared
 * static entity and saves the raw JSON under a fixed preference key. The fetch paths use blocking
 * execute(), while loadTtAd queues its request and answers through a callback.
 */
package com.prirara.sdk.ad2;

import android.content.Context;
import android.text.TextUtils;

import com.prirara.sdk.ad.AdRequest;
import com.prirara.sdk.ad.AdType;
import com.prirara.sdk.ad2.api.AdRequestBuilder;
import com.prirara.sdk.json.JsonParser;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Call;
import com.prirara.sdk.entity.BaseMagicEntity;
import com.prirara.sdk.entity.GameItemInfo;
import com.prirara.sdk.entity.MagicEntity;
import com.prirara.sdk.entity.MagicGameCenterEntity;
import com.prirara.sdk.util.Logger;
import com.prirara.sdk.util.PreferenceStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * desc: ad api
 * </pre>
 */
public final class AdDataLoader {

    /**
     * Log tag; the fully qualified class name, so log lines also carry the package.
     */
    static final String TAG = AdDataLoader.class.getName();

    /**
     * Last parsed list-ad response, shared by the cache and network paths; replaced by every
     * parse, even one that yields null or an unsuccessful entity.
     */
    private static MagicEntity adEntity;
    private static MagicGameCenterEntity gameCenterEntity;
    /**
     * True until loadRemoteAds builds a non-null request; once false, loadAds serves every request
     * from the cache.
     */
    private static boolean adsRemoteNeeded = true;
    /**
     * Cleared only when a game-center HTTP response has a successful status, even if its body then
     * fails the item checks.
     */
    private static boolean gameCenterRemoteNeeded = true;

    private static MagicEntity parseAdEntity(String data) {
        return JsonParser.fromJson(data, MagicEntity.class);
    }

    /**
     * Looks in memory first, then parses the JSON stored under magic_ad_data; an entity counts
     * only when isSuccess() is true and its data list is non-null and non-empty. Returns null, not
     * an empty list, when neither source qualifies.
     */
    private static List<MagicEntity.AdData> loadCachedAds(Context context) {
        if (adEntity != null && adEntity.isSuccess() && adEntity.getData() != null && adEntity.getData().size() > 0) {
            // A new list is returned, so callers can add or remove entries without changing the
            // list held by adEntity; the AdData objects themselves are shared.
            List<MagicEntity.AdData> ads = new ArrayList<>(adEntity.getData().size());
            ads.addAll(adEntity.getData());
            return ads;
        }
        final String data = PreferenceStore.getString(context, "magic_ad_data");
        if (!TextUtils.isEmpty(data)) {
            // Overwrites the in-memory entity even when the stored text fails the checks below, so
            // the next call parses the stored text again.
            adEntity = parseAdEntity(data);
            if (adEntity != null && adEntity.isSuccess() && adEntity.getData() != null && adEntity.getData().size() > 0) {
                List<MagicEntity.AdData> ads = new ArrayList<>(adEntity.getData().size());
                ads.addAll(adEntity.getData());
                return ads;
            }
        }
        return null;
    }

    /**
     * Returns null when neither the network nor the cache yields at least one ad; when it reaches
     * the network, the calling thread blocks.
     */
    public static List<MagicEntity.AdData> loadAds(Context context, AdRequest request) {
        Logger.i(TAG, "[load ad] " + request.adType.getLabel());
        List<MagicEntity.AdData> ads;
        // Splash requests never touch the network. Example: the first non-splash call goes to
        // loadRemoteAds; if that returns null or an empty list, the cache is read; a second
        // non-splash call goes straight to the cache because building the first request cleared
        // adsRemoteNeeded.
        if (request.adType == AdType.SPLASH || !adsRemoteNeeded) {
            ads = loadCachedAds(context);
        } else {
            ads = loadRemoteAds(context);
            if (ads == null || ads.size() <= 0) {
                ads = loadCachedAds(context);
            }
        }
        return ads;
    }

    /**
     * Builds the request with AdRequestBuilder.build and queues it on the shared client, so this
     * returns at once and the response is handed to AdCallbackWrapper on an OkHttp dispatcher
     * thread.
     */
    public static void loadTtAd(Context context, AdRequest request, AdCallback<String> callback) {
        Logger.i(TAG, "[load tt ad] " + request.toString());
        Request httpRequest = AdRequestBuilder.build(context, request);
        // actually execute the request
        NetworkManager.getInstance().getClient().newCall(httpRequest).enqueue(new AdCallbackWrapper(callback));
    }

    /**
     * Reports success with an empty string at once on the calling thread; a null callback makes
     * this a no-op.
     */
    public static void loadEmptyAd(Context context, String result, AdCallback<String> callback) {
        if (callback != null) {
            callback.onSuccess("");
        }
    }

    /**
     * Same memory-then-preferences order as loadCachedAds, keyed by magic_game_center_ad_data.
     * Data qualifies when either mainReco or other has an item; for example, an empty mainReco
     * with one entry in other is accepted. The returned AdData is the entity's own object, not a
     * copy.
     */
    private static MagicGameCenterEntity.AdData loadCachedGameCenterAd(Context context) {
        if (gameCenterEntity != null && gameCenterEntity.isSuccess() && gameCenterEntity.getData() != null) {
            final List<GameItemInfo> main = gameCenterEntity.getData().getMainReco();
            final List<GameItemInfo> other = gameCenterEntity.getData().getOther();
            if ((main != null && main.size() > 0) || (other != null && other.size() > 0)) {
                return gameCenterEntity.getData();
            }
        }
        final String data = PreferenceStore.getString(context, "magic_game_center_ad_data");
        if (!TextUtils.isEmpty(data)) {
            // As in loadCachedAds, this replaces the shared entity even when the checks below
            // reject it.
            gameCenterEntity = parseGameCenterEntity(data);
            if (gameCenterEntity != null && gameCenterEntity.isSuccess() && gameCenterEntity.getData() != null) {
                final List<GameItemInfo> main = gameCenterEntity.getData().getMainReco();
                final List<GameItemInfo> other = gameCenterEntity.getData().getOther();
                if ((main != null && main.size() > 0) || (other != null && other.size() > 0)) {
                    return gameCenterEntity.getData();
                }
            }
        }
        return null;
    }

    /**
     * Unlike loadAds, no request type skips the fetch; it runs while gameCenterRemoteNeeded is
     * true, and a null from it falls back to the cache. May block on a network call.
     */
    public static MagicGameCenterEntity.AdData loadGameCenterAd(Context context, AdRequest request) {
        Logger.i(TAG, "[load game center ad] " + request.adType.getLabel());
        MagicGameCenterEntity.AdData ad;
        if (!gameCenterRemoteNeeded) {
            ad = loadCachedGameCenterAd(context);
        } else {
            ad = fetchGameCenterAd(context);
            if (ad == null) {
                ad = loadCachedGameCenterAd(context);
            }
        }
        return ad;
    }

    private static MagicGameCenterEntity parseGameCenterEntity(String data) {
        return JsonParser.fromJson(data, MagicGameCenterEntity.class);
    }

    /**
     * Returns a copy of the parsed ad list, or null on a null request, failed status, missing
     * body, I/O error, or a response failing the success and non-empty checks.
     */
    private static List<MagicEntity.AdData> loadRemoteAds(Context context) {
        final Request request = AdRequestBuilder.buildAdRequest(context);
        // A null request returns before adsRemoteNeeded is cleared, so the next non-splash call
        // tries the network again.
        if (request == null) return null;
        // Cleared before the call runs, so even a failed or empty response leaves later non-splash
        // calls on the cache.
        adsRemoteNeeded = false;
        final Call call = NetworkManager.getInstance().getClient().newCall(request);
        // execute() blocks until the response arrives; try-with-resources closes the response on
        // every exit path, including the early returns.
        try (Response response = call.execute()) {
            if (response == null) {
                Logger.e(TAG, call.request().url().toString() + " response is null.");
                return null;
            }
            if (response.isSuccessful()) {
                Logger.i(TAG, call.request().url().toString() + " is success.");
                final ResponseBody responseBody = response.body();
                if (responseBody == null) return null;

                // string() reads the whole body into memory and can be consumed only once, so the
                // text is kept in result for both logging and parsing.
                final String result = responseBody.string();
                Logger.i(TAG, call.request().url().toString() + " result is :" + result);
                response.close();
                if (!TextUtils.isEmpty(result)) {
                    adEntity = parseAdEntity(result);
                    if (adEntity != null && adEntity.isSuccess() && adEntity.getData() != null && adEntity.getData().size() > 0) {
                        // This method stores only text that passed the checks above, so it never
                        // caches a response with success false or an empty list.
                        PreferenceStore.putString(context, "magic_ad_data", result);
                        List<MagicEntity.AdData> ads = new ArrayList<>(adEntity.getData().size());
                        ads.addAll(adEntity.getData());
                        return ads;
                    }
                }
            } else {
                Logger.e(TAG, call.request().url().toString() + " result is failed.code=" + response.code() + ",msg=" + response.message());
            }
        } catch (IOException e) {
            // I/O failures are logged and end in the null return below instead of propagating to
            // loadAds.
            e.printStackTrace();
            Logger.i(TAG, e);
        }
        return null;
    }

    /**
     * Tries the built-in sample first: if it parses with success true and at least one item, it is
     * stored under magic_game_center_ad_data and returned, and no request is made. Otherwise it
     * builds the game-center request and follows the same pattern as loadRemoteAds.
     */
    private static MagicGameCenterEntity.AdData fetchGameCenterAd(Context context) {
        // built-in sample data, tried before the network request
        final String data = "{\"data\":{\"mainReco\":[" +
                "{\"appKey\":\"11111111\",\"desc\":\"泡泡精灵123\",\"icon\":\"http://cdn.example/images/sample/icon.png\",\"name\":\"泡泡泡泡\",\"packageName\":\"456\",\"uri\":\"789\"}," +
                "{\"appKey\":\"11111111\",\"desc\":\"泡泡精灵123\",\"icon\":\"http://cdn.example/images/sample/icon.png\",\"name\":\"泡泡泡泡\",\"packageName\":\"456\",\"uri\":\"789\"}," +
                "{\"appKey\":\"11111111\",\"desc\":\"泡泡精灵123\",\"icon\":\"http://cdn.example/images/sample/icon.png\",\"name\":\"泡泡泡泡\",\"packageName\":\"456\",\"uri\":\"789\"}," +
                "{\"appKey\":\"11111111\",\"desc\":\"泡泡精灵123\",\"icon\":\"http://cdn.example/images/sample/icon.png\",\"name\":\"泡泡泡泡\",\"packageName\":\"456\",\"uri\":\"789\"}," +
                "{\"appKey\":\"11111111\",\"desc\":\"泡泡精灵123\",\"icon\":\"http://cdn.example/images/sample/icon.png\",\"name\":\"泡泡泡泡\",\"packageName\":\"456\",\"uri\":\"789\"}" +
                "],\"other\":[" +
                "{\"appKey\":\"11111111\",\"desc\":\"泡泡精灵123\",\"icon\":\"http://cdn.example/images/sample/icon.png\",\"name\":\"泡泡泡泡\",\"packageName\":\"456\",\"uri\":\"789\"}," +
                "{\"appKey\":\"11111111\",\"desc\":\"泡泡精灵123\",\"icon\":\"http://cdn.example/images/sample/icon.png\",\"name\":\"泡泡泡泡\",\"packageName\":\"456\",\"uri\":\"789\"}," +
                "{\"appKey\":\"11111111\",\"desc\":\"泡泡精灵123\",\"icon\":\"http://cdn.example/images/sample/icon.png\",\"name\":\"泡泡泡泡\",\"packageName\":\"456\",\"uri\":\"789\"}," +
                "{\"appKey\":\"11111111\",\"desc\":\"泡泡精灵123\",\"icon\":\"http://cdn.example/images/sample/icon.png\",\"name\":\"泡泡泡泡\",\"packageName\":\"456\",\"uri\":\"789\"}," +
                "{\"appKey\":\"11111111\",\"desc\":\"泡泡精灵123\",\"icon\":\"http://cdn.example/images/sample/icon.png\",\"name\":\"泡泡泡泡\",\"packageName\":\"456\",\"uri\":\"789\"}," +
                "{\"appKey\":\"11111111\",\"desc\":\"泡泡精灵123\",\"icon\":\"http://cdn.example/images/sample/icon.png\",\"name\":\"泡泡泡泡\",\"packageName\":\"456\",\"uri\":\"789\"}," +
                "{\"appKey\":\"11111111\",\"desc\":\"泡泡精灵123\",\"icon\":\"http://cdn.example/images/sample/icon.png\",\"name\":\"泡泡泡泡\",\"packageName\":\"456\",\"uri\":\"789\"}," +
                "{\"appKey\":\"11111111\",\"desc\":\"泡泡精灵123\",\"icon\":\"http://cdn.example/images/sample/icon.png\",\"name\":\"泡泡泡泡\",\"packageName\":\"456\",\"uri\":\"789\"}," +
                "{\"appKey\":\"11111111\",\"desc\":\"泡泡精灵123\",\"icon\":\"http://cdn.example/images/sample/icon.png\",\"name\":\"泡泡泡泡\",\"packageName\":\"456\",\"uri\":\"789\"}," +
                "{\"appKey\":\"11111111\",\"desc\":\"泡泡精灵123\",\"icon\":\"http://cdn.example/images/sample/icon.png\",\"name\":\"泡泡泡泡\",\"packageName\":\"456\",\"uri\":\"789\"}," +
                "{\"appKey\":\"11111111\",\"desc\":\"泡泡精灵123\",\"icon\":\"http://cdn.example/images/sample/icon.png\",\"name\":\"泡泡泡泡\",\"packageName\":\"456\",\"uri\":\"789\"}," +
                "{\"appKey\":\"11111111\",\"desc\":\"泡泡精灵123\",\"icon\":\"http://cdn.example/images/sample/icon.png\",\"name\":\"泡泡泡泡\",\"packageName\":\"456\",\"uri\":\"789\"}," +
                "{\"appKey\":\"11111111\",\"desc\":\"泡泡精灵123\",\"icon\":\"http://cdn.example/images/sample/icon.png\",\"name\":\"泡泡泡泡\",\"packageName\":\"456\",\"uri\":\"789\"}," +
                "{\"appKey\":\"11111111\",\"desc\":\"泡泡精灵123\",\"icon\":\"http://cdn.example/images/sample/icon.png\",\"name\":\"泡泡泡泡\",\"packageName\":\"456\",\"uri\":\"789\"}" +
                "]},\"message\":\"\",\"success\":true}";
        if (!TextUtils.isEmpty(data)) {
            try {
                // The catch-all below means a parse failure here falls through to the network
                // request instead of escaping.
                gameCenterEntity = parseGameCenterEntity(data);
                if (gameCenterEntity != null && gameCenterEntity.isSuccess() && gameCenterEntity.getData() != null) {
                    final List<GameItemInfo> main = gameCenterEntity.getData().getMainReco();
                    final List<GameItemInfo> other = gameCenterEntity.getData().getOther();
                    if ((main != null && main.size() > 0) || (other != null && other.size() > 0)) {
                        PreferenceStore.putString(context, "magic_game_center_ad_data", data);
                        return gameCenterEntity.getData();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached only when the sample yielded no items; a null request returns null without
        // touching gameCenterRemoteNeeded, so the next loadGameCenterAd call fetches again.
        final Request request = AdRequestBuilder.buildGameCenterRequest(context);
        if (request == null) return null;
        final Call call = NetworkManager.getInstance().getClient().newCall(request);
        try (Response response = call.execute()) {
            if (response == null) {
                Logger.e(TAG, call.request().url().toString() + " response is null.");
                return null;
            }
            if (response.isSuccessful()) {
                // Cleared on any successful status, before the body is read, so an unusable body
                // still leaves later loadGameCenterAd calls on the cache.
                gameCenterRemoteNeeded = false;
                Logger.i(TAG, call.request().url().toString() + " is success.");
                final ResponseBody responseBody = response.body();
                if (responseBody == null) return null;

                final String result = responseBody.string();
                Logger.i(TAG, call.request().url().toString() + " result is :" + result);
                response.close();
                if (!TextUtils.isEmpty(result)) {
                    gameCenterEntity = parseGameCenterEntity(result);
                    if (gameCenterEntity != null && gameCenterEntity.isSuccess() && gameCenterEntity.getData() != null) {
                        final List<GameItemInfo> main = gameCenterEntity.getData().getMainReco();
                        final List<GameItemInfo> other = gameCenterEntity.getData().getOther();
                        if ((main != null && main.size() > 0) || (other != null && other.size() > 0)) {
                            // Stores the network text under the same key as the sample, replacing
                            // it, so later cache lookups return this response.
                            PreferenceStore.putString(context, "magic_game_center_ad_data", result);
                            return gameCenterEntity.getData();
                        }
                    }
                }
            } else {
                Logger.e(TAG, call.request().url().toString() + " result is failed.code=" + response.code() + ",msg=" + response.message());
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger.i(TAG, e);
        }
        // A null here sends loadGameCenterAd to the cache.
        return null;
    }
}
