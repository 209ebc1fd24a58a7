package com.zeus.core.certification;

import com.zeus.core.ZeusSDK;
import com.zeus.core.utils.LogUtils;

/**
 * Run on the main thread: shows the certification dialog on the current activity, unless one is
 * showing.
 */
class CertificationRefreshTask implements Runnable {

    @Override
    public void run() {
        // If this is posted again while the dialog is open, it returns instead of stacking a
        // second dialog.
        if (RealNameCertification.certifying) {
            LogUtils.d(RealNameCertification.TAG, "[real name certification showing] ");
            return;
        }
        // Uses the activity current at run time, not the one current when this was posted.
        RealNameCertification.show(ZeusSDK.getInstance().getActivity(), null);
    }
}
