package com.prirara.sdk.util;

import android.app.Activity;

/**
 * The screen orientation an ad is requested for.
 */
public final class OrientationHelper {

    private OrientationHelper() {
    }

    /**
     * Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE.
     */
    public static int getOrientation(Activity activity) {
        // Read from the activity's own resources, so it follows that activity's current
        // configuration.
        return activity.getResources().getConfiguration().orientation;
    }
}
