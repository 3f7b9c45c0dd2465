/*
 * Shows the user's referral award in a sentence on screen. onCreate binds the text view and back
 * button, then initData registers the FINDWALLET code on the callback and sends the award request
 * with the current user id. The reply reaches the callback's onSuccess, which parses the nested
 * "content" JSON and writes the formatted amount into reward_text.
 */
package com.telrano.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.app.BaseTActivity;
import com.telrano.engine.BasePtlCallBack;
import com.telrano.engine.HttpDataEngine;
import com.telrano.engine.HttpTransactionCode;
import com.telrano.util.StringUtil;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class NoTjCheckTActivity extends BaseTActivity {
	private TextView reward_text;

	/**
	 * Formats the award with exactly two decimals and at least one integer digit, so 5 becomes
	 * "5.00" and 0.5 becomes "0.50".
	 */
	DecimalFormat df = new DecimalFormat("######0.00");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_t_nottj_check);
		initView();
		initData();
	}

	@Override
	public void initView() {
		initHeadView("推荐人奖励");
		reward_text = (TextView) findViewById(R.id.reward_text);
		left_image_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public void initData() {
		// The code is registered before the request goes out, and onSuccess matches the reply
		// against the same code through userContext.
		callBack.addRequestCode(HttpTransactionCode.FINDWALLET);
		getWalletRewart();

	}

	// 奖励信息查询
	private void getWalletRewart() {
		JSONObject json = new JSONObject();
		try {
			json.put("userId", getApp().getUserId_2());
			HttpDataEngine.getInstance().findWalletReward(HttpTransactionCode.FINDWALLET, callBack, json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 数据回调
	BasePtlCallBack callBack = new BasePtlCallBack(this) {

		@Override
		public void onSuccess(int transID, Object message, Object userContext, Object item) {
			Log.v("TAG", message.toString());
			if (HttpTransactionCode.FINDWALLET.equals(userContext)) {
				// 获取奖励信息查询
				try {
					// The reply carries "content" as a JSON string of its own, parsed a second
					// time below; an empty content leaves the text as the layout set it.
					JSONObject jsonobj = new JSONObject(message.toString());
					String content = jsonobj.optString("content");
					if (!StringUtil.isEmpty(content)) {
						JSONObject jsontemp = new JSONObject(content);
						// optDouble gives NaN when recAward is missing, which DecimalFormat prints
						// as its NaN symbol instead of an amount.
						reward_text.setText("推荐您身边的同学使用付壹代,您和对方可获得" + df.format(jsontemp.optDouble("recAward")) + "元现金奖励。");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void error(Object userContext) {
			dismissDialog();
		}

		@Override
		public void onNetError(Object usercontext, String errorMessage) {
			showToast(errorMessage);
		}

		@Override
		public void onLoginError(Object userContext) {
			showToast(R.string.login_error);
		}

		@Override
		public void onHttpRequstError(Object userContext, String errorMessage) {
			showToast(errorMessage);
		}
	};

	/**
	 * The callback is handed to the singleton engine with each request, so it is removed here as
	 * the activity ends.
	 */
	protected void onDestroy() {
		HttpDataEngine.getInstance().removeCallBack(callBack);
		super.onDestroy();
	}
}
