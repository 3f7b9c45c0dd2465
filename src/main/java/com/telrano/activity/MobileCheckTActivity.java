/*
 * Sets up a phone verification screen. The activity registers itself with AppManager, then
 * initView binds the phone number label, the verification code input and image, and the next
 * button, and attaches the button's click listener before initData runs.
 */
package com.telrano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.app.AppManager;
import com.telrano.app.BaseTActivity;

/**
 * 手机验证
 * 
 */
public class MobileCheckTActivity extends BaseTActivity {

	private TextView phone_num_text, next_button;
	private EditText yzm_code_edit;
	private ImageView yzm_code_image;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_t_mobile_check);
		AppManager.getInstance().addActivity(this);
		initView();
		initData();

	}

	@Override
	public void initView() {
		phone_num_text = (TextView) findViewById(R.id.phone_num_text);
		yzm_code_edit = (EditText) findViewById(R.id.yzm_code_edit);
		yzm_code_image = (ImageView) findViewById(R.id.yzm_code_image);
		next_button = (TextView) findViewById(R.id.next_btn);
		next_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();

			}
		});

	}

	@Override
	public void initData() {

	}
}
