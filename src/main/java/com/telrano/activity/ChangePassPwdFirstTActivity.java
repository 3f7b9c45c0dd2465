/*
 * First step of changing the transaction password: the user enters the old password in a
 * PasswordInputView2 and the server checks it. Reaching six characters triggers CheckPassword, and
 * callBack handles the reply. On success it opens ChangePassPwdSecondTActivity with request code
 * 1. onActivityResult closes this screen when that step returns result code 1.
 */
package com.telrano.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.app.BaseTActivity;
import com.telrano.engine.BasePtlCallBack;
import com.telrano.engine.HttpDataEngine;
import com.telrano.engine.HttpTransactionCode;
import com.telrano.util.LogUtil;
import com.telrano.view.PasswordInputView2;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassPwdFirstTActivity extends BaseTActivity {

	private static final String SET_PASS_WORD = "设置交易密码";

	private static final String CHANGE_PASS_WORD = "修改交易密码";

	/**
	 * 读取Activity名字
	 */
	private static final String ActivityName = "activity";
	private TextView set_pay_pwd_text;
	private String name;
	private PasswordInputView2 password_text2;
	private static final String INPUT_OLD_PASSWORD = "请输入旧密码以验证身份";
	private static final String INPUT_NEW_PASSWORD = "请输入新密码";

	private static final String INPUT_NEXT_PASSWORD = "请再输入一遍";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_t_setpaypwd);
		initView();
		initData();

	}

	@Override
	public void initView() {
		set_pay_pwd_text = (TextView) findViewById(R.id.set_pay_pwd_text);
		password_text2 = (PasswordInputView2) findViewById(R.id.password_text2);
		// name comes from the launching intent under the "activity" key and is passed on unchanged
		// to the next step.
		name = getIntent().getStringExtra(ActivityName);
		initHeadView("修改示例宝交易密码");
		LogUtil.d("新建firstactivity", "create//////////");
		set_pay_pwd_text.setText("请输入示例宝旧交易密码");
		left_image_menu.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				finish();
			}
		});
		password_text2.requestFocus();
		password_text2.setBorderColor(getResources().getColor(
				R.color.deepskyblue));
		// The keyboard is requested 500 ms after focus, from a one-shot TimerTask on the Timer's
		// own thread.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(password_text2, 2);
				inputManager.toggleSoftInput(2, 1);
			}
		}, 500);
	}

	@Override
	public void initData() {

		password_text2.addTextChangedListener(new TextWatcher() {

			// Every change that leaves six or more characters shows the dialog and sends a check,
			// so typing "123456" sends one request at the sixth digit. The border is gray when the
			// field is empty and deepskyblue otherwise.
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (password_text2.getText().length() >= 6) {
					showDialog();
					CheckPassword(password_text2.getText().toString());
				}
				if (password_text2.getText().length() < 1) {
					password_text2.setBorderColor(getResources().getColor(
							R.color.gray));
				} else {
					password_text2.setBorderColor(getResources().getColor(
							R.color.deepskyblue));
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Registers CHECK_PAY_PWD with callBack, then sends the user id from getUserId_2 and the typed
	 * password. A JSONException is only printed.
	 */
	private void CheckPassword(String pwd) {
		callBack.addRequestCode(HttpTransactionCode.CHECK_PAY_PWD);
		JSONObject json=new JSONObject();
		try {
			json.put("userId", getApp().getUserId_2());
			json.put("pwd", pwd);
			HttpDataEngine.getInstance().CheckPayPwd(HttpTransactionCode.CHECK_PAY_PWD,callBack,json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	BasePtlCallBack callBack=new BasePtlCallBack(this){
		@Override
		public void onSuccess(int transID, Object message, Object userContext,
				Object item) {
			// The incoming intent is reused, so its extras carry over, with the verified password
			// added as oldPwd. Request code 1 pairs with the check in onActivityResult.
			if(HttpTransactionCode.CHECK_PAY_PWD.equals(userContext)){
				dismissDialog();
				Intent intent = getIntent();
				intent.putExtra(ActivityName, name);
				intent.putExtra("oldPwd", password_text2.getText().toString());
				intent.setClass(ChangePassPwdFirstTActivity.this, ChangePassPwdSecondTActivity.class);
				startActivityForResult(intent, 1);
			}
		}
		public void PostError(int arg2, Object error, Object userContext) {
			super.PostError(arg2, error, userContext);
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

	@Override
	protected void onDestroy() {
		HttpDataEngine.getInstance().removeCallBack(callBack);
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Finishes only when both the request code and the result code are 1. Any other result, such
	 * as backing out of the second step, keeps this screen open.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d(getClass().getName() + "onactivity:", requestCode + "   :"
				+ resultCode);
		if (requestCode == 1 && resultCode == 1) {
			finish();
		}
	}

}
