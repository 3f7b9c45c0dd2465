/*
 * Confirms a payment password. The previous screen passes the first entry as the "paypwd" extra
 * and the caller's name as the "activity" extra. Once the input reaches six characters it is
 * compared with that entry, and a match is sent to the server through HttpDataEngine using the
 * shared callBack. On success, callBack stores the password in the app's user bean and in
 * preferences, then finishes: in most cases it sets result 1, and for some caller names it first
 * starts another screen. onDestroy unregisters callBack from the engine.
 */
package com.telrano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.app.AppManager;
import com.telrano.app.BaseTActivity;
import com.telrano.engine.BasePtlCallBack;
import com.telrano.engine.HttpDataEngine;
import com.telrano.engine.HttpTransactionCode;
import com.telrano.util.LogUtil;
import com.telrano.view.PasswordInputView2;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPayPwdTActivity extends BaseTActivity {

	PasswordInputView2 password_text2;
	private TextView set_pay_pwd_text;
	/**
	 * Prompt shown above the input; this screen is the second entry of the password.
	 */
	private String title = " 请再次输入交易密码";
	private String password,name;
	/**
	 * Holds the confirmed value from when the request is sent until onSuccess stores it in the
	 * user bean and preferences.
	 */
	private String newpassword;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_t_setpaypwd);
		AppManager.getInstance().addActivity(this);
		initView();
		initData();
	}

	@Override
	public void initView() {
		// Registers the transaction codes that onSuccess later compares against userContext to
		// pick a branch.
		callBack.addRequestCode(HttpTransactionCode.SAVE_PAY_PWD);
		callBack.addRequestCode(HttpTransactionCode.CHECK_PAY_PWD);
		password_text2 = (PasswordInputView2) findViewById(R.id.password_text2);
		set_pay_pwd_text = (TextView) findViewById(R.id.set_pay_pwd_text);
		set_pay_pwd_text.setText(title);
		initHeadView("设置交易密码");
		left_image_menu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		// May be null if the caller passed no extra; text.equals(null) is then false, so every
		// entry ends in the mismatch toast.
		password = intent.getStringExtra("paypwd");
		name = intent.getStringExtra("activity");
		password_text2.addTextChangedListener(new TextWatcher() {
			int l = 0;
			int location = 0;

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Reads the whole field from the view rather than the changed span, so the check
				// always sees the full entry.
				String text = password_text2.getText().toString();
				// Runs on every change while the length is six or more, not only on the sixth
				// character; each matching change sends another save request.
				if (text.length() >= 6) {
					// The progress dialog is shown before comparing, so the mismatch branch must
					// dismiss it again.
					showDialog();
					JSONObject json = new JSONObject();
					if (text.equals(password)) {// 如果两次密码是正确的设置密码需要联网

						try {
							newpassword = text;
							json.put("userId", getApp().getUserId_2());
							json.put("pwd", text);
							HttpDataEngine.getInstance().Save_pay_pwd(
							                                          HttpTransactionCode.SAVE_PAY_PWD, callBack,
							                                          json);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						dismissDialog();
						showToast("您两次输入的密码不一致");
					}
				}
			}
		});
	}

	BasePtlCallBack callBack = new BasePtlCallBack(this) {

		@Override
		public void onSuccess(int transID, Object message, Object userContext,
		                      Object item) {
			LogUtil.v("object", message.toString());
			if (HttpTransactionCode.SAVE_PAY_PWD.equals(userContext)) {
				dismissDialog();
				showToast("支付密码设置成功");
				Intent intent = new Intent();
				getApp().getUserBean().setPayPwd(newpassword);
				getApp().getUserBean().setPayPwdStatus(1);
				writeIntPreference("isNewPwd", 1);
				writeStringPreference("payPwd", newpassword);
				// Null is tested first because the equals calls below would throw on a missing
				// "activity" extra.
				if(name == null){
					setResult(1);
					finish();
				}else{
					if(name.equals("userInfo")){
						setResult(1);
						finish();
					}else{
						// "getMoney" and "main" both continue to GetMoneyTActivity, and "main"
						// also forwards its caller name. "addCardList" opens AddCardListTActivity
						// without setting a result. Every other name only sets result 1 and
						// finishes.
						if(name.equals("getMoney")){
							intent.setClass(SetPayPwdTActivity.this, GetMoneyTActivity.class);
							setResult(1);
							startActivity(intent);
							finish();
						}else if(name.equals("bill")){
							setResult(1);
							finish();
						}else if(name.equals("addCardList")){
							intent.setClass(SetPayPwdTActivity.this, AddCardListTActivity.class);
							startActivity(intent);
							finish();
						}else if (name.equals("main")) {
							intent.putExtra("activity", "main");
							intent.setClass(SetPayPwdTActivity.this, GetMoneyTActivity.class);
							setResult(1);
							startActivity(intent);
							finish();
						}else if (name.equals("task")) {
							setResult(1);
							finish();
						}else {
							setResult(1);
							finish();
						}
					}
				}
			} else if (HttpTransactionCode.CHECK_PAY_PWD.equals(userContext)) {
				dismissDialog();
				// Only the caller name "userinfo", in lower case, gets the toast and the jump to
				// UserInfoTActivity; for any other name this branch only dismisses the dialog.
				if(name.equals("userinfo")){
					showToast("支付密码修改成功");
					getApp().getUserBean().setPayPwd(newpassword);
					Intent intent = new Intent();
					intent.setClass(SetPayPwdTActivity.this, UserInfoTActivity.class);
					startActivity(intent);
					finish();
				}
			}
		}

		@Override
		public void error(Object userContext) {
			// Each failure path closes the progress dialog opened before the request; the network
			// and HTTP paths also show the server's message.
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

	@Override
	protected void onDestroy() {
		// Detaches the callback so the engine cannot deliver a late response to this finished
		// activity.
		HttpDataEngine.getInstance().removeCallBack(callBack);
		super.onDestroy();
	}

}
