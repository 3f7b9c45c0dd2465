/*
 * Shows a registration-success screen with two ways out: the header back button goes to
 * LoginTActivity, and the lj_ty view goes to MainTActivity. In both cases this screen finishes, so
 * it is not returned to. Both clicks share one listener, mOnClick, which dispatches on the clicked
 * view's id.
 */
package com.telrano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.app.AppManager;
import com.telrano.app.BaseTActivity;

/**
 * 注册成功Activity
 * 
 */
public class RegSuccessTActivity extends BaseTActivity {
	private static final String SUCCESS_TITLE = "注册成功";
	private ImageView success_image_view;
	private TextView text_check_view;
	private TextView lj_ty;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_t_success);
		AppManager.getInstance().addActivity(this);
		initView();
		initData();
	}

	@Override
	public void initView() {
		success_image_view = (ImageView) findViewById(R.id.success_image_view);
		text_check_view = (TextView) findViewById(R.id.text_check_view);
		lj_ty = (TextView) findViewById(R.id.lj_ty);
		initHeadView(SUCCESS_TITLE);
		// Both views share mOnClick, and the switch tells them apart by view id, so the header
		// back button must carry the id left_image_menu.
		left_image_menu.setOnClickListener(mOnClick);
		lj_ty.setOnClickListener(mOnClick);

	}

	/**
	 * Left empty; onCreate still calls it after initView.
	 */
	@Override
	public void initData() {
		
	}

	View.OnClickListener mOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 点击后跳转到登录页面
			case R.id.left_image_menu:
				Intent intent = new Intent();
				intent.setClass(RegSuccessTActivity.this, LoginTActivity.class);
				startActivity(intent);
				// Finishing removes the success screen from the back stack, so backing out of
				// login doesn't return here.
				finish();
				break;

			// 点击跳转到首页
			case R.id.lj_ty:
				Intent intent1 = new Intent();
				intent1.setClass(RegSuccessTActivity.this, MainTActivity.class);
				startActivity(intent1);
				finish();
				break;

			// Clicks from any other view are ignored.
			default:
				break;
			}
		}
	};

}
