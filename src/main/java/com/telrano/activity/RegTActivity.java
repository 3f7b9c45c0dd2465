/*
 * Phone and password registration screen. It checks the input, optionally checks a referrer on the
 * server, and then opens getPassWordTActivity with the phone, password and referrer as extras.
 * onCreate runs initView, initData and setListener in that order. All clicks go through the single
 * mOnClick listener. Network replies from HttpDataEngine come back through the callBack field,
 * which is registered for SEND_SMS2 in initData and removed in onDestroy. The referrer path
 * instead runs its own BaseHttpAsyncTask and acts on the BaseResult it returns.
 */
package com.telrano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.app.AppManager;
import com.telrano.app.BaseTActivity;
import com.telrano.async.BaseHttpAsyncTask;
import com.telrano.engine.BasePtlCallBack;
import com.telrano.engine.HttpDataEngine;
import com.telrano.engine.HttpTransactionCode;
import com.telrano.http.HttpRequestUtil;
import com.telrano.result.BaseResult;
import com.telrano.util.LogUtil;
import com.telrano.util.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面
 */
public class RegTActivity extends BaseTActivity {
	/**
	 * Title passed to initHeadView; the public strings below become the row labels and input hints
	 * in initView.
	 */
	private static final String HEAD_TITLE_REG = "注册";
	public static final String USER_RELATIVE_NAME = "手机号码";
	public static final String PWD_RELATIVE_NAME = "登录密码";
	public static final String USER_HINT_EDIT_HINT = "请输入手机号";
	public static final String PWD_HINT_EDIT_HINT = "请设置6-16位登录密码";
	private  EditText put_edit_reg;
	private  ImageView image_btn_one_reg;
	 public TextView name_text_reg;
	 public RelativeLayout add_friends_layout;
	private ImageView image_btn_two_reg;
	private EditText put_edit_user_reg;
	private  ImageView image_btn_two_user_reg;
	private  EditText put_edit_reg_r;
	private TextView reg_next_text;
	private LinearLayout edit_layout;
	private CheckBox reg_check;
	private TextView tvRegisterProtocol;

