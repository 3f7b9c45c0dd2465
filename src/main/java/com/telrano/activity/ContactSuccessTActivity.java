/*
 * Loads the task detail for the "id" extra and shows the linked classmate's name and a phone
 * number formatted by StringUtil.ChangePhoneNum. The callback is registered for TASK_DETAIL before
 * the request goes out and is unregistered from the HttpDataEngine singleton in onDestroy.
 */
package com.telrano.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.app.BaseTActivity;
import com.telrano.bean.AuthClassmate;
import com.telrano.engine.BasePtlCallBack;
import com.telrano.engine.HttpDataEngine;
import com.telrano.engine.HttpTransactionCode;
import com.telrano.util.JsonHandler;
import com.telrano.util.LogUtil;
import com.telrano.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactSuccessTActivity extends BaseTActivity {
    private TextView username,userphone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_t_contact_success);
        initView();
        initData();
    }

    @Override
    public void initView() {
        initHeadView("关联同学信息");
        username = (TextView) findViewById(R.id.contact_friends_name);
        userphone = (TextView) findViewById(R.id.contact_friends_phone);
        left_image_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // Registering before the request is sent means the reply is recognised by onSuccess.
        callBack.addRequestCode(HttpTransactionCode.TASK_DETAIL);
        try {
            // Falls back to 0 when no "id" extra was passed.
            long id = getIntent().getLongExtra("id", 0l);
            JSONObject params= new JSONObject();
            params.put("id", id);
            params.put("userId", getApp().getUserId_2());
            HttpDataEngine.getInstance().getTaskDetail(HttpTransactionCode.TASK_DETAIL, callBack, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    BasePtlCallBack callBack = new BasePtlCallBack(this) {
        @Override
        public void onSuccess(int requestCode, Object json, Object usercontext, Object o) {
            LogUtil.v("CheckSuccess",json.toString());
            // Replies tagged with any other code are ignored.
            if(HttpTransactionCode.TASK_DETAIL.equals(usercontext)){
                JSONObject content = (JSONObject) json;
                LogUtil.v("",content.toString());
                try {
                    // get("authClassmate") throws JSONException when the key is missing. The catch
                    // then leaves both fields showing their layout text. The JSON text is parsed
                    // into an AuthClassmate.
                    AuthClassmate bean = JsonHandler.ObjectExecutor(content.getJSONObject("content").get("authClassmate").
                            toString(),AuthClassmate.class);
                    // A null parse result leaves both fields unchanged.
                    if (null!=bean){
                        username.setText(bean.getLinkName());
                        // The phone number is shown in the form ChangePhoneNum returns, not as
                        // received.
                        userphone.setText(StringUtil.ChangePhoneNum(bean.getLinkPhone()));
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

    @Override
    protected void onDestroy() {
        // Unregisters the callback from the shared engine singleton before the activity is torn
        // down.
        HttpDataEngine.getInstance().removeCallBack(callBack);
        super.onDestroy();
    }
}
