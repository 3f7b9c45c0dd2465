/*
 * Lists the user's transactions in a pull-to-refresh list. initData loads every type with a
 * progress dialog and makes each tapped row open TransDetialTActivity with its UserOrder under the
 * "order" extra. The title-bar selector opens a popup whose choice maps to a type-code string,
 * reloads with it and retitles the screen. getRecord stores that string in mTypes, so a pull
 * repeats the same filter. callBack.onSuccess parses the reply into a fresh TransorderAdapter,
 * ends the pull headers and stamps the last-update time; onDestroy detaches callBack from the
 * engine.
 */
package com.telrano.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.adapter.PopupAdapter;
import com.telrano.adapter.TransorderAdapter;
import com.telrano.app.AppManager;
import com.telrano.app.BaseTActivity;
import com.telrano.bean.UserOrder;
import com.telrano.engine.BasePtlCallBack;
import com.telrano.engine.HttpDataEngine;
import com.telrano.engine.HttpTransactionCode;
import com.telrano.util.JsonHandler;
import com.telrano.util.LogUtil;
import com.telrano.util.StringUtil;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易记录
 */
public class TransactionRecordTActivity extends BaseTActivity {

	/**
	 * 中间标题
	 */
	private TextView tvTitle;
	private RelativeLayout trad_head_layout;
	/**
	 * Declared here, so within this class it hides the inherited field of the same name that the
	 * other activities use; initView binds it to the back button.
	 */
	private RelativeLayout left_image_menu;
	private View view;
	private TextView right_select_text;
	private PullToRefreshListView transaction_record_list;
	public Integer countPage = 1;
	public Integer countSize = 20;
	/** 交易类型筛选项 */
	private List<String> mList;
	private PopupWindow popupWindow;
	private ListView mListView;

	public TransorderAdapter tAdapter;
	/**
	 * Nothing in this class changes these, so every request sends page 0 and size 100.
	 */
	public int page = 0;
	public int size = 100;
	/** The types of the last load, which a refresh loads again. */
	private String mTypes = "";

