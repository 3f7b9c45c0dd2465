/*
 * Lists the instalment plans offered for one bill and submits the one the user confirms. initData
 * creates mCallBack and registers both request codes before queryBillInstall uses it, after
 * reading the bill id, amount and count from the Intent. The query reply fills the list with
 * BillInstalmenetsSummary entries. Tapping one opens a confirmation dialog, and confirming sends
 * the bill id and instalment number through Check. A successful submit reply broadcasts
 * update_bill and closes the screen, and onDestroy removes mCallBack from HttpDataEngine.
 */
package com.telrano.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.adapter.MutiGiveAdapter;
import com.telrano.app.AppManager;
import com.telrano.app.BaseTActivity;
import com.telrano.bean.BillInstalmenetsRecord;
import com.telrano.bean.BillInstalmenetsSummary;
import com.telrano.bean.UserBill;
import com.telrano.engine.BasePtlCallBack;
import com.telrano.engine.HttpDataEngine;
import com.telrano.engine.HttpTransactionCode;
import com.telrano.util.BroadCastUtil;
import com.telrano.util.JsonHandler;
import com.telrano.view.StagingRateDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MutiGiveMoneyTActivity extends BaseTActivity {
	private ListView num_list_view;
	private TextView all_money_num_text,money_num_text;
	private ImageView issue_image;
	private String billid;
	private String billMoney;
	CallBackIml mCallBack;
	private MutiGiveAdapter mAdapter;
	private Dialog mDialog;
	UserBill bill;
	private String billNum;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_t_muti_layout);
		AppManager.getInstance().addActivity(this);
		initView();
		initData();
	}

	@Override
	public void initView() {
		num_list_view = (ListView) findViewById(R.id.num_list_view);
		all_money_num_text = (TextView) findViewById(R.id.all_money_num_text);
		money_num_text = (TextView) findViewById(R.id.money_num_text);
		issue_image = (ImageView) findViewById(R.id.issue_image);

		initHeadView("分期还款");
		left_image_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The issue image opens StagingRateDialog over this screen.
		issue_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				StagingRateDialog dialog = new StagingRateDialog(MutiGiveMoneyTActivity.this);
				dialog.show();
			}
		});
	}

	@Override
	public void initData() {
		mCallBack = new CallBackIml(this);
		mCallBack.addRequestCode(HttpTransactionCode.QUERY_INSTALLMENT_RECORD);// 分期还款
		mCallBack.addRequestCode(HttpTransactionCode.SUBMIT_INSTALLMENT);// 确认笔数

		// billid may be null; queryBillInstall and Check then send nothing.
		billid = getIntent().getStringExtra("billid");
		billMoney = getIntent().getStringExtra("billMoney");
		billNum = getIntent().getStringExtra("billNum");
		
		// The total is set only when the extra exists; a null billNum leaves the count text empty.
		if(billMoney!=null){
			all_money_num_text.setText(billMoney);
		}
		money_num_text.setText(billNum);
		queryBillInstall();// 查询分期还款
		num_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cast relies on MutiGiveAdapter.getItem returning the BillInstalmenetsSummary
				// objects the adapter was built with.
				BillInstalmenetsSummary record = (BillInstalmenetsSummary) parent.getAdapter().getItem(position);
				showCheck(record);
			}
		});

	}

	/**
	 * Reuses the not-bound-card dialog layout with its text replaced by the instalment question.
	 * Cancel only closes it; confirm closes it and submits the chosen plan's number.
	 */
	public void showCheck(final BillInstalmenetsSummary record) {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_t_not_bindcard, null);
		mDialog = new AlertDialog.Builder(this).create();
		mDialog.show();
		mDialog.getWindow().setContentView(view);
		TextView cancal_btn = (TextView) view.findViewById(R.id.cancal_not_button);
		TextView check_btn = (TextView) view.findViewById(R.id.ok_button);
		// Clearing these flags and requesting visible soft input lets the dialog's views take
		// focus.
		mDialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		mDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		final TextView dialog_text=(TextView) view.findViewById(R.id.dialog_text);
		dialog_text.setText("您是否选择分期付款");
		// 取消
		cancal_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mDialog.dismiss();
			}
		});

		check_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mDialog.dismiss();
				Check(record.getNumber().toString()); // number 笔数
			}
		});
	}

	/**
	 * Submits {"billId", "number"} as SUBMIT_INSTALLMENT, and the reply is handled in
	 * CallBackIml.onSuccess. Nothing is sent when billid is null.
	 */
	public void Check(String number) {
		if (billid != null) {
			try {
				JSONObject json = new JSONObject();
				json.put("billId", billid);
				json.put("number", number);
				HttpDataEngine.getInstance().Submit_Installment(HttpTransactionCode.SUBMIT_INSTALLMENT,
						mCallBack, json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Requests the instalment options for billid under QUERY_INSTALLMENT_RECORD.
	 */
	public void queryBillInstall() {
		if (billid != null) {
			try {
				JSONObject json = new JSONObject();
				json.put("billId", billid);
				HttpDataEngine.getInstance().Query_Installment_detail(HttpTransactionCode.QUERY_INSTALLMENT_RECORD,
						mCallBack, json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private class CallBackIml extends BasePtlCallBack {
		public CallBackIml(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(int transID, Object message, Object userContext, Object item) {
			if (HttpTransactionCode.QUERY_INSTALLMENT_RECORD.equals(userContext)) {
				// The list is filled only when content is an object that holds an
				// installmentDetail array. A missing content makes optJSONObject return null and
				// leaves the list empty. A missing array throws JSONException, which is only
				// printed.
				JSONObject object = (JSONObject) message;
				try {
					JSONObject jsont = object.optJSONObject("content");
					if (jsont != null) {
						if (jsont.getJSONArray("installmentDetail") != null) {
							List<BillInstalmenetsSummary> data = JsonHandler.arrayExecutor(
									jsont.getJSONArray("installmentDetail"), BillInstalmenetsSummary.class);
							if (data != null) {
								mAdapter = new MutiGiveAdapter(MutiGiveMoneyTActivity.this, data);
								num_list_view.setAdapter(mAdapter);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else if (HttpTransactionCode.SUBMIT_INSTALLMENT.equals(userContext)) {
				dismissDialog();
				JSONObject object = (JSONObject) message;
				try {
					JSONObject content = object.getJSONObject("content");
					BillInstalmenetsRecord data = JsonHandler.ObjectExecutor(content.toString(),
							BillInstalmenetsRecord.class);
					if (data != null) {
						sendBroadCast();
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void error(Object userContext) {
			// Any failure hides the dialog before the base class handles it.
			dismissDialog();
			if (HttpTransactionCode.QUERY_INSTALLMENT_RECORD.equals(userContext)) {

			}
			super.error(userContext);
		}

		@Override
		public void onHttpRequstError(Object usercontext, String errorMessage) {
			super.onHttpRequstError(usercontext, errorMessage);

		}

		@Override
		public void onLoginError(Object usercontext) {
			// Shows 未登录 before the base class handles the login failure.
			showToast("未登录");
			super.onLoginError(usercontext);
		}

		@Override
		public void onNetError(Object usercontext, String errorMessage) {
			super.onNetError(usercontext, errorMessage);
		}
	}

	/**
	 * Sends the update_bill action through BroadCastUtil after a successful submit.
	 */
	private void sendBroadCast() {
		Intent data = new Intent();
		data.setAction("update_bill");
		BroadCastUtil.sendBroadCast(this, data);
	}

	@Override
	protected void onDestroy() {
		// mCallBack is removed from HttpDataEngine before the activity is destroyed.
		HttpDataEngine.getInstance().removeCallBack(mCallBack);
		super.onDestroy();
	}

}
