/*
 * Shows the bank card the user has just bound. On creation it requests a task detail using the
 * "id" extra and the current user id, then fills the bank name, card number and bank logo from the
 * reply's authCard object. initView must run before initData because the callback writes into the
 * views that initView looks up.
 */
package com.telrano.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.app.BaseTActivity;
import com.telrano.bean.AuthCard;
import com.telrano.engine.BasePtlCallBack;
import com.telrano.engine.HttpDataEngine;
import com.telrano.engine.HttpTransactionCode;
import com.telrano.util.JsonHandler;
import com.telrano.util.LogUtil;
import com.telrano.util.StringUtil;
import com.telrano.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 绑定银行卡--成功 
 */
public class BindCardSuccessTActivity extends BaseTActivity {
	private ImageView bankImage,bankmark;
	private TextView bankname,banknum;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_t_bindcard_success_layout);
		initView();
		initData();
	}

	@Override
	public void initView() {
		bankname=(TextView)findViewById(R.id.addcard_success_name);
		banknum=(TextView)findViewById(R.id.card_success_num);
		bankImage=(ImageView)findViewById(R.id.card_success_image);
		bankmark=(ImageView)findViewById(R.id.card_success_image_mark);
		initHeadView("绑卡成功");
		left_image_menu.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	@Override
	public void initData() {
		// Registers TASK_DETAIL on the callback before the request is sent; onSuccess acts only
		// when userContext equals this same code.
		callBack.addRequestCode(HttpTransactionCode.TASK_DETAIL);
		try {
			// If the extra is missing, id becomes 0 and is still sent as is.
			long id=getIntent().getLongExtra("id", 0);
			JSONObject mObj=new JSONObject();
			mObj.put("id",id);
			mObj.put("userId", getApp().getUserId_2());
			HttpDataEngine.getInstance().getTaskDetail(HttpTransactionCode.TASK_DETAIL, callBack, mObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	BasePtlCallBack callBack = new BasePtlCallBack(
			BindCardSuccessTActivity.this) {

		@Override
		public void onSuccess(int transID, Object message, Object userContext,
				Object item) {
			LogUtil.v("CheckSuccess", message.toString());
			if (HttpTransactionCode.TASK_DETAIL.equals(userContext)) {
				
				JSONObject json=(JSONObject)message;
				LogUtil.v("", json.toString());
				JSONObject content;
				try {
					content = json.getJSONObject("content");
					// The authCard value is turned back into a string and mapped onto AuthCard; if
					// the mapping yields null, the views keep their layout defaults.
					AuthCard bean=JsonHandler.ObjectExecutor(content.get("authCard").toString(), AuthCard.class);
					if (bean!=null) {
						bankname.setText(bean.getBankName());
						banknum.setText(StringUtil.ChangeBankNum(bean.getCardNum()));
						// 银行图标按银行代码从assets中读取
						bankImage.setImageBitmap(Utils.getImageFromAssetsFile(bean.getBankCode()+".jpg", BindCardSuccessTActivity.this));
					}
				} catch (JSONException e) {
					// A reply without content or authCard ends here after the stack trace is
					// printed, and the screen stays unfilled.
					e.printStackTrace();
				}
			}
		}

		// Every failure path dismisses the progress dialog. Network, HTTP and login errors also
		// show a toast, while error() does not.
		@Override
		public void error(Object userContext) {
			dismissDialog();
		}

		@Override
		public void onNetError(Object usercontext, String message) {
			showToast(message);
			dismissDialog();
		}

		@Override
		public void onLoginError(Object userContext) {
			showToast(R.string.login_error);
			dismissDialog();
		}

		@Override
		public void onHttpRequstError(Object userContext, String message) {
			showToast(message);
			dismissDialog();
		}
	};

}
