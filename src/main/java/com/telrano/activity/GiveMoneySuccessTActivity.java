/*
 * Shows a repayment success screen built only from intent extras: "cardName", "cardNum", "name"
 * and "money", which the paying screen supplies after a payment succeeds.
 */
package com.telrano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.app.BaseTActivity;
import com.telrano.util.StringUtil;

public class GiveMoneySuccessTActivity extends BaseTActivity {
	private TextView give_money_bank_name, give_money_name;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_t_givemoneysuccess);
		initHeadView("还款成功");
		initView();
		initData();
		left_image_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}

	@Override
	public void initView() {
		give_money_bank_name = (TextView) findViewById(R.id.give_money_bank_name);
		give_money_name = (TextView) findViewById(R.id.give_money_name);
		Intent intent = getIntent();
		// The card number goes through StringUtil.ChangeBank, and the line reads bank name,
		// formatted number in brackets, then account name.
		give_money_bank_name.setText("还款银行:" + intent.getStringExtra("cardName") + "(" + StringUtil.ChangeBank(getIntent().getStringExtra("cardNum")) + ")" + getIntent().getStringExtra("name"));
		// The money extra already holds the displayed amount text, ￥ prefix included.
		give_money_name.setText("还款金额:" + intent.getStringExtra("money"));
	}

	@Override
	public void initData() {

	}
}
