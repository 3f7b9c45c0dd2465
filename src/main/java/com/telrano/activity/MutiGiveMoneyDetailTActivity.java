/*
 * Shows the instalment schedule of one bill and lets the user start paying a single instalment.
 * initView reads the bill's id, date, amount, capital, fee text and overdue amount from the
 * launching Intent and creates mCallBack. It must therefore run before initData, whose query sends
 * billId through that callback. The query reply, handled in CallBackIml.onSuccess, fills records,
 * the total-amount line, the title with the instalment count and the list, where
 * MutiGiveDetailAdapter opens GiveAllMoneyActivity for unpaid instalments. A second callback, the
 * callBack field, handles the repayment replies sent by mutiGiveMoney.
 */
package com.telrano.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.app.AppManager;
import com.telrano.app.BaseTActivity;
import com.telrano.bean.BillInstalmenetsRecord;
import com.telrano.engine.BasePtlCallBack;
import com.telrano.engine.HttpDataEngine;
import com.telrano.engine.HttpTransactionCode;
import com.telrano.util.JsonHandler;
import com.telrano.util.LogUtil;
import com.telrano.util.StringUtil;
import com.telrano.util.Utils;
import com.telrano.view.PasswordInputView2;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MutiGiveMoneyDetailTActivity  extends BaseTActivity {
	private ListView bill_muti_list;
	private TextView bill_no_pay_data,bill_money_data;
	private String billid;
	String billId;
	String billMoney;
	String capital,bill_sx;
	Dialog dialog;
	List<BillInstalmenetsRecord> records;
	CallBackIml mCallBack;
	/**
	 * Overdue amount from the Intent extra "ove". It stays 0 when that extra is empty or the
	 * Intent has no extras, and it is added to billMoney for the displayed total.
	 */
	double ove = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_t_mutigive_moneydetail);
		AppManager.getInstance().addActivity(this);
		// Shows the loading dialog before the query in initData starts; CallBackIml hides it on
		// success and in error.
		showDialog();
		initView();
		initData();

	}

	@Override
	public void initView() {
		bill_no_pay_data = (TextView) findViewById(R.id.bill_no_pay_data);
		bill_money_data = (TextView) findViewById(R.id.bill_money_data);
		bill_muti_list = (ListView) findViewById(R.id.bill_muti_list);
		// left_image_menu and middle_title_text are fields of the base class, assigned here so the
		// back button and the instalment-count title can be set later.
		left_image_menu=(RelativeLayout)findViewById(R.id.left_image_menu);
		middle_title_text=(TextView) findViewById(R.id.middle_title_text);
		mCallBack = new CallBackIml(this);
		// Registers the query code on mCallBack; CallBackIml.onSuccess compares userContext
		// against the same code before parsing.
		mCallBack.addRequestCode(HttpTransactionCode.QUERY_INSTALLMENT_RECORD);//分期记录查询

		// Without extras, billId, billMoney, capital and bill_sx stay null. billMoney and capital
		// are parsed as numbers when the query reply arrives, so a caller must supply them.
		if(getIntent().getExtras()!=null){
			billId=getIntent().getStringExtra("billid");
			bill_no_pay_data.setText(getIntent().getStringExtra("billData"));
			billMoney=getIntent().getStringExtra("billMoney");
	    	capital=getIntent().getStringExtra("capital");
	    	bill_sx=getIntent().getStringExtra("bill_sx");
	    	// When StringUtil.isEmpty reports the extra empty there is no overdue fee. Any other
	    	// value must parse as a double, or Double.valueOf throws NumberFormatException out of
	    	// initView.
	    	if(StringUtil.isEmpty(getIntent().getStringExtra("ove"))){
	    		ove =0;
	    	}else{
	    		ove = Double.valueOf(getIntent().getStringExtra("ove"));
	    	}
		}
		
		left_image_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	/**
	 * Sends {"billId": billId} as QUERY_INSTALLMENT_RECORD; the reply arrives in mCallBack.
	 */
	public void queryBillInstall() {
		try {
			JSONObject json = new JSONObject();
			json.put("billId", billId);
			HttpDataEngine.getInstance().Query_BillInstallment_Record(
					HttpTransactionCode.QUERY_INSTALLMENT_RECORD, mCallBack,
					json);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	@Override
	public void initData() {
		queryBillInstall();

		bill_muti_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
			}
		});

	}

	/**
	 * Sends a repayment request with the record id, pay password and card id. It registers
	 * MUTI_GIVE_MONEY on the callBack field, not mCallBack, and only callBack's onSuccess acts on
	 * that code.
	 */
	private void mutiGiveMoney(String id, String payPwd, String refCardId) {
		callBack.addRequestCode(HttpTransactionCode.MUTI_GIVE_MONEY);
		JSONObject json = new JSONObject();
		try {
			json.put("id", id);
			json.put("payPwd", payPwd);
			json.put("refCardId", refCardId);
			HttpDataEngine.getInstance().MutiGiveMoney(
					HttpTransactionCode.MUTI_GIVE_MONEY, callBack, json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Built by a field initializer, so it exists before onCreate runs. On success it acts only on
	 * MUTI_GIVE_MONEY, hiding the dialog and toasting success. Every failure path hides the
	 * dialog, and network, HTTP and login errors also show a toast.
	 */
	BasePtlCallBack callBack = new BasePtlCallBack(this) {
		@Override
		public void onSuccess(int transID, Object message, Object userContext,
				Object item) {
			if (HttpTransactionCode.MUTI_GIVE_MONEY.equals(userContext)) {
				dismissDialog();
				showToast("还款成功");
			}
		}

		@Override
		public void error(Object userContext) {
			dismissDialog();
		}

		@Override
		public void onNetError(Object usercontext, String errorMessage) {
			showToast(errorMessage);
			dismissDialog();
		}

		@Override
		public void onLoginError(Object userContext) {
			showToast(R.string.login_error);
			dismissDialog();
		}

		@Override
		public void onHttpRequstError(Object userContext, String errorMessage) {
			showToast(errorMessage);
			dismissDialog();
		}
	};

	// 获取交易密码
	public void showSubmitDialog() {
		// The dialog is shown before its window content is set, so the inflated password layout
		// replaces the default AlertDialog content.
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_t_paypwd, null);
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(view);
		ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
		final PasswordInputView2 dialog_password_text = (PasswordInputView2) view
				.findViewById(R.id.dialog_password_text);
		// Clearing these flags lets the password field take focus and raise the soft keyboard,
		// which SOFT_INPUT_STATE_VISIBLE asks to show when the dialog opens.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		// 关闭
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		// 输入完成以后
		dialog_password_text.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Closes the dialog as soon as the sixth character is typed; shorter input keeps
				// it open.
				if (dialog_password_text.getText().length() == 6) {
					dialog.dismiss();
					String paypwd = dialog_password_text.getText().toString();
				}
			}
		});
	}

	/**
	 * Caches the four row views in each row's tag so getView finds them without repeated
	 * findViewById calls.
	 */
	class ViewHolder {
		TextView textMoney_de, textdata_de, textNum_de, textbtn_de;
	}

	/**
	 * Adapts the fetched instalment records to rows. It holds the list it is given without copying
	 * it, and each item id is just the row position.
	 */
	class MutiGiveDetailAdapter extends BaseAdapter {
		List<BillInstalmenetsRecord> data;
		DecimalFormat format = new DecimalFormat("0.00");
		Context mContext;

		public MutiGiveDetailAdapter(Context mContext,
				List<BillInstalmenetsRecord> data) {
			this.mContext = mContext;
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A row is inflated only when the list offers no recycled view. Recycled rows reuse
			// the holder stored in their tag and keep whatever was set on them before.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.muti_give_money_detail_item_layout, null);
				holder.textMoney_de = (TextView) convertView
						.findViewById(R.id.money_item_text);
				holder.textNum_de = (TextView) convertView
						.findViewById(R.id.num_item_text);
				holder.textdata_de = (TextView) convertView
						.findViewById(R.id.data_item_text);
				holder.textbtn_de = (TextView) convertView
						.findViewById(R.id.give_money_item_button);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Final so the click listener below can read this row's record.
			final BillInstalmenetsRecord recoder = data.get(position);
			// Example: number 3 shows 第3期, and amount 300 shows ¥300.00 through the 0.00 format.
			holder.textNum_de.setText("第" + recoder.getNumber() + "期");
			holder.textMoney_de.setText("¥" + format.format(recoder.getAmount()));
			// With an overdue fee, the fee is appended and colored red from the opening
			// parenthesis to the end. For example, amount 300 and fee 5.0 give ¥300.00(逾期手续费￥5.0),
			// with (逾期手续费￥5.0) in red. The fee is concatenated as a raw double, not through
			// format.
			if (recoder.getOverdueAmount() > 0) {
				String str = "¥"
						+ format.format(recoder.getAmount()) + "(逾期手续费￥"
						+ recoder.getOverdueAmount() + ")";
				SpannableString ss = new SpannableString(str);
				ss.setSpan(new ForegroundColorSpan(Color.RED),
						str.indexOf("("), str.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.textMoney_de.setText(ss);
			}
			holder.textdata_de.setText(StringUtil.formatTime(
					recoder.getEndDate(), StringUtil.sdf_calendar));
			// Status picks the button. YHK shows 已还款 and CLZ shows 处理中, both white on
			// base_text_color and not clickable. Any other status becomes a clickable 去还款 button.
			if (recoder.getStatus() == BillInstalmenetsRecord.BillInstallmentReCordStatus.YHK
					.getType()) {
				holder.textbtn_de.setText("已还款");
				holder.textbtn_de.setTextColor(mContext.getResources().getColor(
						R.color.white));
				holder.textbtn_de.setBackgroundColor(mContext.getResources().getColor(
						R.color.base_text_color));
				holder.textbtn_de.setClickable(false);
			} else if (recoder.getStatus() == BillInstalmenetsRecord.BillInstallmentReCordStatus.CLZ
					.getType()) {
				holder.textbtn_de.setText("处理中");
				holder.textbtn_de.setTextColor(mContext.getResources().getColor(
						R.color.white));
				holder.textbtn_de.setBackgroundColor(mContext.getResources().getColor(
						R.color.base_text_color));
				holder.textbtn_de.setClickable(false);
			} else {
				holder.textbtn_de.setText("去还款");
				holder.textbtn_de
						.setBackgroundResource(R.drawable.seletor_bg_base_blue_button);
				holder.textbtn_de.setClickable(true);
				holder.textbtn_de.setFocusable(true);

				// Opens GiveAllMoneyActivity for this instalment. It passes the record id, the
				// amount and overdue fee as strings, the formatted due date and activity "muti";
				// the first four keys are the ones initView reads.
				holder.textbtn_de.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.putExtra("billid", recoder.getId());
						intent.putExtra("billMoney", recoder.getAmount() + "");
						intent.putExtra("ove", recoder.getOverdueAmount() + "");
						intent.putExtra("billData", StringUtil.formatTime(
								recoder.getEndDate(), StringUtil.sdf_calendar));
						intent.putExtra("activity", "muti");
						intent.setClass(MutiGiveMoneyDetailTActivity.this,
								GiveAllMoneyActivity.class);
						MutiGiveMoneyDetailTActivity.this.startActivity(intent);
					}
				});
			}
			return convertView;
		}
	}

	/**
	 * Handles the instalment record query registered in initView.
	 */
	private class CallBackIml extends BasePtlCallBack {
		public CallBackIml(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(int transID, Object message, Object userContext,
				Object item) {
			LogUtil.v("bill", message.toString());
			if (HttpTransactionCode.QUERY_INSTALLMENT_RECORD.equals(userContext)) {
				// The loading dialog is hidden before parsing, so a parse failure leaves the list
				// empty rather than showing a spinner.
				dismissDialog();
				JSONObject json = (JSONObject) message;
				try {
					// Records come from the reply's content array. getJSONArray throws
					// JSONException if that array is missing, and the catch below only prints it.
					records = JsonHandler.arrayExecutor(json
							.getJSONArray("content"),
							BillInstalmenetsRecord.class);
					if (records != null && !records.isEmpty()) {
						// The first record must exist. An empty array is skipped, so get(0)
						// always finds a record.
						BillInstalmenetsRecord bean = records.get(0);
						double sxfl = bean.getBillInstalmenetsSummary().getInstallmentRate();
						double d = Double.valueOf(billMoney) * sxfl /100;
						// The total is billMoney plus the overdue fee, passed through
						// Utils.getTwoDouble; for example, billMoney "1000" and ove 12.5 sum to
						// 1012.5. billMoney and capital must parse as numbers, or Double.valueOf
						// throws an exception this catch does not handle.
						double all = Utils.getTwoDouble(Double.valueOf(billMoney) + ove);
						double jq= Utils.getTwoDouble(Double.valueOf((capital)));
						bill_money_data.setText("￥"+all+"元(含分期手续费"+bill_sx+"元)");
						// The title reads 分N期, with N the record count; six records give 分6期.
						middle_title_text.setText("分"+records.size()+"期");
						MutiGiveDetailAdapter mAdapter = new MutiGiveDetailAdapter(
								MutiGiveMoneyDetailTActivity.this, records);
						bill_muti_list.setAdapter(mAdapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void error(Object userContext) {
			// Hides the loading dialog for any failure before the base handling runs.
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
}
