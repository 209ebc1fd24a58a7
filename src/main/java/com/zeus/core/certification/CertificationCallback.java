/*
 * Handles the result of the online identity check started by the confirm button. On success it
 * first stores the entered name and ID number. Both outcomes then dismiss the dialog, drop its
 * sensitive-word helper and forward the result to the dialog's listener if one is set.
 */
package com.zeus.core.certification;

import com.zeus.core.callback.Callback;

class CertificationCallback implements Callback<Integer> {

    final ConfirmClickListener confirmListener;

    final String playerName;

    final String idCard;

    CertificationCallback(ConfirmClickListener confirmListener, String playerName, String idCard) {
        this.confirmListener = confirmListener;
        this.playerName = playerName;
        this.idCard = idCard;
    }

    @Override
    public void onSuccess(Integer age) {
        // 校验通过, 保存真实姓名和身份证号码
        RealNameCertification.saveName(playerName);
        RealNameCertification.saveIdCard(idCard);
        confirmListener.dialog.dismiss();
        confirmListener.dialog.sensitiveWordUtils = null;
        if (confirmListener.dialog.listener != null) {
            confirmListener.dialog.listener.onCertificationSuccess(age);
        }
    }

    @Override
    public void onFailed(int error, String message) {
        confirmListener.dialog.dismiss();
        confirmListener.dialog.sensitiveWordUtils = null;
        if (confirmListener.dialog.listener != null) {
            // The error code and message go no further; the listener only learns that
            // certification failed.
            confirmListener.dialog.listener.onCertificationFailed();
        }
    }
}
