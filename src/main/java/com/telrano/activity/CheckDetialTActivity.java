/*
 * Empty activity: initView and initData have no body.
 */
package com.telrano.activity;

import com.telrano.app.BaseTActivity;

public class CheckDetialTActivity extends BaseTActivity {
	@Override
	public void initView() {
	}

	@Override
	public void initData() {

	}

}
