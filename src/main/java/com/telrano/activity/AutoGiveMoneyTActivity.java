/*
 * Shows whether automatic repayment is on and which bank card it uses, and turns it on or off
 * through server requests. On creation it registers four transaction codes on one shared callback
 * and asks the server for the current setting. The callback branches on the transaction code to
 * set the checkbox, the card row, `cardId` and `cardNum`; with no setting it fetches the user's
 * single card, and with no card it offers a bind-card dialog. Checking the box asks for a
 * six-digit payment password before enabling, unchecking sends a cancel, and `isPop` keeps
 * programmatic checkbox changes from firing these requests.
 */
package com.telrano.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.app.BaseTActivity;
import com.telrano.bean.AuthCard;
import com.telrano.bean.BillAutoRepay;
import com.telrano.engine.BasePtlCallBack;
import com.telrano.engine.HttpDataEngine;
import com.telrano.engine.HttpTransactionCode;
import com.telrano.util.JsonHandler;
import com.telrano.util.LogUtil;
import com.telrano.util.StringUtil;
import com.telrano.util.Utils;
import com.telrano.view.PasswordInputView2;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoGiveMoneyTActivity extends BaseTActivity {

	private ImageView auto_image;
	private LinearLayout auto_linear;
	private TextView give_money_data;
	private ImageView image_btn_bank_mark;
	private TextView bank_name_text_bind;
	private TextView bank_put_edit_bind;
	private CheckBox auto_give;
	private RelativeLayout bank_name_relative;
	private TextView bank_name;
	private TextView bank_number;
	private TextView tvAutoRepayment;
	private Dialog dialog;
	/**
	 * When false, the next checkbox change is treated as programmatic: the listener skips the
	 * password dialog or cancel request and sets it back to true. It starts false, so the first
	 * server-driven `setChecked(true)` is silent.
	 */
	private boolean isPop;
	/**
	 * Request code for the bind-card screen; `onActivityResult` matches it by the literal 5.
	 */
	private int BINDCORD = 5;
	/**
	 * Empty until a card id arrives from the server or a returned intent; the card row uses it to
	 * choose between adding a card and changing one.
	 */
	private String cardId = "";
	private String cardNum = "";
	/**
	 * Request code for the change-card screen; `onActivityResult` matches it by the literal 2.
	 */
	public int CHANGE_CARD = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auto_givemoney);
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void initView() {
		bank_name_relative = (RelativeLayout) findViewById(R.id.bank_name_relative);
		tvAutoRepayment = (TextView) findViewById(R.id.reg_check_file_text_auto);
		auto_linear = (LinearLayout) findViewById(R.id.bind_bank_linear);
		give_money_data = (TextView) findViewById(R.id.give_money_data_time);
		auto_give = (CheckBox) findViewById(R.id.auto_image);
		image_btn_bank_mark = (ImageView) findViewById(R.id.image_btn_bank_mark);
		bank_name_text_bind = (TextView) findViewById(R.id.bank_name_text_bind_t);
		bank_put_edit_bind = (TextView) findViewById(R.id.bank_put_edit_bind_t);
		initHeadView("自动还款");
		left_image_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tvAutoRepayment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent introIntent = new Intent();
				introIntent.setClass(AutoGiveMoneyTActivity.this,
						com.telrano.activity.RegisterProtocolActivity.class);
				introIntent.putExtra("type", 1);
				startActivity(introIntent);
			}
		});
		bank_name_relative.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// With no known card, this screen is closed and replaced by the add-card list, so
				// no result comes back here; with a card, the change screen returns its pick
				// through `onActivityResult`.
				if (StringUtil.isEmpty(cardId)) {
					Intent intent = new Intent();
					intent.putExtra("activity", "getmoney");
					intent.setClass(AutoGiveMoneyTActivity.this,
							AddCardListTActivity.class);
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent();
					intent.putExtra("activity", "getmoney");
					intent.setClass(AutoGiveMoneyTActivity.this,
							ChangeCardTActivity.class);
					startActivityForResult(intent, CHANGE_CARD);
				}
			}
		});

		
	}
	@Override
	public void initData() {
		// Only codes registered here are routed to this activity's callback, which dispatches on
		// them in `onSuccess`.
		callBack.addRequestCode(HttpTransactionCode.AUTO_GIVE_MONEY);
		callBack.addRequestCode(HttpTransactionCode.AUTO_GET_MONEY);
		callBack.addRequestCode(HttpTransactionCode.GET_SINGLE_CARD);
		callBack.addRequestCode(HttpTransactionCode.AUTO_CANCAL_MONEY);

		// The reply to this request sets the initial checkbox and card display; the listener below
		// is attached afterwards.
		getAutoRepay();

		auto_give.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (auto_give.isChecked()) {
					auto_linear.setVisibility(View.VISIBLE);
					// A user check (`isPop` true) opens the password dialog; the server only
					// enables repayment after the password is entered.
					if (isPop) {
						initDialog(true);
					}
					isPop = true;
					// Stores 0 when checked and 1 when unchecked.
					writeIntPreference("status", 0);
				} else {

					if (isPop) {
						// A user uncheck sends the cancel request at once with the payment
						// password read from preferences; no dialog is shown.
						cancalAutoMoney("0", cardId,
								readStringPreference("payPwd"));
						LogUtil.v("cancalAutoMoney", "调用关闭接口");
					}
					isPop = true;
					auto_linear.setVisibility(View.GONE);
					writeIntPreference("status", 1);
				}
			}
		});

	}

	private void getCard() {
		// The progress dialog shown here is dismissed in the callback's success or error handlers.
		showDialog();
		JSONObject json = new JSONObject();
		try {
			json.put("userId", getApp().getUserId_2());
			HttpDataEngine.getInstance().GetSingleCard(HttpTransactionCode.GET_SINGLE_CARD, callBack, json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Called only with type "0" from the checkbox listener; success is handled under
	 * `AUTO_CANCAL_MONEY`.
	 */
	public void cancalAutoMoney(String type, String refCardId, String payPwd) {
		JSONObject json = new JSONObject();
		try {
			json.put("userId", getApp().getUserBean().getId());
			json.put("type", type);
			json.put("refCardId", refCardId);
			json.put("payPwd", payPwd);
			HttpDataEngine.getInstance().AutoPostRepay(HttpTransactionCode.AUTO_CANCAL_MONEY, callBack, json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void autoMoney(String type, String refCardId, String payPwd) {
		JSONObject json = new JSONObject();
		try {
			json.put("userId", getApp().getUserBean().getId());
			json.put("type", type); // 0-关闭 1-开启
			json.put("refCardId", refCardId);
			// The card id is sent both as `refCardId` and as `id`.
			json.put("id", refCardId);
			json.put("payPwd", payPwd);
			LogUtil.e("param", "type=" + type + " refCardId=" + refCardId);
			HttpDataEngine.getInstance().AutoPostRepay(HttpTransactionCode.AUTO_GIVE_MONEY, callBack, json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void getAutoRepay() {
		JSONObject json = new JSONObject();
		try {
			LogUtil.v("TAS", getApp().getUserId_2());
			json.put("userId", getApp().getUserId_2());
			HttpDataEngine.getInstance().AutoGetRepay(HttpTransactionCode.AUTO_GET_MONEY, callBack, json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * `isCheck` decides whether a complete password triggers the enable request; the only caller
	 * passes true.
	 */
	private void initDialog(final boolean isCheck) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_t_paypwd, null);
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(view);
		ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
		final PasswordInputView2 dialog_password_text = (PasswordInputView2) view
				.findViewById(R.id.dialog_password_text);

		// An `AlertDialog` whose content is set on its window keeps these flags, which stop the
		// soft keyboard from appearing for the password field; clearing them and asking for a
		// visible input state lets it open.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			    isPop = false;
			    auto_give.setChecked(auto_give.isChecked());
				dialog.dismiss();
			}
		});
		// Any dismissal, including the close icon and a completed password, silently flips the
		// checkbox back (with `isPop` false, the listener sends nothing). After a successful
		// enable, the callback sets it checked again, so the box only stays on once the server
		// confirms.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
			    isPop = false;
			    auto_give.setChecked(!auto_give.isChecked());
			}
		});

		dialog_password_text.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1,
					int i2) {}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1,
					int i2) {}

			@Override
			public void afterTextChanged(Editable editable) {
				// Acts only at exactly six characters; shorter input waits.
				if (dialog_password_text.getText().length() == 6) {
					String pwd = dialog_password_text.getText().toString();
					dialog.dismiss();
					if(isCheck){
						autoMoney("1", cardId, pwd);
					}
				}
			}
		});
		dialog_password_text.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) dialog_password_text
				.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(dialog_password_text, 0);
	}

	private Dialog mDialog;

	/**
	 * Shown when the server has no card for the user; confirming opens the add-card list for a
	 * result under `BINDCORD`.
	 */
	public void showNotBindCard() {
		View view = LayoutInflater.from(AutoGiveMoneyTActivity.this).inflate(R.layout.dialog_t_not_bindcard, null);
		mDialog = new AlertDialog.Builder(AutoGiveMoneyTActivity.this).create();
		mDialog.show();
		mDialog.getWindow().setContentView(view);
		TextView view1 = (TextView) view.findViewById(R.id.dialog_text);
		TextView cancal_btn = (TextView) view.findViewById(R.id.cancal_not_button);
		TextView check_btn = (TextView) view.findViewById(R.id.ok_button);

		mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		mDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		cancal_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mDialog.dismiss();
			}
		});
		check_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.putExtra("activity", "automoney");
				intent.setClass(AutoGiveMoneyTActivity.this, AddCardListTActivity.class);
				startActivityForResult(intent, BINDCORD);
				mDialog.dismiss();
			}
		});
	}

	public void NotBindCard() {
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	
		switch (requestCode) {
			case 5: {
				// Returning without data re-reads the user's single card from the server instead
				// of keeping the stale display.
				if (data == null) {
					getCard();
					break;
				}
				cardId = data.getStringExtra("id");
				String bankNameTemp = data.getStringExtra("bankName");
				String bankCodeTemp = data.getStringExtra("bankCode");
				String cardNumTemp = data.getStringExtra("cardNum");
				
				// The row is updated only when a bank name came back; `cardId` is replaced either
				// way, even with null.
				if (bankNameTemp != null) {
					cardNum = cardNumTemp;
					bank_put_edit_bind.setText(StringUtil.ChangeBankNum(cardNum));
					image_btn_bank_mark.setImageBitmap(Utils.getImageFromAssetsFile(bankCodeTemp + ".jpg", this));
					bank_name_text_bind.setText(bankNameTemp);
				}
			}
			break;
			/* 切换银行卡返回 */
			case 2:
				if(data!=null){
					cardId = data.getStringExtra("id");
					String bankNameTempC = data.getStringExtra("bankName");
					String bankCodeTempC = data.getStringExtra("bankCode");
					String cardNumTempC = data.getStringExtra("cardNum");
					
					LogUtil.d("切换银行卡:", cardId+" "+bankNameTempC+" "+bankCodeTempC+" "+cardNumTempC);
					// An empty returned id resets the label to the unbound text and leaves the old
					// card number and icon.
					if(!StringUtil.isEmpty(cardId)){
						cardNum = cardNumTempC;
						bank_put_edit_bind.setText(StringUtil.ChangeBankNum(cardNum));
						image_btn_bank_mark.setImageBitmap(Utils.getImageFromAssetsFile(bankCodeTempC + ".jpg", this));
						bank_name_text_bind.setText(bankNameTempC);
					}else{
						bank_name_text_bind.setText("未绑定");
					}
					
				}else{
					// If nothing came back and no card was known, the row still shows the unbound
					// text.
					if(StringUtil.isEmpty(cardId)){
						bank_name_text_bind.setText("未绑定");
					}
				}
				
				break;
			default:
				break;
		}
	
	}

	/**
	 * One callback serves all four requests; `usercontext` carries the transaction code that
	 * selects the branch.
	 */
	BasePtlCallBack callBack = new BasePtlCallBack(this) {

		public void onSuccess(int transID, Object message, Object usercontext,
				Object item) {

            LogUtil.v("msg",message.toString());
			dismissDialog();
			// Enable succeeded: the silent re-check undoes the revert done when the password
			// dialog closed.
			if (HttpTransactionCode.AUTO_GIVE_MONEY.equals(usercontext)) {
				isPop = false;
				auto_give.setChecked(true);
			} else if (HttpTransactionCode.AUTO_GET_MONEY.equals(usercontext)) {
				JSONObject json = (JSONObject) message;
				String content = json.optString("content");
				  LogUtil.v("msg",message.toString());
				// The server may send an empty `content` or the literal text "null"; both mean no
				// auto-repay setting exists.
				if (!StringUtil.isEmpty(content) && !content.equals("null")) {				
					// 已经有银行卡信息
					BillAutoRepay autoBean = JsonHandler.ObjectExecutor(
							content, BillAutoRepay.class);

						// A setting counts as active only when it carries an auth card; the
						// checkbox is set silently when active, but with `isPop` true when
						// inactive.
						if (autoBean != null && autoBean.getAuthCard() != null) {
							isPop = false;
							auto_give.setChecked(true);
							auto_linear.setVisibility(View.VISIBLE);
						} else {
							isPop = true;
							auto_linear.setVisibility(View.GONE);
							auto_give.setChecked(false);
						}
					if (autoBean != null && autoBean.getAuthCard() != null) {
					
						cardId = autoBean.getAuthCard().getId();
						String bankNameTemp = autoBean.getAuthCard()
								.getBankName();
						String bankCodeTemp = autoBean.getAuthCard()
								.getBankCode();
						String cardNumTemp = autoBean.getAuthCard().getCardNum();

						if (bankNameTemp != null) {
							cardNum = cardNumTemp;
							LogUtil.v("cardNUm", cardNum);
							bank_put_edit_bind.setText(StringUtil
									.ChangeBankNum(cardNum));
							image_btn_bank_mark.setImageBitmap(Utils
									.getImageFromAssetsFile(bankCodeTemp
											+ ".jpg", AutoGiveMoneyTActivity.this));
							bank_name_text_bind.setText(bankNameTemp);
						}
					}
				} else {
					// No setting: hide the card row, leave the box unchecked and fetch the single
					// card so one can be shown or bound.
					auto_linear.setVisibility(View.GONE);
					auto_give.setChecked(false);
					isPop = true;
					getCard();
				}
			} else if (HttpTransactionCode.AUTO_CANCAL_MONEY
					.equals(usercontext)) {
				showToast("自动还款关闭成功");
				// Clearing `isPop` just before `setChecked(false)` keeps a listener call from
				// sending another cancel; it is then restored so later user toggles act.
				isPop = false;
				auto_give.setChecked(false);
          isPop = true;
			} else if (HttpTransactionCode.GET_SINGLE_CARD.equals(usercontext)) {
				dismissDialog();
				try {
					LogUtil.v("GetMoney", "" + message.toString());
					JSONObject json = new JSONObject(message.toString());
					String content = json.optString("content");
					// No card at all: offer to bind one and skip the card display.
					if (StringUtil.isEmpty(content) || content.equals("null")) {
						showNotBindCard();
						return;
					}
					AuthCard card = JsonHandler.ObjectExecutor(content,
							AuthCard.class);
					cardId = card.getId();
					LogUtil.v("sss",card.getId());
					// Card fields are shown only when both bank code and name are present; the
					// bank code selects a ".jpg" icon from assets.
					if (card.getBankCode() != null && card.getBankName() != null) {
						bank_name_text_bind.setText(card.getBankName());
						LogUtil.v("TAS",card.getBankName());
						cardNum = card.getCardNum();
						bank_put_edit_bind.setText(StringUtil
								.ChangeBankNum(cardNum));
						image_btn_bank_mark.setImageBitmap(Utils
								.getImageFromAssetsFile(card.getBankCode()
										+ ".jpg", AutoGiveMoneyTActivity.this));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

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

	@Override
	protected void onDestroy() {
		// Unhooks the callback from the shared engine so replies arriving after destruction do not
		// reach this activity's views.
		HttpDataEngine.getInstance().removeCallBack(callBack);
		super.onDestroy();
	}

}
