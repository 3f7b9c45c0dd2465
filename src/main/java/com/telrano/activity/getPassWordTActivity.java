/*
 * Runs the SMS step of phone registration. It shows the phone number passed in, requests an SMS
 * code, and on submit registers with the phone, password, code and referrer, then logs in with the
 * same credentials. Every request reports to the one callBack, which picks its branch from the
 * transaction code passed as userContext. The chain is register reply, then login, then saving the
 * session and preferences, then RegSuccessTActivity. A successful code request starts a 60-second
 * countdown that disables the resend button. onDestroy saves the time still left and the moment it
 * was saved into TelranoApp.map.
 */
package com.telrano.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.app.BaseTActivity;
import com.telrano.bean.UserBean;
import com.telrano.engine.BasePtlCallBack;
import com.telrano.engine.HttpDataEngine;
import com.telrano.engine.HttpTransactionCode;
import com.telrano.manager.PrefManager;
import com.telrano.ui.TelranoApp;
import com.telrano.util.JsonHandler;
import com.telrano.util.LogUtil;
import com.telrano.util.StringUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码
 *
 */
public class getPassWordTActivity extends BaseTActivity {
	private TextView name_text_phone;
	private TextView yzm_next_btn, checknum_text, checknum_time_text;
	private LinearLayout getYZM_layout;
	private TextView put_edit_phone;
	public int defTextColor;
	private EditText f_yzm_edit;
	private TextView image_btn_two_f_yzm;
	private boolean isCheck = true;
	public String user_phone, user_password;
	public String user_phone_temp = "";
	/**
	 * Milliseconds left on the running countdown, updated on every tick and saved by onDestroy.
	 */
	private long times = 0;
	/**
	 * Keys in TelranoApp.map for the remaining countdown and for the time it was saved.
	 */
	private final String TIME = "registertime";
	private final String CTIME = "registerctime";
	/**
	 * Referrer taken from the intent and sent as "recommended" in the register request.
	 */
	private String rem;
	private static final String HEAD_TITLE_LOGIN = "手机验证";
	public static final String PHONE_RELATIVE_NAME = "手机号";
	public static final String PWD_HINT_EDIT_HINT = "请输入用户密码";
	public static final String USER_HINT_EDIT_HINT = "请输入用户名";
	public static final String YZM_RELATIVE_NAME = "短信验证码";
	public static final int TextEMS = 6;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_t_getpwd);
		initView();
		initData();
		setListener();
	}

	@Override
	protected void onResume() {
		Intent intent = getIntent();
		// Phone, password and referrer are reloaded from the intent only when user_reg is "0";
		// otherwise the previous values stay and are shown again.
		if (intent.getStringExtra("user_reg").equals("0")) {
			user_phone = intent.getStringExtra("user_reg_phone");
			if (!user_phone.equals("user_phone_temp")) {
				// Calling onFinish directly re-enables the code button and restores its label.
				if (timer != null)
					timer.onFinish();
			}
			user_password = intent.getStringExtra("user_reg_password");
			rem = intent.getStringExtra("recommended");
		}
		put_edit_phone.setText(user_phone);
		super.onResume();
	}

	public void initView() {
		name_text_phone = (TextView) findViewById(R.id.name_text_phone);// 手机号
		yzm_next_btn = (TextView) findViewById(R.id.yzm_next_btn);// 注册
		checknum_time_text = (TextView) findViewById(R.id.checknum_time_text);
		getYZM_layout = (LinearLayout) findViewById(R.id.getYZM_layout);
		put_edit_phone = (TextView) findViewById(R.id.put_edit_phone);// 输入的手机号
		defTextColor = getResources().getColor(R.color.base_text_color);
		f_yzm_edit = (EditText) findViewById(R.id.f_yzm_edit_t);
		image_btn_two_f_yzm = (TextView) findViewById(R.id.image_btn_two_f_yzm); // 右侧获取验证码按钮
		name_text_phone.setText(PHONE_RELATIVE_NAME);

		f_yzm_edit.setHintTextColor(defTextColor);
		f_yzm_edit.setHint(PWD_HINT_EDIT_HINT);
		// Only the code button is wired here; setListener, which onCreate calls after initData,
		// wires the other three views.
		image_btn_two_f_yzm.setOnClickListener(mOnClick);
		initHeadView(HEAD_TITLE_LOGIN);
		setLinearPadding(getYZM_layout);

	}

	public void initData() {
		// Adds to callBack the three transaction codes that onSuccess branches on.
		callBack.addRequestCode(HttpTransactionCode.REGISTER_ACTION);
		callBack.addRequestCode(HttpTransactionCode.LOGIN_ACTION_SIMULATION);
		callBack.addRequestCode(HttpTransactionCode.REG_SMS_VODE);
	}

	View.OnClickListener mOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Both the code button and checknum_time_text request a new SMS code. Submit needs a
			// non-empty code before doRegister runs. The back icon reopens RegTActivity and closes
			// this screen.
			switch (v.getId()) {
			case R.id.image_btn_two_f_yzm:
				getVecode();
				break;
			case R.id.yzm_next_btn:
				if (StringUtil.isEmpty(f_yzm_edit.getText())) {
					showToast("请输入验证码!");
				} else {
					doRegister();

				}
				break;
			case R.id.checknum_time_text:
				getVecode();
				break;
			case R.id.left_image_menu:// 左上角返回
				Intent intent = new Intent();
				intent.setClass(getPassWordTActivity.this, RegTActivity.class);
				startActivity(intent);
				finish();
				break;
			}
		}
	};

	CountDownTimer timer;

	private void initnewTimer() {
		// Runs for 60000 ms with a 1000 ms tick, and the label shows whole seconds; for example,
		// 42300 ms left gives 42300 / 1000 = 42, shown as "42s后重新获取".
		timer = new CountDownTimer(60000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				times = millisUntilFinished;
				image_btn_two_f_yzm.setEnabled(false);
				image_btn_two_f_yzm.setTextColor(getResources()
						.getColor(R.color.base_text_color));
				image_btn_two_f_yzm.setText(millisUntilFinished / 1000 + "s后重新获取");
			}

			@Override
			public void onFinish() {
				// Besides restoring the red get-code label, this closes any progress dialog still
				// showing.
				dismissDialog();
				image_btn_two_f_yzm.setEnabled(true);
				image_btn_two_f_yzm.setTextColor(getResources().getColor(
						R.color.base_red_color));
				image_btn_two_f_yzm.setText(R.string.get_vecode);
			}
		};
	}

	public void setListener() {
		checknum_time_text.setOnClickListener(mOnClick);
		left_image_menu.setOnClickListener(mOnClick);
		yzm_next_btn.setOnClickListener(mOnClick);

	}

	public void checkYZM() {
		Intent intent = new Intent();
		intent.setClass(this, RegSuccessTActivity.class);
		startActivity(intent);
	}

	private void initTimer() {
		if (TelranoApp.map != null && TelranoApp.map.size() > 0) {

			if (TelranoApp.map.get(TIME) != null
					&& TelranoApp.map.get(CTIME) != null) {

				long time = System.currentTimeMillis() - TelranoApp.map.get(CTIME)
						- TelranoApp.map.get(TIME);
				TelranoApp.map.remove(CTIME);
				TelranoApp.map.remove(TIME);
				if (time < 0) {
					time = Math.abs(time);
					timer = new CountDownTimer(time, 1000) {

						@Override
						public void onTick(long millisUntilFinished) {
							times = millisUntilFinished;
							checknum_time_text.setEnabled(false);
							checknum_time_text.setText(millisUntilFinished / 1000
									+ "s后重新获取");
						}

						@Override
						public void onFinish() {
							checknum_time_text.setEnabled(true);
							checknum_time_text.setTextColor(getResources()
									.getColor(R.color.base_red_color));
							checknum_time_text.setText(R.string.get_vecode);
						}
					};
					timer.start();
				}

			}
		}
	}

	/**
	 * Handles all three requests; userContext holds the transaction code given to HttpDataEngine.
	 * For register and login, message is cast to JSONObject, and its "content" string is parsed
	 * into a UserBean.
	 */
	BasePtlCallBack callBack = new BasePtlCallBack(this) {
		@Override
		public void onSuccess(int transID, Object message, Object userContext,
				Object item) {
			dismissDialog();
			UserBean bean = null;
			LogUtil.v("mess", message.toString());
			// Register reply: a parsed bean means the account was created, so the login request
			// follows at once with the same phone and password.
			if (HttpTransactionCode.REGISTER_ACTION.equals(userContext)) {
				JSONObject object = (JSONObject) message;
				try {
					bean = JsonHandler.ObjectExecutor(object
							.getString("content").toString(),
							UserBean.class);
					if (bean != null) {
						doLogin();
					}

				} catch (JSONException e) {
					dismissDialog();
					e.printStackTrace();
				}
			} else if (HttpTransactionCode.LOGIN_ACTION_SIMULATION
					.equals(userContext)) {
				dismissDialog();
				JSONObject object = (JSONObject) message;
				try {
					bean = JsonHandler.ObjectExecutor(object
							.getString("content").toString(),
							UserBean.class);
					if (bean != null) {
						// Replaces the app's current user with the new one before saving
						// credentials and flags.
						getApp().reset();
						getApp().setUserBean(bean);
						PrefManager.saveLoginInfo(getPassWordTActivity.this,
								user_phone, user_password, bean.getId());
						SharedPreferences sp = PreferenceManager
								.getDefaultSharedPreferences(getPassWordTActivity.this);
						sp.edit().putString("mphone", bean.getMphone())
								.commit();
						
						sp.edit().putInt("isNewPwd", bean.getIsNewPwd()).commit();
						// recommend is written as 1 when the record is "自然注册" and as 2 for
						// anything else, including a null value.
						if (bean.getRecommended() != null && bean.getRecommended().equals("自然注册")) {
							writeIntPreference("recommend", 1);
						}else{
							writeIntPreference("recommend", 2);
						}
						
						// An empty record is saved as "" so the next login has nothing to show.
						if (!StringUtil.isEmpty(bean.getRecommendedRecord())) {
							writeStringPreference("recommendedRecord", bean.getRecommendedRecord());//保存为下次登录显示
						}else{
							writeStringPreference("recommendedRecord", "");//保存为下次登录不显示
						}
						writeIntPreference("authenticateStatus", bean.getAuthenticateStatus());
						showToast(R.string.register_success);
						parseIntent();
					}

				} catch (JSONException e) {
					dismissDialog();
					e.printStackTrace();
				}
			} else if (HttpTransactionCode.REG_SMS_VODE.equals(userContext)) {
				dismissDialog();
				// The code was sent, so the retry text is disabled and a fresh 60 s countdown
				// starts on the code button.
				checknum_time_text.setEnabled(false);
				initnewTimer();
				timer.start();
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
		public void onHttpRequstError(Object userContext, String errorMessage) {
			dismissDialog();
			showToast(errorMessage);
		}
	};

	/**
	 * Sends the phone, the password, the trimmed SMS code and the referrer; callBack closes the
	 * dialog opened here when the reply arrives.
	 */
	private void doRegister() {
		showDialog();
		JSONObject json = new JSONObject();
		try {
			json.put("mphone", user_phone);
			json.put("pwd", user_password);
			json.put("sms", f_yzm_edit.getText().toString().trim());
			json.put("recommended", rem);
			HttpDataEngine.getInstance().doRegister(
					HttpTransactionCode.REGISTER_ACTION, callBack, json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the phone with type 1 to request a code; the countdown starts only after the success
	 * reply.
	 */
	private void getVecode() {
		showDialog();
		JSONObject json = new JSONObject();
		try {
			json.put("phone", user_phone);
			json.put("type", 1);
			HttpDataEngine.getInstance().Send_Sms(
					HttpTransactionCode.REG_SMS_VODE, callBack, json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called only from the register success branch, reusing the phone and password taken from the
	 * intent.
	 */
	private void doLogin() {
		JSONObject json = new JSONObject();
		try {
			json.put("mphone", user_phone);
			json.put("pwd", user_password);
			HttpDataEngine.getInstance().doLogin(
					HttpTransactionCode.LOGIN_ACTION_SIMULATION, callBack, json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the login flag to 1 before opening the success screen and closing this one.
	 */
	private void parseIntent() {
		Intent it = new Intent(this, RegSuccessTActivity.class);
		writeIntPreference("login", 1);
		startActivity(it);
		finish();
	}

	protected void onDestroy() {
		HttpDataEngine.getInstance().removeCallBack(callBack);
		if (TelranoApp.map == null) {
			TelranoApp.map = new HashMap<String, Long>();
		}
		// times keeps the value from the last tick, or 0 if no countdown ran, and it is stored
		// with the current time.
		TelranoApp.map.put(TIME, times);// 剩余倒计时
		TelranoApp.map.put(CTIME, System.currentTimeMillis());
		// The timer is cancelled so that no tick touches views after the screen is destroyed.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

}
