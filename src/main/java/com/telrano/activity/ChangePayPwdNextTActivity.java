/*
 * Shows the shared password-entry layout with the old-password prompt. initView looks up the
 * prompt text and the six-box input; initData, which must run after it because it uses both views,
 * sets the prompt and attaches a text watcher to the input.
 */
package com.telrano.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.app.BaseTActivity;
import com.telrano.view.PasswordInputView2;

public class ChangePayPwdNextTActivity extends BaseTActivity {
	private TextView set_pay_pwd_text ;
	private PasswordInputView2 password_text2;
	/**
	 * Prompt texts; of these, initData uses only INPUT_OLD_PASSWORD.
	 */
	private static final String INPUT_NEW_PASSWORD = "请输入新密码";
	private static final String SET_PASS_WORD = "设置交易密码";
	private static final String INPUT_OLD_PASSWORD = "请输入旧密码以验证身份";
	private static final String INPUT_NEXT_PASSWORD = "请再输入一遍";
	private static final String CHANGE_PASS_WORD = "修改交易密码";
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
		
	}

	@Override
	public void initData() {
		set_pay_pwd_text.setText(INPUT_OLD_PASSWORD);
		password_text2.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The six-character check has no body, so reaching six characters does nothing
				// here.
				if (password_text2.getText().length() >= 6) {
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	
	}

}
