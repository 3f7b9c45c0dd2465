/*
 * Lets a user prove their identity before the payment password is reset. It sends an SMS code to
 * the logged-in user's phone, then submits that code with the typed ID-card number. Clicks go
 * through mOnClick to getVecode or Submit. Server replies arrive in callBack, which starts the
 * 60-second resend countdown after a code is sent, or opens ChangePayPwdTActivity once
 * verification succeeds. The countdown's remainder lives in times, and onDestroy saves it with a
 * timestamp into the shared TelranoApp.map, which is where initTimer reads it back from.
 */
package com.telrano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.app.BaseTActivity;
import com.telrano.bean.AuthClassmate;
import com.telrano.engine.BasePtlCallBack;
import com.telrano.engine.HttpDataEngine;
import com.telrano.engine.HttpTransactionCode;
import com.telrano.ui.TelranoApp;
import com.telrano.util.LogUtil;
import com.telrano.util.StringUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetFirstPwdTActivity extends BaseTActivity {
    private TextView phone_yzm_text, f_yzm_text, f_yzm_next;
    private EditText sfz_text, f_yzm_edit;
    private String UserPhoneNumber;
    private TextView image_btn_two_f_yzm;
    /**
     * Milliseconds left on the countdown as of its last tick; it keeps that value after the
     * countdown ends or is cancelled, and it is what onDestroy saves.
     */
    private long times = 0;
    CountDownTimer timer;
    /**
     * TIME and CTIME are keys into the shared TelranoApp.map for the saved remainder and the
     * wall-clock moment of saving; ForgetLoginPasswordTActivity writes the same two key strings.
     */
    private final String TIME = "time";
    private final String CTIME = "ctime";
    AuthClassmate mBean;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_t_findpwd);
        initView();
        initData();
        setListener();
    }

    @Override
    public void initView() {
        initHeadView("忘记付壹代交易密码");
        // A true isOld extra replaces the title that was just set, so initHeadView runs twice in
        // that case.
        if(getIntent().getBooleanExtra("isOld",false)){
            initHeadView("验证身份信息");
        }
        phone_yzm_text = (TextView) findViewById(R.id.phone_yzm_text);
        f_yzm_text = (TextView) findViewById(R.id.f_yzm_text);
        f_yzm_next = (TextView) findViewById(R.id.f_yzm_next);
        sfz_text = (EditText) findViewById(R.id.sfz_edit_name);
        f_yzm_edit = (EditText) findViewById(R.id.f_yzm_edit_t);
        image_btn_two_f_yzm = (TextView) findViewById(R.id.image_btn_two_f_yzm);
        // The back arrow inherited from BaseTActivity is routed through mOnClick, whose
        // left_image_menu case finishes the screen.
        left_image_menu.setOnClickListener(mOnClick);
    }

    @Override
    public void initData() {
        // Both transaction codes this screen sends are registered with callBack here, before any
        // click can start a request.
        callBack.addRequestCode(HttpTransactionCode.SEND_SMS);
        callBack.addRequestCode(HttpTransactionCode.VERIFY_SMS);
        // 判断是否登录
        if (getApp().isLogin()) {
            // UserPhoneNumber is filled only for a logged-in user; otherwise it stays null and
            // getVecode refuses to send, showing the phone prompt instead.
            UserPhoneNumber = getApp().getUserBean().getMphone();
            phone_yzm_text.setText("您绑定的手机号码:"
                    + StringUtil.ChangePhoneNum(UserPhoneNumber));
        }
        image_btn_two_f_yzm.setOnClickListener(mOnClick);
        f_yzm_next.setOnClickListener(mOnClick);
    }

    private void setListener() {
    }

    private void initnewTimer() {
        // Counts 60 seconds in 1-second ticks; each tick shows whole seconds by integer division,
        // e.g. 42500 ms left shows "42s".
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                times = millisUntilFinished;
                image_btn_two_f_yzm.setEnabled(false);
                image_btn_two_f_yzm.setText((millisUntilFinished / 1000) + "s后重新获取");
            }

            @Override
            public void onFinish() {
                image_btn_two_f_yzm.setEnabled(true);
                image_btn_two_f_yzm.setText(R.string.get_vecode);
            }
        };

    }

    private void initTimer() {
        if (TelranoApp.map != null && TelranoApp.map.size() > 0
                && TelranoApp.map.get(TIME) != null
                && TelranoApp.map.get(CTIME) != null) {
            // Remaining time is now minus save time minus saved remainder; e.g. 40000 ms left,
            // saved 10000 ms ago, gives 10000 - 40000 = -30000, so a 30-second countdown is
            // rebuilt; zero or more means the old countdown already ran out and no timer is made.
            long time = System.currentTimeMillis() - TelranoApp.map.get(CTIME)
                    - TelranoApp.map.get(TIME);
            // Both keys are removed whether or not a timer is rebuilt, so a saved countdown is
            // restored at most once.
            TelranoApp.map.remove(CTIME);
            TelranoApp.map.remove(TIME);
            if (time < 0) {
                timer = new CountDownTimer(Math.abs(time), 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        times = millisUntilFinished;
                        image_btn_two_f_yzm.setEnabled(false);
                        image_btn_two_f_yzm.setText((millisUntilFinished / 1000)
                                + "s后重新获取");
                    }

                    @Override
                    public void onFinish() {
                        image_btn_two_f_yzm.setEnabled(true);
                        image_btn_two_f_yzm
                                .setBackgroundResource(R.drawable.selector_bg_btn5);
                        image_btn_two_f_yzm.setText(R.string.get_vecode);
                    }
                };
                timer.start();
            }
        }
    }

    private void getVecode() {
        callBack.addRequestCode(HttpTransactionCode.SEND_SMS);
        if (StringUtil.isEmpty(UserPhoneNumber)) {
            showToast(R.string.please_input_phone);
        } else {
            // The progress dialog shown here is dismissed in callBack on success and in each of
            // its error callbacks.
            showDialog();
            JSONObject json = new JSONObject();
            try {
                json.put("phone", UserPhoneNumber);
                json.put("type", 2);
                HttpDataEngine.getInstance().Send_Sms(HttpTransactionCode.SEND_SMS, callBack, json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void Submit() {
        if (StringUtil.isEmpty(f_yzm_edit.getText().toString())) {
            showToast(R.string.ve_code);
        } else {
            showDialog();
            JSONObject json = new JSONObject();
            try {
                // User id and phone come from the logged-in user bean, not from the screen; only
                // the ID number and SMS code are typed, and only the SMS code is trimmed.
                json.put("userId", getApp().getUserBean().getId());
                json.put("idCode", sfz_text.getText().toString());
                json.put("phone", getApp().getUserBean().getMphone());
                json.put("sms", f_yzm_edit.getText().toString().trim());
                HttpDataEngine.getInstance().VeSms(HttpTransactionCode.VERIFY_SMS, callBack, json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * As a field initializer this runs when the activity is constructed, before onCreate, so
     * callBack already exists when initData registers codes on it; userContext is compared with
     * the transaction codes to tell which reply arrived.
     */
    BasePtlCallBack callBack = new BasePtlCallBack(this) {

        @Override
        public void onSuccess(int transID, Object message, Object userContext,
                              Object item) {
            LogUtil.v("message", message.toString());
            if (HttpTransactionCode.SEND_SMS.equals(userContext)) {
                dismissDialog();
                image_btn_two_f_yzm.setEnabled(false);
                image_btn_two_f_yzm.setBackgroundResource(R.drawable.shape_bg_btn_gray);
                // A fresh 60-second timer replaces whatever the timer field held before it is
                // started.
                initnewTimer();
                timer.start();
            } else if (HttpTransactionCode.VERIFY_SMS.equals(userContext)) {

                dismissDialog();
                LogUtil.v("sss", message.toString());
                Intent intent = new Intent(ForgetFirstPwdTActivity.this,
                        ChangePayPwdTActivity.class);
                // Passes on the "activity" string this screen received, unchanged.
                intent.putExtra("activity",
                        getIntent().getStringExtra("activity"));
                startActivity(intent);
                // finish removes this screen from the back stack once the password-change screen
                // has been launched.
                finish();
            }
        }

        @Override
        public void error(Object userContext) {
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

    View.OnClickListener mOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.image_btn_two_f_yzm:
                    getVecode();
                    break;
                case R.id.f_yzm_next:
                    // The ID number is checked here and the SMS code in Submit, so both must be
                    // non-empty before a verify request is sent.
                    if (StringUtil.isEmpty(sfz_text.getText().toString())) {
                        showToast("身份证号不能为空");
                    } else {
                        Submit();
                    }
                    break;
                case R.id.left_image_menu:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Unregisters callBack from the shared HttpDataEngine before the screen's views go away.
        HttpDataEngine.getInstance().removeCallBack(callBack);
        if (TelranoApp.map == null) {
            TelranoApp.map = new HashMap<String, Long>();
        }
        // The map is created lazily if nothing has written to it yet; the remainder and save
        // moment are what initTimer later subtracts.
        TelranoApp.map.put(TIME, times);
        TelranoApp.map.put(CTIME, System.currentTimeMillis());
        // Cancelling stops further onTick calls that would otherwise keep updating the button of a
        // destroyed screen.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

}
