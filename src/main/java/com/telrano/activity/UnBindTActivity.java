/*
 * Shows one bank card's details, taken from the launching intent, and lets the user unbind it
 * after entering a six-digit payment password. Tapping the unbind text opens a password dialog.
 * Once six characters are typed, unBindCard sends the card id, password, card number and user id
 * through HttpDataEngine, with callBack receiving the reply. A successful UNBIND_CARD reply
 * broadcasts "cardList" and closes the screen; each error path hides the progress dialog, and
 * network, HTTP and login errors also show a toast.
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
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.app.AppManager;
import com.telrano.app.BaseTActivity;
import com.telrano.bean.AuthCard;
import com.telrano.engine.BasePtlCallBack;
import com.telrano.engine.HttpDataEngine;
import com.telrano.engine.HttpTransactionCode;
import com.telrano.util.BroadCastUtil;
import com.telrano.util.LogUtil;
import com.telrano.util.StringUtil;
import com.telrano.util.Utils;
import com.telrano.view.PasswordInputView2;

import org.json.JSONException;
import org.json.JSONObject;

public class UnBindTActivity extends BaseTActivity {

	private TextView bankName;
	private TextView bankCode;
	private String bankNum;
	private String cardNum;
	private String id;
	private ImageView bankMark;
	private String code;
	private TextView unbind_text;
	private AuthCard card;
	Context context;
	Dialog dialog ;
	/**
	 * Shared by the requests this screen sends; onSuccess acts only when usercontext equals the
	 * UNBIND_CARD code that unBindCard registers, so replies for other codes do nothing here.
	 */
	BasePtlCallBack callBack = new BasePtlCallBack(this) {
		public void onSuccess(int transID, Object message, Object usercontext, Object item) {
			LogUtil.v("unbind", message.toString());
			if(HttpTransactionCode.UNBIND_CARD.equals(usercontext)){
				dismissDialog();
				// Sent before finish so a receiver listening for "cardList" can refresh its card
				// list.
				BroadCastUtil.sendBroadCast(UnBindTActivity.this, "cardList");
				finish();
			}
		}
		
		// Hides the progress dialog without any message, unlike the other error callbacks.
		public void error(Object usercontext) {
			dismissDialog();
		}
		public void onNetError(Object usercontext, String errorMessage) {
			dismissDialog();
			showToast(errorMessage);
		}
		public void onLoginError(Object usercontext) {
			dismissDialog();
			showToast(R.string.login_error);
		}
		public void onHttpRequstError(Object usercontext, String errorMessage) {
			dismissDialog();
			showToast(errorMessage);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_t_card_detail);

		AppManager.getInstance().addActivity(this);
        context = this;
		initView();
		// initView must run first because initData writes into the views it looks up.
		initData();
	}
	public void initView() {
		initHeadView("银行卡详情");

		bankName = (TextView) findViewById(R.id.my_card_name_text_detail);
		bankCode = (TextView) findViewById(R.id.my_card_number_text_detail);
		bankMark = (ImageView) findViewById(R.id.my_card_mark_detail);
		unbind_text = (TextView) findViewById(R.id.unbind_button);
		left_image_menu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void initData() {
		Intent intent = getIntent();
		// The extra "bankname" holds the display name, while "bankcode" picks the logo: a code of
		// X loads the asset X.jpg.
		bankNum = intent.getStringExtra("bankname");
		id = intent.getStringExtra("id");
		cardNum = intent.getStringExtra("num");
		code = intent.getStringExtra("bankcode");
		bankName.setText(bankNum);
		bankCode.setText(StringUtil.ChangeBankNum(cardNum));
		bankMark.setImageBitmap(Utils.getImageFromAssetsFile(code+".jpg",this));
		unbind_text.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				initDialog();
			}
		});
	}
	
	private void unBindCard(String pwd) {
		// Registers the code before showing progress and sending, so onSuccess can match the
		// reply.
		callBack.addRequestCode(HttpTransactionCode.UNBIND_CARD);
		showDialog();
		JSONObject json = new JSONObject();
		try {
			LogUtil.v("TAS", id);
			json.put("id", id);
			json.put("pwd", pwd);
			json.put("cardNum", cardNum);
			json.put("userId", getApp().getUserBean().getId());
		    HttpDataEngine.getInstance().unbindcard(HttpTransactionCode.UNBIND_CARD, callBack, json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
/**
 * A new dialog is built on every tap of the unbind text; the dialog field always refers to the
 * latest one, which both the close button and the text watcher dismiss.
 */
private void initDialog(){
	View view = LayoutInflater.from(context).inflate(R.layout.dialog_t_paypwd, null);
	dialog = new AlertDialog.Builder(context)
	.create();
	dialog.show();
	// The content view is replaced after show(), once the AlertDialog window exists.
	dialog.getWindow().setContentView(view);
	ImageView ivClose = (ImageView)view.findViewById(R.id.iv_close);//关闭
	final PasswordInputView2 dialog_password_text = (PasswordInputView2)view.findViewById(R.id.dialog_password_text);//支付密码
	// AlertDialog windows can carry these flags, which keep the soft keyboard from appearing for
	// the password field; clearing them and asking for a visible input state lets the keyboard
	// open at once.
	dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);  
	dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	ivClose.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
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
		    	// Submission is automatic: typing the sixth character closes the dialog and starts
		    	// the unbind, with no confirm button.
		    	if(dialog_password_text.getText().length()==6){
		    		dialog.dismiss();
		    		String pwd = dialog_password_text.getText().toString();
		    		unBindCard(pwd);
		    	}
		    }
		});
}
	@Override
	protected void onDestroy() {
		// Detaches callBack from the shared engine instance before teardown.
		HttpDataEngine.getInstance().removeCallBack(callBack);
		super.onDestroy();
	}
	
}
