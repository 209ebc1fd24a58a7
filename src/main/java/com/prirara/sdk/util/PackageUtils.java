/*
 * Answers package questions through the context's PackageManager. AdSelector uses it to skip ads
 * for this app or for apps already on the device.
 */
package com.prirara.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * This app's package and which others are installed.
 */
public final class PackageUtils {

    private PackageUtils() {
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * A package the manager cannot find throws NameNotFoundException, which maps to false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Looks for the package among the installed ones.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // Scans the whole installed list; a null packageName would throw NullPointerException
        // here.
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            if (packageName.equals(info.packageName)) {
                return true;
            }
        }
        return false;
    }
}
