package com.zeus.core.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

/**
 * Base of the Zeus dialogs: untitled, left only through its own controls, sized by its subclass
 * for the orientation given.
 */
public class BaseDialog extends Dialog {

    protected final Context mContext;

    protected final boolean mLandscape;

    public BaseDialog(Context context, boolean landscape) {
        super(context);
        mContext = context;
        mLandscape = landscape;
        // Not cancelable: the back key and touches outside do not close it.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before the content is set. Subclasses call super.onCreate
        // first, then setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
