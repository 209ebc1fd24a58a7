package com.yunbu.playjoy.launch;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import com.zeus.message.api.plugin.IPush;
import com.zeus.message.vivo.VivoPush;

import java.util.Arrays;
import java.util.List;

/**
 * The host's part for the vivo push plugin: creates VivoPush, gives it a listener, inits it, and
 * with the token sets and reads tags and alias; the listener's answers are shown on screen.
 */
public class VivoPushExample extends Activity implements IPush.OnPushListener {

    /**
     * Created with the activity, so one plugin instance lives as long as this screen.
     */
    private final VivoPush mPush = new VivoPush();

    private TextView mText;

    /**
     * onToken may come more than once; the token is used only on the first.
     */
    private boolean mRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mText = new TextView(this);
        setContentView(mText);
        mPush.setPushListener(this);
        // The listener is set before init and getToken, so no answer comes before it is in place.
        mPush.init(this);
        mPush.getToken();
    }

    /**
     * Once registered: sets tags and alias, reads them back and unbinds the alias.
     */
    private void useToken() {
        mPush.setTags(Arrays.asList("news", "sports"));
        mPush.setAlias(Arrays.asList("player1"));
        // Setting two tags takes 2.5 s on the poster.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPush.getTags();
                mPush.getAlias();
                mPush.delAlias(Arrays.asList("player1"));
            }
        }, 3000);
    }

    private void show(final String line) {
        Log.d("VivoPushExample", line);
        // Listener calls may come on another thread; the text is changed only on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mText.append(line + "\n");
            }
        });
    }

    @Override
    public void onToken(String token) {
        show("token " + token);
        if (!mRegistered) {
            mRegistered = true;
            useToken();
        }
    }

    @Override
    public void onSetTags(List<String> tags) {
        show("setTags " + tags);
    }

    @Override
    public void onDelTags(List<String> tags) {
        show("delTags " + tags);
    }

    @Override
    public void onGetTags(List<String> tags) {
        show("tags " + tags);
    }

    @Override
    public void onSetAlias(List<String> alias) {
        show("setAlias " + alias);
    }

    @Override
    public void onDelAlias(List<String> alias) {
        show("delAlias " + alias);
    }

    @Override
    public void onGetAlias(List<String> alias) {
        show("alias " + alias);
    }
}
