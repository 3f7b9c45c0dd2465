/*
 * Shows the referral-reward screen: initView fills the phone field from the saved
 * "recommendedRecord" preference and wires the back button. initData then registers FINDWALLET
 * with the shared callBack and asks the engine for the current user's wallet reward. The reply
 * arrives in callBack.onSuccess, which writes the reward amount into a fixed sentence; each
 * failure handler closes the dialog, and three of them also show a toast. onDestroy detaches
 * callBack from the engine instance the request went through.
 */
package com.telrano.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.app.BaseTActivity;
import com.telrano.engine.BasePtlCallBack;
import com.telrano.engine.HttpDataEngine;
import com.telrano.engine.HttpTransactionCode;
import com.telrano.util.LogUtil;
import com.telrano.util.StringUtil;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class TjPersonTActivity extends BaseTActivity {
	// 电话号码
	private TextView tj_phone_edit;
	// 推荐人奖励提示
	private TextView tj_text_tj;
	// 金额格式
	DecimalFormat df = new DecimalFormat("######0.00");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tj);
		initView();
		initData();
	}

	@Override
	public void initView() {
		initHeadView("推荐人奖励");
		tj_phone_edit = (TextView) findViewById(R.id.tj_phone_edit);
		// Shows whatever phone text was last saved under "recommendedRecord".
		tj_phone_edit.setText(readStringPreference("recommendedRecord"));
		tj_text_tj = (TextView) findViewById(R.id.tj_text_tj);
		left_image_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initData() {
		// Registered before getWalletRewart sends the request, which passes the same code;
		// onSuccess acts only when userContext equals it.
		callBack.addRequestCode(HttpTransactionCode.FINDWALLET);
		getWalletRewart();
	}

	/**
	 * Field initializers run when the activity object is built, before onCreate, so callBack
	 * already exists when initData uses it even though it is declared below.
	 */
	BasePtlCallBack callBack = new BasePtlCallBack(this) {

		@Override
		public void onSuccess(int transID, Object message, Object userContext,
				Object item) {
			LogUtil.v("TAG", message.toString());
			if (HttpTransactionCode.FINDWALLET.equals(userContext)) {

				try {
					JSONObject json = new JSONObject(message.toString());
					// The reward fields sit in a nested JSON string under "content"; an empty one
					// leaves the default text untouched, and malformed JSON is caught below.
					String content = json.optString("content");
					if (!StringUtil.isEmpty(content)) {
						JSONObject jsontemp = new JSONObject(content);
						double recAward = jsontemp.optDouble("recAward");
						double invitedAward = jsontemp
								.optDouble("invitedAward");
						double regAward = json.optDouble("regAward");
						// optDouble gives NaN when recAward is absent; a value of 10 shows as
						// "10.00".
						tj_text_tj.setText("3、推荐您身边的同学使用示例钱包,您和对方可获得"
								+ df.format(jsontemp.optDouble("recAward"))
								+ "元现金奖励");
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
			dismissDialog();
			showToast(errorMessage);
		}

		@Override
		public void onLoginError(Object userContext) {
			dismissDialog();
			showToast(R.string.login_error);
		}

		@Override
		public void onHttpRequstError(Object userContext, String errorMessage) {
			dismissDialog();
			showToast(errorMessage);
		}

	};

	private void addFriends(String mIPhone) {
		JSONObject json = new JSONObject();
		try {
			json.put("userId", getApp().getUserId_2());
			json.put("mphone", mIPhone);
			HttpDataEngine.getInstance().addRecommended(
					HttpTransactionCode.ADD_FRIEDNS, callBack, json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void getWalletRewart() {
		JSONObject json = new JSONObject();
		try {
			json.put("userId", getApp().getUserId_2());
			HttpDataEngine.getInstance().findWalletReward(
					HttpTransactionCode.FINDWALLET, callBack, json);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		// Detaches callBack from the engine instance the request was sent through, before the
		// activity itself is torn down.
		HttpDataEngine.getInstance().removeCallBack(callBack);
		super.onDestroy();
	}

}
