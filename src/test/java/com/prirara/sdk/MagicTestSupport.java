package com.prirara.sdk;

import android.graphics.Bitmap;
import android.os.Looper;

import com.prirara.sdk.ad2.AdDataLoader;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the Magic ad SDK's tests.
 */
public final class MagicTestSupport {

    private MagicTestSupport() {
    }

    /**
     * AdDataLoader asks the server only on its first load in a process; each test starts as a
     * fresh process would.
     */
    public static void resetLoader() throws Exception {
        for (String name : new String[] {"adEntity", "adsRemoteNeeded"}) {
            Field field = AdDataLoader.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, "adsRemoteNeeded".equals(name) ? Boolean.TRUE : null);
        }
    }

    /** Runs the main looper, its clock standing, until the condition holds, for at most 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** A small PNG, an ad's image. */
    public static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(32, 28, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
