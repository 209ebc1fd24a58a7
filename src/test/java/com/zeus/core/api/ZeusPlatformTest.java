package com.zeus.core.api;

import android.app.Activity;

import com.zeus.core.callback.RequestCallback;
import com.zeus.pay.api.OnPayListener;
import com.zeus.pay.api.OnQueryPayOrderListener;
import com.zeus.pay.api.entity.PayOrderInfo;
import com.zeus.pay.api.entity.PayParams;
import com.zeus.server.ZeusServer;
import com.zeus.user.api.OnLoginListener;
import com.zeus.user.api.entity.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/**
 * The rules the bridge's billing and cd-key jobs rest on, through ZeusPlatform and the stand-in
 * Zeus server.
 */
@RunWith(RobolectricTestRunner.class)
public class ZeusPlatformTest {

    private final ZeusPlatform platform = ZeusPlatform.getInstance();
    private final BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
    private Activity activity;

    private final OnPayListener payListener = new OnPayListener() {
        @Override
        public void onPaySuccess(PayOrderInfo orderInfo) {
            answers.add(orderInfo);
        }

        @Override
        public void onPayFailed(int code, String message) {
            answers.add("failed " + code);
        }

        @Override
        public void onPayCancel() {
            answers.add("cancel");
        }
    };

    private final OnQueryPayOrderListener queryListener = new OnQueryPayOrderListener() {
        @Override
        public void onQuerySuccess(List<PayOrderInfo> payOrderInfoList) {
            StringBuilder products = new StringBuilder("paid:");
            for (PayOrderInfo order : payOrderInfoList) {
                products.append(' ').append(order.getProductId());
            }
            answers.add(products.toString());
        }

        @Override
        public void onQueryFailed(int code, String message) {
            answers.add("failed " + code);
        }
    };

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        platform.init(activity);
        platform.login(activity, new OnLoginListener() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                answers.add(userInfo);
            }

            @Override
            public void onLoginFailed(int code, String message) {
                answers.add("failed " + code);
            }
        });
        next();
    }

    @After
    public void tearDown() {
        ZeusServer.getInstance().acceptPayments(false);
    }

    @Test
    public void paymentIsUnpaidByDefaultAndLeavesNoOrder() throws Exception {
        platform.pay(activity, gems(), payListener);
        assertEquals("failed " + ZeusServer.ERROR_UNPAID, next());
        platform.queryPayOrderInfo(queryListener);
        assertEquals("paid:", next());
    }

    @Test
    public void paidOrderIsQueriedUntilDelivered() throws Exception {
        ZeusServer.getInstance().acceptPayments(true);
        platform.pay(activity, gems(), payListener);
        PayOrderInfo order = (PayOrderInfo) next();
        assertEquals("gem10", order.getProductId());
        platform.queryPayOrderInfo(queryListener);
        assertEquals("paid: gem10", next());
        platform.queryPayOrderInfo(queryListener);
        assertEquals("paid: gem10", next());
        platform.gameReceivePaySuccess(order);
        platform.queryPayOrderInfo(queryListener);
        assertEquals("paid:", next());
    }

    @Test
    public void cdKeyIsRedeemedOnceAndUnknownKeysFail() throws Exception {
        ZeusServer.getInstance().putCdKeys(Collections.singletonMap("SPRING-1", "gem10"));
        RequestCallback callback = new RequestCallback() {
            @Override
            public void onSuccess(String msg) {
                answers.add(msg);
            }

            @Override
            public void onFailed(int code, String msg) {
                answers.add("failed " + code);
            }
        };
        platform.useCdKey("SPRING-1", callback);
        assertEquals("gem10", next());
        platform.useCdKey("SPRING-1", callback);
        assertEquals("failed " + ZeusServer.ERROR_USED_CD_KEY, next());
        platform.useCdKey("SPRING-2", callback);
        assertEquals("failed " + ZeusServer.ERROR_UNKNOWN_CD_KEY, next());
    }

    private static PayParams gems() {
        PayParams params = new PayParams();
        params.setPrice(6);
        params.setUnit(PayParams.UNIT.RMB_YUAN);
        params.setProductId("gem10");
        params.setProductName("Gems");
        params.setProductDesc("Ten gems");
        return params;
    }

    /** The next answer of a listener, which answers on the platform's worker thread. */
    private Object next() throws InterruptedException {
        Object answer = answers.poll(5, TimeUnit.SECONDS);
        if (answer == null) {
            throw new AssertionError("no answer");
        }
        return answer;
    }
}
