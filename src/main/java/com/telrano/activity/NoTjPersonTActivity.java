/*
 * Lets a user without a referrer enter one by phone number. Submitting trims the number, shows a
 * dialog and looks it up with Find_Friends3. A non-empty "content" in that reply starts
 * addFriends, and the ADDRECOMMEND reply stores the result in preferences, opens TjPersonTActivity
 * and finishes this screen. Alongside this, initData requests the referral award with FINDWALLET
 * to fill tj_text. All three replies come back through the one callback and are told apart by the
 * request code in userContext. The callback is removed from the engine in onDestroy.
 */
package com.telrano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.app.BaseTActivity;
import com.telrano.engine.BasePtlCallBack;
import com.telrano.engine.HttpDataEngine;
import com.telrano.engine.HttpTransactionCode;
import com.telrano.util.StringUtil;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

// 没有推荐人填写信息 
public class NoTjPersonTActivity extends BaseTActivity {
    private EditText tj_phone_edit_not; // 推荐人手机号填写
    private TextView submit_btn; // 提交按钮
    private TextView tj_text ;

    /**
     * Two decimals and at least one integer digit, so an award of 12 shows as "12.00".
     */
    DecimalFormat df = new DecimalFormat("######0.00");
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_t_nottj);
        initView();
        initData();

    }

    @Override
    public void initView() {
        initHeadView("推荐人奖励");
        tj_phone_edit_not = (EditText) findViewById(R.id.tj_phone_edit_not);
        submit_btn = (TextView) findViewById(R.id.submit_btn);
        tj_text=(TextView)findViewById(R.id.tj_text);

        left_image_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        // 提交，存储推荐人手机号
        submit_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only blankness is checked here; whether the number belongs to a user is left to
                // the server lookup.
                if (StringUtil.isEmpty(tj_phone_edit_not.getText().toString().trim())) {
                    showToast("手机号不能为空");
                } else {
                    Log.v("phone", tj_phone_edit_not.getText().toString().trim());
                    // The dialog stays up through the lookup and the add that follows. It is
                    // closed by the ADDRECOMMEND reply, an empty lookup reply or any error callback.
                    showDialog();
                    findFriends(tj_phone_edit_not.getText().toString().trim());

                }
            }
        });

    }

    @Override
    public void initData() {

        // 注册请求码并查询奖励信息
        callBack.addRequestCode(HttpTransactionCode.ADDRECOMMEND);
        callBack.addRequestCode(HttpTransactionCode.Find_Friends3);
        callBack.addRequestCode(HttpTransactionCode.FINDWALLET);
        getWalletRewart();

    }

    //奖励信息查询
    private void getWalletRewart() {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", getApp().getUserId_2());
            HttpDataEngine.getInstance().findWalletReward(HttpTransactionCode.FINDWALLET,callBack,json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Second step of a submission: sends the current user id together with the entered phone. It
     * runs only after the lookup has reported the number as a user.
     */
    private void addFriends(String mIPhone) {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", getApp().getUserId_2());
            json.put("mphone", mIPhone);
            HttpDataEngine.getInstance().addRecommended(HttpTransactionCode.ADDRECOMMEND, callBack, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void findFriends(String mPhone) {
        JSONObject json = new JSONObject();
        try {
            // The lookup sends only the phone; no user id is part of this request.
            json.put("mPhone", mPhone);
            HttpDataEngine.getInstance().FindFriendsByPhone(HttpTransactionCode.Find_Friends3, callBack, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 数据回调
    BasePtlCallBack callBack = new BasePtlCallBack(this) {

        @Override
        public void onSuccess(int transID, Object message, Object userContext, Object item) {
            // The dialog is closed first, so it goes away even when content is empty or parsing
            // throws.
            if (HttpTransactionCode.ADDRECOMMEND.equals(userContext)) {
                dismissDialog();
                Log.v("TAG", "" + message.toString());
                try {
                    JSONObject json = new JSONObject(message.toString());
                    String content = json.optString("content");
                    if (!StringUtil.isEmpty(content)) {
                        JSONObject jsontemp = new JSONObject(content);
                        // Stores 2 under "recommend" and the server's "recommended" value, then
                        // moves to TjPersonTActivity; finishing here keeps back navigation from
                        // returning to the entry form.
                        writeIntPreference("recommend", 2);
                        writeStringPreference("recommendedRecord", jsontemp.optString("recommended"));
                        Intent intent = new Intent();
                        intent.setClass(NoTjPersonTActivity.this, TjPersonTActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (HttpTransactionCode.Find_Friends3.equals(userContext)) {
                // 是平台好友。可以添加推荐人。
                try {

                    JSONObject json = new JSONObject(message.toString());
                    String content = json.optString("content");
                    // A non-empty content means the number belongs to a user; the dialog stays
                    // open across the add request that follows.
                    if (!StringUtil.isEmpty(content)) {
                        // The phone is read from the field again rather than carried over from the
                        // lookup, so the add uses whatever the field holds when this reply
                        // arrives.
                        addFriends(tj_phone_edit_not.getText().toString().trim());
                    } else {
                        // An empty lookup reply ends the flow, so the dialog is closed here before
                        // the toast.
                        dismissDialog();
                        showToast("该手机号不是平台用户");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (HttpTransactionCode.FINDWALLET.equals(userContext)) {
                // 获取奖励信息查询
                try {
                    JSONObject json = new JSONObject(message.toString());
                    String content = json.optString("content");
                    if (!StringUtil.isEmpty(content)) {
                        JSONObject jsontemp = new JSONObject(content);
                        // Same award sentence as on the check screen, prefixed as item 3 of the
                        // on-screen list; a missing recAward prints as the NaN symbol.
                        tj_text.setText("3、推荐您身边的同学使用付壹代,您和对方可获得"+df.format(jsontemp.optDouble("recAward"))+"元现金奖励。");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void error(Object userContext) {
            // Each failure callback closes the dialog so a failed lookup or add doesn't leave it
            // open; the three below also show a toast.
            dismissDialog();
        }

        @Override
        public void onNetError(Object usercontext, String errorMessage) {
            dismissDialog();
            showToast(errorMessage);
        }

        @Override
        public void onLoginError(Object userContext) {
            dismissDialog();
            showToast(R.string.login_error);
        }

        @Override
        public void onHttpRequstError(Object userContext, String errorMessage) {
            dismissDialog();
            showToast(errorMessage);
        }
    };

    /**
     * The callback is passed to the singleton engine with every request, so it is removed as this
     * activity ends.
     */
    protected void onDestroy() {
        HttpDataEngine.getInstance().removeCallBack(callBack);
        super.onDestroy();
    }
}
