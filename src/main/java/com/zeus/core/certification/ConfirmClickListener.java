/*
 * Handles the confirm button. It checks that both fields are non-empty and derives an age from the
 * ID number. It then either reports success at once or starts the online check through
 * RealNameCertification.verify, with a CertificationCallback that closes the dialog when the
 * answer arrives.
 */
package com.zeus.core.certification;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zeus.core.ZeusSDK;
import com.zeus.core.service.policy.PackagePolicy;
import com.zeus.core.utils.LogUtils;

class ConfirmClickListener implements View.OnClickListener {

    final CertificationDialog dialog;

    ConfirmClickListener(CertificationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String name = dialog.nameInput.getText().toString();
        String idCard = dialog.idInput.getText().toString();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(v.getContext(), "请输入真实姓名", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(idCard)) {
            Toast.makeText(v.getContext(), "请输入身份证号", Toast.LENGTH_LONG).show();
            return;
        }
        // A negative age means the local check rejected the number, and the online check is never
        // started.
        int age = IdCardUtils.getAge(idCard);
        if (age < 0) {
            Toast.makeText(v.getContext(), "您的身份信息校验不通过，请重新填写", Toast.LENGTH_LONG).show();
            return;
        }
        LogUtils.d(CertificationDialog.TAG, "[age] " + age);
        dialog.clicked = true;
        // This branch is taken only when isNeedPackage is true and PackagePolicy.isVerifyEnabled
        // is false. Unlike CertificationCallback, it does not save the name and ID number.
        if (ZeusSDK.getInstance().isNeedPackage() && !PackagePolicy.isVerifyEnabled()) {// 不联网校验, 直接视为认证成功
            dialog.dismiss();
            dialog.sensitiveWordUtils = null;
            if (dialog.listener != null) {
                dialog.listener.onCertificationSuccess(age);
            }
            return;
        }
        // The dialog stays open until the callback fires, so the user sees no result before the
        // network answer.
        RealNameCertification.verify(name, idCard, new CertificationCallback(this, name, idCard));
    }
}
