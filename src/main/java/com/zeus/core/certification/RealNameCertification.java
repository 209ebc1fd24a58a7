/*
 * Keeps the shared state of real-name certification and its entry points. check either answers at
 * once from the SDK's cached certification, or queues the caller and schedules a refresh task on
 * the main thread. show opens the dialog and marks certification as in progress, and verify passes
 * the name and ID number to the online verifier. The queue and the certifying flag are static and
 * are reset by CertificationListenerAdapter when the dialog reports a result. Entered values
 * persist in ZeusCache under fixed keys.
 */
package com.zeus.core.certification;

import android.app.Activity;
import android.text.TextUtils;

import com.zeus.core.ZeusSDK;
import com.zeus.core.service.identity.IdentityVerifier;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.callback.Callback;
import com.zeus.core.utils.LogUtils;
import com.zeus.user.api.OnRealNameCertificationListener;

import java.util.ArrayList;
import java.util.List;

public class RealNameCertification {

    static final String TAG = RealNameCertification.class.getName();

    /**
     * Callers waiting for a result, kept in registration order; check does not add the same
     * listener twice.
     */
    static List<OnRealNameCertificationListener> listeners;

    static boolean certifying;

    static {
        listeners = new ArrayList<>(1);
    }

    /**
     * 在Activity上面弹出实名认证界面
     *
     * @param activity    activity
     * @param endListener 认证结束后的事件
     */
    public static void show(Activity activity, CertificationEndListener endListener) {
        new CertificationDialog(activity)
                .setListener(new CertificationListenerAdapter(endListener))
                .show();
        // Set after the dialog is shown, and reset to false by either result in
        // CertificationListenerAdapter.
        certifying = true;
    }

    public static void check(OnRealNameCertificationListener callback, boolean now) {
        // When now is false, an already certified player is answered at once with the cached age
        // and nothing is queued. When now is true, the caller is queued even if already certified.
        // A null callback is accepted but receives no answer.
        if (ZeusSDK.getInstance().isRealNameCertification() && !now) {
            int age = ZeusSDK.getInstance().getPlayerAge();
            LogUtils.d(TAG, "[already real name certification] " + age);
            if (callback != null) {
                callback.onCertificationSuccess(age);
            }
            return;
        }
        if (callback != null && !listeners.contains(callback)) {
            listeners.add(callback);
        }
        ZeusSDK.getInstance().runOnMainThread(new CertificationRefreshTask());
    }

    /**
     * 保存身份证号
     */
    public static void saveIdCard(String idCard) {
        // Only a non-empty number that IdCardUtils accepts is stored; anything else leaves the
        // earlier value in the cache.
        if (!TextUtils.isEmpty(idCard) && IdCardUtils.isValid(idCard)) {
            ZeusCache.getInstance().saveString("real_name_certification_id_card", idCard);
        }
    }

    /**
     * 联网验证姓名和身份证号
     */
    public static void verify(String name, String idCard, Callback<Integer> callback) {
        // The adapter converts the verifier's answer into the Callback form that
        // CertificationCallback expects.
        IdentityVerifier.verify(name, idCard, new VerifyCallbackAdapter(callback));
    }

    /**
     * 保存姓名
     */
    public static void saveName(String name) {
        if (!TextUtils.isEmpty(name)) {
            ZeusCache.getInstance().saveString("real_name_certification_name", name);
        }
    }

    public static String getSavedIdCard() {
        return ZeusCache.getInstance().getString("real_name_certification_id_card");
    }

    public interface CertificationEndListener {

        void onCertificationEnd();
    }
}
