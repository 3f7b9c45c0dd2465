/*
 * Welcome screen with two buttons that open the main screen or the login screen. Each button saves
 * the running version code before finishing, so StartUpActivity's version check stops routing here
 * on later launches.
 */
package com.telrano.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.activity.LoginTActivity;
import com.telrano.activity.MainTActivity;
import com.telrano.app.BaseTActivity;
import com.telrano.manager.PrefManager;

import java.util.List;

public class WelcomeActivity extends BaseTActivity {
 	List<View> listviews;
	ViewPager welcome_page;
	private TextView start_learn;
	private TextView start_login;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_t_welcome);
		initView();
	}

	@Override
	public void initView() {
		start_learn  = (TextView) findViewById(R.id.start_learn);
		start_login = (TextView) findViewById(R.id.start_login);
		start_learn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(WelcomeActivity.this, MainTActivity.class);
				WelcomeActivity.this.startActivity(intent);
				// Saving the version is what makes StartUpActivity's versionCode < check false on
				// the next start.
				PrefManager.saveVersion(WelcomeActivity.this, getApp()
						.getVersion().versionCode);
				finish();
			}
		});
		
		start_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(WelcomeActivity.this, LoginTActivity.class);
				WelcomeActivity.this.startActivity(intent);
				PrefManager.saveVersion(WelcomeActivity.this, getApp()
						.getVersion().versionCode);
				finish();
			}
		});
	}

	@Override
	public void initData() {

	}

}
