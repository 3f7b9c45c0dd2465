/*
 * Login screen with an account field (phone or ID card), a password field, clear buttons, a
 * show/hide password toggle and links to forgot-password and registration. initData fills the
 * fields from credentials saved through PrefManager. If the "login" int preference is 1, onCreate
 * then logs in at once with them. doLogin sends the trimmed phone and password under LOGIN_ACTION.
 * On success callBack stores the UserBean in the application object, saves credentials and several
 * flags to preferences, opens MainTActivity and finishes. onCreate's order matters: the views must
 * be found before initData fills them and before auto-login reads them.
 */
package com.telrano.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.app.BaseTActivity;
import com.telrano.bean.UserBean;
import com.telrano.engine.BasePtlCallBack;
import com.telrano.engine.HttpDataEngine;
import com.telrano.engine.HttpTransactionCode;
import com.telrano.manager.PrefManager;
import com.telrano.util.IdcardUtils;
import com.telrano.util.JsonHandler;
import com.telrano.util.StringUtil;
import com.telrano.view.CircleImageView;
import com.telrano.view.MyReFousableEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginTActivity extends BaseTActivity {

	private static final String HEAD_TITLE_LOGIN = "登录";

	public static final String USER_RELATIVE_NAME = "账号";
	public static final String PWD_RELATIVE_NAME = "密码";
	public static final String USER_HINT_EDIT_HINT = "手机号或身份证";
	public static final String PWD_HINT_EDIT_HINT = "请输入用户密码";

	/**
	 * Ems width given to both field labels so the two rows line up.
	 */
	public static final int TextEMS = 4;

	public int defTextColor;

	private CircleImageView user_photo;
	private ImageView left_image;

	public TextView name_text_login;
	private MyReFousableEditText put_edit_login;
	private ImageView image_btn_one_login;
	private ImageView image_btn_two_login;

	public TextView name_text_user_login;
	private MyReFousableEditText put_edit_user_login;
	private ImageView image_btn_two_user_login;
	private RelativeLayout login_relative;
	private TextView login_problem_btn;
	private TextView login_btn;
	private TextView reg_btn;
	private TextView title_name_text;
	/**
	 * True while the password is masked; each toggle click flips it and picks both the
	 * transformation and the eye icon.
	 */
	private boolean isCheck = true;

	public IdcardUtils idUtils;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_t_login);
		initView();
		initData();
		setListener();

		// 已登录过则自动登录
		if (readIntPreference("login") == 1) {
			// Auto-login reads whatever initData just put in the fields, so it relies on the saved
			// credentials still being present.
			doLogin();
		}
		

	}

	@Override
	public void initView() {
		user_photo = (CircleImageView) findViewById(R.id.user_photo);
		left_image = (ImageView) findViewById(R.id.left_image);

		name_text_login = (TextView) findViewById(R.id.name_text_login);
		put_edit_login = (MyReFousableEditText) findViewById(R.id.put_edit_login);
		image_btn_one_login = (ImageView) findViewById(R.id.image_btn_one_login);
		image_btn_two_login = (ImageView) findViewById(R.id.image_btn_two_login);

		name_text_user_login = (TextView) findViewById(R.id.name_text_user_login);
		put_edit_user_login = (MyReFousableEditText) findViewById(R.id.put_edit_user_login);
		image_btn_two_user_login = (ImageView) findViewById(R.id.image_btn_two_user_login);

		defTextColor = getResources().getColor(R.color.base_text_color);
		put_edit_login.setHintTextColor(defTextColor);
		put_edit_user_login.setHintTextColor(defTextColor);

		login_relative = (RelativeLayout) findViewById(R.id.login_relative);
		login_problem_btn = (TextView) findViewById(R.id.login_problem_btn);
		login_btn = (TextView) findViewById(R.id.login_btn);
		reg_btn = (TextView) findViewById(R.id.reg_btn);

		// 设置文本
		initHeadView(LoginTActivity.HEAD_TITLE_LOGIN);
		name_text_user_login.setText(USER_RELATIVE_NAME);
		put_edit_user_login.setHint(USER_HINT_EDIT_HINT);
		name_text_user_login.setEms(LoginTActivity.TextEMS);
		name_text_login.setText(PWD_RELATIVE_NAME);
		put_edit_login.setHint(PWD_HINT_EDIT_HINT);
		name_text_login.setEms(LoginTActivity.TextEMS);
		setImageView(R.drawable.selector_cancal_btn_bg,
				image_btn_two_user_login);
		setImageView(R.drawable.selector_cancal_btn_bg, image_btn_one_login);
		// 8 is View.GONE, so the left image takes no space on this screen.
		left_image.setVisibility(8);

	}

	@Override
	public void initData() {// 初始化数据

		// Each button is paired with the field it acts on; the password field is paired with both
		// its clear button and the visibility toggle.
		setEditChangeListener(image_btn_two_user_login, put_edit_user_login);
		setEditChangeListener(image_btn_one_login, put_edit_login);
		setEditChangeListener(image_btn_two_login, put_edit_login);
		// Starting icon matches isCheck being true, that is, a masked password.
		image_btn_two_login.setImageResource(R.drawable.pwd_invisiable);

		// Registers LOGIN_ACTION as this callback's request code; onSuccess also filters on it.
		callBack.addRequestCode(HttpTransactionCode.LOGIN_ACTION);

		/**
		 * 初始化用户文本框以及密码文本框
		 */
		JSONObject json = PrefManager.getUserAndPwd(this);
		// json is null when nothing was saved; optString gives an empty string for a missing key.
		if (json != null) {
			String username = json.optString("username");
			String pwd = json.optString("password");
			if (!StringUtil.isEmpty(username)) {
				put_edit_user_login.setText(username);
				// Puts the cursor after the prefilled text.
				put_edit_user_login.setSelection(username.length());
			}

			if (!StringUtil.isEmpty(pwd)) {
				put_edit_login.setText(pwd);
				put_edit_login.setSelection(pwd.length());
			}
		}
	}

	public void setListener() {

		login_btn.setOnClickListener(mOnClick);
		login_problem_btn.setOnClickListener(mOnClick);
		reg_btn.setOnClickListener(mOnClick);
		image_btn_two_login.setOnClickListener(mOnClick);
		image_btn_two_user_login.setOnClickListener(mOnClick);
		image_btn_one_login.setOnClickListener(mOnClick);
	}

	View.OnClickListener mOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			// 按钮响应事件
			case R.id.image_btn_two_user_login:// 用户抬头右边按钮
				put_edit_user_login.setText("");
				setImageVisiable(image_btn_two_user_login, View.INVISIBLE);
				break;
			case R.id.image_btn_one_login:// 用户密码右边按钮
				put_edit_login.setText("");
				setImageVisiable(image_btn_one_login, View.INVISIBLE);
				break;
			case R.id.image_btn_two_login:
				// Masked to plain uses HideReturnsTransformationMethod. Plain to masked restores
				// PasswordTransformationMethod and then moves the cursor to the end of the text.
				if (isCheck) {
					put_edit_login
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
					isCheck = false;
					image_btn_two_login.setImageResource(R.drawable.pwd_visiable);
				} else {
					put_edit_login
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
					isCheck = true;
					put_edit_login.postInvalidate();
					CharSequence charSequence = put_edit_login.getText();
					if (charSequence instanceof Spannable) {
						Spannable spanText = (Spannable) charSequence;
						Selection.setSelection(spanText, charSequence.length());
					}
					image_btn_two_login
							.setImageResource(R.drawable.pwd_invisiable);
				}

				break;
			case R.id.login_btn:// 登录按钮
				// These checks use the raw text, while doLogin trims before sending.
				if (put_edit_user_login.getText().toString().equals("")) {
					showToast(R.string.please_input_phone);
				} else if (put_edit_login.getText().toString().equals("")) {
					showToast(R.string.please_input_pwd);
				} else {
					postViewEnableRunnable(login_btn);
					doLogin();
				}

				break;
			case R.id.login_problem_btn:// 登录页忘记
				Intent intent1 = new Intent();
				intent1.setClass(LoginTActivity.this,
						ForgetLoginPasswordTActivity.class);
				startActivity(intent1);
				break;
			case R.id.reg_btn:// 登录页注册按钮
				Intent intent = new Intent();
				intent.setClass(LoginTActivity.this, RegTActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	private void doLogin() {

		showDialog();
		JSONObject json = new JSONObject();
		try {
			// Keys "mphone" and "pwd" carry the trimmed field values; the reply comes later
			// through callBack.
			json.put("mphone", put_edit_user_login.getText().toString().trim());
			json.put("pwd", put_edit_login.getText().toString().trim());
			HttpDataEngine.getInstance().doLogin(
					HttpTransactionCode.LOGIN_ACTION, callBack, json);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	BasePtlCallBack callBack = new BasePtlCallBack(this) {

		@Override
		public void onSuccess(int transID, Object message, Object userContext,
				Object item) {
			if (HttpTransactionCode.LOGIN_ACTION.equals(userContext)) {
				dismissDialog();
				// message is cast straight to JSONObject here, and its "content" string is parsed
				// into a UserBean.
				JSONObject json = (JSONObject) message;
				try {
					UserBean bean = JsonHandler.ObjectExecutor(json.getString(
							"content").toString(), UserBean.class);
					// A null bean does nothing further, so the user stays on this screen with the
					// dialog already dismissed.
					if (bean != null) {
						// reset runs before the new bean and login tag are stored.
						getApp().reset();
						getApp().setUserBean(bean);
						getApp().setLoginTag(true);
						// The trimmed values saved here are what initData prefills on the next
						// launch.
						PrefManager.saveLoginInfo(LoginTActivity.this,
								put_edit_user_login.getText().toString().trim(),
								put_edit_login.getText().toString().trim(),
								bean.getId());
						SharedPreferences sp = PreferenceManager
								.getDefaultSharedPreferences(LoginTActivity.this);
						// Two separate edits, each written with a synchronous commit.
						sp.edit().putString("mphone", bean.getMphone())
								.commit();
						sp.edit().putInt("isNewPwd", bean.getIsNewPwd())
								.commit();

						// Setting "login" to 1 is what makes onCreate log in automatically next
						// time.
						writeIntPreference("login", 1);
						writeStringPreference("payPwd", bean.getPayPwd());
						writeIntPreference("authenticateStatus",
								bean.getAuthenticateStatus());
						if (bean.getRecommended() != null) {
							// Any non-null value other than "自然注册" stores 2. A null value writes
							// nothing and keeps any earlier "recommend".
							if (bean.getRecommended().equals("自然注册")) {
								writeIntPreference("recommend", 1);
							} else {
								writeIntPreference("recommend", 2);
							}
						}
						if (!StringUtil.isEmpty(bean.getRecommendedRecord())) {
							writeStringPreference("recommendedRecord",
									bean.getRecommendedRecord());
						} else {
							// Always written, as an empty string when absent, so a value from an
							// earlier account does not linger.
							writeStringPreference("recommendedRecord", "");
						}
						Intent intent = new Intent();
						intent.setClass(getApplication(), MainTActivity.class);
						startActivity(intent);
						// Finishing removes the login screen, so back from the main screen does
						// not return here.
						finish();

					}
				} catch (JSONException e1) {
					// A reply without "content" is only logged here.
					e1.printStackTrace();
					dismissDialog();
				}

			}
		}

		@Override
		public void PostSuccess(int arg2, Object message, Object userContext) {
			// Only defers to the base callback, as PostError does below.
			super.PostSuccess(arg2, message, userContext);
		}

		@Override
		public void error(Object userContext) {
			dismissDialog();
		}

		@Override
		public void onHttpRequstError(Object userContext, String errorMessage) {
			dismissDialog();
			showToast(errorMessage);
		};

		@Override
		public void onLoginError(Object userContext) {
			dismissDialog();
			showToast(R.string.login_error);
		}

		@Override
		public void onNetError(Object usercontext, String errorMessage) {
			dismissDialog();
			showToast(errorMessage);
		}

		@Override
		public void PostError(int arg2, Object error, Object userContext) {
			super.PostError(arg2, error, userContext);
		}

	};

	@Override
	protected void onDestroy() {
		// Detaches callBack from the shared engine when the screen is destroyed, as ListTActivity
		// does.
		HttpDataEngine.getInstance().removeCallBack(callBack);
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		// Adds nothing beyond the superclass.
		super.onStop();
	}
}
