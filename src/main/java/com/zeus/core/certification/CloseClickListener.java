package com.zeus.core.certification;

import android.view.View;

/**
 * Close control: dismisses the dialog and reports the certification as failed.
 */
class CloseClickListener implements View.OnClickListener {

    final CertificationDialog dialog;

    CloseClickListener(CertificationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The helper is dropped once the dialog is closed.
        dialog.sensitiveWordUtils = null;
        // With no listener, nothing is reported.
        if (dialog.listener != null) {
            dialog.listener.onCertificationFailed();
        }
    }
}
