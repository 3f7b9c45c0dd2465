/*
 * Declares an activity on BaseTActivity whose view and data setup hooks are empty.
 */
package com.telrano.activity;

import com.telrano.app.BaseTActivity;

public class getPassWordNextTActivity extends BaseTActivity{

	@Override
	public void initView() {
		
	}

	@Override
	public void initData() {
		
	}

}
