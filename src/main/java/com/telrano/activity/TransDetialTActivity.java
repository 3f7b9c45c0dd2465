/*
 * Shows one transaction's details. initData takes the UserOrder passed under the intent extra
 * "order" (TransactionRecordTActivity sends it) and fills the status, type, signed amount, time
 * and order code at once. It then posts a TRAD_RECODE_DETAIL request with the order's id and type.
 * callBack.onSuccess completes the screen from the reply: for types 3 to 6 it shows the bank card,
 * plus the fee for withdrawals; for any other type it shows the invited person or hides that row.
 * onDestroy detaches callBack from the engine.
 */
package com.telrano.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.app.AppManager;
import com.telrano.app.BaseTActivity;
import com.telrano.async.BaseHttpAsyncTask;
import com.telrano.bean.AuthCard;
import com.telrano.bean.UserOrder;
import com.telrano.engine.BasePtlCallBack;
import com.telrano.engine.HttpDataEngine;
import com.telrano.engine.HttpTransactionCode;
import com.telrano.http.HttpRequestUtil;
import com.telrano.result.BaseResult;
import com.telrano.util.JsonHandler;
import com.telrano.util.LogUtil;
import com.telrano.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易详情页面
 */
public class TransDetialTActivity extends BaseTActivity {
	private TextView recode_status_detail, recode_money_detail,
			recode_title_detail, recode_money_from_bank_detail,
			recode_order_number_detail, recode_create_data_detail,
			submit_money_from_bank;
	/**
	 * Hidden when the reply for a type outside 3 to 6 has no user or an empty user name.
	 */
	RelativeLayout banklayout;
	TextView fee;//服务费字段
	/**
	 * Hidden in onSuccess for every type except 3 and 6.
	 */
	RelativeLayout layout_fee;//服务费显示与否判断
	UserOrder order;

