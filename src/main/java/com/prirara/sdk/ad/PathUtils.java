/*
 * Returns the given path unchanged; the orientation overload ignores its second argument.
 */
package com.prirara.sdk.ad;

public class PathUtils {

    public static String passThrough(String originalPath) {
        return originalPath;
    }

    public static String passThrough(String originalPath, int orientation) {
        return originalPath;
    }
}
