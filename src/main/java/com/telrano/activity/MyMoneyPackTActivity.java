/*
 * Shows the user's wallet: the balance, how many withdrawals are left today with the minimum
 * amount, and a list of past transactions. It also sends the withdraw button either to password
 * setup or to the withdraw screen. Startup sends a wallet-info request, and its reply fills the
 * header in setHead, which then asks for the transaction records; that reply builds the list
 * adapter. Every reply arrives through the one shared callBack, which tells requests apart by the
 * transaction code passed as userContext. A broadcast with action mine_wallet_update repeats the
 * wallet-info request, so the header and the list reload.
 */
package com.telrano.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.adapter.TransorderAdapter;
import com.telrano.app.AppManager;
import com.telrano.app.BaseTActivity;
import com.telrano.bean.UserBean;
import com.telrano.bean.UserOrder;
import com.telrano.engine.BasePtlCallBack;
import com.telrano.engine.HttpDataEngine;
import com.telrano.engine.HttpTransactionCode;
import com.telrano.util.JsonHandler;
import com.telrano.util.StringUtil;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的钱包
 */
public class MyMoneyPackTActivity extends BaseTActivity {

	private TextView moneyText;
	private TextView submitNumText;// 今日还能提现
	private RelativeLayout submitRelative;

	private ListView mList;
    /**
     * Formats the minimum withdrawal with two decimals, so 10 becomes 10.00 and 2.5 becomes 2.50.
     */
    DecimalFormat format=new DecimalFormat("0.00");
	/**
	 * A new adapter replaces this one each time a record reply carries data, and the item click
	 * handler reads it to find the tapped order.
	 */
	public TransorderAdapter tAdapter;
	RefreshReceiver receiver;//刷新广播
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actiivty_t_money_pake);
		AppManager.getInstance().addActivity(this);
		initView();
		initData();
	}

	@Override
	public void initView() {
		moneyText = (TextView) findViewById(R.id.text_money);
		submitNumText = (TextView) findViewById(R.id.sumbit_text);
		submitRelative = (RelativeLayout) findViewById(R.id.submit_relative_pake);
		mList = (ListView) findViewById(R.id.pake_money_list);
		
		initHeadView("我的钱包");
	}

	@Override
	public void initData() {
		initBroast();
		callBack.addRequestCode(HttpTransactionCode.QUERY_USER_DETAIL15);
		callBack.addRequestCode(HttpTransactionCode.QUERY_WALLET_WITHDRAW_INFO);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				 // The clicked position indexes the adapter's order list, and that order goes to
				 // the detail screen under the extra key order.
				 UserOrder order=(UserOrder) tAdapter.getItem(position);
			     Intent intent =new Intent();
			     intent.putExtra("order", order);
			     intent.setClass(MyMoneyPackTActivity.this, TransDetialTActivity.class);
			     startActivity(intent);
			}
		});

		submitRelative.setOnClickListener(mOnClick);
		left_image_menu.setOnClickListener(mOnClick);
		Query_Wallet_Withdraw();
	}

	View.OnClickListener mOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			// The stored preference isNewPwd picks one of three paths. -1 shows a dialog leading
			// to ChangePayPwdTActivity, 0 shows a dialog leading to ForgetFirstPwdTActivity with
			// isOld set to true, and any other value opens GetMoneyTActivity directly.
			case R.id.submit_relative_pake:// 提现
				// 未设置支付密码或密码为旧版时先去设置，否则进入提现
				if (readIntPreference("isNewPwd") == -1) {
					new AlertDialog.Builder(MyMoneyPackTActivity.this).setMessage("先设置付壹代支付密码,才能进行提现").setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).setPositiveButton("去设置", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Intent intent =new Intent(MyMoneyPackTActivity.this,ChangePayPwdTActivity.class);
							intent.putExtra("activity", "task");
							startActivity(intent);
						}
					}).create().show();
				} else {
					if (readIntPreference("isNewPwd") == 0) {
						new AlertDialog.Builder(MyMoneyPackTActivity.this).setMessage("为了方便使用，系统交易密码升级，请重新设置，给您带来不便敬请谅解").setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).setPositiveButton("去设置", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								Intent intent = new Intent();
								intent.putExtra("activity", "task");
								intent.putExtra("isOld", true);
								intent.setClass(MyMoneyPackTActivity.this, ForgetFirstPwdTActivity.class);
								startActivity(intent);
							}
						}).create().show();
					} else {
						Intent intent = new Intent();
						intent.putExtra("activity", "moneypack");
						intent.setClass(MyMoneyPackTActivity.this, GetMoneyTActivity.class);
						startActivity(intent);
					}
				}
				break;

			case R.id.left_image_menu:
				finish();
				break;
			}

		}
	};

	/**
	 * Asks for the user's transaction records with empty start and end bounds, passing the type
	 * list 6,8 as given. TRAD_RECODE is added to callBack first so that its reply is recognised.
	 * If building the body throws a JSONException, the exception is only printed and no request is
	 * sent.
	 */
	private void getRecord(Integer page, Integer size) {
		callBack.addRequestCode(HttpTransactionCode.TRAD_RECODE);
		JSONObject json = new JSONObject();
		try {
			json.put("userId", getAppUser().getId());
			json.put("page", page);
			json.put("size", size);
			json.put("start", "");
			json.put("end", "");
			json.put("types", "6,8");
			HttpDataEngine.getInstance().GetAllTrans(HttpTransactionCode.TRAD_RECODE, callBack, json);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Each reply is matched by comparing its userContext with a transaction code, so a reply with
	 * any other code falls through every branch. Each of the three handled branches dismisses the
	 * progress dialog.
	 */
	BasePtlCallBack callBack = new BasePtlCallBack(this) {

		@Override
		public void onSuccess(int transID, Object message, Object userContext,
				Object item) {
			if (HttpTransactionCode.QUERY_USER_DETAIL15.equals(userContext)) {
				dismissDialog();
				JSONObject object = (JSONObject) message;
				try {
					// The content string of the reply is parsed into a UserBean. When parsing
					// yields one, it replaces the app-wide user, whose account setHead reads the
					// balance from.
					UserBean bean = (com.telrano.bean.UserBean) JsonHandler
							.ObjectExecutor(
									object.getString("content").toString(),
									UserBean.class);
					if (bean != null) {
						getApp().setUserBean(bean);
					}
				} catch (JSONException e1) {
					dismissDialog();
					e1.printStackTrace();
				}
			}
			
			else if(HttpTransactionCode.QUERY_WALLET_WITHDRAW_INFO.equals(userContext)){
				//初始化信息赋值
				dismissDialog();
				try {
					Log.v("sss", message.toString());
					// The reply is parsed again from its string form and only its content object
					// is used, so a reply without content leaves the header as it was.
					JSONObject jsonObject = new JSONObject(message.toString())
					.optJSONObject("content");
					if ( null != jsonObject) {
						setHead(jsonObject);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			else if (HttpTransactionCode.TRAD_RECODE.equals(userContext)) {
				dismissDialog();
				try {
					// Record replies nest the list one level deeper: the content object holds
					// another content field with the JSON array of orders. If that string is
					// empty, the current adapter is kept.
					JSONObject json_obj = (JSONObject) new JSONObject(message.toString()).opt("content");
					String jsona = json_obj.optString("content");
					Log.v("json", jsona);
					if (!StringUtil.isEmpty(jsona)) {
						List<UserOrder> bean = JsonHandler.arrayExecutor(jsona, UserOrder.class);
						tAdapter = new TransorderAdapter(MyMoneyPackTActivity.this, bean);
						mList.setAdapter(tAdapter);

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

		// Network, login and HTTP failures each show a toast. Only the error callback dismisses
		// the progress dialog.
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
     * 钱包初始化信息
     */
    private void Query_Wallet_Withdraw(){
    	// The progress dialog shown here is closed in the callback branches. The request body is
    	// an empty JSON object.
    	showDialog();
    	JSONObject json = new JSONObject();
    	HttpDataEngine.getInstance().Query_Wallet_WithdrawInfo(HttpTransactionCode.QUERY_WALLET_WITHDRAW_INFO, callBack, json);
    }
	
	private void Query_User_detail() {
		// With no user id nothing is sent. Otherwise the id goes under the key id, and the reply
		// returns tagged QUERY_USER_DETAIL15.
		if (getAppUser().getId() == null) {

		} else {
			JSONObject json = new JSONObject();
			try {
				json.put("id", getAppUser().getId());
				HttpDataEngine.getInstance().Query_User_Detail(
						HttpTransactionCode.QUERY_USER_DETAIL15, callBack,
						json);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}


	/**
	 * The balance shown in the header is taken from the cached user account, not from the
	 * wallet-info reply.
	 */
	private double able_money = 0;
	 
	    /**
	     * Fills the header from the wallet-info content and then loads the record list, so records
	     * are requested again after every wallet-info reply. For example, remainCount 0 disables
	     * the withdraw row, while remainCount 2 with lowestCredits 10 enables it and reads
	     * 今日还可以提现2次，10.00元起提. A missing remainCount reads as 0.
	     */
	    private void setHead(JSONObject content){
	    	
	    	int remainCount = content.optInt("remainCount");
	    	double lowestCredits = content.optDouble("lowestCredits");
	    	if (remainCount <= 0) {
	    		submitRelative.setEnabled(false);
			} else {
				submitRelative.setEnabled(true);
			}
			able_money = getAppUser().getUserAccount().getWalletAmount();
			submitNumText.setText("今日还可以提现" + remainCount + "次，"
					+ format.format(lowestCredits) + "元起提");
			// The balance is concatenated without the two-decimal format, so 12.5 shows as ¥12.5.
			moneyText.setText("¥" + able_money);
			getRecord(0, 60);
	    	
	    }
	
	@Override
	protected void onDestroy() {
		HttpDataEngine.getInstance().removeCallBack(callBack);
		super.onDestroy();
	}

    private void initBroast(){
		receiver =new RefreshReceiver();
		IntentFilter filter =new IntentFilter();
		filter.addAction("mine_wallet_update");
		registerReceiver(receiver, filter);
	}
	
	public class RefreshReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter lists only this action, but the action is still checked before the wallet
			// info is reloaded.
			if("mine_wallet_update".equals(intent.getAction())){
			    Query_Wallet_Withdraw();   	
			}
		}
	}
}
