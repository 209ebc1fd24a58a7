package com.yunbu.playjoy.launch;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yunbu.playjoy.R;
import com.zeus.core.ZeusSDK;
import com.zeus.core.certification.RealNameCertification;
import com.zeus.server.ZeusServer;
import com.zeus.user.api.OnRealNameCertificationListener;

/**
 * Real-name certification as the game asks for it: a person is registered on the Zeus server
 * stand-in, the SDK is initialised and the game checks certification, which shows the dialog; the
 * player fills it after a second and confirms after another, and the answer is shown on screen.
 */
public class CertificationExample extends Activity {

    static final String NAME = "张三";

    static final String ID_NUMBER = "11010519491231002X";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TextView answer = new TextView(this);
        answer.setText("实名认证中");
        setContentView(answer);
        // The person is registered before the SDK starts and the check runs, so the server knows
        // the answer when the dialog is confirmed.
        ZeusServer.getInstance().registerPerson(NAME, ID_NUMBER);
        ZeusSDK.getInstance().init(this);
        RealNameCertification.check(new OnRealNameCertificationListener() {
            @Override
            public void onCertificationSuccess(int age) {
                answer.setText("实名认证成功，年龄 " + age);
            }

            @Override
            public void onCertificationFailed() {
                answer.setText("实名认证失败");
            }
        }, false);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 1 s the certification dialog is the highest-typed window; it is kept for
                // the second step.
                final View dialog = LaunchRun.topWindow();
                ((EditText) dialog.findViewById(R.id.zeus_dialog_certification_name)).setText(NAME);
                ((EditText) dialog.findViewById(R.id.zeus_dialog_certification_id)).setText(ID_NUMBER);
                // The confirm tap comes one more second later, after both fields are filled.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.findViewById(R.id.zeus_dialog_certification_enter).performClick();
                    }
                }, 1000);
            }
        }, 1000);
    }
}
