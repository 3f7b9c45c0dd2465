/*
 * Shows a bill's payable total with the user's bank card, then sends either a full repayment or an
 * instalment repayment once a six-digit payment password is entered. initData reads the bill
 * extras and registers three transaction codes on the shared callBack. It then requests the single
 * bound card, whose response fills cardBean, refCardId and the card views. The confirm button
 * opens the password dialog, and the "activity" extra picks which payment request is sent. The
 * callBack opens the success or failure screen from each response, and the card screens return
 * through onActivityResult, replacing refCardId.
 */
package com.telrano.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.app.BaseTActivity;
import com.telrano.bean.AuthCard;
import com.telrano.bean.BillInstalmenetsSummary;
import com.telrano.engine.BasePtlCallBack;
import com.telrano.engine.HttpDataEngine;
import com.telrano.engine.HttpTransactionCode;
import com.telrano.util.BroadCastUtil;
import com.telrano.util.JsonHandler;
import com.telrano.util.LogUtil;
import com.telrano.util.StringUtil;
import com.telrano.util.Utils;
import com.telrano.view.PasswordInputView2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全额还款
 */
public class GiveAllMoneyActivity extends BaseTActivity {
	/**
	 * Shows the card number after StringUtil.ChangeBankNum formats it.
	 */
	private TextView bank_num;
	private ImageView image_btn_one_give_money;// 图片
	private LinearLayout giveallmoney_head;
	private RelativeLayout bank_name_text_give;
	private TextView name_text_give_money, give_money_ok, bill_data_dis, bill_money;
	/**
	 * billid is sent as "id" in both payment requests; refCardId is the card id those requests
	 * send, set by the card lookup or by a card screen's result; ove is added to billMoney for the
	 * shown total.
	 */
	private String cardId, billData, billMoney, billid, refCardId, id, ove, cardNum;
	private static final String  MUTIMONEY_TITLE = "分期还款";
	private static final String  ALLMONEY_TITLE = "全额还款";
	/**
	 * Holds the "activity" extra; the value "muti" selects the instalment request when the
	 * password is complete.
	 */
	private String activity = "";
	private Dialog dialog;
	/**
	 * Supplies the account name and card number passed to the success screen, so a payment
	 * response expects it to be set already.
	 */
	AuthCard cardBean;
	Context context;
	BillInstalmenetsSummary billAllBean;
	/**
	 * Request codes tell the change-card result (REQUESTCODE) from the add-card result
	 * (ADDCARDCODE) in onActivityResult.
	 */
	public static final int REQUESTCODE = 3;// 银行卡
	public static final int ADDCARDCODE = 4;// 银行卡

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before initView looks up its views.
		setContentView(R.layout.activity_t_giveallmoney);
		context = this;
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void initView() {
		image_btn_one_give_money = (ImageView) findViewById(R.id.image_btn_one_give_money);
		giveallmoney_head = (LinearLayout) findViewById(R.id.giveallmoney_linear);
		bank_name_text_give = (RelativeLayout) findViewById(R.id.bank_name_text_give);
		name_text_give_money = (TextView) findViewById(R.id.name_text_give_money);
		give_money_ok = (TextView) findViewById(R.id.set_givemoney_ok);
		bank_num = (TextView) findViewById(R.id.put_edit_give_money_text);
		bill_money = (TextView) findViewById(R.id.bill_money);
		bill_data_dis = (TextView) findViewById(R.id.bill_data_dis);

	}

	@Override
	public void initData() {
		// Responses are told apart by these codes, which come back as userContext in callBack.
		callBack.addRequestCode(HttpTransactionCode.GET_SINGLE_CARD);
		callBack.addRequestCode(HttpTransactionCode.SUBMIT_FULL_REPAYMENT);
		callBack.addRequestCode(HttpTransactionCode.MUTI_GIVE_MONEY);
		give_money_ok.setOnClickListener(mOnClick);
		// The title follows the same "activity" extra that later chooses the payment request.
		if("muti".equals(getIntent().getStringExtra("activity"))){
			initHeadView(MUTIMONEY_TITLE);
		}else{
			initHeadView(ALLMONEY_TITLE);
		}
		bank_name_text_give.setOnClickListener(mOnClick);
		left_image_menu.setOnClickListener(mOnClick);
		Intent intent = getIntent();
		billid = intent.getStringExtra("billid");
		billMoney = intent.getStringExtra("billMoney");
		billData = intent.getStringExtra("billData");
		activity = intent.getStringExtra("activity");
		ove =  intent.getStringExtra("ove");
		// An empty "ove" extra falls back to "0.00" so the sum below can still parse it.
		if(StringUtil.isEmpty(intent.getStringExtra("ove"))){
			ove ="0.00";
		}
			LogUtil.v("billMoney", ""+billMoney);
			// billMoney must be a parseable number; for example "100.50" plus "2.30" gives 102.8,
			// which Utils.getTwoDouble turns into the text after the ￥ sign.
			bill_money.setText("￥"+Utils.getTwoDouble(Double.valueOf(billMoney) + Double.valueOf(ove)));
			bill_data_dis.setText("账单("+ billData+")");
		// Setup ends with the card lookup, and the views it fills stay blank until that response
		// arrives.
		getSingleCard();
	}

