package com.telrano.activity;

import android.content.Intent;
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

/**
 * 学籍认证(人工): shows what NativeCheckTActivity collected and submits it for review.
 */
public class NativeNextTActivity extends BaseTActivity {
    private TextView name_text_native, submit_btn_native;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_t_man_next);
        initView();
        initData();
    }

    @Override
    public void initView() {
        initHeadView("学籍认证");
        name_text_native = (TextView) findViewById(R.id.name_text_native);
        submit_btn_native = (TextView) findViewById(R.id.submit_btn_native);
        left_image_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submit_btn_native.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    public void initData() {
        callBack.addRequestCode(HttpTransactionCode.SAVE_AUTH_SCHOOLROLL);
        Intent intent = getIntent();
        name_text_native.setText("姓名：" + intent.getStringExtra("name")
                + "\n身份证号：" + intent.getStringExtra("sfz")
                + "\n性别：" + ("1".equals(intent.getStringExtra("sex")) ? "男" : "女")
                + "\n院系：" + intent.getStringExtra("cap")
                + "\n入学时间：" + intent.getStringExtra("data")
                + "\n学制：" + intent.getStringExtra("year"));
    }

    /**
     * "data" is the entry year and "year" the length of study, as ListTActivity fills them.
     */
    private void submit() {
        showDialog();
        Intent intent = getIntent();
        JSONObject json = new JSONObject();
        try {
            json.put("name", intent.getStringExtra("name"));
            json.put("idCode", intent.getStringExtra("sfz"));
            json.put("sex", intent.getStringExtra("sex"));
            json.put("schoolId", intent.getStringExtra("school"));
            json.put("facultyId", intent.getStringExtra("faculty"));
            json.put("year", intent.getStringExtra("data"));
            json.put("totalYear", intent.getStringExtra("year"));
            HttpDataEngine.getInstance().manInput(HttpTransactionCode.SAVE_AUTH_SCHOOLROLL, callBack, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    BasePtlCallBack callBack = new BasePtlCallBack(this) {
        @Override
        public void onSuccess(int transID, Object message, Object userContext, Object item) {
            if (HttpTransactionCode.SAVE_AUTH_SCHOOLROLL.equals(userContext)) {
                dismissDialog();
                Intent intent = new Intent();
                intent.putExtra("activity", "native");
                intent.setClass(NativeNextTActivity.this, CheckTActivity.class);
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
