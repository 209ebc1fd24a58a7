/*
 * Carries the dialog's result into the shared state in RealNameCertification. Either outcome
 * clears the certifying flag, notifies the optional end listener, then notifies each queued
 * OnRealNameCertificationListener once and empties the queue, so callers registered through check
 * get one answer each. Success also marks the SDK as certified.
 */
package com.zeus.core.certification;

import com.zeus.core.ZeusSDK;
import com.zeus.core.utils.LogUtils;
import com.zeus.user.api.OnRealNameCertificationListener;

final class CertificationListenerAdapter implements CertificationDialog.CertificationListener {

    final RealNameCertification.CertificationEndListener endListener;

    CertificationListenerAdapter(RealNameCertification.CertificationEndListener endListener) {
        this.endListener = endListener;
    }

    @Override
    public void onCertificationFailed() {
        LogUtils.w(RealNameCertification.TAG, "[real name certification failed] ");
        RealNameCertification.certifying = false;
        if (endListener != null) {
            endListener.onCertificationEnd();
        }
        if (RealNameCertification.listeners != null && RealNameCertification.listeners.size() > 0) {
            for (OnRealNameCertificationListener listener : RealNameCertification.listeners) {
                listener.onCertificationFailed();
            }
            // Emptied so that the next round of check calls starts with a fresh queue.
            RealNameCertification.listeners.clear();
        }
    }

    @Override
    public void onCertificationSuccess(int age) {
        LogUtils.d(RealNameCertification.TAG, "[real name certification success] " + age);
        RealNameCertification.certifying = false;
        ZeusSDK.getInstance().setRealNameCertification(true);
        // A negative age is not stored, which leaves the previous player age in place; the
        // certified flag above is still set.
        if (age >= 0) {
            ZeusSDK.getInstance().setPlayerAge(age);
        }
        if (endListener != null) {
            endListener.onCertificationEnd();
        }
        if (RealNameCertification.listeners != null && RealNameCertification.listeners.size() > 0) {
            for (OnRealNameCertificationListener listener : RealNameCertification.listeners) {
                listener.onCertificationSuccess(age);
            }
            RealNameCertification.listeners.clear();
        }
    }
}
