/*
 * Lists the user's bank cards and lets the user pick one to return to the screen that opened this
 * one, or open the add-card screen from a list footer. The caller identifies itself through the
 * "activity" extra, and that string decides whether a tapped card is returned. The card list is
 * fetched again on every onResume, so a card added in AddCardTActivity shows up on return. Each
 * GET_ALL_CARD reply builds a new adapter. The callback is removed from the HttpDataEngine
 * singleton in onDestroy.
 */
package com.telrano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.adapter.CardListAdapter;
import com.telrano.app.BaseTActivity;
import com.telrano.bean.AuthCard;
import com.telrano.engine.BasePtlCallBack;
import com.telrano.engine.HttpDataEngine;
import com.telrano.engine.HttpTransactionCode;
import com.telrano.util.JsonHandler;
import com.telrano.util.LogUtil;
import com.telrano.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 选择或更换银行卡
 */
public class ChangeCardTActivity extends BaseTActivity {
	private RelativeLayout add_card_relative;
	private ImageView addcard_image;
	private TextView addcard_text;
	private ListView linear_addcard;
	private CardListAdapter cAdapter;
	/**
	 * Passed as the result code to setResult in both caller cases.
	 */
	public static int REQUEST_CODE=2;
	/**
	 * Only "getmoney" and "giveallMoney" cause a tapped card to be returned; with any other value,
	 * tapping a card does nothing.
	 */
	private String activityName;    //判断是哪个页面跳转过来的
	AuthCard mBean;
	private List<AuthCard> bean;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_t_addcard_layout);
		initView();
		initData();
	}
	
	@Override
	protected void onResume() {
		// This runs on every resume, including the first one after onCreate, so each return from
		// the add-card screen reloads the list.
		Query_Card();       //查询银行卡
		super.onResume();
	}
	
	@Override
	public void initView() {
		initHeadView("更换银行卡");
		linear_addcard=(ListView) findViewById(R.id.card_list);
		left_image_menu.setOnClickListener(mOnClick);
		activityName=getIntent().getStringExtra("activity");
		// addFooter must run before the next line, because addFooter is where add_card_relative is
		// assigned.
		addFooter();
		add_card_relative.setOnClickListener(mOnClick);	
		linear_addcard.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// cAdapter is assigned only in the GET_ALL_CARD reply, so a card can be picked
				// only after that reply has arrived.
				AuthCard card=(AuthCard) cAdapter.getItem(position);
				LogUtil.v("idddd", card.getId());
				Intent intent=new Intent();
				if (activityName.equals("getmoney")) {   //从取钱的页面过来 直接赋值 并传到取钱的页面
					intent=new Intent();
					intent.putExtra("cardNum", card.getCardNum());
					intent.putExtra("bankName", card.getBankName());
					intent.putExtra("bankCode", card.getBankCode());
					intent.putExtra("name", card.getBankAccountName());
					intent.putExtra("id", card.getId());
					// The card's number, bank name, bank code, account holder name and id go back
					// as extras under REQUEST_CODE, and the activity then closes.
					setResult(REQUEST_CODE, intent);
					finish();
				}else if (activityName.equals("giveallMoney")) {   //从giveallMoney页面过来 直接赋值 并传回该页面
					intent=new Intent();
					intent.putExtra("cardNum", card.getCardNum());
					intent.putExtra("bankName", card.getBankName());
					intent.putExtra("bankCode", card.getBankCode());
					intent.putExtra("name", card.getBankAccountName());
					intent.putExtra("id", card.getId());
					// Apart from this target class, the extras and result code match the getmoney
					// case; setResult still delivers the result to the activity that started this
					// one.
					intent.setClass(ChangeCardTActivity.this, GiveAllMoneyActivity.class);
					setResult(REQUEST_CODE, intent);
					finish();
				}
			}
		});
	}

	public void addFooter(){
		// The footer is inflated with the ListView as parent but not attached, so its layout
		// params fit the list; addFooterView then places it below the cards.
		View footerview=LayoutInflater.from(this).inflate(R.layout.add_card_list_footer_layout, linear_addcard, false);
		add_card_relative=(RelativeLayout) footerview.findViewById(R.id.add_card_relative);
		addcard_image=(ImageView) footerview.findViewById(R.id.addcard_image);
		addcard_text=(TextView) footerview.findViewById(R.id.addcard_text);
		footerview.setVisibility(View.VISIBLE);
		add_card_relative.setOnClickListener(mOnClick);
		linear_addcard.addFooterView(footerview);
	}
	
	

	@Override
	public void initData() {
		// Of the codes registered here, onSuccess reacts only to GET_ALL_CARD, which Query_Card
		// registers before each request.
		callBack.addRequestCode(HttpTransactionCode.SAVE_AUTH_CARD);
		callBack.addRequestCode(HttpTransactionCode.QUERY_AUTH_CARD);
		callBack.addRequestCode(HttpTransactionCode.SAVE_PAY_PWD);
		callBack.addRequestCode(HttpTransactionCode.QUERY_AUTH_REALNAME_BINCARD);
		callBack.addRequestCode(HttpTransactionCode.AUTHCARD_SUCCESS);
		callBack.addRequestCode(HttpTransactionCode.QUERY_USER_DETAIL10);
		callBack.addRequestCode(HttpTransactionCode.QUERY_USER_DETAIL6);
		callBack.addRequestCode(HttpTransactionCode.QUERY_AUTH_CARD5);
		callBack.addRequestCode(HttpTransactionCode.AUTHCARD_SUCCESS);
		callBack.addRequestCode(HttpTransactionCode.SAVE_AUTH_CARD2);
		activityName=getIntent().getStringExtra("activity");
		mBean = getApp().getAuthCard();
	}
	
	
	View.OnClickListener mOnClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.add_card_relative:      //跳转添加银行卡页面
				Intent intent=new Intent();
				intent.putExtra("activity", "change");    //把当前页面的标识传到下一页面
				intent.setClass(ChangeCardTActivity.this, AddCardTActivity.class);
				startActivity(intent);
				break;
			case R.id.left_image_menu:   // 返回键
				finish();
				break;
			default:
				break;
			}
		}
	};
	
	BasePtlCallBack callBack = new BasePtlCallBack(
			ChangeCardTActivity.this) {

		@Override
		public void onSuccess(int transID, Object message, Object userContext,
				Object item) {

			if (HttpTransactionCode.GET_ALL_CARD.equals(userContext)) {
				dismissDialog();
				JSONObject reply= null;
				try {
					// The message is parsed from its string form, which works whether it arrives
					// as a JSONObject or as a JSON string.
					reply = new JSONObject(message.toString());
					String bodys=reply.optString("content");   //取出所有的银行卡集合
					LogUtil.v("CardList", bodys);
					// optString returns an empty string when content is absent, so an empty reply
					// still installs an adapter with an empty list and replaces any list from an
					// earlier resume.
					if (!StringUtil.isEmpty(bodys)) {
						List<AuthCard> bean=JsonHandler.arrayExecutor(bodys,AuthCard.class);
						cAdapter=new CardListAdapter(ChangeCardTActivity.this,bean);
						linear_addcard.setAdapter(cAdapter);
					}else {
						List<AuthCard> bean=new ArrayList<AuthCard>();
						cAdapter=new CardListAdapter(ChangeCardTActivity.this,bean);
						linear_addcard.setAdapter(cAdapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} 
			}
		}

		// All failure paths dismiss the dialog that Query_Card showed; the other three handlers
		// also show a toast.
		@Override
		public void error(Object userContext) {
			dismissDialog();
		}

		@Override
		public void onNetError(Object usercontext, String message) {
			dismissDialog();
			showToast(message);
		}

		@Override
		public void onLoginError(Object userContext) {
			dismissDialog();
			showToast(R.string.login_error);
		}

		@Override
		public void onHttpRequstError(Object userContext, String message) {
			dismissDialog();
			showToast(message);
		}
	};
	
	/**
	 *  查询用户所有的银行卡
	 */
	private void  Query_Card(){
		// Without a logged-in user bean, nothing is requested and the list keeps whatever adapter
		// it already has.
		if (getApp().getUserBean()!=null) {
			showDialog();
			callBack.addRequestCode(HttpTransactionCode.GET_ALL_CARD);
			JSONObject  mObj=new JSONObject();
			try {
				mObj.put("userId", getAppUser().getId());
				HttpDataEngine.getInstance().GetAllCardList(HttpTransactionCode.GET_ALL_CARD, callBack, mObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	

	
	
	@Override
	protected void onDestroy() {
		// Unregisters the callback from the engine singleton before teardown; as an anonymous
		// inner class, the callback holds a reference to this activity and its views.
		HttpDataEngine.getInstance().removeCallBack(callBack);
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key, not only back, finishes the activity before the default key handling runs.
		finish();
		return super.onKeyDown(keyCode, event);
	};
}
