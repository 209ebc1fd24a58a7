/*
 * Adapts a String callback to an Integer one: the confirmed ID number becomes the age from
 * IdCardUtils.getAge, and a failure is logged and passed on unchanged.
 */
package com.zeus.core.certification;

import com.zeus.core.callback.Callback;
import com.zeus.core.utils.LogUtils;

/**
 * Turns the ID number that the online check confirmed into the player's age.
 */
class VerifyCallbackAdapter implements Callback<String> {

    final Callback<Integer> callback;

    VerifyCallbackAdapter(Callback<Integer> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String idCard) {
        // getAge gives -1 for a number it rejects, and that -1 reaches onSuccess as the age.
        callback.onSuccess(IdCardUtils.getAge(idCard));
    }

    @Override
    public void onFailed(int error, String message) {
        LogUtils.w(RealNameCertification.TAG, "[verify failed] " + error + ", " + message);
        callback.onFailed(error, message);
    }
}
