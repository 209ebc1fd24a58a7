/*
 * Drives the JS bridge of the app's main activity under Robolectric. start seeds the remote
 * config, advances the clock, builds AppActivity and clears the JS recorded so far. call runs a
 * static bridge method on the GL thread through a FutureTask and waits for it while idling the
 * main looper. js takes the first recorded JS call of a given function and parses its one string
 * argument. Each test drives one group of bridge methods and checks the returned value, the JS
 * answer or the Intent that was started.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.yunbu.playjoy.R;
import com.zeus.core.ZeusSDK;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.pay.api.OnPayListener;
import com.zeus.pay.api.entity.PayOrderInfo;
import com.zeus.pay.api.entity.PayParams;
import com.zeus.server.ZeusServer;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.FutureTask;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bridge's jobs from the app's start: AppActivity started, each static method called as the
 * engine calls it (on its GL thread, one string), and what reaches JS read back.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void start() {
        // The remote config holds one key, "ads" with value "true", which the switch and string
        // tests read.
        ZeusServer.getInstance().setRemoteConfig(Collections.singletonMap("ads", "true"));
        // A device has been up for a while when the game starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        // Only JS produced by the test itself is kept.
        Cocos2dxJavascriptJavaBridge.getEvaluated().clear();
    }

    @After
    public void end() {
        // Payments are refused again, and the activity is torn down only if the test has not
        // already destroyed it.
        ZeusServer.getInstance().acceptPayments(false);
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** Calls the static method as the engine does, on its GL thread, and gives what it returns. */
    private Object call(Class<?> bridge, String method, String arg) throws Exception {
        // Reflection finds the public static one-String method, and invoking it on null calls it
        // statically; any exception it throws resurfaces from task.get.
        FutureTask<Object> task = new FutureTask<>(() -> bridge.getMethod(method, String.class).invoke(null, arg));
        activity.runOnGLThread(task);
        // waitFor idles the main looper while waiting, so main-thread work that the method posts
        // can run.
        waitFor(task::isDone);
        return task.get();
    }

    private Object call(String method, String arg) throws Exception {
        return call(JYunbucn.class, method, arg);
    }

    /** The string argument of the next JS call of fn, read as JS reads it. */
    private String js(String fn) throws Exception {
        // A one-element array holds the match, because the lambda can only capture effectively
        // final locals.
        String[] found = new String[1];
        waitFor(() -> {
            for (String js : Cocos2dxJavascriptJavaBridge.getEvaluated()) {
                if (js.startsWith(fn + "(")) {
                    // The matched call is removed so the next js() sees the following call. The
                    // loop returns right after the removal, so the iterator is never advanced past
                    // it.
                    Cocos2dxJavascriptJavaBridge.getEvaluated().remove(js);
                    found[0] = js;
                    return true;
                }
            }
            return false;
        });
        assertTrue(found[0].endsWith(");"));
        // The text between "fn(" and ");" is parsed as a JSON string literal, so a recorded
        // sdk_yunbucn.payResult("0,gem10,7"); gives 0,gem10,7.
        return (String) JSON.parse(found[0].substring(fn.length() + 1, found[0].length() - 2));
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round; each round sleeps 10 ms and idles the main
        // looper, and the wait fails after 10 s.
        for (long deadline = System.currentTimeMillis() + 10_000; !condition.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Intent nextStarted() throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the Intent, so each call returns the next one started.
        waitFor(() -> (next[0] = shadow.getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void loginAndBindAccount() throws Exception {
        call("login", "");
        // The limit -1 keeps trailing empty fields, so an empty field still counts among the six.
        String[] login = js("sdk_yunbucn.logined").split(",", -1);
        assertEquals(6, login.length);
        assertFalse(login[0].isEmpty() || login[1].isEmpty());
        assertEquals("1", login[3]);
        assertEquals("a guest may bind", "1", login[4]);
        assertEquals("aiwan-vivo", login[5]);

        call("bindAccount", "");
        // Binding keeps the first field and empties the fifth, which marked the guest as able to
        // bind.
        String[] bound = js("sdk_yunbucn.logined").split(",", -1);
        assertEquals(login[0], bound[0]);
        assertEquals("", bound[4]);
    }

    @Test
    public void payIsUnpaidUnlessTheServerTakesIt() throws Exception {
        call("login", "");
        js("sdk_yunbucn.logined");
        String item = "{\"price\":6,\"productId\":\"gem10\",\"productName\":\"Gems\",\"productDesc\":\"10\"}";
        // Before the server accepts payments, the answer is "1".
        call("pay", item);
        assertEquals("1", js("sdk_yunbucn.payResult"));

        ZeusServer.getInstance().acceptPayments(true);
        call("pay", item);
        // A paid order answers "0", the product ID and a non-empty third field.
        String[] paid = js("sdk_yunbucn.payResult").split(",");
        assertEquals("0", paid[0]);
        assertEquals("gem10", paid[1]);
        assertFalse(paid[2].isEmpty());
    }

    @Test
    public void checkPayReportsAPaidOrderNotDelivered() throws Exception {
        call("login", "");
        js("sdk_yunbucn.logined");
        ZeusServer.getInstance().acceptPayments(true);
        // A first order is paid and delivered through the bridge, so checkPay should not report it
        // again.
        call("pay", "{\"price\":1,\"productId\":\"delivered\"}");
        js("sdk_yunbucn.payResult");
        // Paid while the game could not deliver it, as when it was closed during the payment.
        PayParams params = new PayParams();
        params.setProductId("coins");
        final boolean[] paid = new boolean[1];
        // Paying through ZeusPlatform directly means the game never receives a payResult for
        // coins; the test waits until the payment succeeds.
        ZeusPlatform.getInstance().pay(activity, params, new OnPayListener() {
            public void onPaySuccess(PayOrderInfo orderInfo) {
                paid[0] = true;
            }

            public void onPayFailed(int code, String msg) {
            }

            public void onPayCancel() {
            }
        });
        waitFor(() -> paid[0]);

        // checkPay reports only the undelivered product. swichState's answer is taken afterwards,
        // so an empty list then shows that no second checkPayed had arrived.
        call("checkPay", "");
        assertEquals("coins", js("sdk_yunbucn.checkPayed"));
        call("swichState", "ads");
        js("sdk_yunbucn.swichStated");
        assertTrue("one order only", Cocos2dxJavascriptJavaBridge.getEvaluated().isEmpty());
    }

    @Test
    public void cdKeyIsRedeemedOnce() throws Exception {
        ZeusServer.getInstance().putCdKeys(Collections.singletonMap("GIFT-1", "10 gems"));
        // A key redeems once with its text; later attempts answer 302, and an unknown key answers
        // 301.
        call("useRedemptionCode", "GIFT-1");
        assertEquals("10 gems", js("sdk_yunbucn.useRedemptionCoded"));
        call("useRedemptionCode", "GIFT-1");
        assertEquals("302,cd key already used", js("sdk_yunbucn.useRedemptionCoded"));
        call("useRedemptionCode", "NO-SUCH");
        assertEquals("301,unknown cd key", js("sdk_yunbucn.useRedemptionCoded"));
    }

    @Test
    public void switchesAndStringsComeFromTheRemoteConfig() throws Exception {
        // swichState answers "1" for a key present in the remote config and "" for an absent one,
        // while getString returns the value itself rather than answering through JS.
        call("swichState", "ads");
        assertEquals("1", js("sdk_yunbucn.swichStated"));
        call("swichState", "none");
        assertEquals("", js("sdk_yunbucn.swichStated"));
        assertEquals("true", call("getString", "ads"));
        assertEquals("", call("getString", "none"));
    }

    @Test
    public void versionAndChannel() throws Exception {
        // The version name combines the version and the channel; needWxLogin answers "" for the
        // default channel and "1" once channel_name is "test".
        assertEquals("aiwan-vivo", call("getChannelName", ""));
        call("getVersionName", "");
        assertEquals("1.0.5(aiwan-vivo)", js("sdk_yunbucn.getVersionName"));
        assertEquals("", call("needWxLogin", ""));
        ZeusSDK.getInstance().getSettings().setProperty("channel_name", "test");
        assertEquals("1", call("needWxLogin", ""));
    }

    @Test
    public void updateDownloadsThePackageAndOpensTheInstaller() throws Exception {
        byte[] apk = "the new package".getBytes("UTF-8");
        // Port 0 on loopback gives a free port for a one-file HTTP server.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.apk", exchange -> {
            exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
            // The URL goes in URL-encoded, and "" is returned once the update starts.
            assertEquals("", call("updateNewVersion", URLEncoder.encode(url, "UTF-8")));
            Intent asked = nextStarted();
            // The app cannot yet install packages, so it asks for the unknown-sources permission
            // after saving the download to update/update.apk under its files directory.
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, asked.getAction());
            assertArrayEquals(apk, Files.readAllBytes(new File(activity.getFilesDir(), "update/update.apk").toPath()));

            // A result that is not the updater's is left alone; the permission's result installs.
            SDKWrapper.getInstance().onActivityResult(1, Activity.RESULT_OK, null);
            ShadowActivity shadow = shadowOf(activity);
            // Nothing is started in response to that unrelated result.
            assertNull(shadow.peekNextStartedActivity());
            // Once installs are allowed, the permission screen's result starts a view of the
            // package with the APK MIME type.
            shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
            shadow.receiveResult(asked, Activity.RESULT_OK, null);
            Intent install = nextStarted();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
        } finally {
            server.stop(0);
        }
        // A string that is not a URL returns "2".
        assertEquals("not a URL", "2", call("updateNewVersion", "no url"));
    }

    @Test
    public void backEndsTheGame() throws Exception {
        // back finishes the activity.
        call("back", "");
        waitFor(activity::isFinishing);
    }

    @Test
    public void privacyPolicyAgreement() throws Exception {
        // Only "1" counts as agreement; any other value, such as "yes", clears it.
        assertEquals("", call("isAgreePrivacyPolicy", ""));
        call("setAgreePrivacyPolicy", "1");
        assertEquals("1", call("isAgreePrivacyPolicy", ""));
        call("setAgreePrivacyPolicy", "yes");
        assertEquals("", call("isAgreePrivacyPolicy", ""));

        // The agree button closes the dialog and records agreement.
        call("showPrivacyPolicy", "");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.zeus_privacy_agree).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("1", call("isAgreePrivacyPolicy", ""));

        call("showUserProtocolDetail", "");
        // Each detail page is opened by a started Intent with its URL as data.
        assertEquals("https://example.com/user_protocol.html", nextStarted().getDataString());
        call("showPrivacyPolicyDetail", "");
        assertEquals("https://example.com/privacy_policy.html", nextStarted().getDataString());
    }

    @Test
    public void gotoMarketAnswersOnceThePlayerIsBack() throws Exception {
        // No answer is sent while the market is open; it comes as "1" once the activity restarts
        // and resumes.
        call("gotoMarket", "");
        assertEquals("market://details?id=com.yunbu.playjoy", nextStarted().getDataString());
        assertTrue(Cocos2dxJavascriptJavaBridge.getEvaluated().isEmpty());
        controller.pause().stop().restart().resume();
        assertEquals("1", js("sdk_yunbucn.gotoMarketed"));

        // checkActivities(true) makes starting an Intent that no activity resolves fail, so
        // gotoMarket answers "".
        shadowOf(activity.getApplication()).checkActivities(true);
        call("gotoMarket", "");
        assertEquals("no market app", "", js("sdk_yunbucn.gotoMarketed"));
    }

    @Test
    public void leisureGameSubjectOpensTheGameCenter() throws Exception {
        // The method returns "" and starts the game center screen with a non-empty LIST_DATA list.
        assertEquals("", call("leisureGameSubject", ""));
        Intent screen = nextStarted();
        assertEquals("com.prirara.sdk.activity.MagicGameCenterActivity", screen.getComponent().getClassName());
        assertFalse(screen.getParcelableArrayListExtra("LIST_DATA").isEmpty());
    }

    @Test
    public void alipayInputPostsTheEnteredValues() throws Exception {
        // input2 holds escaped quotes to show that they survive into the dialog and back out;
        // input1 is empty.
        call(JAlipay.class, "alipayInput", "{\"title\":\"Cash\",\"desc\":\"Your account\",\"input1\":\"\","
                + "\"input2\":\"Ann \\\"A\\\"\",\"hint1\":\"account\",\"hint2\":\"name\",\"cancel\":\"No\",\"confirm\":\"Yes\"}");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The dialog is a support AlertDialog, whose getButton gives the confirm button.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        EditText id = dialog.findViewById(R.id.input1);
        EditText name = dialog.findViewById(R.id.input2);
        assertEquals("an empty prefill leaves the hint", "", id.getText().toString());
        assertEquals("account", id.getHint().toString());
        assertEquals("Ann \"A\"", name.getText().toString());

        id.setText("ann@example.com");
        // Confirming answers n7alipay_cash.alipayInputed with a JSON object holding both entered
        // values.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JSONObject result = JSON.parseObject(js("n7alipay_cash.alipayInputed"));
        assertEquals("ann@example.com", result.getString("alipayId"));
        assertEquals("Ann \"A\"", result.getString("alipayName"));
    }
}
