/*
 * Shows the welcome screen with two buttons: one opens MainTActivity directly as a trial entry,
 * and the other opens LoginTActivity. The activity registers itself with AppManager when it is
 * created and leaves this screen on the back stack when it navigates.
 */
package com.telrano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.telrano.R;
import com.telrano.app.AppManager;
import com.telrano.app.BaseTActivity;

public class WelcomeTActivity extends BaseTActivity implements
		View.OnClickListener {

	private Button first_feel_button, login_button;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_t_layout);
		AppManager.getInstance().addActivity(this);
		initView();
	}

	@Override
	public void initView() {
		login_button = (Button) findViewById(R.id.login_button);
		first_feel_button = (Button) findViewById(R.id.first_feel_button);
		first_feel_button.setOnClickListener(this);
		login_button.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.first_feel_button:
			// 进入体验界面
			Intent intent = new Intent();
			// Uses the application context with setClass, so the target is named by class and no
			// extras are passed.
			intent.setClass(getApplication(), MainTActivity.class);
			startActivity(intent);
			break;
		case R.id.login_button:
			Intent intent1 = new Intent();
			intent1.setClass(getApplication(), LoginTActivity.class);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}
}
