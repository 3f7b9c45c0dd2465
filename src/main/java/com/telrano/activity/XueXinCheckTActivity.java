package com.telrano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.app.BaseTActivity;
import com.telrano.engine.BasePtlCallBack;
import com.telrano.engine.HttpDataEngine;
import com.telrano.engine.HttpTransactionCode;
import com.telrano.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学信网登录: the user's existing CHSI account is submitted for the student-status check. The
 * record itself is read on the server side, so xjInfo goes out empty.
 */
public class XueXinCheckTActivity extends BaseTActivity {
    /**
     * Set in onCreate; CheckTActivity finishes it when the review screen is left.
     */
    public static XueXinCheckTActivity instance = null;
    private EditText put_edit_user_login_xx, put_edit_login_xx;
    private TextView login_btn_xuexin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_t_xuexin_login);
        instance = this;
        initView();
        initData();
    }

    @Override
    public void initView() {
        initHeadView("学信网登录");
        put_edit_user_login_xx = (EditText) findViewById(R.id.put_edit_user_login_xx);
        put_edit_login_xx = (EditText) findViewById(R.id.put_edit_login_xx);
        login_btn_xuexin = (TextView) findViewById(R.id.login_btn_xuexin);
        left_image_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        login_btn_xuexin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isEmpty(put_edit_user_login_xx.getText().toString().trim())) {
                    showToast("请输入学信网账号");
                } else if (StringUtil.isEmpty(put_edit_login_xx.getText().toString())) {
                    showToast("请输入学信网密码");
                } else {
                    login();
                }
            }
        });
    }

    @Override
    public void initData() {
        callBack.addRequestCode(HttpTransactionCode.XUEXIN_LOGIN);
    }

    /**
     * schoolId is sent only when a caller passed one; the server reads it as optional.
     */
    private void login() {
        showDialog();
        JSONObject json = new JSONObject();
        try {
            json.put("schoolId", getIntent().getStringExtra("schoolId"));
            json.put("userId", getApp().getUserId_2());
            json.put("xjInfo", "{}");
            json.put("loginName", put_edit_user_login_xx.getText().toString().trim());
            json.put("loginPwd", put_edit_login_xx.getText().toString());
            json.put("status", "0");
            json.put("errorMsg", "");
            HttpDataEngine.getInstance().LoginXuexin(HttpTransactionCode.XUEXIN_LOGIN, callBack, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    BasePtlCallBack callBack = new BasePtlCallBack(this) {
        @Override
        public void onSuccess(int transID, Object message, Object userContext, Object item) {
            if (HttpTransactionCode.XUEXIN_LOGIN.equals(userContext)) {
                dismissDialog();
                Intent intent = new Intent();
                intent.putExtra("activity", "xuexincheck");
                intent.setClass(XueXinCheckTActivity.this, CheckTActivity.class);
                startActivity(intent);
            }
        }

        @Override
        public void error(Object userContext) {
            dismissDialog();
        }

        @Override
        public void onNetError(Object usercontext, String msg) {
            showToast(msg);
        }

        @Override
        public void onLoginError(Object userContext) {
            showToast(R.string.login_error);
        }

        @Override
        public void onHttpRequstError(Object userContext, String msg) {
            showToast(msg);
        }
    };

    @Override
    protected void onDestroy() {
        HttpDataEngine.getInstance().removeCallBack(callBack);
        super.onDestroy();
    }
}