	/***
	 * 日期格式
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	/** 信息状态改变监听 */
	RefreshMessageStatus messageStatus;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_t_dealrecord);
		AppManager.getInstance().addActivity(this);
		initView();
		initData();
	}

	View.OnClickListener mOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.left_image_back_menu:
				finish();
				break;
			case R.id.right_select_text:

				showPopupWindow(right_select_text);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void initView() {
		tvTitle = (TextView) findViewById(R.id.middle_title);
		left_image_menu = (RelativeLayout) findViewById(R.id.left_image_back_menu);
		transaction_record_list = (PullToRefreshListView) findViewById(R.id.transaction_record_list);
		right_select_text = (TextView) findViewById(R.id.right_select_text);
		mListView = transaction_record_list.getRefreshableView();

		// Pull-up and scroll loading are switched off; each reload replaces the whole list rather
		// than appending to it.
		transaction_record_list.setPullLoadEnabled(false);
		transaction_record_list.setScrollLoadEnabled(false);

		left_image_menu.setOnClickListener(mOnClick);
		right_select_text.setOnClickListener(mOnClick);
		/**
		 * 初始化PullToRefreshListView
		 */
		transaction_record_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Refresh asks for the filter picked last, without the progress dialog.
						getRecord(mTypes, false);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Same request as a pull-down: paging is fixed, so this reloads the
						// current filter rather than fetching more.
						getRecord(mTypes, false);
					}
				});

	}

	@Override
	public void initData() {
		// The first load asks for all types (empty string) and shows the progress dialog.
		getRecord("", true);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// tAdapter is created in onSuccess, so rows to tap exist only after a reply has
				// built it.
				UserOrder order = (UserOrder) tAdapter.getItem(position);
				Intent intent = new Intent();
				LogUtil.v("order", order.getId() + "");
				// Read back in TransDetialTActivity with getParcelableExtra("order").
				intent.putExtra("order", order);
				intent.setClass(TransactionRecordTActivity.this,
						TransDetialTActivity.class);
				startActivity(intent);
			}

		});
	}

	/** 获取交易记录数据 */
	private void getRecord(String types, boolean isShow) {
		// isShow is true for the first load and for popup choices, and false for pulls.
		if (isShow) {
			showDialog();
		}
		// Registered on every call, before the request goes out with the same code that onSuccess
		// checks.
		callBack.addRequestCode(HttpTransactionCode.TRAD_RECODE);
		// Saved before the request, so a later pull reuses this filter even if this load fails.
		mTypes = types;
		JSONObject json = new JSONObject();
		try {
			json.put("userId", getAppUser().getId());
			json.put("page", page);
			json.put("size", size);
			json.put("types", types);
			// start and end go out empty, so no date range is sent.
			json.put("start", "");
			json.put("end", "");

			HttpDataEngine.getInstance().GetAllTrans(
					HttpTransactionCode.TRAD_RECODE, callBack, json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化广播
	 * */
	private void initBroadCast() {
		if (messageStatus == null) {
			messageStatus = new RefreshMessageStatus();
			IntentFilter filter = new IntentFilter();
			filter.addAction("refresh_message_status");
			registerReceiver(messageStatus, filter);
		}
	}

	/** 信息更改广播接受器 */
	class RefreshMessageStatus extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("refresh_message_status".equals(intent.getAction())) {

			}
		}
	};

	private void showPopupWindow(View parent) {

		// The popup and its list are built once and reused; the choice handler below stays
		// attached for later shows.
		if (popupWindow == null) {

			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.activity_t_poplist, null);

			ListView mListView = (ListView) view.findViewById(R.id.popup_list);
			mList = new ArrayList<String>();
			mList.add("额度提现");
			mList.add("钱包提现");

			mList.add("账单还款");
			mList.add("推荐人奖励");
			mList.add("全部");

			PopupAdapter pAdapter = new PopupAdapter(this, mList);

			mListView.setAdapter(pAdapter);

			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// Positions follow mList: 0 sends "3", 1 sends "6", 2 sends "4,5", 3 sends
					// "8", and 4 sends "" for all types. These are the same codes that
					// TransDetialTActivity.setTitle names.
					switch (position) {
					case 0:
						getRecord("3", true);
						tvTitle.setText("交易记录（额度提现）");
						break;
					case 1:
						getRecord("6", true);
						tvTitle.setText("交易记录（钱包提现）");
						break;
					case 2:
						// 4、5为全额还款和分期还款
						getRecord("4,5", true);
						tvTitle.setText("交易记录（账单还款）");
						break;
					case 3:
						// 8为推荐人奖励
						getRecord("8", true);
						tvTitle.setText("交易记录（推荐人奖励）");
						break;
					case 4:
						getRecord("", true);
						tvTitle.setText("交易记录（全部）");
						break;

					}

					// Closes the popup after any choice, once the reload has been requested.
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}

				}
			});
			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		popupWindow.setFocusable(true);
		// Being focusable and outside-touchable, with a background drawable set, lets a tap
		// outside the popup or the back key close it.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);

		// Drops the popup just below the filter text that was tapped.
		popupWindow.showAsDropDown(parent);

	}

	/**
	 * 设置最后更新时间
	 */
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		transaction_record_list.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// Zero means no time and yields an empty label; other values use the month-day hour:minute
		// pattern.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}

	/** 请求回调 */
	BasePtlCallBack callBack = new BasePtlCallBack(this) {

		@Override
		public void onSuccess(int transID, Object message, Object usercontext,
				Object item) {
			LogUtil.v("Trans", message.toString());
			if (HttpTransactionCode.TRAD_RECODE.equals(usercontext)) {
				dismissDialog();
				try {
					JSONObject reply = new JSONObject(message.toString());
					// The records are nested twice: the reply's "content" is an object whose own
					// "content" holds the list JSON.
					JSONObject content = (JSONObject) reply.opt("content");
					String recordsJson = content.optString("content");
					// A missing or empty list string keeps the previous adapter and rows, while an
					// empty JSON array still replaces them with an empty list.
					if (!StringUtil.isEmpty(recordsJson)) {
						List<UserOrder> bean = JsonHandler.arrayExecutor(recordsJson,
								UserOrder.class);
						// Each reply builds a new adapter over the parsed list, replacing what was
						// shown instead of adding to it.
						tAdapter = new TransorderAdapter(
								TransactionRecordTActivity.this, bean);
						mListView.setAdapter(tAdapter);
						tAdapter.notifyDataSetChanged();
					}
					// Both headers are ended whichever pull started the load, and the update time
					// is stamped only on this success path.
					transaction_record_list.onPullDownRefreshComplete();
					transaction_record_list.onPullUpRefreshComplete();
					setLastUpdateTime();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		// 请求异常
		@Override
		public void error(Object userContext) {
			// error ends both pull headers; the other three handlers close the dialog and toast
			// but leave the headers as they are.
			dismissDialog();
			transaction_record_list.onPullDownRefreshComplete();
			transaction_record_list.onPullUpRefreshComplete();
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

	@Override
	protected void onDestroy() {
		// Detaches callBack from the engine instance the requests went through.
		HttpDataEngine.getInstance().removeCallBack(callBack);
		super.onDestroy();
	}

}
