package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.MotionEvent;

/**
 * An SDK class that SDKWrapper hands the activity's events to.
 */
public interface pf_interface {

    void vinit(Context context);

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onStart();

    void onRestart();

    void onActivityResult(Context context, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onNewIntent(Context context, Intent intent);

    void onConfigurationChanged(Context context, Configuration newConfig);

    void dispatchTouchEvent(MotionEvent event);
}
