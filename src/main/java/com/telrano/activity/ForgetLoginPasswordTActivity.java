/*
 * Handles the first step of resetting a forgotten login password. The user types a phone number,
 * requests an SMS code and submits that code for verification. Clicks go through mOnClick: the
 * clear button empties the phone field, the code button calls getVecodeTemp and the next button
 * calls Submit. Replies arrive in callBack, which starts the 60-second resend countdown after a
 * code is sent, or starts ForgetSecondPwdTActivity for a result after verification.
 * onActivityResult closes this screen when that step returns result 1, and onDestroy saves the
 * countdown to TelranoApp.map under the same keys ForgetFirstPwdTActivity uses.
 */
package com.telrano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.app.BaseTActivity;
import com.telrano.async.BaseHttpAsyncTask;
import com.telrano.bean.AuthClassmate;
import com.telrano.engine.BasePtlCallBack;
import com.telrano.engine.HttpDataEngine;
import com.telrano.engine.HttpTransactionCode;
import com.telrano.http.HttpRequestUtil;
import com.telrano.result.BaseResult;
import com.telrano.ui.TelranoApp;
import com.telrano.util.LogUtil;
import com.telrano.util.StringUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetLoginPasswordTActivity extends BaseTActivity {
	private EditText put_edit_user_reg, f_yzm_edit_t;// 手机号，验证码
	private TextView next_btn, image_btn_two_f_yzm;
	private ImageView image_btn_two_user_reg;
	private long times = 0;
	CountDownTimer timer;
	/**
	 * Keys into TelranoApp.map for the remaining countdown and the wall-clock moment it was saved.
	 */
	private final String TIME = "time";
	private final String CTIME = "ctime";
	AuthClassmate mBean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_t_findloginpwd);
		initView();
		initData();
	}

	@Override
	public void initView() {
		initHeadView("忘记密码");
		next_btn = (TextView) findViewById(R.id.forget_login_pwd_next_btn);
		put_edit_user_reg = (EditText) findViewById(R.id.put_edit_user_reg);
		f_yzm_edit_t = (EditText) findViewById(R.id.f_yzm_edit_t);
		image_btn_two_user_reg = (ImageView) findViewById(R.id.image_btn_two_user_reg);
		setImageView(R.drawable.selector_cancal_btn_bg, image_btn_two_user_reg);
		image_btn_two_f_yzm = (TextView) findViewById(R.id.image_btn_two_f_yzm);
		next_btn.setOnClickListener(mOnClick);
		// The hint gets the normal text color rather than a separate hint color.
		int defTextColor=getResources().getColor(R.color.base_text_color);
		put_edit_user_reg.setHintTextColor(defTextColor);
		put_edit_user_reg.setHint("请输入手机号");
		left_image_menu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}

	@Override
	public void initData() {
		// Registers the two transaction codes this screen sends with callBack before any click can
		// trigger a request.
		callBack.addRequestCode(HttpTransactionCode.FORGET_LOGIN_SMS_VODE);
        callBack.addRequestCode(HttpTransactionCode.VERIFY_SMS);
		setEditChangeListener(image_btn_two_user_reg, put_edit_user_reg);
		image_btn_two_user_reg.setOnClickListener(mOnClick);
		image_btn_two_f_yzm.setOnClickListener(mOnClick);
	}

	private void setListener() {

	}

	/**
	 * 创建60秒验证码倒计时
	 */
	private void initnewTimer() {
		// Counts 60 seconds in 1-second ticks, showing whole seconds by integer division, e.g.
		// 59400 ms shows "59s"; onFinish also dismisses the progress dialog and turns the button
		// text back to red.
		timer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				times = millisUntilFinished;
				image_btn_two_f_yzm.setEnabled(false);
				image_btn_two_f_yzm.setTextColor(getResources().getColor(R.color.base_text_color));
				image_btn_two_f_yzm.setText((millisUntilFinished / 1000) + "s后重新获取");
			}

			@Override
			public void onFinish() {
				dismissDialog();
				image_btn_two_f_yzm.setEnabled(true);
				image_btn_two_f_yzm.setTextColor(getResources().getColor(R.color.base_red_color));
				image_btn_two_f_yzm.setText(R.string.get_vecode);
			}
		};
	}

	/**
	 * 恢复上次未结束的倒计时
	 */
	private void initTimer() {
		if (TelranoApp.map != null && TelranoApp.map.size() > 0
				&& TelranoApp.map.get(TIME) != null
				&& TelranoApp.map.get(CTIME) != null) {
			// Remaining time is now minus save time minus saved remainder; e.g. 25000 ms left,
			// saved 5000 ms ago, gives 5000 - 25000 = -20000, so a 20-second timer starts; zero or
			// more means it already expired. This rebuilt timer only updates times and leaves the
			// button unchanged.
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
					}

					@Override
					public void onFinish() {
					}
				};
				timer.start();
			}
		}
	}

	/**
	 * 获取验证码
	 * @param user_phone
	 */
	private void getVecode(String user_phone) {
		JSONObject json = new JSONObject();
		try {
			json.put("phone", user_phone);
			json.put("type", 2);
			HttpDataEngine.getInstance().Send_Sms(HttpTransactionCode.FORGET_LOGIN_SMS_VODE,callBack, json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void getVecodeTemp() {
		// The dialog is shown before sending and is dismissed in callBack on success or on any
		// error callback.
		showDialog();
		if (put_edit_user_reg.getText().toString() != null) {
			JSONObject json = new JSONObject();
			try {
				json.put("phone", put_edit_user_reg.getText().toString());
				json.put("type", 2);
				// Sent under FORGET_LOGIN_SMS_VODE so callBack can route the reply; the phone goes
				// out as typed, with no emptiness or format check here.
				HttpDataEngine.getInstance().Send_Sms(HttpTransactionCode.FORGET_LOGIN_SMS_VODE,callBack, json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void getVecode() {
		if (StringUtil.isEmpty(put_edit_user_reg.getText()
				.toString())) {
			showToast(R.string.please_input_phone);
		} else {
			// Calls validateTeamate in run and handles its BaseResult in onCompleteTask; only
			// result code 1 disables the button and starts the countdown, and any other code shows
			// the server's message.
			new BaseHttpAsyncTask<Void, Void, BaseResult>(this, false) {

				@Override
				protected void onCompleteTask(BaseResult result) {
					if(put_edit_user_reg!=null){
						if (result.getCode() == 1) {
							image_btn_two_f_yzm.setEnabled(false);
							initnewTimer();
							timer.start();
						} else {
							showToast(result.getMsg());
						}
					}
				}
				
				@Override
				protected BaseResult run(Void... params) {
					return HttpRequestUtil
							.getInstance()
							.validateTeamate(
									put_edit_user_reg.getText().toString());
				}

				@Override
				protected void finallyRun() {

				}
			}.execute();
		}
	}

	/**
	 * 提交
	 */
	private void Submit() {
		// Checks run in order (empty phone, phone format via TelFormat, empty code), and only the
		// first failure is shown.
		if (StringUtil.isEmpty(put_edit_user_reg.getText().toString())) {
			showToast(R.string.please_input_phone);
		} else if(!StringUtil.TelFormat(put_edit_user_reg.getText().toString())){
			showToast(R.string.phone_format_error);
		}else if (StringUtil.isEmpty(f_yzm_edit_t.getText().toString())) {
			showToast(R.string.ve_code);
		} else {
			showDialog();
			JSONObject json = new JSONObject();
			try {
				json.put("phone", put_edit_user_reg.getText().toString());
				// Only the code is trimmed; the phone is sent exactly as typed, as getVecodeTemp
				// also sent it.
				json.put("sms", f_yzm_edit_t.getText().toString().trim());
				HttpDataEngine.getInstance().Verify_Sms(HttpTransactionCode.VERIFY_SMS,callBack, json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

    BasePtlCallBack callBack = new BasePtlCallBack(this) {
        @Override
        public void onSuccess(int transID, Object message, Object userContext,Object item) {
        	// The dialog is dismissed first for every successful reply, whichever request it
        	// answers.
        	dismissDialog();
            if (HttpTransactionCode.FORGET_LOGIN_SMS_VODE.equals(userContext)) {	
            	LogUtil.d("getve","返回");
				image_btn_two_f_yzm.setEnabled(false);
				initnewTimer();
				timer.start();

            } else if (HttpTransactionCode.VERIFY_SMS.equals(userContext)) {
            	LogUtil.d("校验码返回:",""+message.toString());
            	Intent intent = new Intent(ForgetLoginPasswordTActivity.this, ForgetSecondPwdTActivity.class);
            	intent.putExtra("phone", put_edit_user_reg.getText().toString());
            	// Request code 1 is what onActivityResult matches, and the typed phone number is
            	// passed on as the phone extra.
            	startActivityForResult(intent,1);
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
			case R.id.image_btn_two_user_reg:
				// Emptying the field also hides the clear button itself.
				put_edit_user_reg.setText("");
				setImageVisiable(image_btn_two_user_reg, View.INVISIBLE);
				break;

			case R.id.image_btn_two_f_yzm:
				getVecodeTemp();
				break;
			case R.id.forget_login_pwd_next_btn:
				Submit();
				break;

			}
		}
	};

	@Override
	protected void onDestroy() {
		// Unregisters callBack from the shared HttpDataEngine, then saves the remainder and the
		// save moment for initTimer, creating the map if needed.
		HttpDataEngine.getInstance().removeCallBack(callBack);
		if (TelranoApp.map == null) {
			TelranoApp.map = new HashMap<String, Long>();
		}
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Closes this screen only when the step started with request code 1 returns result code 1;
		// any other result leaves it open.
		if(requestCode==1&&resultCode==1){
				finish();
		}
	}
}
