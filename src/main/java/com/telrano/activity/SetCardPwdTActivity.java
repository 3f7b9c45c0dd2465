/*
 * BaseTActivity subclass whose initView and initData are empty, so it binds no views and loads no
 * data.
 */
package com.telrano.activity;

import com.telrano.app.BaseTActivity;

/** 设置交易密码
 * */
public class SetCardPwdTActivity extends BaseTActivity {

	@Override
	public void initView() {
		
	}

	@Override
	public void initData() {
		
	}
}
