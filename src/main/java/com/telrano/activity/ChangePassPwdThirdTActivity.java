/*
 * Confirmation step of the pay-password change: the user types the new password again, and a match
 * is sent to the server. initData reads the old password, the first entry ("paypwd") and the
 * caller tag from the intent. Once six characters are typed, it compares them with the first entry
 * and, if they match, calls changePayPwd. The async task's onCompleteTask then writes the new
 * password into the user bean and preferences and routes by the caller tag. The shared newpassword
 * field carries the confirmed value from the watcher to that handler. The callBack field handles
 * results tagged with the two registered transaction codes and is removed in onDestroy.
 */
package com.telrano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.app.AppManager;
import com.telrano.app.BaseTActivity;
import com.telrano.async.BaseHttpAsyncTask;
import com.telrano.engine.BasePtlCallBack;
import com.telrano.engine.HttpDataEngine;
import com.telrano.engine.HttpTransactionCode;
import com.telrano.http.HttpRequestUtil;
import com.telrano.model.ChangePayPwdInfo;
import com.telrano.result.BaseResult;
import com.telrano.util.LogUtil;
import com.telrano.view.PasswordInputView2;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassPwdThirdTActivity extends BaseTActivity {
	private TextView set_pay_pwd_text;
	PasswordInputView2 password_text2;
	private String title = " 请再次输入付壹代新交易密码";
	private String name;
	private String password;
	private String oldPwd;
	private String newpassword;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_t_setpaypwd);
		AppManager.getInstance().addActivity(this);
		LogUtil.d("新建", "third");

		initView();
		initData();
	}

	@Override
	public void initView() {
		// onSuccess branches only on these two codes passed back as userContext; the request sent
		// from changePayPwd reports through its async task instead.
		callBack.addRequestCode(HttpTransactionCode.SAVE_PAY_PWD);
		callBack.addRequestCode(HttpTransactionCode.CHECK_PAY_PWD);

		password_text2 = (PasswordInputView2) findViewById(R.id.password_text2);
		set_pay_pwd_text = (TextView) findViewById(R.id.set_pay_pwd_text);
		set_pay_pwd_text.setText(title);

		initHeadView("修改付壹代交易密码");
		left_image_menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		password_text2.setBorderColor(getResources().getColor(R.color.deepskyblue));
		// The timer must be assigned here, because onDestroy calls cancel on it unconditionally.
		timer = new Timer();
		
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				//输入法在窗口上显示   
		        InputMethodManager imm = (InputMethodManager) ChangePassPwdThirdTActivity.this.getSystemService(ChangePassPwdThirdTActivity.this.getApplication().INPUT_METHOD_SERVICE);  
		        imm.showSoftInput(password_text2, InputMethodManager.SHOW_FORCED);  
		        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,   
		                InputMethodManager.HIDE_IMPLICIT_ONLY);
			}
		}, 500);
	}

	@Override
	public void initData() {

		// paypwd is the first entry from step two, and activity is the caller tag that drives the
		// routing after success.
		Intent intent = getIntent();
		oldPwd = intent.getStringExtra("oldPwd");
		password = intent.getStringExtra("paypwd");
		name = intent.getStringExtra("activity");

		password_text2.addTextChangedListener(new TextWatcher() {
			int length = 0;
			int location = 0;
			@Override
			public void onTextChanged(CharSequence str, int start, int before,
					int count) {

				// Any dialog still showing is closed on every keystroke, so a mismatch toast or a
				// fresh entry never sits under a stale dialog.
				dismissDialog();
				String text = password_text2.getText().toString();
				
				
				if (text.length() >= 6) {
					JSONObject json = new JSONObject();

					// Only an exact match sends the request. For example, "123456" against a first
					// entry of "123456" is sent, while "123457" only shows the mismatch toast.
					if (text.equals(password)) {
						try {
							// Stored before the request so that the success handlers can save the
							// confirmed value.
							newpassword = text;
							json.put("userId", getApp().getUserId_2());
							json.put("oldPwd", oldPwd);
							json.put("pwd", text);
							ChangePayPwdInfo changePayPwdInfo = new ChangePayPwdInfo();
							changePayPwdInfo.setOldPwd(oldPwd);
							changePayPwdInfo.setPwd(text);
							// The user id comes from the "userId" preference, not from the app
							// object.
							changePayPwdInfo.setUserId(readStringPreference("userId"));
							
							
							changePayPwd(changePayPwdInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						dismissDialog();
						showToast("您输入的两次密码不一致");
					}
				}
				
				if (password_text2.getText().length() < 1) {
					password_text2.setBorderColor(getResources().getColor(R.color.gray));
				} else {
					password_text2.setBorderColor(getResources().getColor(R.color.deepskyblue));
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Removing the callback stops the engine from calling into a destroyed screen. Timer.cancel
	 * discards the keyboard task if it has not yet run.
	 */
	@Override
	protected void onDestroy() {
		HttpDataEngine.getInstance().removeCallBack(callBack);
		timer.cancel();
		timer = null;
		super.onDestroy();
	}

	Timer timer;
	BasePtlCallBack callBack = new BasePtlCallBack(this) {

		@Override
		public void onSuccess(int transID, Object message, Object userContext,
				Object item) {
			LogUtil.v("object",message.toString());
			// Save-path success marks the password as set (status 1, isNewPwd 1), stores it, and
			// routes by tag. "userInfo" returns result 1; "getMoney" opens GetMoneyTActivity;
			// "main" does the same with activity=main; any other tag just closes this screen.
			if (HttpTransactionCode.SAVE_PAY_PWD.equals(userContext)) {
				dismissDialog();
				showToast("支付密码设置成功");
				
				Intent intent = new Intent();
				getApp().getUserBean().setPayPwd(newpassword);
				getApp().getUserBean().setPayPwdStatus(1);
				writeIntPreference("isNewPwd", 1);
				writeStringPreference("payPwd", newpassword);
				
				if (name.equals("userInfo")) {
					setResult(1);
					finish();
				} else {
					if (name.equals("getMoney")) {
						intent.setClass(ChangePassPwdThirdTActivity.this,
								GetMoneyTActivity.class);
					} else if (name.equals("bill")) {

					} else if (name.equals("userInfo")) {

					} else if (name.equals("main")) {
						intent.putExtra("activity", "main");
						intent.setClass(ChangePassPwdThirdTActivity.this,
								GetMoneyTActivity.class);
					}
					// A component exists only if setClass ran, so only the "getMoney" and "main"
					// tags start a new screen.
					if (intent.getComponent() != null) {
						startActivity(intent);
					}
					finish();
				}
			} else if (HttpTransactionCode.CHECK_PAY_PWD.equals(userContext)) {
				dismissDialog();
				showToast("支付密码修改成功");
				getApp().getUserBean().setPayPwd(newpassword);
				writeIntPreference("isNewPwd", 1);
				Intent intent = new Intent();
				if (name.equals("userInfo")) {
					setResult(1);
					finish();
				} else {
					if (name.equals("getMoney")) {
						intent.setClass(ChangePassPwdThirdTActivity.this,
								GetMoneyTActivity.class);
					} else if (name.equals("bill")) {

					} else if (name.equals("userInfo")) {

					} else if (name.equals("main")) {
						intent.putExtra("activity", "main");
						intent.setClass(ChangePassPwdThirdTActivity.this,
								GetMoneyTActivity.class);
						setResult(2);
					}
					finish();
				}
			}

		}

		// Every failure path closes the dialog and leaves the entry on screen, so the user can
		// retype.
		@Override
		public void error(Object userContext) {
			ChangePassPwdThirdTActivity.this.dismissDialog();
		}

		@Override
		public void onNetError(Object userContext, String obj) {
			ChangePassPwdThirdTActivity.this.dismissDialog();
			showToast(obj);
		}

		@Override
		public void onLoginError(Object userContext) {
			ChangePassPwdThirdTActivity.this.dismissDialog();
			showToast(R.string.login_error);
		}

		@Override
		public void onHttpRequstError(Object userContext, String errMsg) {
			ChangePassPwdThirdTActivity.this.dismissDialog();
			showToast(errMsg);
		}
	};
	
	private void changePayPwd(final ChangePayPwdInfo changePayPwdInfo) {
		// run performs the blocking changePayPwd call, and onCompleteTask receives its BaseResult.
		BaseHttpAsyncTask<Void, Void, BaseResult> task =  new BaseHttpAsyncTask<Void, Void, BaseResult>(
				this, false) {

			@Override
			protected BaseResult run(Void... params) {
				return HttpRequestUtil.getInstance().changePayPwd(changePayPwdInfo);
			}

			@Override
			protected void onCompleteTask(BaseResult result) {
				// The result is handled only while the prompt view is set.
				if (set_pay_pwd_text!=null) {
					// Code 1 means the change succeeded; any other code shows the server's message
					// and keeps the user on this screen.
					if (result.getCode() == 1) {
						showToast("支付密码设置成功！");
						getApp().getUserBean().setPayPwd(newpassword);
						writeStringPreference("payPwd", newpassword);
						writeIntPreference("isNewPwd", 1);
						Intent intent = new Intent();
						// Result 1 lets ChangePassPwdSecondTActivity pass success up and close as
						// well. "task" returns 1 and exits before any screen is started, while
						// "bill" and unknown tags close without opening anything.
						if (name.equals("userInfo")) {
							setResult(1);
							finish();
						} else {
							if (name.equals("getMoney")) {
								intent.setClass(ChangePassPwdThirdTActivity.this, GetMoneyTActivity.class);
							} else if (name.equals("bill")) {

							} else if (name.equals("userInfo")) {

							} else if (name.equals("main")) {
								intent.putExtra("activity", "main");
								intent.setClass(ChangePassPwdThirdTActivity.this, GetMoneyTActivity.class);
								setResult(1);
							} else if (name.equals("task")) {
								setResult(1);
								finish();
								return;
							}
							if (intent.getComponent() != null) {
								startActivity(intent);
							}
							finish();
						}
					} else {
						showToast(result.getMsg());
					}
				}
			}

			@Override
			protected void finallyRun() {
			}
		};
		task.execute();
	}
}
