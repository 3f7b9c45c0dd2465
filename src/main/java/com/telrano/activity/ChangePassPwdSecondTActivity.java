/*
 * Second screen of the pay-password change: it collects the new password and hands it to
 * ChangePassPwdThirdTActivity for confirmation. initView reads the old password and the caller tag
 * from the launching intent, sets up the header and back button, and schedules the soft keyboard.
 * initData must run after it, because it attaches the watcher that starts the hand-off. The old
 * password, the new password and the caller tag travel forward as extras, and a result of 1 from
 * step three comes back through onActivityResult and is passed on to this screen's own caller.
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
import com.telrano.app.BaseTActivity;
import com.telrano.util.LogUtil;
import com.telrano.view.PasswordInputView2;

import java.util.Timer;
import java.util.TimerTask;

public class ChangePassPwdSecondTActivity extends BaseTActivity {
	private TextView set_pay_pwd_text;
	private PasswordInputView2 password_text2;
	private static final String INPUT_NEW_PASSWORD = "请输入新密码";
	private static final String SET_PASS_WORD = "设置交易密码";
	private static final String INPUT_OLD_PASSWORD = "请输入旧密码以验证身份";
	private static final String INPUT_NEXT_PASSWORD = "请再输入一遍";
	private static final String CHANGE_PASS_WORD = "修改交易密码";
	/**
	 * The old password from the previous step; this screen never reads it and only forwards it to
	 * step three.
	 */
	private String oldPwd;
	/**
	 * The caller tag; step three uses it to decide where to go after success, so it must be passed
	 * through unchanged.
	 */
	private String name;
	private static final String ActivityName = "activity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_t_setpaypwd);
		
		LogUtil.d("新建second activity", "create//////////");

		initView();
		initData();
	}

	@Override
	public void initView() {
		set_pay_pwd_text = (TextView) findViewById(R.id.set_pay_pwd_text);
		password_text2 = (PasswordInputView2) findViewById(R.id.password_text2);
		Intent intent = getIntent();
		

		oldPwd = intent.getStringExtra("oldPwd");

		name = intent.getStringExtra(ActivityName);
			this.initHeadView("修改付壹代交易密码");
			
			this.set_pay_pwd_text.setText("请输入付壹代新交易密码");
			this.left_image_menu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
			password_text2.setBorderColor(getResources().getColor(R.color.deepskyblue));
			// The keyboard request is delayed 500 ms and runs on the Timer's own thread;
			// showSoftInput generally has no effect before the view's window has focus.
			Timer timer = new Timer();
			
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					//输入法在窗口上显示   
			        InputMethodManager imm = (InputMethodManager) ChangePassPwdSecondTActivity.this.getSystemService(ChangePassPwdSecondTActivity.this.getApplication().INPUT_METHOD_SERVICE);  
			        imm.showSoftInput(password_text2, InputMethodManager.SHOW_FORCED);  
			        // The toggle is a second forced request, so the keyboard still opens if
			        // showSoftInput alone was ignored.
			        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,   
			                InputMethodManager.HIDE_IMPLICIT_ONLY);
				}
			}, 500);
	}

	@Override
	public void initData() {
		set_pay_pwd_text.setText("请输入交易密码");
		password_text2.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Six or more characters count as a complete entry. For example, typing the sixth
				// digit of "123456" starts step three with paypwd "123456".
				if (password_text2.getText().length() >= 6) {
					
					
					
					Intent intent = new Intent();
					intent.putExtra("oldPwd", oldPwd);
					intent.putExtra("paypwd", password_text2.getText()
							.toString());
					intent.putExtra(ActivityName, name);
					intent.setClass(ChangePassPwdSecondTActivity.this,
							ChangePassPwdThirdTActivity.class);
					// Request code 1 is the only code that onActivityResult accepts.
					startActivityForResult(intent, 1);
				}
				
				// An empty box gets a gray border and a non-empty one a blue border, so the first
				// keystroke turns it blue.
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

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d(this.getClass().getName() + "onactivity:", requestCode + "   "
				+ ":" + resultCode);
		// Only request 1 with result 1 counts as success; a back press (RESULT_CANCELED, 0) leaves
		// this screen open for another try.
		if (requestCode == 1 && resultCode == 1) {
			setResult(1);
			finish();
		}
	}
}
