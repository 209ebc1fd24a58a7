/*
 * Tests RealNameCertification's dialog flow in Robolectric. show opens the dialog with an end
 * callback. check queues a listener and shows the dialog unless the player is already certified,
 * or if it is asked to show it now. Confirming validates the name and ID, then either certifies
 * locally or asks ZeusServer online, and stores the outcome on ZeusSDK. The state on
 * RealNameCertification is static, so setUp resets certifying and listeners before each test.
 */
package com.zeus.core.certification;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.yunbu.playjoy.R;
import com.zeus.core.ZeusSDK;
import com.zeus.server.ZeusServer;
import com.zeus.user.api.OnRealNameCertificationListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RealNameCertificationTest {

    static final String ID = "11010519491231002X";

    /**
     * Callbacks are recorded in order: "end" from show's callback, then "success <age>" or
     * "failed" from the queued listener.
     */
    final List<String> told = new ArrayList<>();

    final OnRealNameCertificationListener listener = new OnRealNameCertificationListener() {
        @Override
        public void onCertificationSuccess(int age) {
            told.add("success " + age);
        }

        @Override
        public void onCertificationFailed() {
            told.add("failed");
        }
    };

    Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The SDK is initialised with the test activity before any dialog is shown.
        ZeusSDK.getInstance().init(activity);
        // The certification state is static, as in the app, and outlives each test's app.
        RealNameCertification.certifying = false;
        RealNameCertification.listeners.clear();
    }

    /** Shows the dialog with an end listener, queues the listener by check, fills and confirms. */
    Dialog showAndConfirm(String name, String id) {
        // show comes first, so check finds the dialog already showing and only queues the
        // listener; idle then runs the posted UI work so getLatestDialog sees the dialog.
        RealNameCertification.show(activity, () -> told.add("end"));
        RealNameCertification.check(listener, false);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.zeus_dialog_certification_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.zeus_dialog_certification_id)).setText(id);
        dialog.findViewById(R.id.zeus_dialog_certification_enter).performClick();
        return dialog;
    }

    /** Runs the main looper until the online check has answered both listeners. */
    void awaitAnswer() throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 s, ending once told holds both the end mark and the
        // listener's answer; idling each round lets the online answer posted to the main thread
        // run.
        for (int i = 0; i < 500 && told.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void confirmWithRegisteredPersonCertifies() throws Exception {
        // Registering the pair makes the server's online check accept it.
        ZeusServer.getInstance().registerPerson("张三", ID);
        Dialog dialog = showAndConfirm("张三", ID);
        TextView content = dialog.findViewById(R.id.zeus_dialog_certification_content);
        // The dialog text carries exactly one coloured span.
        assertEquals(1, ((Spanned) content.getText()).getSpans(0, content.length(), ForegroundColorSpan.class).length);
        awaitAnswer();
        int age = IdCardUtils.getAge(ID);
        // The end callback fires before the listener hears success, and the age is the one
        // IdCardUtils derives from the ID.
        assertEquals(Arrays.asList("end", "success " + age), told);
        assertTrue(ZeusSDK.getInstance().isRealNameCertification());
        assertEquals(age, ZeusSDK.getInstance().getPlayerAge());
        assertEquals(ID, RealNameCertification.getSavedIdCard());
        assertFalse(dialog.isShowing());
        // check found the dialog showing and showed no second one.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void confirmValidationsAndFiltersKeepTheDialog() {
        // Validation goes in order: empty name, then empty ID, then an ID that fails its check
        // character. Each shows its own toast, keeps the dialog open and calls nobody.
        Dialog dialog = showAndConfirm("", "");
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        EditText name = dialog.findViewById(R.id.zeus_dialog_certification_name);
        EditText id = dialog.findViewById(R.id.zeus_dialog_certification_id);
        name.setText("张三");
        dialog.findViewById(R.id.zeus_dialog_certification_enter).performClick();
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
        id.setText("110105194912310021");
        dialog.findViewById(R.id.zeus_dialog_certification_enter).performClick();
        assertEquals("您的身份信息校验不通过，请重新填写", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(told.isEmpty());
        // The name filter drops Latin letters, spaces and digits but keeps Chinese characters and
        // the middle dot.
        name.setText("Li 李四1·");
        assertEquals("李四·", name.getText().toString());
        // 21 characters are cut to 20.
        name.setText("李李李李李李李李李李李李李李李李李李李李李李");
        assertEquals(20, name.length());
        // The ID filter uppercases x and stops at 18 characters.
        id.setText("11010519491231002x99");
        assertEquals(ID, id.getText().toString());
    }

    @Test
    public void needPackageWithoutVerifyCertifiesLocally() {
        // With need_package on and verify_enabled off, confirming certifies at once with no server
        // round trip, which is why no awaitAnswer is needed, and no ID is saved.
        ZeusSDK.getInstance().getSettings().setProperty("need_package", "true");
        ZeusSDK.getInstance().getSettings().setProperty("verify_enabled", "false");
        Dialog dialog = showAndConfirm("无名", ID);
        assertEquals(Arrays.asList("end", "success " + IdCardUtils.getAge(ID)), told);
        assertTrue(ZeusSDK.getInstance().isRealNameCertification());
        assertNull(RealNameCertification.getSavedIdCard());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void failedCheckOrCloseReportsFailure() throws Exception {
        // The name was never registered, so the online check fails and the player stays
        // uncertified.
        Dialog dialog = showAndConfirm("无名", ID);
        awaitAnswer();
        assertEquals(Arrays.asList("end", "failed"), told);
        assertFalse(ZeusSDK.getInstance().isRealNameCertification());
        assertNull(RealNameCertification.getSavedIdCard());
        assertFalse(dialog.isShowing());
        told.clear();
        // A second check opens a fresh dialog, and closing it reports only the failure.
        RealNameCertification.check(listener, false);
        shadowOf(Looper.getMainLooper()).idle();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.zeus_dialog_certification_close).performClick();
        assertEquals(Arrays.asList("failed"), told);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void checkAnswersCertifiedPlayerAtOnceUnlessNow() {
        // An already certified player is answered at once with the stored age, and no dialog is
        // shown.
        ZeusSDK.getInstance().setRealNameCertification(true);
        ZeusSDK.getInstance().setPlayerAge(30);
        RealNameCertification.check(listener, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("success 30"), told);
        assertNull(ShadowDialog.getLatestDialog());
        // now=true shows the dialog anyway; the repeated call adds neither a second listener nor a
        // second dialog.
        RealNameCertification.check(listener, true);
        RealNameCertification.check(listener, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, RealNameCertification.listeners.size());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
