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
 * 注册学信网: the second step of XueXinRegTActivity. The user's phone becomes the CHSI login name,
 * a password is chosen here, and the form of the first step travels as xjInfo.
 */
public class XueXinRegNextTActivity extends BaseTActivity {
    /**
     * Set in onCreate; CheckTActivity finishes it when it is still open.
     */
    public static XueXinRegNextTActivity instance = null;
    private TextView user_name_text_reg_xuexin, submit_xx_btn;
    private EditText password;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_t_reg_xx_next);
        instance = this;
        initView();
        initData();
    }

    @Override
    public void initView() {
        initHeadView("注册学信网");
        user_name_text_reg_xuexin = (TextView) findViewById(R.id.user_name_text_reg_xuexin);
        password = (EditText) findViewById(R.id.password);
        submit_xx_btn = (TextView) findViewById(R.id.submit_xx_btn);
        left_image_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submit_xx_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isEmpty(password.getText().toString())) {
                    showToast("请设置学信网密码");
                } else {
                    register();
                }
            }
        });
    }

    @Override
    public void initData() {
        callBack.addRequestCode(HttpTransactionCode.REG_XUEXIN);
        user_name_text_reg_xuexin.setText("学信网账号：" + getAppUser().getMphone());
    }

    /**
     * xjInfo uses the key names of the CHSI record (name, cardId, academy) that
     * CheckSuccessTActivity reads back.
     */
    private void register() {
        showDialog();
        Intent intent = getIntent();
        JSONObject json = new JSONObject();
        try {
            JSONObject xjInfo = new JSONObject();
            xjInfo.put("name", intent.getStringExtra("real_name"));
            xjInfo.put("cardId", intent.getStringExtra("id_name"));
            xjInfo.put("academy", intent.getStringExtra("schoolName"));
            xjInfo.put("email", intent.getStringExtra("email_name"));
            json.put("schoolId", intent.getStringExtra("schoolId"));
            json.put("userId", getApp().getUserId_2());
            json.put("xjInfo", xjInfo.toString());
            json.put("loginName", getAppUser().getMphone());
            json.put("loginPwd", password.getText().toString());
            json.put("status", "0");
            json.put("errorMsg", "");
            HttpDataEngine.getInstance().doRegisterXueXin(HttpTransactionCode.REG_XUEXIN, callBack, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    BasePtlCallBack callBack = new BasePtlCallBack(this) {
        @Override
        public void onSuccess(int transID, Object message, Object userContext, Object item) {
            if (HttpTransactionCode.REG_XUEXIN.equals(userContext)) {
                dismissDialog();
                Intent intent = new Intent();
                intent.putExtra("activity", "xuexin");
                intent.setClass(XueXinRegNextTActivity.this, CheckTActivity.class);
                startActivity(intent);
                finish();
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
