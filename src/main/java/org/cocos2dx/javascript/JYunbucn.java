/*
 * Bridges string-keyed game calls to the ZeusPlatform SDK: lifecycle forwarding, login and account
 * binding, payment and order queries, remote config, privacy settings, cd-keys and an update
 * download. vinit must run first, because it stores the Activity context and creates
 * UpdateNewVersion; login, bindAccount, pay and the privacy screens cast that stored context to
 * Activity. Asynchronous results go to SDKWrapper.n7calltojs as comma-separated strings under
 * "sdk_yunbucn.*" keys. Some methods instead return a string directly, using "1" for true and ""
 * for false.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.config.api.ZeusRemoteConfig;
import com.zeus.core.ZeusSDK;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.api.base.OnRewardCallback;
import com.zeus.core.callback.RequestCallback;
import com.zeus.pay.api.OnPayListener;
import com.zeus.pay.api.OnQueryPayOrderListener;
import com.zeus.pay.api.entity.PayOrderInfo;
import com.zeus.pay.api.entity.PayParams;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.user.api.OnLoginListener;
import com.zeus.user.api.entity.UserInfo;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.List;

import uptnver.UpdateNewVersion;

public class JYunbucn implements pf_interface{
    private static JYunbucn mInstance;
    private static int RC_SIGN_IN = 10000;

    private boolean isShareing = false;
    private UpdateNewVersion updateNewVer = null;
    private Context context = null; 

    /**
     * Creates the shared instance on first call; every static entry point reads context and
     * updateNewVer through it.
     */
    public static JYunbucn getInstance(){
        if(mInstance == null){
            mInstance = new JYunbucn();
        }

        return mInstance;
    }

    public void vinit(final Context context){
        SDKWrapper.n7jlog("JYunbucn:vinit:");
        onCreate(context);
    }

    /**
     * The context is cast to Activity for ZeusPlatform.init, so vinit must be given an Activity;
     * updateNewVer is created here so later activity and permission results can reach it.
     */
    private void onCreate(final Context context){
        this.context = context;
        this.updateNewVer = new UpdateNewVersion(context);

        SDKWrapper.n7jlog("JYunbucn:onCreate");
        ZeusPlatform.getInstance().init((Activity) context);
    }


    public void onResume(){
        SDKWrapper.n7jlog("JYunbucn:onResume:");
        ZeusPlatform.Lifecycle.onResume();

    }

    public void onPause(){
        SDKWrapper.n7jlog("JYunbucn:onPause:");
        ZeusPlatform.Lifecycle.onPause();

    }

    public void onStop(){
        SDKWrapper.n7jlog("JYunbucn:onStop:");
        ZeusPlatform.Lifecycle.onStop();

    }

    public  void onDestroy(){
        SDKWrapper.n7jlog("JYunbucn:onDestroy:");
        ZeusPlatform.Lifecycle.onDestroy();
    }

    public void onStart(){
        SDKWrapper.n7jlog("JYunbucn:onStart:");
        ZeusPlatform.Lifecycle.onStart();
    }

    public void onRestart(){
        SDKWrapper.n7jlog("JYunbucn:onRestart:");
        ZeusPlatform.Lifecycle.onRestart();
    }


    /**
     * Results go to ZeusPlatform first and then to updateNewVer, which stays null until vinit
     * runs; the null check keeps early results going only to the SDK.
     */
    public void onActivityResult(final Context context, final int requestCode, final int resultCode, Intent data){
        SDKWrapper.n7jlog("JYunbucn:onActivityResult:" + requestCode + "," + resultCode);
        ZeusPlatform.Lifecycle.onActivityResult(requestCode, resultCode, data);

        if(this.updateNewVer != null){
            this.updateNewVer.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Uses the same order and null check as onActivityResult.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        SDKWrapper.n7jlog("JYunbucn:onRequestPermissionsResult:" + requestCode);
        ZeusPlatform.Lifecycle.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(this.updateNewVer != null){
            this.updateNewVer.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onNewIntent(final Context context, Intent intent){
        SDKWrapper.n7jlog("JYunbucn:onNewIntent:");
        ZeusPlatform.Lifecycle.onNewIntent(intent);
    }

    public void onConfigurationChanged(final Context context, Configuration newConfig){
        SDKWrapper.n7jlog("JYunbucn:onConfigurationChanged:");
        ZeusPlatform.Lifecycle.onConfigurationChanged(newConfig);
    }

    public void dispatchTouchEvent(MotionEvent event){
        AresAdSdk.getInstance().dispatchTouchEvent(event);
    }

    /**
     * When AresAdSdk reports that it handled the back press, the method stops there; otherwise it
     * asks ZeusPlatform to exit the game.
     */
    public static void back(final String param){
        SDKWrapper.n7jlog("JYunbucn:back");
        if(AresAdSdk.getInstance().onBackPressed()){
            return;
        } 
        ZeusPlatform.getInstance().exitGame();
    }

    /**
     * Sends the version with the channel in brackets; for example, version 1.2 on SDK channel
     * "test" sends "1.2(aiwan-test)".
     */
    public static void getVersionName(final String param){
        SDKWrapper.n7calltojs(
            "sdk_yunbucn.getVersionName",
            SDKWrapper.getVersionName() + "(" + JYunbucn.getChannelName("") + ")");    
    }

    /**
     * Maps a missing remote-config key (null) to "", so callers never receive null.
     */
    public static String getString(final String keyid){
        String ret = ZeusRemoteConfig.getInstance().getString(keyid);
        if(ret == null){
            return "";
        }
        return ret;
    }


    /**
     * The param is ignored; the SDK channel name gets the prefix "aiwan-".
     */
    public static String getChannelName(final String param){
        return "aiwan-" + ZeusPlatform.getInstance().getChannelName();        
    }

    public static void login(final String param){
        SDKWrapper.n7jlog("JYunbucn:login");


        // Failure sends only the numeric code and success sends the six-field string from
        // getLoginParam, both under "sdk_yunbucn.logined". The receiver tells them apart by
        // content, for example "-1" versus "u1,t1,name,,1,aiwan-x".
        ZeusPlatform.getInstance().login((Activity) JYunbucn.getInstance().context, new OnLoginListener() {
                @Override
                public void onLoginFailed(int code, String message) {
                    SDKWrapper.n7calltojs(
                        "sdk_yunbucn.logined",
                        "" + code);
                }

                @Override
                public void onLoginSuccess(UserInfo userInfo) {
                    SDKWrapper.n7calltojs(
                        "sdk_yunbucn.logined",
                        JYunbucn.getLoginParam(userInfo));

                }
            });
    }

    public static void logout(final String param){
        SDKWrapper.n7jlog("JYunbucn:logout");

    }


    public static void bindAccount(final String param){
        SDKWrapper.n7jlog("JYunbucn:bindAccount: " + param);

        // Uses the same key and payload formats as login, so both flows end in one handler.
        ZeusPlatform.getInstance().bindAccount((Activity) JYunbucn.getInstance().context, new OnLoginListener() {
                @Override
                public void onLoginFailed(int code, String message) {
                    SDKWrapper.n7calltojs(
                        "sdk_yunbucn.logined",
                        "" + code);
                }

                @Override
                public void onLoginSuccess(UserInfo userInfo) {
                    SDKWrapper.n7calltojs(
                        "sdk_yunbucn.logined",
                        JYunbucn.getLoginParam(userInfo));

                }
            });
    }


    public static void checkPay(final String param){
        SDKWrapper.n7jlog("JYunbucn:checkPay: " + param);

        ZeusPlatform.getInstance().queryPayOrderInfo(new OnQueryPayOrderListener() {
                @Override
                public void onQuerySuccess(List<PayOrderInfo> payOrderInfoList) {
                    // Each returned order sends its product id in a separate call under
                    // "sdk_yunbucn.checkPayed": three orders give three calls, and an empty list
                    // sends nothing. The param is only logged.
                    for(int i = 0; i < payOrderInfoList.size(); i++) {
                        PayOrderInfo payOrderInfo = payOrderInfoList.get(i);

                        SDKWrapper.n7jlog("JYunbucn.checkPay.onResult."  + "productId:;" + "productId:" + payOrderInfo.getProductId());

                        //商品支付成功，游戏自行发货

                        SDKWrapper.n7calltojs(
                            "sdk_yunbucn.checkPayed",
                            payOrderInfo.getProductId());
                    }
                }

                @Override
                public void onQueryFailed(int code, String message) {

                }
            });
    }

    public static void swichState(final String param){
        SDKWrapper.n7jlog("JYunbucn:swichState: " + param);
        // The switch is looked up by the param as its key; true is sent as "1" and false as "".
        boolean isSwich = ZeusPlatform.getInstance().getSwitchState(param);
        SDKWrapper.n7calltojs(
            "sdk_yunbucn.swichStated",
            isSwich? "1" : "");

    }


 
    public static String updateNewVersion(final String url){
        String utf8Url;  
        try  
        {  
            utf8Url = URLDecoder.decode(url, "UTF-8");  
            URL u = new URL(utf8Url);  
            SDKWrapper.n7jlog("URL 为：" + u.toString());          
            SDKWrapper.n7jlog("协议为：" + u.getProtocol());          
            SDKWrapper.n7jlog("验证信息：" + u.getAuthority());          
            getInstance().updateNewVer.start(utf8Url);
        }  
        catch ( UnsupportedEncodingException e )  
        {  
            e.printStackTrace();  
            return "1";
        }  
        catch ( MalformedURLException e )  
        {  
            e.printStackTrace();  
            return "2";
        }  
        return "";
    }


    /**
     * itemJsonParam needs an integer price, read as yuan by the unit set below, plus the strings
     * productId, productName and productDesc.
     */
    public static void pay(final String itemJsonParam){
        SDKWrapper.n7jlog("JYunbucn:pay: " + itemJsonParam);
                
        JSONObject itemJson = JSON.parseObject(itemJsonParam);

        PayParams payParams = new PayParams();
        payParams.setPrice(itemJson.getInteger("price"));
        payParams.setUnit(PayParams.UNIT.RMB_YUAN);//元
        
        payParams.setProductId(itemJson.getString("productId"));//商品ID
        payParams.setProductName(itemJson.getString("productName"));//商品名称
        payParams.setProductDesc(itemJson.getString("productDesc"));//商品描述

        OnPayListener onPayListener = new OnPayListener() {
            @Override
            public void onPaySuccess(PayOrderInfo orderInfo) {
                String productId = orderInfo.getProductId();
                //这里通知，用户已经支付成功，游戏可以发货了
                String orderID = orderInfo.getOrderId();

                //gameReceivePaySuccess参数是支付结果回调中的orderInfo(PayOrderInfo)参数
                ZeusPlatform.getInstance().gameReceivePaySuccess(orderInfo);
                SDKWrapper.n7calltojs(
                    "sdk_yunbucn.payResult",
                    "0," + productId + "," + orderID
                    );



                }

            //支付失败
            @Override
            public void onPayFailed(int code, String msg) {
                SDKWrapper.n7calltojs(
                    "sdk_yunbucn.payResult",
                    "1");
            }

            //支付取消
            @Override
            public void onPayCancel() {
                SDKWrapper.n7calltojs(
                    "sdk_yunbucn.payResult",
                    "2");
            }
        };

        ZeusPlatform.getInstance().pay((Activity) JYunbucn.getInstance().context, payParams, onPayListener);


    }

    public static void useRedemptionCode(final String param){
        // Success sends the message alone; failure sends "code,msg" under the same key, for
        // example "3,used".
        ZeusPlatform.getInstance().useCdKey(param, new RequestCallback() {
                @Override
                public void onSuccess(String msg)
                {
                    SDKWrapper.n7jlog("JYunbucn:useRedemptionCode.onSuccess: " + msg );
                    SDKWrapper.n7calltojs(
                        "sdk_yunbucn.useRedemptionCoded",
                        msg);
                }

                @Override
                public void onFailed(int code, String msg)
                {
                    SDKWrapper.n7jlog("JYunbucn:useRedemptionCode.onFailed: " + code + " ,msg:" + msg );
                    SDKWrapper.n7calltojs(
                        "sdk_yunbucn.useRedemptionCoded",
                        code + "," + msg);

                }
            });
    }




    /**
     * Builds "userId,token,userName,isTest,isBind,channel". isTest is "1" in the SDK test
     * environment; isBind is "1" when binding is supported and the user id is not dependable; an
     * empty string means false. For example: "u1,t1,name,,1,aiwan-x".
     */
    private static String getLoginParam(UserInfo member)
    {
        String userID = member.getUserId();
        String token = member.getToken();
        String userName = member.getUserName();
        String isTest = "";
        if (ZeusPlatform.getInstance().isTestEnv())
        {
            isTest = "1";
        }

        String isBind = "";
        if (ZeusPlatform.getInstance().isSupportBindAccount() && !member.isDependableUserId())
        {
            isBind = "1";
        }

        String channelName = getChannelName("");

        return "" + userID + "," + token + "," + userName + "," + isTest + "," + isBind + "," + channelName;
    }


    /**
     * Returns the current milliseconds, prefixed by type when it is non-null; "img" at
     * 1700000000000 gives "img1700000000000".
     */
    private static String buildTransaction(final String type)
    {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + String.valueOf(System.currentTimeMillis());
    }




    /**
     * Returns "1" when the policy was agreed and "" otherwise.
     */
    public static String isAgreePrivacyPolicy(final String param)
    {
        boolean isAgree = ZeusSDK.getInstance().isAgreePrivacyPolicy();
        if(isAgree == true){
            return "1";
        }
        return "";
    }


    /**
     * Only the exact string "1" counts as agreement; any other value, including "true", stores
     * false. The method always returns "".
     */
    public static String setAgreePrivacyPolicy(final String param)
    {
        boolean isAgree = false;
        if(param.equals("1")){
            isAgree = true;
        }
        ZeusPlatform.getInstance().setAgreePrivacyPolicy(isAgree);
        return "";
    }

    /**
     * This method and the ones after it that return "" ignore their param and return as soon as
     * the SDK call is made.
     */
    public static String showPrivacyPolicy(final String param)
    {
        ZeusPlatform.getInstance().showPrivacyPolicy((Activity) JYunbucn.getInstance().context);
        return "";
    }

    public static String showUserProtocolDetail(final String param)
    {
        ZeusPlatform.getInstance().showUserProtocolDetail((Activity) JYunbucn.getInstance().context);
        return "";
    }

    public static String showPrivacyPolicyDetail(final String param)
    {
        ZeusPlatform.getInstance().showPrivacyPolicyDetail((Activity) JYunbucn.getInstance().context);
        return "";
    }

    public static String leisureGameSubject(final String param)
    {
        ZeusPlatform.getInstance().leisureGameSubject();
        return "";
    }

    public static void gotoMarket(final String param){
        SDKWrapper.n7jlog("JYunbucn:gotoMarket: " + param);

        // The SDK's reward result is forwarded unchanged under "sdk_yunbucn.gotoMarketed".
        ZeusPlatform.getInstance().gotoMarket(new OnRewardCallback() {
          @Override
          public void onReward(String result) {
            SDKWrapper.n7calltojs(
                "sdk_yunbucn.gotoMarketed",
                result);
          }
        });


    }

    /**
     * Returns "1" only when the full channel is exactly "aiwan-test", which means the SDK channel
     * name is "test"; otherwise it returns "".
     */
    public static String needWxLogin(final String param){
        String channelName = getChannelName("");
        if("aiwan-test".equals(channelName)){
            return "1";
        }
        return "";
    }
}