	/**
	 * True while the password field is masked by PasswordTransformationMethod. It starts false, so
	 * the first tap on image_btn_two_reg masks the field and sets it to true.
	 */
	private boolean isCheck = false;
	public RelativeLayout user_name_text_r;
	public TextView name_text_user_reg;
	/**
	 * Label width in ems, given to both the phone and the password label so their input boxes
	 * start at the same offset.
	 */
	public int TextEMS = 4;
	public int defTextColor;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before initView, otherwise every findViewById there returns
		// null.
		setContentView(R.layout.activity_t_reg);
		AppManager.getInstance().addActivity(this);
		initView();
		initData();
		// setListener runs last because it needs the views bound in initView and the inherited
		// left_image_menu.
		setListener();
	}
	
	@Override
	public void initView() {
		tvRegisterProtocol = (TextView) findViewById(R.id.tv_register_protocol);
		edit_layout = (LinearLayout) findViewById(R.id.edit_layout);
		add_friends_layout = (RelativeLayout) findViewById(R.id.add_friends_layout);
		name_text_reg = (TextView) findViewById(R.id.name_text_reg);
		put_edit_reg = (EditText) findViewById(R.id.put_edit_reg);
		image_btn_one_reg = (ImageView) findViewById(R.id.image_btn_one_reg);
		image_btn_two_reg = (ImageView) findViewById(R.id.image_btn_two_reg);
		user_name_text_r = (RelativeLayout) findViewById(R.id.user_name_text_r);
		name_text_user_reg = (TextView) findViewById(R.id.name_text_user_reg);
		put_edit_user_reg = (EditText) findViewById(R.id.put_edit_user_reg);
		image_btn_two_user_reg = (ImageView) findViewById(R.id.image_btn_two_user_reg);
		put_edit_reg_r = (EditText) findViewById(R.id.put_edit_user_reg_r);
		reg_next_text = (TextView) findViewById(R.id.reg_next_text);
		defTextColor=getResources().getColor(R.color.base_text_color);
		reg_check=(CheckBox) findViewById(R.id.reg_check_file);
		// The agreement box starts checked. Unchecking it makes reg_next_text unclickable, so taps
		// on the next button are ignored until it is checked again.
		reg_check.setChecked(true);
		reg_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (reg_check.isChecked()) {
					reg_next_text.setClickable(true);
				} else {
					reg_next_text.setClickable(false);
				}
			}
		});
		put_edit_reg.setHintTextColor(defTextColor);
		put_edit_user_reg.setHintTextColor(defTextColor);
		initHeadView(HEAD_TITLE_REG);
		name_text_user_reg.setText(USER_RELATIVE_NAME);
		put_edit_user_reg.setHint(USER_HINT_EDIT_HINT);
		name_text_user_reg.setEms(TextEMS);
		
		name_text_reg.setText(PWD_RELATIVE_NAME);
		put_edit_reg.setHint(PWD_HINT_EDIT_HINT);
		name_text_reg.setEms(TextEMS);
		
		setImageView(R.drawable.selector_cancal_btn_bg, image_btn_two_user_reg);
		setImageView(R.drawable.selector_cancal_btn_bg, image_btn_one_reg);
	}
	
	@Override
	public void initData() {
		setEditChangeListener(image_btn_two_user_reg, put_edit_user_reg);
		setEditChangeListener(image_btn_one_reg, put_edit_reg);	
		image_btn_two_reg.setImageResource(R.drawable.pwd_invisiable);
		// callBack is a field initializer, so it already exists here. Its onSuccess branches on
		// this same SEND_SMS2 code.
		callBack.addRequestCode(HttpTransactionCode.SEND_SMS2);
	}
	
	public void setListener() {
		reg_next_text.setOnClickListener(mOnClick);
		image_btn_two_reg.setOnClickListener(mOnClick);
		image_btn_two_user_reg.setOnClickListener(mOnClick);
		image_btn_one_reg.setOnClickListener(mOnClick);
		add_friends_layout.setOnClickListener(mOnClick);
		left_image_menu.setOnClickListener(mOnClick);
		tvRegisterProtocol.setOnClickListener(mOnClick);
	}



	/**
	 * One listener shared by every clickable view on this screen; it dispatches on the view id.
	 */
	View.OnClickListener mOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			switch (view.getId()) {

			case R.id.image_btn_one_reg:
				// 清空密码的填写
				put_edit_reg.setText("");
				setImageVisiable(image_btn_one_reg, View.INVISIBLE);
				break;

			// Toggle trace: isCheck false means the text is shown plainly, so a tap masks it and
			// shows the pwd_invisiable icon. The next tap (isCheck true) reveals the text again
			// and shows the pwd_visiable icon.
			case R.id.image_btn_two_reg:
				// 操作登录密码的显示
				if (isCheck) {
					// 显示密码 显示明文
					put_edit_reg
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
					isCheck = false;
					image_btn_two_reg.setImageResource(R.drawable.pwd_visiable);
				} else {
					// 隐藏密码 显示暗文
					put_edit_reg
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
					isCheck = true;
					put_edit_reg.postInvalidate();

					// 将光标移至最后一个字符
					CharSequence charSequence = put_edit_reg.getText();
					if (charSequence instanceof Spannable) {
						Spannable spanText = (Spannable) charSequence;
						Selection.setSelection(spanText, charSequence.length());
					}
					image_btn_two_reg
							.setImageResource(R.drawable.pwd_invisiable);
				}
				break;

			case R.id.reg_next_text:
				// 处理下一步
				if(put_edit_user_reg.getText().toString().equals("") || put_edit_user_reg.getText().toString() == null){
					showToast(R.string.please_input_phone);
				}else if(put_edit_reg.getText().toString().equals("") || put_edit_reg.getText().toString() == null){
					showToast(R.string.please_input_pwd);
				}else if(put_edit_reg.getText().toString().length() < 6){
					showToast("密码不能少于6位");
				}else{
					if (!StringUtil.TelFormat(put_edit_user_reg.getText()
							.toString())) {
						showToast(R.string.phone_format_error);
						return;
					}
					postViewEnableRunnable(reg_next_text);
					showDialog();
					// With no referrer, the screen moves on at once. Any referrer text sends the
					// flow through findFriends, which checks it on the server first.
					if (StringUtil.isEmpty(put_edit_reg_r.getText().toString().trim())) {
						Intent intent = new Intent();
						// 标识是注册界面过来的
						intent.putExtra("user_reg", "0");
						intent.putExtra("user_reg_phone", put_edit_user_reg
								.getText().toString().trim());
						intent.putExtra("user_reg_password", put_edit_reg
								.getText().toString().trim());
						if (put_edit_reg_r.getText().toString().trim() != null) {
							intent.putExtra("recommended", put_edit_reg_r
									.getText().toString().trim());
						} else { // 如果推荐人为空的情况下
							intent.putExtra("recommended", "");
						}
						intent.setClass(RegTActivity.this,
								getPassWordTActivity.class);
						RegTActivity.this.startActivity(intent);
						dismissDialog();
						// finish removes this screen, so going back from the password step skips
						// the registration form.
						finish();						
					} else {
						// The dialog opened just above is closed again at the start of
						// findFriends.
						findFriends(put_edit_reg_r.getText().toString().trim());
					}
				}
				break;

			case R.id.image_btn_two_user_reg:
				// 清除手机号
				put_edit_user_reg.setText("");
				setImageVisiable(image_btn_two_user_reg, View.INVISIBLE);
				break;

			case R.id.add_friends_layout:
				// 显示推荐人输入框
				add_friends_layout.setVisibility(View.GONE);
				user_name_text_r.setVisibility(View.VISIBLE);
				break;
			case R.id.tv_register_protocol:
				Intent intent = new Intent();
				intent.setClass(RegTActivity.this, RegisterProtocolActivity.class);
				// No "type" extra is set, so RegisterProtocolActivity falls back to type 0 and
				// shows the registration agreement.
				startActivityForResult(intent, 1);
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
	 * Asks the server whether the referrer entered in put_edit_reg_r passes the check. Only on
	 * success does it move to getPassWordTActivity with the same extras as the no-referrer path.
	 */
	private void findFriends(String mPhone) {
		dismissDialog();
		
		BaseHttpAsyncTask<Void, Void, BaseResult> asyTask = new BaseHttpAsyncTask<Void, Void, BaseResult>(this, false) {
			@Override
			protected void onCompleteTask(BaseResult result) {
				dismissDialog();
				// Returns early without navigating or showing a toast when the reg_next_text field
				// is null.
				if (null == reg_next_text) {
					return;
				}

				// Only result code 1 counts as an accepted referrer; any other code shows the
				// rejection toast.
				if (result.getCode() == 1 ) {
					Intent intent = new Intent();
					// 标识是注册界面过来的
					intent.putExtra("user_reg", "0");
					intent.putExtra("user_reg_phone", put_edit_user_reg
							.getText().toString().trim());
					intent.putExtra("user_reg_password", put_edit_reg.getText()
							.toString().trim());
					if (put_edit_reg_r.getText().toString().trim() != null) {
						intent.putExtra("recommended", put_edit_reg_r.getText()
								.toString().trim());
					} else {
						intent.putExtra("recommended", "");
					}
					
					intent.setClass(RegTActivity.this,
							getPassWordTActivity.class);
					RegTActivity.this.startActivity(intent);
					finish();
				}else{
					showToast("推荐人未通过学籍认证");
				}
			}
			
			@Override
			protected BaseResult run(Void... arrays) {
				// Reads the trimmed referrer text from the field; the BaseResult returned here is
				// what onCompleteTask receives.
				return HttpRequestUtil.getInstance().validateTeamate(
						put_edit_reg_r.getText().toString().trim());
			}
			
			@Override
			protected void finallyRun() {
				
			}
		};
		asyTask.execute();
		
	}

	private void getVecode(String user_phone) {
		// 发送短信验证码
		showDialog();

		JSONObject json = new JSONObject();
		try {
			json.put("phone", user_phone);
			json.put("type", 1);
			HttpDataEngine.getInstance().Send_Sms(HttpTransactionCode.SEND_SMS2, callBack, json);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}


	// 密码过滤
	private boolean pswFilter(CharSequence password) {
		boolean flag = false;

		if (password.length() < 6) {
			showToast("");
		} else if (password.length() > 16) {
			showToast("您输入的密码不符合规则");
		} else {
			String regex = "[a-zA-Z\\d+]{6,16}";
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(password);
			if (matcher.matches()) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Every reply is keyed by userContext. SEND_SMS2 opens the password step with the form values.
	 * ADD_FRIEDNS logs the message and shows a rejection toast. Any other code is ignored.
	 */
	BasePtlCallBack callBack = new BasePtlCallBack(this){
		@Override
		public void onSuccess(int transID, Object message, Object userContext, Object item) {
			
			/**
			 * 短信验证码
			 */
			if(HttpTransactionCode.SEND_SMS2.equals(userContext)){
				dismissDialog();
				Intent intent = new Intent();
				// 标识是注册界面过来的
				intent.putExtra("user_reg", "0");
				intent.putExtra("user_reg_phone", put_edit_user_reg
						.getText().toString().trim());
				intent.putExtra("user_reg_password", put_edit_reg
						.getText().toString().trim());
				if (put_edit_reg_r.getText().toString().trim() != null) {
					intent.putExtra("recommended", put_edit_reg_r
							.getText().toString().trim());
				} else { // 如果推荐人为空的情况下
					intent.putExtra("recommended", "");
				}
				intent.setClass(RegTActivity.this,
						getPassWordTActivity.class);
				RegTActivity.this.startActivity(intent);
				finish();
			  }else if(HttpTransactionCode.ADD_FRIEDNS.equals(userContext)){
				dismissDialog();
				LogUtil.d("获取认证消息:", message+"");
				 showToast("该推荐人未通过认证");
			  }
		}
		
		@Override
		public void onNetError(Object usercontext, String errorMessage) {
			// Both error paths close any open dialog and show the message given by the engine.
			dismissDialog();
		    showToast(errorMessage);
		}
		
		@Override
		public void onHttpRequstError(Object userContext, String errorMessage) {
			dismissDialog();
			showToast(errorMessage);
		}
		
	};
	
	@Override
	protected void onDestroy() {
		// Unregisters the callback before teardown, so HttpDataEngine stops delivering replies to
		// this activity once it is destroyed.
		HttpDataEngine.getInstance().removeCallBack(callBack);
		super.onDestroy();
	}
	
	
}
