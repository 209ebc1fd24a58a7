package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.Log;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSON;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import java.util.Arrays;
import java.util.List;

/**
 * Starts the SDK classes with the game's activity, hands them its events, and carries their answers
 * to JS.
 */
public class SDKWrapper {
    private static final String TAG = "SDKWrapper";
    private static SDKWrapper mInstance;
    private Context context;
    private List<pf_interface> sdkClasses;

    public static SDKWrapper getInstance() {
        if (mInstance == null) {
            mInstance = new SDKWrapper();
        }
        return mInstance;
    }

    public void init(Context context) {
        this.context = context;
        this.sdkClasses = Arrays.asList(JYunbucn.getInstance());
        for (pf_interface sdk : sdkClasses) {
            sdk.vinit(context);
        }
        JAlipay.getInstance().vinit(context);
    }

    public static void n7jlog(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * Runs fn(arg) in JS on the engine's GL thread; arg goes as one JS string literal, escaped as
     * JSON, so any text arrives whole.
     */
    public static void n7calltojs(final String fn, final String arg) {
        final String js = fn + "(" + JSON.toJSONString(arg) + ");";
        ((Cocos2dxActivity) getInstance().context).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(js);
            }
        });
    }

    /**
     * The manifest's versionName.
     */
    public static String getVersionName() {
        Context context = getInstance().context;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public void onResume() {
        for (pf_interface sdk : sdkClasses) {
            sdk.onResume();
        }
    }

    public void onPause() {
        for (pf_interface sdk : sdkClasses) {
            sdk.onPause();
        }
    }

    public void onStop() {
        for (pf_interface sdk : sdkClasses) {
            sdk.onStop();
        }
    }

    public void onDestroy() {
        for (pf_interface sdk : sdkClasses) {
            sdk.onDestroy();
        }
    }

    public void onStart() {
        for (pf_interface sdk : sdkClasses) {
            sdk.onStart();
        }
    }

    public void onRestart() {
        for (pf_interface sdk : sdkClasses) {
            sdk.onRestart();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (pf_interface sdk : sdkClasses) {
            sdk.onActivityResult(context, requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (pf_interface sdk : sdkClasses) {
            sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onNewIntent(Intent intent) {
        for (pf_interface sdk : sdkClasses) {
            sdk.onNewIntent(context, intent);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (pf_interface sdk : sdkClasses) {
            sdk.onConfigurationChanged(context, newConfig);
        }
    }

    public void dispatchTouchEvent(MotionEvent event) {
        for (pf_interface sdk : sdkClasses) {
            sdk.dispatchTouchEvent(event);
        }
    }
}
