/*
 * Shows a dialog with two text fields built from a JSON template and reports what the user typed.
 * vinit must run first, because alipayInput casts the context stored on the lazily created
 * singleton to Activity. On confirm, a JSON string with keys alipayId and alipayName goes to
 * SDKWrapper.n7calltojs under "n7alipay_cash.alipayInputed"; cancel sends nothing.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yunbu.playjoy.R;

public class JAlipay {
    private static JAlipay mInstance;
    private Context context = null;

    public void vinit(final Context context){
        SDKWrapper.n7jlog("JAlipay:vinit:");
        this.context = context;
    }

    public static JAlipay getInstance() {
        if (mInstance == null) {
            mInstance = new JAlipay();
        }

        return mInstance;
    }

    /**
     * The json must carry the string keys title, desc, input1, input2, hint1, hint2, cancel and
     * confirm; input1 and input2 pre-fill the fields, and hint1 and hint2 become their hints.
     */
    public static void alipayInput(final String json) {
        Activity activity = (Activity) JAlipay.getInstance().context;

        // 对话框需在UI线程中创建
        activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject aliPayTemplate = JSON.parseObject(json);
                    String desTitle = aliPayTemplate.getString("title");
                    String desDesc = aliPayTemplate.getString("desc");
                    String input1 = aliPayTemplate.getString("input1");
                    String input2 = aliPayTemplate.getString("input2");
                    String hint1 = aliPayTemplate.getString("hint1");
                    String hint2 = aliPayTemplate.getString("hint2");
                    String desCan = aliPayTemplate.getString("cancel");
                    String desConfirm = aliPayTemplate.getString("confirm");
                    AlertDialog.Builder  tipInputServer = new AlertDialog.Builder(activity, R.style.AlertDialogCustom)
                        .setTitle(desTitle)
                        .setMessage(desDesc)
                        .setPositiveButton(desConfirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The fields are looked up again on the clicked dialog, since
                                // R.layout.sd is inflated inside the dialog and its views are not
                                // kept in variables here.
                                AlertDialog dlg = (AlertDialog) dialogInterface;
                                EditText inputServer1 = dlg.findViewById(R.id.input1);
                                EditText inputServer2 = dlg.findViewById(R.id.input2);

                                JSONObject aliPayResult = new JSONObject();
                                aliPayResult.put("alipayId", inputServer1.getText().toString());
                                aliPayResult.put("alipayName", inputServer2.getText().toString());

                                String ret = aliPayResult.toString();

                                SDKWrapper.n7jlog("JAlipay:OpenAuthTask.Callback:------>  code:" + ret);
                                SDKWrapper.n7calltojs(
                                    "n7alipay_cash.alipayInputed",
                                    ret);
                            }
                        })
                        .setNegativeButton(desCan, null);
                    tipInputServer.setView(R.layout.sd);
                    AlertDialog dlg = tipInputServer.create();
                    dlg.show();
    
                    // AlertDialog installs its custom view only when shown, so the fields are
                    // looked up and filled after dlg.show().
                    EditText inputServer1 = dlg.findViewById(R.id.input1);
                    EditText inputServer2 = dlg.findViewById(R.id.input2);
                    inputServer1.setHint(hint1);
                    inputServer2.setHint(hint2);
                    // An empty string leaves the field blank so its hint stays visible; for
                    // example, input1 "" with hint1 "id" shows "id" greyed out.
                    if (!input1.equals("")) {
                        inputServer1.setText(input1);
                    }
                    if (!input2.equals("")) {
                        inputServer2.setText(input2);
                    }
                }
            });
    }

}
