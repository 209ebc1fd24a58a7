package com.prirara.sdk.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * A bare dialog for ad views: no title, a clear background, closed only by the ad's own close
 * control.
 */
public class AdDialog extends Dialog {

    public AdDialog(Activity activity) {
        super(activity);
        // Must come before any content is set, or the feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back and outside taps do not close it.
        setCancelable(false);
    }
}
