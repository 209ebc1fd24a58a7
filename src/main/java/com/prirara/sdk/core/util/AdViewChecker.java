package com.prirara.sdk.core.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

/**
 * Sizes and visibility of ad views.
 */
public final class AdViewChecker {

    private AdViewChecker() {
    }

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, which becomes 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * True when the view and its parents are visible, it is in a window and part of it is on
     * screen.
     */
    public static boolean isViewShown(View view) {
        return view != null && view.isShown() && view.getGlobalVisibleRect(new Rect());
    }
}
