/*
 * Launch screen that tries a silent login with saved credentials, then opens the welcome screen or
 * the login screen. onCreate calls autoLogin, which either sends a login request through
 * HttpDataEngine with callBack or goes straight to doThingsAfterLogin. A successful reply stores
 * the user in the application object and in preferences. Success, parse failure and error all end
 * in doThingsAfterLogin, which picks the next screen by comparing the stored version code with the
 * running one.
 */
package com.telrano.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.telrano.R;
import com.telrano.activity.LoginTActivity;
import com.telrano.app.BaseTActivity;
import com.telrano.bean.UserBean;
import com.telrano.engine.BasePtlCallBack;
import com.telrano.engine.HttpDataEngine;
import com.telrano.engine.HttpTransactionCode;
import com.telrano.manager.PrefManager;
import com.telrano.util.JsonHandler;
import com.telrano.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class StartUpActivity extends BaseTActivity {
	/**
	 * Created while the activity is constructed, so it is bound to that thread's looper and the
	 * delayed runnables below run there.
	 */
	private Handler handler = new Handler();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_startup);
		initView();
		autoLogin();
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {
		// Opens login after 3000 ms and finishes this screen so Back cannot return to it.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(StartUpActivity.this,
						LoginTActivity.class);
				startActivity(intent);
				finish();

			}
		}, 3000);
	}

	private void doThingsAfterLogin() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				int versionCode = PrefManager
						.getVersion(StartUpActivity.this);
				// A stored code below the running one means a new install or upgrade. For example,
				// stored 3 and running 5 opens WelcomeActivity, which saves 5; on the next launch
				// 5 < 5 is false, so login opens.
				if (versionCode < getApp().getVersion().versionCode) {
					writeIntPreference("isFirst", 0);
					Intent intent = new Intent(StartUpActivity.this,
							WelcomeActivity.class);
					startActivity(intent);
					finish();
				} else {
					writeIntPreference("isFirst", 1);
					Intent intent = new Intent(StartUpActivity.this,
							LoginTActivity.class);
					startActivity(intent);
					finish();
				}

			}
		}, 1500);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	private void autoLogin() {
		try {
			new Thread();
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Registers the transaction code before the request so onSuccess can match its userContext
		// against it.
		callBack.addRequestCode(HttpTransactionCode.LOGIN_ACTION_SIMULATION3);
			JSONObject pJson = PrefManager.getUserAndPwd(this);
			JSONObject dJson = new JSONObject();
			// Without saved credentials, or with auto-login off, no request is sent and routing
			// happens at once.
			if (pJson!=null&&PrefManager.getAutoLogin(this)) {
				String mphone = pJson.optString("username");
				String pwd = pJson.optString("password");
				if (!StringUtil.isEmpty(mphone) && !StringUtil.isEmpty(pwd)) {
					try {
						dJson.put("mphone", mphone);
						dJson.put("pwd", pwd);
						HttpDataEngine.getInstance().doLogin(
								HttpTransactionCode.LOGIN_ACTION_SIMULATION3,
								callBack, dJson);
					} catch (JSONException e) {
						doThingsAfterLogin();
						e.printStackTrace();
					}
				} else {
					doThingsAfterLogin();
				}
			} else {
				doThingsAfterLogin();
			}

	}
	BasePtlCallBack callBack = new BasePtlCallBack(this) {

		@Override
		public void onHttpRequstError(Object userContext, String errorMessage) {
		}

		@Override
		public void onSuccess(int transID, Object message,
				Object userContext, Object item) {
			if (HttpTransactionCode.LOGIN_ACTION_SIMULATION3.equals(userContext)) {
				dismissDialog();
				JSONObject mJson = (JSONObject) message;
				try {
					// Maps the reply's content field to a UserBean; a missing field throws
					// JSONException, which still leads to routing below.
					UserBean mUserBean = JsonHandler.ObjectExecutor(mJson
							.getString("content").toString(), UserBean.class);
					if (mUserBean != null) {
						getApp().reset();
						getApp().setUserBean(mUserBean);
						getApp().setLoginTag(true);
						writeIntPreference("login", 1);
						writeStringPreference("payPwd", mUserBean.getPayPwd());
						writeIntPreference("authenticateStatus", mUserBean.getAuthenticateStatus());
						// recommend becomes 1 only for that exact registration string and 2 for
						// any other non-null value; it is left untouched when the value is null.
						if (mUserBean.getRecommended() != null) {
							if (mUserBean.getRecommended().equals("自然注册")) {
								writeIntPreference("recommend", 1);
							} else {
								writeIntPreference("recommend", 2);
							}	
						}
						// Always overwritten, with an empty string when blank, so a value from an
						// earlier account does not carry over.
						if(!StringUtil.isEmpty(mUserBean.getRecommendedRecord())){
							writeStringPreference("recommendedRecord",
									 mUserBean.getRecommendedRecord());
						}else{
							writeStringPreference("recommendedRecord",
									 "");
							
						}
						PrefManager.saveLoginUserId(StartUpActivity.this, mUserBean.getId());
					}
					// Runs whether or not a user was parsed, so any matching reply moves the
					// screen on.
					doThingsAfterLogin();
				} catch (JSONException e) {
					doThingsAfterLogin();
					e.printStackTrace();
				}
			}

		}

		@Override
		public void error(Object userContext) {
			dismissDialog();
			doThingsAfterLogin();

		}

		// Network and login errors only show a toast and do not call doThingsAfterLogin.
		@Override
		public void onNetError(Object userContext, String errorMessage) {
			showToast(errorMessage);
		}

		@Override
		public void onLoginError(Object userContext) {
			showToast(userContext.toString());
		}


	};

}
