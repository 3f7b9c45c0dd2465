/*
 * Shows a withdrawal result page built from intent extras: the bank name, the account passed
 * through StringUtil.ChangeBank, the user name and the cash amount. onCreate binds and fills the
 * views, then sets the title. The header back button only closes the page, while get_money_text
 * first broadcasts the "mine_wallet_update" action and then closes.
 */
package com.telrano.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.app.BaseTActivity;
import com.telrano.util.BroadCastUtil;
import com.telrano.util.StringUtil;

public class GetMoneySuccessTActivity extends BaseTActivity {
	private TextView getmoney_bankname, getmoney_banknum, get_money_text;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_t_getmoney_success);
		initView();
		initData();
		initHeadView("提现详情");
		left_image_menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		get_money_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BroadCastUtil.sendBroadCast(GetMoneySuccessTActivity.this,
						"mine_wallet_update");
				finish();
			}
		});
	}

	@Override
	public void initView() {
		getmoney_bankname = (TextView) findViewById(R.id.get_money_bankname);
		getmoney_banknum = (TextView) findViewById(R.id.get_money_num);
		get_money_text = (TextView) findViewById(R.id.get_money_text);

	}

	@Override
	public void initData() {
		// A missing extra is null and string concatenation prints it as "null", e.g. "提现金额：￥null".
		String bank_name = getIntent().getStringExtra("bank_type");
		String bank_account = getIntent().getStringExtra("bank_account");
		String user_name = getIntent().getStringExtra("user_name");
		String cash_amount = getIntent().getStringExtra("cash_amount");
		getmoney_bankname.setText("提现银行：" + bank_name + "（"
				+ StringUtil.ChangeBank(bank_account) + "）" + user_name);
		getmoney_banknum.setText("提现金额：￥" + cash_amount);
	}

}
