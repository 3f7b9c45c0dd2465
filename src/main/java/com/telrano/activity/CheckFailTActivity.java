/*
 * Shows why a review failed, taken from the "fail" extra, and lets the user call the number shown
 * or ask for the check to be switched. Tapping check_too calls AuthSwitch, which sends the user id
 * under AUTO_SWITCH_TASK. The shared callBack receives the reply and opens StudentTActivity when
 * content.status is "1", otherwise NativeCheckTActivity, and closes this screen in both cases. The
 * callback is registered for that code in initData and unregistered from the HttpDataEngine
 * singleton in onDestroy.
 */
package com.telrano.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.app.BaseTActivity;
import com.telrano.engine.BasePtlCallBack;
import com.telrano.engine.HttpDataEngine;
import com.telrano.engine.HttpTransactionCode;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckFailTActivity extends BaseTActivity {
    private TextView check_too,why_fail;
    private TextView tvPhone;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initView, because initView looks up its views with
        // findViewById.
        setContentView(R.layout.activity_t_checkfail);
        initHeadView("审核失败");
        initView();
        initData();
        // The toolbar's left button only closes this screen and opens nothing else.
        left_image_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        check_too = (TextView) findViewById(R.id.check_too);
        why_fail = (TextView) findViewById(R.id.why_fail_text);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        // getStringExtra gives null when the "fail" extra was not passed.
        why_fail.setText(getIntent().getStringExtra("fail"));
        check_too.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthSwitch();
            }
        });
        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_CALL places the call directly rather than opening the dialer. The number
                // is read from the TextView when it is tapped, so it always matches what is
                // displayed.
                Intent phoneIntent = new Intent("android.intent.action.CALL",
                        Uri.parse("tel:"+tvPhone.getText().toString()));
                startActivity(phoneIntent);
            }
        });
    }

    @Override
    public void initData() {
        // onSuccess below acts only on replies whose usercontext equals this code.
        callBack.addRequestCode(HttpTransactionCode.AUTO_SWITCH_TASK);
    }

    BasePtlCallBack callBack = new BasePtlCallBack(this){
        @Override
        public void onSuccess(int requestCode, Object json,
                              Object usercontext, Object o) {
            // Replies tagged with any other code are ignored. For those, the dialog is closed only
            // by the error callbacks.
            if (HttpTransactionCode.AUTO_SWITCH_TASK.equals(usercontext)){
                // Closes the dialog that AuthSwitch opened before it leaves this screen.
                dismissDialog();
                JSONObject content = (JSONObject)json;
                try {
                    // get("status") throws JSONException when the key is missing. That is caught
                    // below and the user stays on this screen. toString() makes a numeric 1 and
                    // the string "1" both match.
                    if (content.optJSONObject("content").get("status").toString().equals("1")){
                        Intent intent = new Intent();
                        intent.setClass(CheckFailTActivity.this, StudentTActivity.class);
                        startActivity(intent);
                        // Finishing here means Back from the next screen does not return to this
                        // failure page.
                        finish();
                    }else {
                        Intent intent = new Intent();
                        intent.setClass(CheckFailTActivity.this, NativeCheckTActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }

        @Override
        public void error(Object usercontext) {
            // Every failure callback closes the dialog. All except error() also show a toast.
            dismissDialog();

        }

        @Override
        public void onNetError(Object usercontext, String judge) {
            showToast(judge);
            dismissDialog();
        }

        @Override
        public void onLoginError(Object usercontext) {
            showToast(R.string.login_error);
            dismissDialog();
        }

        @Override
        public void onHttpRequstError(Object userContext, String errorMessage) {
            showToast(errorMessage);
            dismissDialog();
        }
    };

    public void AuthSwitch(){
        // The dialog stays up until one of the callback methods dismisses it.
        showDialog();
        try {
            JSONObject params = new JSONObject();
            params.put("userId", getApp().getUserId_2());
            // The reply comes back asynchronously through callBack, tagged with AUTO_SWITCH_TASK.
            HttpDataEngine.getInstance().AuthSwitch(HttpTransactionCode.AUTO_SWITCH_TASK,callBack, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onDestroy() {
        // Unregisters the callback from the shared engine singleton before the activity is torn
        // down.
        HttpDataEngine.getInstance().removeCallBack(callBack);
        super.onDestroy();
    }
}
