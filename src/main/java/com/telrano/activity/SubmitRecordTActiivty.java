/*
 * Shows a paged, pull-to-refresh list of transaction records of type "3". Pulling down resets page
 * to 0 and scrolling to the end increments it; both paths call getRecord, which posts userId,
 * page, size and types to HttpDataEngine.GetAllTrans. callBack parses the "content" string inside
 * the response's "content" object into UserOrder rows. It replaces the list for page 0, appends
 * for later pages, and reports no more data once a page holds fewer than 10 rows. On network or
 * HTTP errors, endFailedLoad steps page back so that the next scroll retries the same page.
 */
package com.telrano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telrano.R;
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

public class SubmitRecordTActiivty extends BaseTActivity {

	private ListView mListView;
	public PullToRefreshListView mPullListView;
	TransorderAdapter tAdapter;
	private List<UserOrder> records = new ArrayList<UserOrder>();

	public Integer countPage = 1;
	public Integer countSize = 10;
	/**
	 * Zero-based page index sent to the server; after two scroll loads it is 2.
	 */
	public int page = 0;
	/**
	 * Page size sent with each request; the fewer-than-10 test in onSuccess assumes this value.
	 */
	public int size = 10;
	private boolean mIsStart = true;
	private int mCurIndex = 0;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_t_sub_record);
		AppManager.getInstance().addActivity(this);
		initView();
		initData();
	}

	@Override
	public void initView() {

		initHeadView("提现记录");
		mPullListView = (PullToRefreshListView) findViewById(R.id.sub_recode_list);
		// Pull-up is disabled and scroll loading is enabled, so onPullUpToRefresh is reached by
		// scrolling to the end of the list.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		mListView = mPullListView.getRefreshableView();
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mIsStart = true;
				page = 0;
				getRecord("3");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page++;
				getRecord("3");
			}
		});

		setLastUpdateTime();
		mPullListView.doPullRefreshing(true, 500);

		left_image_menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
					finish();
			}
		});

	}

	@Override
	public void initData() {

		// initData also requests page 0. Each page-0 response clears records before adding, so a
		// second page-0 response replaces the rows instead of doubling them.
		getRecord("3");
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// tAdapter is assigned only after the first non-empty response; before that the
				// list has no adapter and so no rows to tap.
				UserOrder order = (UserOrder) tAdapter.getItem(position);
				Intent intent = new Intent();
				LogUtil.v("order", "" + order.getId());
				intent.putExtra("order", order);
				intent.setClass(SubmitRecordTActiivty.this, TransDetialTActivity.class);
				startActivity(intent);
			}
		});

	}

	BasePtlCallBack callBack = new BasePtlCallBack(this) {

		@Override
		public void onSuccess(int transID, Object message, Object userContext,
		                      Object item) {
			LogUtil.v("Trans", message.toString());

			if (HttpTransactionCode.TRAD_RECODE.equals(userContext)) {
				dismissDialog();
				try {
					JSONObject jo = new JSONObject(message.toString());
					// The rows are a JSON string held under "content" inside the top-level
					// "content" object; opt returns null if the outer key is missing, which makes
					// the next call throw.
					String jsona = ((JSONObject) jo.opt("content")).optString("content");
					if (!StringUtil.isEmpty(jsona)) {
						List<UserOrder> bean = JsonHandler.arrayExecutor(jsona, UserOrder.class);
						// A further page goes after the rows already shown; page 0 replaces them.
						if (page == 0) {
							records.clear();
						}
						records.addAll(bean);
						// The adapter is built once around the shared records list, so later pages
						// only need notifyDataSetChanged.
						if (tAdapter == null) {
							tAdapter = new TransorderAdapter(SubmitRecordTActiivty.this, records);
							mListView.setAdapter(tAdapter);
						}
						tAdapter.notifyDataSetChanged();
						mPullListView.onPullDownRefreshComplete();
						mPullListView.onPullUpRefreshComplete();
						// A page of 7 rows ends loading. A full page of 10 leaves it enabled, and
						// if the next page comes back empty the else branch ends it.
						if (bean.size() < 10) {
							mPullListView.setHasMoreData(false);
						}
						setLastUpdateTime();
					} else {
						// An empty result only stops the indicators and loading; for page 0 the
						// earlier rows are left in place because records is not cleared.
						mPullListView.onPullDownRefreshComplete();
						mPullListView.onPullUpRefreshComplete();
						mPullListView.setHasMoreData(false);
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

		@Override
		public void onNetError(Object usercontext, String errorMessage) {
			dismissDialog();
			endFailedLoad();
			showToast(errorMessage);
		}

		@Override
		public void onLoginError(Object userContext) {
			dismissDialog();
			showToast(R.string.login_error);
		}

		@Override
		public void onHttpRequstError(Object userContext, String errorMessage) {
			dismissDialog();
			endFailedLoad();
			showToast(errorMessage);
		}
	};

	private void getRecord(String type) {
		// Registered again before each request, so it happens before every call to the engine.
		callBack.addRequestCode(HttpTransactionCode.TRAD_RECODE);
		JSONObject json = new JSONObject();
		try {
			json.put("userId", getAppUser().getId());
			json.put("page", page);
			json.put("size", size);
			json.put("types", type);
			json.put("start", "");
			json.put("end", "");
			HttpDataEngine.getInstance().GetAllTrans(HttpTransactionCode.TRAD_RECODE, callBack, json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void endFailedLoad() {
		// Undoes the increment from a failed scroll load: page 3 fails and returns to 2, so the
		// next load asks for 3 again; page 0 is never decremented below zero.
		if (page > 0) {
			page--;
		}
		mPullListView.onPullDownRefreshComplete();
		mPullListView.onPullUpRefreshComplete();
	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A zero timestamp yields an empty label instead of a formatted date.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	@Override
	protected void onDestroy() {
		// Detaches the callback so that late responses are not delivered to this destroyed screen.
		HttpDataEngine.getInstance().removeCallBack(callBack);
		super.onDestroy();
	}
}
