/*
 * Stand-in for the cocos2d-x engine's activity (org.cocos2dx.lib): the engine, its GL view and its
 * JS runtime are not part of this project. It keeps the engine's GL thread, on which runOnGLThread
 * runs what the Java side hands to JS.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

public class Cocos2dxActivity extends Activity {

    private HandlerThread glThread;
    private Handler glHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        glThread = new HandlerThread("GLThread");
        glThread.start();
        glHandler = new Handler(glThread.getLooper());
    }

    public void runOnGLThread(Runnable runnable) {
        // A plain HandlerThread runs it in this stub; cocos2d-x queues it on the GL surface view's
        // render thread.
        glHandler.post(runnable);
    }

    @Override
    protected void onDestroy() {
        glThread.quitSafely();
        super.onDestroy();
    }
}
