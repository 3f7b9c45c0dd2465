/*
 * Form for binding a bank card. The card number is typed in, and the holder name is taken from the
 * logged-in user and shown in a TextView. The bind button checks both fields and the user's pay
 * password status. With no pay password it opens ChangePayPwdTActivity; otherwise it shows a
 * six-digit password dialog. A full six-digit entry sends SAVE_AUTH_CARD with userId, cardNum and
 * payPwd. Status 1 in the response closes the form and broadcasts "cardList"; status 2 only shows
 * a failure toast.
 */
package com.telrano.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.app.AppManager;
import com.telrano.app.BaseTActivity;
import com.telrano.bean.AddCard;
import com.telrano.bean.AuthCard;
import com.telrano.bean.CardBin;
import com.telrano.engine.BasePtlCallBack;
import com.telrano.engine.HttpDataEngine;
import com.telrano.engine.HttpTransactionCode;
import com.telrano.util.BroadCastUtil;
import com.telrano.util.JsonHandler;
import com.telrano.util.LogUtil;
import com.telrano.util.StringUtil;
import com.telrano.view.PasswordInputView2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 付壹代绑银行卡
 *
 */
public class AddCardTActivity extends BaseTActivity {
	private static final String ADD_CARD = "添加银行卡";
	private static final String CARD_NUMBER = "银行卡号";
	private static final String CARD_USER = "持卡人";
	private LinearLayout add_card_layout;
	public TextView name_text_bind, name_text_user_bind;
	private TextView bind_card_btn;
	private EditText put_edit_bind;
	private TextView put_edit_user_bind;
	private TextView warn_text_view;
	private int resultCode = 1;
	CardBin cardBin;
	private String activityName = "";
	private boolean isHavPwd = true;// 是否设置过密码
	private String activity_name = "";
	AuthCard mBean;
	private Dialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_t_addcard);
		AppManager.getInstance().addActivity(this);
		initView();
		initData();
	}

	public void initView() {
		name_text_bind = (TextView) findViewById(R.id.name_text_bind);
		name_text_user_bind = (TextView) findViewById(R.id.name_text_user_bind);
		put_edit_bind = (EditText) findViewById(R.id.put_edit_bind);
		put_edit_user_bind = (TextView) findViewById(R.id.put_edit_user_bind);
		add_card_layout = (LinearLayout) findViewById(R.id.add_card_layout);
		warn_text_view = (TextView) findViewById(R.id.warn_text_view);
		bind_card_btn = (TextView) findViewById(R.id.bind_card_btn);
		initHeadView("添加银行卡");
		// Applies the base class's padding to the form's outer layout.
		setLinearPadding(add_card_layout);
		name_text_bind.setText("银行卡号");
		name_text_user_bind.setText("持卡人");
		// 设置 5个中文字符的宽度
		name_text_bind.setEms(5);
		name_text_user_bind.setEms(5);
		put_edit_bind.setHint("请输入银行卡号");
		initHeadView("添加银行卡");
		left_image_menu.setOnClickListener(mOnClick);
		Intent intent = getIntent();
		// activityName keeps its "" default when the intent has no extras at all.
		if (intent.getExtras() != null) {
			activityName = intent.getStringExtra("activity");
		}
		// The holder name is filled from the account and shown in a TextView, so the user does not
		// type it. This line needs getUserBean to be non-null.
		put_edit_user_bind.setText(getApp().getUserBean().getName());
	}

	public void initData() {
		// Reads the same "activity" extra as initView, but here without the extras check, so it
		// can become null.
		activity_name = getIntent().getStringExtra("activity");
		if (readIntPreference("cardStatus") == 0) {
		}
		// Only SAVE_AUTH_CARD is added to callBack, matching the one request this form sends.
		callBack.addRequestCode(HttpTransactionCode.SAVE_AUTH_CARD);
		bind_card_btn.setOnClickListener(mOnClick);
	}

	View.OnClickListener mOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bind_card_btn:
				if (StringUtil.isEmpty(put_edit_bind.getText().toString())) {
					showToast("请输入银行卡号");
				} else if (StringUtil.isEmpty(put_edit_user_bind.getText()
						.toString())) {
					showToast("请输入姓名");
				}
				else if (getAppUser().getPayPwdStatus() == null || getAppUser().getPayPwdStatus() == 0) {
					Intent intent = new Intent();
					intent.setClass(AddCardTActivity.this, ChangePayPwdTActivity.class);
					startActivity(intent);
				}  
				else {
					 showSubmitDialog();
				}
				break;
			case R.id.left_image_menu:
				finish();
				break;
			}
		}
	};

	/***
	 * 查询银行卡
	 */
	private void Query_Card() {
		if (getApp().getUserBean() != null) {
			JSONObject json = new JSONObject();
			try {
				json.put("userId", getAppUser().getId());
				HttpDataEngine.getInstance().Query_AuthCard(
						HttpTransactionCode.QUERY_AUTH_CARD5, callBack, json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 绑定银行卡
	 */
	private void saveCardToServer(String payPwd) throws JSONException {

		showDialog();
		JSONObject json = new JSONObject();
		// The request carries getUserId_2, the typed card number and the six digits from the
		// dialog.
		json.put("userId", getApp().getUserId_2());
		json.put("cardNum", put_edit_bind.getText().toString());
		json.put("payPwd", payPwd);
		LogUtil.v("TAS", "saveCardToServer");
		HttpDataEngine.getInstance().Save_AuthCard(
				HttpTransactionCode.SAVE_AUTH_CARD, callBack, json);
	}

	/***
	 * 输入交易密码框
	 */
	public void showSubmitDialog() {
		View view = LayoutInflater.from(AddCardTActivity.this).inflate(
				R.layout.dialog_t_paypwd, null);
		dialog = new AlertDialog.Builder(this).create();
		// Shown first so the custom view set next replaces the content AlertDialog creates on
		// show.
		dialog.show();
		dialog.getWindow().setContentView(view);
		ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
		final PasswordInputView2 dialog_password_text = (PasswordInputView2) view
				.findViewById(R.id.dialog_password_text);

		// Clearing these flags lets the password view take focus and bring up the keyboard inside
		// the dialog.
		dialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		iv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		dialog_password_text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 获得文本
				if (dialog_password_text.getText().length() == 6) {
					// A request is sent each time the length becomes exactly 6. For example,
					// deleting one digit and typing another sends again, and shorter input sends
					// nothing.
					String payPwd = dialog_password_text.getText().toString();
					try {
						saveCardToServer(payPwd);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	BasePtlCallBack callBack = new BasePtlCallBack(this) {
		@Override
		public void onSuccess(int transID, Object message, Object userContext,
				Object item) {
			LogUtil.v("TAG", message.toString());
			// Every success response hides the progress dialog first, whatever its code.
			dismissDialog();
			if (HttpTransactionCode.SAVE_AUTH_CARD.equals(userContext)) {

				JSONObject objects = (JSONObject) message;
				String content = objects.optString("content");
				if (content != null) {
					AddCard bean = JsonHandler.ObjectExecutor(content,
							AddCard.class);
					// On status 1 the form closes and the "cardList" broadcast is sent to notify
					// listeners. Status values other than 1 and 2 give no feedback.
					if (bean.getStatus() == 1) {
						showToast("绑卡成功");
						finish();
						BroadCastUtil.sendBroadCast(AddCardTActivity.this,"cardList");
					}
					if (bean.getStatus() == 2) {
						showToast("绑卡失败");
					}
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
			dismissDialog();
		}

		@Override
		public void onLoginError(Object userContext) {
			showToast(R.string.login_error);
			dismissDialog();
		};

		public void onHttpRequstError(Object userContext, String errorMessage) {
			showToast(errorMessage);
			dismissDialog();
		}
	};
	
	protected void onDestroy() {
		// Removes callBack so a late save response does not reach a destroyed screen.
		HttpDataEngine.getInstance().removeCallBack(callBack);
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the form and still passes the key to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
