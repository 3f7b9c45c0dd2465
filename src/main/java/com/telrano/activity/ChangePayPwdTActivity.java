/*
 * First step of setting a pay password: it takes one six-character entry and passes it, with the
 * caller tag, to SetPayPwdTActivity. initView reads the tag and sets the header and back button,
 * and initData attaches the watcher that launches the next step. A result of 1 from that step
 * closes this screen too.
 */
package com.telrano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.app.BaseTActivity;
import com.telrano.view.PasswordInputView2;

/**
 * 设置交易密码两步骤
 */
public class ChangePayPwdTActivity extends BaseTActivity {
	private TextView set_pay_pwd_text ;
	private PasswordInputView2 password_text2;
	/**
	 * The caller tag, read from the "activity" extra and forwarded unchanged to the next step.
	 */
	private String name;
	private static final String ActivityName = "activity";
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
		
		Intent intent = getIntent();
		name = intent.getStringExtra(ActivityName);
			initHeadView("设置交易密码");
			set_pay_pwd_text.setText("请输入交易密码");
			this.left_image_menu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
	}

	@Override
	public void initData() {
		set_pay_pwd_text.setText("请输入交易密码") ;
		password_text2.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// At six or more characters the entry counts as complete. For example, typing
				// "654321" launches the next step with paypwd "654321" and request code 1.
				if (password_text2.getText().length() >= 6) {
					
					Intent intent = new Intent();
					intent.putExtra("paypwd", password_text2.getText().toString());
					intent.putExtra(ActivityName, name);
					intent.setClass(ChangePayPwdTActivity.this, SetPayPwdTActivity.class);
					startActivityForResult(intent, 1);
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 1 with result 1 closes this screen; any other result keeps it open so the
		// user can enter a new password.
		if (requestCode == 1 && resultCode == 1) {
			finish();
		}
	}

}