	@Override
	protected void onDestroy() {
		// Detaches callBack from the engine instance the detail request went through.
		HttpDataEngine.getInstance().removeCallBack(callBack);
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_t_recorde_detail);
		AppManager.getInstance().addActivity(this);
		initView();
		initData();
	}

	/** 初始化界面 */
	@Override
	public void initView() {
		// 状态
		recode_status_detail = (TextView) findViewById(R.id.record_status_detail);
		// 金额
		recode_money_detail = (TextView) findViewById(R.id.record_money_detail);

		// 类型
		recode_title_detail = (TextView) findViewById(R.id.recode_title_detail);

		// 来源 || 提现(去向)
		recode_money_from_bank_detail = (TextView) findViewById(R.id.recode_money_from_bank_detail);

		// 交易号
		recode_order_number_detail = (TextView) findViewById(R.id.recode_order_number_detail);

		// 时间
		recode_create_data_detail = (TextView) findViewById(R.id.recode_create_data_detail);

		// 动态文字显示
		submit_money_from_bank = (TextView) findViewById(R.id.submit_money_from_bank);
		// 服务费
		layout_fee = (RelativeLayout) findViewById(R.id.layout_fee);
		banklayout=(RelativeLayout) findViewById(R.id.banklayout);
		fee = (TextView) findViewById(R.id.fee);

		initHeadView("交易详情");
		left_image_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/** 初始化数据 */
	@Override
	public void initData() {
		callBack.addRequestCode(HttpTransactionCode.TRAD_RECODE_DETAIL);
		// A missing extra leaves order null, and the next line then throws NullPointerException.
		order = (UserOrder) getIntent().getParcelableExtra("order");

		// setTitle is one table for both status and type codes, so status 1 shows "交易成功" while
		// type 3 shows "额度提现".
		recode_status_detail.setText(setTitle(order.getStatus()));
		recode_title_detail.setText(setTitle(order.getType()));

		// Withdrawals (3, 6) get a minus sign and all other types a plus, so an amount of 12.5
		// shows as "-12.50" or "+12.50". The bank text is cleared here and filled in by onSuccess.
		if (order.getType() == 3 || order.getType() == 6)// 额度提现 和 钱包提现
		{
			recode_money_detail.setText("-"
					+ String.format("%.2f", order.getAmount()));
			submit_money_from_bank.setText("提现银行：");
			
			recode_money_from_bank_detail.setText("");
		} else {
			if (order.getType() == 4 || order.getType() == 5) {
				submit_money_from_bank.setText("还款银行：");
				recode_money_from_bank_detail.setText("");
				recode_money_detail.setText("+"
						+ String.format("%.2f", order.getAmount()));
			} else {
				recode_money_detail.setText("+"
						+ String.format("%.2f", order.getAmount()));

				// Types outside 3 to 6, such as 8, label this row with the invited classmate;
				// onSuccess fills in the name and phone or hides the row.
				submit_money_from_bank.setText("被邀请同学：");
			}

		}

		recode_create_data_detail.setText("    " + order.getCreateTime());
		recode_order_number_detail.setText("        " + order.getOrderCode());

		// The request sends the user id with the order's id and type; in onSuccess the reply's own
		// "type" field, not order.getType(), picks the branch.
		JSONObject json = new JSONObject();
		try {
			json.put("userId", getApp().getUserId_2());
			json.put("id", order.getId());
			json.put("type", order.getType());
			HttpDataEngine.getInstance().GetTransDetail(
					HttpTransactionCode.TRAD_RECODE_DETAIL, callBack, json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 状态显示 */
	public String setTitle(Integer i) {
		// Unlisted codes, such as 7, return the empty string; a null argument throws when it is
		// unboxed for the switch.
		String s = "";
		switch (i) {
		case 0:
			s = "新订单";
			break;
		case 1:
			s = "交易成功";
			break;
		case 2:
			s = "交易失败";
			break;
		case 3:
			s = "额度提现";
			break;
		case 4:
			s = "全额还款";
			break;
		case 5:
			s = "分期还款";
			break;
		case 6:
			s = "钱包提现";
			break;
		case 8:
			s = "推荐人奖励";
			break;
		}
		return s;
	}

	/** 请求回调 */
	BasePtlCallBack callBack = new BasePtlCallBack(this) {

		@Override
		public void onSuccess(int transID, Object message, Object usercontext,
				Object item) {
			if (HttpTransactionCode.TRAD_RECODE_DETAIL.equals(usercontext)) {
				dismissDialog();
				LogUtil.d("交易详情", "s:" + message.toString());
				try {
					JSONObject reply = new JSONObject(message.toString());
					// get throws JSONException when "content" is absent; the outer catch absorbs
					// it and only the locally filled fields remain.
					JSONObject content = (JSONObject) reply.get("content");
					UserOrder userBean = JsonHandler.ObjectExecutor(
							content.optString("user").toString(), UserOrder.class);
					AuthCard cardBean = JsonHandler.ObjectExecutor(
							content.optString("authCard").toString(),
							AuthCard.class);
					int type = content.getInt("type");

					if (type == 3 || type == 4 || type == 5 || type == 6) {
						try {

							// Joins bank name, the last four card digits and the account name, so
							// a number ending in 5678 shows "(5678)". A null card or a number
							// shorter than four characters throws inside this try, and the bank
							// row stays empty.
							recode_money_from_bank_detail.setText(cardBean
									.getBankName()
									+ "("
									+ cardBean.getCardNum().substring(
											cardBean.getCardNum().length() - 4,
											cardBean.getCardNum().length())
									+ ")" + cardBean.getBankAccountName());
							if (type == 3 || type == 6) {							
								// The fee is concatenated as a raw double, so 2 shows as "￥2.0";
								// an absent withdrawAmount gives NaN.
								fee.setText("￥"+content.optDouble("withdrawAmount"));
							}else {
								layout_fee.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						try {
							// The fee row is always hidden for these types, whether or not a user
							// is present.
							layout_fee.setVisibility(View.GONE);
							if (userBean == null
									|| StringUtil.isEmpty(userBean.getName())) {
								banklayout.setVisibility(View.GONE);
							} else {
								recode_money_from_bank_detail
										.setText(userBean.getName() + " "
												+ userBean.getMphone());
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}

		// 请求异常
		@Override
		public void error(Object userContext) {
			// error only closes the progress dialog; the three handlers below also show a message.
			dismissDialog();
		}

		@Override
		public void onNetError(Object usercontext, String errorMessage) {
			dismissDialog();
			showToast(errorMessage);
		}

		@Override
		public void onLoginError(Object usercontext) {
			dismissDialog();
			showToast(R.string.login_error);
		}

		@Override
		public void onHttpRequstError(Object usercontext, String errorMessage) {
			dismissDialog();
			showToast(errorMessage);
		}
	};

	/** 交易详情 */
	private void submit() {
		new BaseHttpAsyncTask<Void, Void, BaseResult>(TransDetialTActivity.this,
				false) {

			@Override
			protected BaseResult run(Void... params) {
				return HttpRequestUtil.getInstance().getTrsDetail(
						readStringPreference("userId"), order.getId(),
						order.getType() + "");
			}

			@Override
			protected void onCompleteTask(BaseResult result) {
				if (recode_create_data_detail != null) {
					if (result.getCode() == 1) {
						showToast("详情获取成功!");
					} else {
						showToast(result.getMsg());
					}
				}
			}

			@Override
			protected void finallyRun() {
			}
		}.execute();
	}
}