	/**
	 * Sends the user id under GET_SINGLE_CARD and is called again when the add-card screen returns
	 * no data.
	 */
	private void getSingleCard() {
		JSONObject jsonCard = new JSONObject();
		try {
			jsonCard.put("userId", getApp().getUserId_2());
			HttpDataEngine.getInstance().GetSingleCard(HttpTransactionCode.GET_SINGLE_CARD, callBack, jsonCard);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	View.OnClickListener mOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.left_image_menu:
				GiveAllMoneyActivity.this.finish();
			
				break;
			case R.id.bank_name_text_give:
				Intent intent = new Intent();
				// The bank label text doubles as state. "未绑定银行卡" is set when the card lookup finds
				// no card or a card without an id. That case opens the add-card screen, whose
				// result comes back under ADDCARDCODE. Otherwise the change-card screen is opened
				// and its choice comes back under REQUESTCODE.
				if (name_text_give_money.getText().toString().equals("未绑定银行卡")) {
					intent.putExtra("activity", "giveallMoney");
					intent.setClass(GiveAllMoneyActivity.this, AddCardListTActivity.class);
					startActivityForResult(intent, ADDCARDCODE);
				} else {
					intent.putExtra("activity", "giveallMoney");
					intent.setClass(GiveAllMoneyActivity.this, ChangeCardTActivity.class);
					startActivityForResult(intent, REQUESTCODE);
				}
				break;
			case R.id.set_givemoney_ok:
				// This case falls through to default, which only breaks.
				initDialog();
			default:
				break;
			}

		}
	};

	/**
	 * Each request passes this one callback, and every hook matches userContext against the
	 * transaction code the request was sent with.
	 */
	BasePtlCallBack callBack = new BasePtlCallBack(this) {
		@Override
		public void onSuccess(int transID, Object message, Object userContext, Object item) {
			if (HttpTransactionCode.SUBMIT_FULL_REPAYMENT.equals(userContext)) {
				LogUtil.v("GiveAllMoney", message.toString());
				dismissDialog();
				JSONObject json = (JSONObject) message;
				String content = json.optString("content");
				int resultCode = json.optInt("resultCode");
				// Only resultCode 1 counts as paid; any other value, including a missing one read
				// as 0, opens the failure screen.
				if (resultCode != 1) {
					dismissDialog();
					Intent intent = new Intent();
					intent.setClass(GiveAllMoneyActivity.this, GiveMoneyFailTActivity.class);
					startActivity(intent);
				} else if (content != null) {
					billAllBean = JsonHandler.ObjectExecutor(content, BillInstalmenetsSummary.class);
					BroadCastUtil.sendBroadCast(GiveAllMoneyActivity.this, "refresh_account");
					BroadCastUtil.sendBroadCast(GiveAllMoneyActivity.this, "update_bill");
					// The success screen gets the displayed card name and the amount text with its
					// ￥ prefix, plus the account name and number from cardBean.
					Intent intent = new Intent();
					intent.putExtra("cardName", name_text_give_money.getText().toString());
					intent.putExtra("money", bill_money.getText().toString());
					intent.putExtra("name", cardBean.getBankAccountName());
					intent.putExtra("cardNum", cardBean.getCardNum());
					intent.setClass(GiveAllMoneyActivity.this, GiveMoneySuccessTActivity.class);
					startActivity(intent);
				}

			} else if (HttpTransactionCode.GET_SINGLE_CARD.equals(userContext)) {
				dismissDialog();
				JSONObject json = (JSONObject) message;
				LogUtil.e("json", json.toString());
				// A content that is no card object (null or empty) means no bound card.
				if (json.optJSONObject("content") != null) {
					cardBean = JsonHandler.ObjectExecutor(json.optJSONObject("content").toString(), AuthCard.class);
					// A card object without an id still sets the bank name, then the else branch
					// below replaces it with the unbound label.
					refCardId = cardBean.getId();
					name_text_give_money.setText(cardBean.getBankName());
					LogUtil.v("id", cardBean.getCardNum());
					if (refCardId != null) {
						cardNum = cardBean.getCardNum();
						LogUtil.v("id", cardBean.getCardNum());
						bank_num.setText(StringUtil.ChangeBankNum(cardBean.getCardNum()));
					} else {
						name_text_give_money.setText("未绑定银行卡");
					}
					// 设置Logo
					LogUtil.v("COde", cardBean.getBankCode());
					// The logo comes from an asset named after the bank code plus ".jpg".
					image_btn_one_give_money.setImageBitmap(Utils.getImageFromAssetsFile(cardBean.getBankCode() + ".jpg", context));
				} else {
					name_text_give_money.setText("未绑定银行卡");
				}

			} else if (HttpTransactionCode.MUTI_GIVE_MONEY.equals(userContext)) {
				dismissDialog();
				JSONObject json = (JSONObject) message;
				String content = json.optString("content");
				LogUtil.e("error", json.toString());
				int  resultCode = json.optInt("resultCode");
				if (resultCode != 1) {
					dismissDialog();
					Intent intent = new Intent();
					intent.setClass(GiveAllMoneyActivity.this, GiveMoneyFailTActivity.class);
					startActivity(intent);
				} else if (content != null) {
					BroadCastUtil.sendBroadCast(GiveAllMoneyActivity.this, "refresh_account");
					BroadCastUtil.sendBroadCast(GiveAllMoneyActivity.this, "update_bill");
					Intent intent = new Intent();
					intent.putExtra("cardName", name_text_give_money.getText().toString());
					intent.putExtra("money", bill_money.getText().toString());
					intent.putExtra("name", cardBean.getBankAccountName());
					intent.putExtra("cardNum", cardBean.getCardNum());
					intent.setClass(GiveAllMoneyActivity.this, GiveMoneySuccessTActivity.class);
					startActivity(intent);
				}
			}
		}

		@Override
		public void error(Object userContext) {
			// The error hook that follows (net, login or request error) opens the failure screen
			// for the two payment requests.
			dismissDialog();
		}

		@Override
		public void onNetError(Object usercontext, String errorMessage) {
			// Only the two payment codes open the failure screen; a failed card lookup just shows
			// the toast.
			if(HttpTransactionCode.MUTI_GIVE_MONEY.equals(usercontext)){
				Intent intent = new Intent();
				intent.setClass(GiveAllMoneyActivity.this, GiveMoneyFailTActivity.class);
				startActivity(intent);
			}else if(HttpTransactionCode.SUBMIT_FULL_REPAYMENT.equals(usercontext)){
				Intent intent = new Intent();
				intent.setClass(GiveAllMoneyActivity.this, GiveMoneyFailTActivity.class);
				startActivity(intent);
			}
			showToast(errorMessage);
			dismissDialog();
		}

		@Override
		public void onLoginError(Object userContext) {
			showToast(R.string.login_error);
			dismissDialog();
			if(HttpTransactionCode.MUTI_GIVE_MONEY.equals(userContext)){
				Intent intent = new Intent();
				intent.setClass(GiveAllMoneyActivity.this, GiveMoneyFailTActivity.class);
				startActivity(intent);
			}else if(HttpTransactionCode.SUBMIT_FULL_REPAYMENT.equals(userContext)){
				Intent intent = new Intent();
				intent.setClass(GiveAllMoneyActivity.this, GiveMoneyFailTActivity.class);
				startActivity(intent);
			}
		}

		@Override
		public void onHttpRequstError(Object userContext, String errorMessage) {
			showToast(errorMessage);
			dismissDialog();
			if(HttpTransactionCode.MUTI_GIVE_MONEY.equals(userContext)){
				Intent intent = new Intent();
				intent.setClass(GiveAllMoneyActivity.this, GiveMoneyFailTActivity.class);
				startActivity(intent);
			}else if(HttpTransactionCode.SUBMIT_FULL_REPAYMENT.equals(userContext)){
				Intent intent = new Intent();
				intent.setClass(GiveAllMoneyActivity.this, GiveMoneyFailTActivity.class);
				startActivity(intent);
			}
		}
	};

	/**
	 * 全额还款
	 */
	private void giveAllMoney(String id, String payPwd) {
		// A null refCardId leaves that key out, since org.json's JSONObject.put removes the name
		// when the value is null.
		JSONObject json = new JSONObject();
		try {
			json.put("id", id);
			json.put("payPwd", payPwd);
			json.put("refCardId", refCardId);
			HttpDataEngine.getInstance().payAllMoney(HttpTransactionCode.SUBMIT_FULL_REPAYMENT, callBack, json);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void initDialog() {
		// The inflated password layout replaces the window content after show(), so the builder's
		// own content is not used.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_t_paypwd, null);
		dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.getWindow().setContentView(view);
		ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
		final PasswordInputView2 dialog_password_text = (PasswordInputView2) view.findViewById(R.id.dialog_password_text);
		// Clearing these flags lets the soft keyboard reach the password field inside an
		// AlertDialog, and the next line asks for it to be shown.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog_password_text.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Acts once the entry reaches six characters: the password dialog closes before
				// showDialog runs and the request is sent, and the callBack hooks call
				// dismissDialog.
				if (dialog_password_text.getText().length() == 6) {
					String pwd = dialog_password_text.getText().toString();
					dialog.dismiss();
					showDialog();
					if(activity.equals("muti")){
						mutiGiveMoney(billid, pwd, refCardId);
					}else{
						giveAllMoney(billid, pwd);
					}
				}
			}
		});
	}
	/**
	 * 分期还款
	 */
	private void mutiGiveMoney(String id,String payPwd,String refCardId) {
		// Takes refCardId as a parameter, while giveAllMoney reads the field; both send the same
		// three keys.
		callBack.addRequestCode(HttpTransactionCode.MUTI_GIVE_MONEY);
		JSONObject json = new JSONObject();
		try {
			json.put("id", id);
			json.put("payPwd",payPwd);
			json.put("refCardId",refCardId);
			HttpDataEngine.getInstance().MutiGiveMoney(HttpTransactionCode.MUTI_GIVE_MONEY, callBack, json);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked; each branch decides from the returned data alone.
		switch (requestCode) {

		case REQUESTCODE:
			try {
				// If data is null this line throws, and the empty catch below keeps the previous
				// card and refCardId.
				refCardId = data.getStringExtra("id");
				String bankNameTemp = data.getStringExtra("bankName");
				String bankCodeTemp = data.getStringExtra("bankCode");
				String  cardNumTemp = data.getStringExtra("cardNum");
				if (bankNameTemp != null) {
					// cardBean is rebuilt with only the card number and account name, which are
					// the two fields the success screen reads from it.
					cardBean = JsonHandler.ObjectExecutor(new JSONObject().put("cardNum", cardNumTemp).put("bankAccountName", data.getStringExtra("name")).toString(), AuthCard.class);
					cardNum =cardNumTemp;
					bank_num.setText(StringUtil.ChangeBankNum(cardNum));
					image_btn_one_give_money.setImageBitmap(Utils.getImageFromAssetsFile(bankCodeTemp + ".jpg", this));
					name_text_give_money.setText(bankNameTemp);
				}
			} catch (Exception e) {
			}
			break;
		case ADDCARDCODE:
			// With no returned data the bound card is fetched again from the server.
			if (data == null) {
				getSingleCard();
				break;
			}
			refCardId = data.getStringExtra("id");
			String bankNameTempC = data.getStringExtra("bankName");
			String bankCodeTempC = data.getStringExtra("bankCode");
			String  cardNumTempC = data.getStringExtra("cardNum");
			// The views update when either a bank name or a non-empty card number came back;
			// refCardId is replaced even when neither did.
			if (bankNameTempC != null || !StringUtil.isEmpty(cardNumTempC)) {
				cardNum = cardNumTempC;
				bank_num.setText(StringUtil.ChangeBankNum(cardNum));
				image_btn_one_give_money.setImageBitmap(Utils.getImageFromAssetsFile(bankCodeTempC + ".jpg", this));
				name_text_give_money.setText(bankNameTempC);
			}
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// Removes this screen's callback from the shared engine before the activity is torn down.
		HttpDataEngine.getInstance().removeCallBack(callBack);
		super.onDestroy();
	}
}
