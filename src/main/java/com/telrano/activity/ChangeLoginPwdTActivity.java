/*
 * Screen for changing the login password, with three fields: old, new and confirm. Each field has
 * a clear button (image_btn_one_*) and a mask toggle (image_btn_two_*), all handled by the shared
 * mOnClick listener. Tapping check_pwd runs judge and, if every check passes, ChangeLogin sends
 * the request through the HttpDataEngine singleton. callBack handles the reply. On success it
 * swaps the app's UserBean through setUserAccount, saves login info and moves to
 * UserInfoTActivity. callBack is registered for its request codes in initData and removed from the
 * engine in onDestroy.
 */
package com.telrano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.app.BaseTActivity;
import com.telrano.bean.UserBean;
import com.telrano.engine.BasePtlCallBack;
import com.telrano.engine.HttpDataEngine;
import com.telrano.engine.HttpTransactionCode;
import com.telrano.manager.PrefManager;
import com.telrano.util.JsonHandler;
import com.telrano.util.LogUtil;
import com.telrano.util.StringUtil;
import com.telrano.view.MyReFousableEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeLoginPwdTActivity extends BaseTActivity {

	private TextView check_pwd,old_pwd_text,new_pwd_text,next_new_pwd_text;
	private MyReFousableEditText old_pwd_edit,new_pwd_edit,next_new_pwd_edit;
	private ImageView image_btn_one_old_pwd,image_btn_one_new_pwd,image_btn_one_next_new_pwd,image_btn_two_old_pwd,image_btn_two_new_pwd,image_btn_two_next_new_pwd;
	/**
	 * One masking flag per field. True means the toggle last applied PasswordTransformationMethod
	 * to that field; false is the starting state or means HideReturnsTransformationMethod was
	 * applied. Each flag is flipped only by its own image_btn_two_* click.
	 */
	private boolean isOldCheck=false,isNewCheck=false,isNextNewCheck=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initView must run before initData and setListener, because both use the views it looks
		// up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_t_f_getpwd);
		initView();
		initData();
		setListener();

	}

	@Override
	public void initView() {
		initHeadView("修改登录密码");
		check_pwd=(TextView) findViewById(R.id.check_pwd);
		old_pwd_text=(TextView) findViewById(R.id.old_pwd_text);
		new_pwd_text=(TextView) findViewById(R.id.new_pwd_text);
		next_new_pwd_text=(TextView) findViewById(R.id.next_new_pwd_text);
		old_pwd_edit=(MyReFousableEditText) findViewById(R.id.old_pwd_edit);
		new_pwd_edit=(MyReFousableEditText) findViewById(R.id.new_pwd_edit);
		next_new_pwd_edit=(MyReFousableEditText) findViewById(R.id.next_new_pwd_edit);
		image_btn_one_old_pwd=(ImageView) findViewById(R.id.image_btn_one_old_pwd);
		image_btn_one_new_pwd=(ImageView) findViewById(R.id.image_btn_one_new_pwd);
		image_btn_one_next_new_pwd=(ImageView) findViewById(R.id.image_btn_one_next_new_pwd);
		image_btn_two_old_pwd=(ImageView) findViewById(R.id.image_btn_two_old_pwd);
		image_btn_two_new_pwd=(ImageView) findViewById(R.id.image_btn_two_new_pwd);
		image_btn_two_next_new_pwd=(ImageView) findViewById(R.id.image_btn_two_next_new_pwd);
		setImageView(R.drawable.selector_cancal_btn_bg, image_btn_two_old_pwd);
		setImageView(R.drawable.selector_cancal_btn_bg, image_btn_two_new_pwd);
		setImageView(R.drawable.selector_cancal_btn_bg, image_btn_two_next_new_pwd);
		setEditChangeListener(image_btn_two_old_pwd, old_pwd_edit);
		setEditChangeListener(image_btn_two_new_pwd, new_pwd_edit);
		setEditChangeListener(image_btn_two_next_new_pwd, next_new_pwd_edit);
	}

	@Override
	public void initData() {
		// callBack is a field initializer, so it already exists here even though it is declared
		// further down. Both codes are registered because onSuccess handles replies for either
		// one. The toggle icons start as pwd_invisiable, matching the false flags.
		callBack.addRequestCode(HttpTransactionCode.SAVE_PAY_PWD2);
		callBack.addRequestCode(HttpTransactionCode.SAVE_LOGIN_PWD);
		setEditChangeListener(image_btn_one_old_pwd, old_pwd_edit);
		setEditChangeListener(image_btn_one_new_pwd, new_pwd_edit);
		setEditChangeListener(image_btn_one_next_new_pwd, next_new_pwd_edit);
		image_btn_two_old_pwd.setImageResource(R.drawable.pwd_invisiable);
		image_btn_two_new_pwd.setImageResource(R.drawable.pwd_invisiable);
		image_btn_two_next_new_pwd.setImageResource(R.drawable.pwd_invisiable);
	}

	public void setListener(){
		check_pwd.setOnClickListener(mOnClick);
		image_btn_two_old_pwd.setOnClickListener(mOnClick);
		image_btn_two_new_pwd.setOnClickListener(mOnClick);
		image_btn_two_next_new_pwd.setOnClickListener(mOnClick);
		image_btn_one_old_pwd.setOnClickListener(mOnClick);
		image_btn_one_new_pwd.setOnClickListener(mOnClick);
		image_btn_one_next_new_pwd.setOnClickListener(mOnClick);
		left_image_menu.setOnClickListener(mOnClick);
		postViewEnableRunnable(check_pwd);
	}
	/**
	 * One listener dispatches on view id. Clear buttons empty their field and hide themselves,
	 * toggles switch masking, check_pwd submits, and left_image_menu closes the screen.
	 */
	View.OnClickListener mOnClick=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.image_btn_one_old_pwd:
				old_pwd_edit.setText("");
				setImageVisiable(image_btn_one_old_pwd, View.INVISIBLE);
				break;
			case R.id.image_btn_two_old_pwd:
				// If this toggle last masked the field, show plain text and the pwd_invisiable
				// icon; otherwise mask the field, set the flag and show pwd_visiable.
				if(isOldCheck){
	 				  old_pwd_edit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
	 				  isOldCheck=false;
	 				 image_btn_two_old_pwd.setImageResource(R.drawable.pwd_invisiable);
	 			   }else {
	 				  old_pwd_edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
	 				  isOldCheck=true;
	 				  old_pwd_edit.postInvalidate();
					    // After masking is applied, the selection is set to the end of the text,
					    // so for "abc12" the cursor sits at index 5.
					    CharSequence text = old_pwd_edit.getText();
					    if (text instanceof Spannable) {
					        Spannable spanText = (Spannable)text;
					        Selection.setSelection(spanText, text.length());
					    }
	 				  image_btn_two_old_pwd.setImageResource(R.drawable.pwd_visiable);
	 			   }
				break;
			case R.id.image_btn_one_new_pwd:
				new_pwd_edit.setText("");
				setImageVisiable(image_btn_one_new_pwd, View.INVISIBLE);
				break;
			case R.id.image_btn_two_new_pwd:
				// Same toggle as for the old password, driven by isNewCheck.
				if(isNewCheck){
	 				  new_pwd_edit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
	 				  isNewCheck=false;
	 				  image_btn_two_new_pwd.setImageResource(R.drawable.pwd_invisiable);
	 			   }else {
	 				  new_pwd_edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
	 				  isNewCheck=true;
	 				  new_pwd_edit.postInvalidate();
					    CharSequence text = new_pwd_edit.getText();
					    if (text instanceof Spannable) {
					        Spannable spanText = (Spannable)text;
					        Selection.setSelection(spanText, text.length());
					    }
	 				  image_btn_two_new_pwd.setImageResource(R.drawable.pwd_visiable);
	 			   }
				break;
			case R.id.image_btn_one_next_new_pwd:
				next_new_pwd_edit.setText("");
				setImageVisiable(image_btn_one_next_new_pwd, View.INVISIBLE);
				break;
			case R.id.image_btn_two_next_new_pwd:
				// Same toggle again, driven by isNextNewCheck.
				if(isNextNewCheck){
	 				  next_new_pwd_edit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
	 				  isNextNewCheck=false;
	 				 image_btn_two_next_new_pwd.setImageResource(R.drawable.pwd_invisiable);
	 			   }else {
	 				  next_new_pwd_edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
	 				  isNextNewCheck=true;
	 				  next_new_pwd_edit.postInvalidate();
					    CharSequence text = next_new_pwd_edit.getText();
					    if (text instanceof Spannable) {
					        Spannable spanText = (Spannable)text;
					        Selection.setSelection(spanText, text.length());
					    }
	 				  image_btn_two_next_new_pwd.setImageResource(R.drawable.pwd_visiable);
	 			   }
				break;
			case R.id.check_pwd:
				ChangeLogin();
				break;
			case R.id.left_image_menu:
				finish();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Checks run in a fixed order, and the first failure shows its toast and returns false: old
	 * empty, new empty, confirm empty, new rejected by StringUtil.PasswordFormat, new and confirm
	 * differing after trim. For example, new "abc123" with confirm "abc124" ends at
	 * passwd_not_macth if the format check accepts it. True is returned only when all checks pass.
	 */
	private boolean judge(){
		boolean flag = false;
		if(StringUtil.isEmpty(old_pwd_edit.getText().toString()
					.trim())){
				showToast(R.string.old_pwd_null);
				return flag;
			}
		if (StringUtil.isEmpty(new_pwd_edit.getText().toString()
				.trim())) {
			showToast(R.string.newpwd_not_null);
		} else if (StringUtil.isEmpty(next_new_pwd_edit.getText().toString()
				.trim())) {
			showToast(R.string.sure_newpwd_not_null);
		} else if (!StringUtil.PasswordFormat(new_pwd_edit.getText().toString()
				.trim())) {
			showToast(R.string.passwd_error);
		} else if (!(new_pwd_edit.getText().toString()
				.trim().equals(next_new_pwd_edit.getText().toString()
						.trim()))) {
			showToast(R.string.passwd_not_macth);
		} else {
			flag=true;
		}
		return flag;
	}
	
	/**
	 * After judge passes, shows the progress dialog and sends id, pwd and oldPwd under
	 * SAVE_LOGIN_PWD. pwd is read from the confirm field, which judge has already matched to the
	 * new field after trimming.
	 */
	private void ChangeLogin(){
		if(judge()){
			showDialog();
			JSONObject json=new JSONObject();
			try {
				json.put("id", getAppUser().getId());
				json.put("pwd",next_new_pwd_edit.getText().toString().trim());
				json.put("oldPwd", old_pwd_edit.getText().toString().trim());
				HttpDataEngine.getInstance().UpdatePwd(HttpTransactionCode.SAVE_LOGIN_PWD, callBack, json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Replies are told apart by userContext, the transaction code the request was sent with. Every
	 * handler dismisses the dialog first; the error handlers then show the given message or
	 * login_error.
	 */
	BasePtlCallBack callBack = new BasePtlCallBack(this){
		@Override
		public void onSuccess(int transID, Object message, Object userContext,
								Object item) {
			// A non-empty "content" is parsed into a UserBean and stored via setUserAccount. The
			// saved "username" preference, the new password and the user id then go to PrefManager
			// before the switch to UserInfoTActivity. An empty content leaves the user on this
			// screen.
			if(HttpTransactionCode.SAVE_LOGIN_PWD.equals(userContext)){
				dismissDialog();
				try {
					JSONObject json;
					json = new JSONObject(
							message.toString());
					String content = json.optString("content");
					if (!StringUtil.isEmpty(content)) {
						UserBean mBean=JsonHandler.ObjectExecutor(content,
								UserBean.class);
						setUserAccount(mBean);
						PrefManager.saveLoginInfo(ChangeLoginPwdTActivity.this, readStringPreference("username"),
								next_new_pwd_edit.getText().toString().trim(), mBean.getId());
						showToast(R.string.save_success);
						Intent intent=new Intent();
						intent.setClass(ChangeLoginPwdTActivity.this, UserInfoTActivity.class);
						startActivity(intent);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(HttpTransactionCode.SAVE_PAY_PWD2.equals(userContext)){
				dismissDialog();
				LogUtil.v("login_pwd", message.toString());
				try {
					JSONObject json;
					json = new JSONObject(
							message.toString());
					String content = json.optString("content");
					if (!StringUtil.isEmpty(content)) {
						UserBean mBean=JsonHandler.ObjectExecutor(content,
								UserBean.class);
						setUserAccount(mBean);
						showToast(R.string.save_success);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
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
	/**
	 * 保存字段
	 */
	private void setUserAccount(UserBean mBean) {
		// oldBean has to be read before setUserBean replaces it, so its account can be copied onto
		// the new bean.
		UserBean oldBean=getAppUser();
		getApp().setUserBean(mBean);
		getAppUser().setAccount(oldBean.getUserAccount());
	}

	@Override
	protected void onDestroy() {
		// Detaches callBack from the engine singleton, so replies that arrive later no longer
		// reach this destroyed activity.
		HttpDataEngine.getInstance().removeCallBack(callBack);
		super.onDestroy();
	}
}
