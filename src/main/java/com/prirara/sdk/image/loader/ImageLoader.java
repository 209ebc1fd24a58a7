/*
 * Serves ad images by address through three levels: an LRU memory cache sized in bitmap bytes, a
 * file in the app's cache directory named by the address's MD5, and a blocking download that fills
 * that file. loadBitmap runs this lookup on the calling thread. displayImage runs it on a
 * two-thread pool and posts the result to the main thread, where viewUrls makes the latest request
 * for a view win. getFile reads the context stored by MagicSdk.init, so init must come first.
 */
package com.prirara.sdk.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.prirara.sdk.ad2.NetworkManager;
import com.prirara.sdk.core.MagicSdk;
import com.prirara.sdk.util.Logger;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Ad images by address: kept in memory, then in the disk cache, else fetched into the disk cache.
 */
public final class ImageLoader {

    private static final String TAG = "com.prirara.sdk.image.loader.ImageLoader";
    private static final ImageLoader INSTANCE = new ImageLoader();

    /**
     * Capacity is 8 MiB counted in bytes, because sizeOf returns each bitmap's byte count. For
     * example, a 512x512 ARGB_8888 image counts as 1 MiB.
     */
    private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /**
     * At most two images load at once; further requests wait in the queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The address each view is to show last, so a late image does not land on a reused view.
     */
    private final Map<ImageView, String> viewUrls = new WeakHashMap<>();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Blocks while fetching; null when the image cannot be had.
     */
    public Bitmap loadBitmap(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // On a memory miss the disk file is used, downloaded first only when it is absent. A
        // failed download leaves no file, so the result is null.
        Bitmap bitmap = memoryCache.get(key);
        if (bitmap == null) {
            File file = getFile(key);
            if (!file.exists()) {
                download(key, file);
            }
            byte[] bytes = file.exists() ? readFile(file) : null;
            bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap != null) {
                memoryCache.put(key, bitmap);
            }
        }
        return bitmap;
    }

    public File getFile(String key) {
        Context context = MagicSdk.getInstance().getContext();
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            // The name is the MD5 of the address in hex. BigInteger drops leading zeros, so a name
            // can be shorter than 32 characters.
            return new File(new File(context.getCacheDir(), "magic_images"), new BigInteger(1, digest).toString(16));
        } catch (Exception e) {
            // A null key, or a null context before MagicSdk.init, also lands here as an
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readFile(File file) {
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            // Sizes the buffer to the file length. readFully throws if fewer bytes arrive, which
            // returns null.
            byte[] bytes = new byte[(int) file.length()];
            in.readFully(bytes);
            return bytes;
        } catch (IOException e) {
            Logger.w(TAG, file + " not read: " + e);
            return null;
        }
    }

    private void download(String url, File file) {
        try (Response response = NetworkManager.getInstance().getClient()
                .newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                Logger.w(TAG, url + " answered " + response.code());
                return;
            }
            file.getParentFile().mkdirs();
            // Writes to a .part file and renames it only after a full write, so loadBitmap never
            // reads a half-written image under the final name.
            File part = new File(file.getPath() + ".part");
            try (OutputStream out = new FileOutputStream(part)) {
                out.write(response.body().bytes());
            }
            part.renameTo(file);
        } catch (Exception e) {
            Logger.w(TAG, url + " not loaded: " + e);
        }
    }

    /**
     * Shows the placeholder art at once and the image once it is loaded off the main thread; an
     * image that cannot be had leaves the placeholder.
     */
    public void displayImage(final String url, final ImageView view) {
        Context context = view.getContext();
        view.setImageResource(context.getResources().getIdentifier("magic_image_placeholder", "drawable",
                context.getPackageName()));
        // Stored before the task starts. A newer call for the same view then replaces it, and the
        // older image is dropped when it arrives.
        viewUrls.put(view, url);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = loadBitmap(url);
                if (bitmap != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked on the main thread: if the view was given another address
                            // after this request, it keeps the newer one.
                            if (url.equals(viewUrls.get(view))) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }
        });
    }
}
