package com.prirara.sdk.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Copies the file; on failure the copy may be missing, which the caller checks.
     */
    public static void copyFile(String from, String to) {
        // Both streams close even when the copy fails. An existing target is overwritten and may
        // be left part-written.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            // Stops when read returns -1 at the end of the file.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Logger.e("com.prirara.sdk.util.FileUtils", "copy " + from + " failed: " + e);
        }
    }
}
