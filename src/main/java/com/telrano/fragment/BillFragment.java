/*
 * Shows the user's bills as swipeable pages in a ViewPager that sits as the header of an
 * ExpandableListView, lists the orders of the selected bill below it, and sets up the full,
 * instalment and automatic repayment buttons for that bill. On each resume initData rebuilds the
 * callback, the controller and the header, then requests the bill list; the QUERY_ALL_BILL
 * response fills the ListDataController, refreshes BillPageAdapter and calls selectBill with the
 * first bill. BillPageAdapter builds one page view per bill into vList, replacing a placeholder
 * page tagged "empty", and selecting a page calls selectBill and queryUserOrder, whose response
 * swaps in a new BillRecordAdapter. selectBill caches the amounts and dates that the button
 * handler passes on as intent extras, while setRepaymentAuth decides which buttons show and
 * respond. An "update_bill" broadcast received while the fragment is attached reloads the list
 * through QUERY_ALL_BILL2.
 */
package com.telrano.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.activity.AutoGiveMoneyTActivity;
import com.telrano.activity.ChangePayPwdTActivity;
import com.telrano.activity.ForgetFirstPwdTActivity;
import com.telrano.activity.GiveAllMoneyActivity;
import com.telrano.activity.MutiGiveMoneyDetailTActivity;
import com.telrano.activity.MutiGiveMoneyTActivity;
import com.telrano.activity.TaskTActivity;
import com.telrano.adapter.BillRecordAdapter;
import com.telrano.adapter.ViewPagerAdapter;
import com.telrano.bean.BillInstalmenetsSummary;
import com.telrano.bean.UserBill;
import com.telrano.datahelper.ListDataController;
import com.telrano.engine.BasePtlCallBack;
import com.telrano.engine.HttpDataEngine;
import com.telrano.engine.HttpTransactionCode;
import com.telrano.fragment.base.BaseTFragment;
import com.telrano.util.JsonHandler;
import com.telrano.util.LogUtil;
import com.telrano.util.StringUtil;
import com.telrano.view.PasswordInputView2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BillFragment extends BaseTFragment {

	/**
	 * Each getInstance call overwrites this with the fragment it has just created, so it holds
	 * only the most recent one.
	 */
	public static BillFragment instance = null;
	ViewPagerAdapter mPagerAdapter;

	private TextView muti_give_money;
	private TextView toge_give_money;
	private TextView auto_give_money_button;
	private ExpandableListView user_record_detail;
	RefreshReceiver receiver;
	private ImageView status_view;
	CallBackIml mCallBack;
	private String billid;
	BillRecordAdapter bAdapter;
	List<UserBill> mGroupList;
	List<List<UserBill>> mChildList;
	private RelativeLayout nullrelative;
	private String billMoney;// 账单总额
	/**
	 * Set only by the QUERY_USER_ORDER2 response, to the number of orders parsed, so it stays null
	 * until that response arrives for some bill.
	 */
	private String billNum;// 账单笔数
	private String billData;// 账单时间
	/**
	 * Always two decimals and at least one integer digit, for example 0.5 gives "0.50" and 1234.5
	 * gives "1234.50".
	 */
	DecimalFormat format = new DecimalFormat("######0.00");
	private String bill_sx;// 分期利息
	private LinearLayout givemoney_linear;
	private RelativeLayout givemoney_linear_t;
	/**
	 * Copied from the selected bill in selectBill; the instalment button opens the detail screen
	 * when it is 1 and the plain instalment screen otherwise.
	 */
	private int HaveDate = 0;// 0-没有做过分期 1-做过分期
	/**
	 * Replaced by a fresh controller on every initData; page positions of BillPageAdapter index
	 * straight into its item pool.
	 */
	private ListDataController<UserBill> mController;
	/**
	 * Shared by both not-activated dialogs, so a cancel click dismisses whichever dialog was
	 * assigned here last.
	 */
	private Dialog mDialog;
	/**
	 * Overdue amount of the selected bill, formatted with format; empty until selectBill runs, and
	 * only the detail instalment screen and the full repayment screen receive it.
	 */
	private String ove = "";
	private String capital = "";
	private int page = 0;
	/**
	 * Page size sent as "size" in both bill-list requests.
	 */
	private int count = 20;
	private boolean isFinish = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		receiver = new RefreshReceiver();
		activity.registerReceiver(receiver, new IntentFilter("update_bill"));
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onAttach; without it the activity would keep the receiver
		// after the fragment is gone.
		getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * Every call builds a new fragment rather than reusing instance.
	 */
	public static BillFragment getInstance() {
		instance = new BillFragment();
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root's own layout_* attributes are not applied here.
		View view = inflater.inflate(R.layout.fragment_t_bill, null);
		user_record_detail = (ExpandableListView) view
				.findViewById(R.id.user_record_detail);
		muti_give_money = (TextView) view.findViewById(R.id.muti_give_money);
		toge_give_money = (TextView) view.findViewById(R.id.toge_give_money);
		auto_give_money_button = (TextView) view
				.findViewById(R.id.auto_give_money_button);
		nullrelative = (RelativeLayout) view.findViewById(R.id.nullrelative);
		givemoney_linear = (LinearLayout) view.findViewById(R.id.givemoney_linear);
		// The list, the button bar and the empty layout all stay hidden until the first bill-list
		// response decides which of them to show.
		nullrelative.setVisibility(View.GONE);
		givemoney_linear.setVisibility(View.GONE);
		user_record_detail.setVisibility(View.GONE);
		isFinish = true;
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		LogUtil.v("billFragment", "onActivityCreated");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		LogUtil.v("billFragment", "onResume");
		// Runs on every resume, so returning to this screen always rebuilds the state and fetches
		// the bills again.
		initData();
		super.onResume();
	}
	
	
	/**
	 * Returns the index of the first controller item whose id equals billId, or 0 when billId is
	 * empty or nothing matches, so a miss and a match at index 0 look the same to the caller.
	 */
	private int getSelectionPosition(String billId){
		int position = 0;
		if(StringUtil.isEmpty(billId)){
			return position;
		}
		for(int i = 0;i < mController.getListPoolSize();i++){
			if(billId.equals(mController.getItem(i).getId())){
				position = i;
				break;
			}
		}
		return position;
	}
	
	/**
	 * Rebuilds a bill_index_test view for the bill, swaps it in at currentPosition in bill_views
	 * and asks bill_Adapter to refresh.
	 */
	private void refreshView(UserBill bill){
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.bill_index_test, null);
		ViewHolder holder = new ViewHolder(view);
		buildBillData(holder, bill);
		bill_views.remove(currentPosition);
		bill_views.add(currentPosition, view);
		bill_Adapter.notifyDataSetChanged();
	
	}
	
	List<View> bill_views;
	BillPageAdapter bill_Adapter;
	int currentPosition = 0;
	/**
	 * Gives mController a new empty controller and fills bill_views with a single placeholder view
	 * tagged "empty".
	 */
	private void initEmptyViewData(){
		mController = ListDataController.getDefaultListController(UserBill.class, 0);
		bill_views = new ArrayList<View>();
	   View v = LayoutInflater.from(getActivity()).inflate(R.layout.empty_bill_index,null);
	   v.setTag("empty");
	   bill_views.add(v);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void initData() {
		// A new callback per call; only responses whose request codes are added here are routed to
		// its handlers.
		mCallBack = new CallBackIml(getActivity());
		mCallBack.addRequestCode(HttpTransactionCode.QUERY_USER_ORDER2);
		mCallBack.addRequestCode(HttpTransactionCode.QUERY_ALL_BILL);
		mCallBack.addRequestCode(HttpTransactionCode.QUERY_USERBILL_ONE);
		mCallBack.addRequestCode(HttpTransactionCode.QUERY_USER_DETAIL7);
		mCallBack.addRequestCode(HttpTransactionCode.QUERY_USERBILL_ONE_INSTALLMENT);
		mCallBack.addRequestCode(HttpTransactionCode.QUERY_ALL_BILL2);
		mCallBack.addRequestCode(HttpTransactionCode.QUERY_INSTALLMENT_RECORD);
		// A fresh controller drops the bills of the previous load; initHeadView below depends on
		// this order, since it clears this controller's pool and hands it to the pager adapter.
		mController = ListDataController.getDefaultListController(UserBill.class, 0);
		mGroupList = new ArrayList<UserBill>();
		initHeadView();
		// Starts with an empty order list; the QUERY_USER_ORDER2 response replaces this adapter
		// with one holding the selected bill's orders.
		bAdapter = new BillRecordAdapter(getActivity(), mGroupList);
		user_record_detail.setAdapter(bAdapter);
		// Passing null removes the default expand/collapse indicator from the group rows.
		user_record_detail.setGroupIndicator(null);
		mChildList = new ArrayList<List<UserBill>>();
		muti_give_money.setOnClickListener(mOnClick);
		toge_give_money.setOnClickListener(mOnClick);
		auto_give_money_button.setOnClickListener(mOnClick);
		// Sent last, because its response calls bill_Adapter.notifyDataSetChanged and selectBill,
		// which need the adapter, the header and the button listeners set up above.
		queryAllBill();
	}

	View header;
	public void initHeadView() {
		// Drops the header built by the previous call so repeated resumes do not stack several
		// pagers in the list.
		user_record_detail.removeHeaderView(header);
		vList = new ArrayList<View>();
		header = LayoutInflater.from(getActivity()).inflate(
				R.layout.expand_list_head_layout, null);
		bill_viewpager = (ViewPager) header.findViewById(R.id.bill_viewpager);
		status_view = (ImageView) header.findViewById(R.id.status_view);
        // With no bills the adapter's page count falls back to vList, so this placeholder gives
        // the pager exactly one page to show while the request is pending.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.empty_bill_index,null);
        v.setTag("empty");
        vList.add(v);
       // Emptied before the adapter is built on it, so the adapter starts on the placeholder page
       // and not on bills from an earlier load.
       mController.getListPool().clear();
		bill_Adapter = new BillPageAdapter(mController.getListPool());
		bill_viewpager.setAdapter(bill_Adapter);
		// Page changes drive the margins of neighbouring pages, the cached fields in selectBill
		// and the order query for the chosen bill.
		bill_viewpager.setOnPageChangeListener(onChange);
		bill_viewpager.setCurrentItem(0);
		user_record_detail.addHeaderView(header);
		
		bill_viewpager.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				PointF downP = new PointF();
				PointF curP = new PointF();
				int act = event.getAction();
				// Asking the parent not to intercept down, move and up events keeps the list from
				// taking over horizontal swipes meant for the pager.
				if (act == MotionEvent.ACTION_DOWN
						|| act == MotionEvent.ACTION_MOVE
						|| act == MotionEvent.ACTION_UP) {
					((ViewGroup) v).requestDisallowInterceptTouchEvent(true);
					if (downP.x == curP.x && downP.y == curP.y) {

					}
				}
				// Returning false leaves the event unconsumed, so the ViewPager still handles the
				// swipe itself.
				return false;
			}
		});
		
	}

	/**
	 * The repayment buttons, and the cached fields that they pass on as intent extras, follow the
	 * bill shown.
	 */
	private void selectBill(UserBill bill) {
		// The repayment screens receive this id as the "billid" extra.
		billid = bill.getId();
		// Start date of the bill and its repayment date joined by "-", each in its own pattern;
		// the page card instead shows the start time and the bill date.
		billData = StringUtil.formatTime(bill.getCreateTime(), StringUtil.sdf_calendar)+ "-" + StringUtil.formatTime(bill.getRepaymentDate(),StringUtil.pinpin_endtime);
		// Consumption plus withdrawal plus instalment interest, for example 100 + 20.5 + 3.456 =
		// 123.956, shown as "123.96"; the card in buildBillData leaves the interest out and shows
		// 120.50.
		billMoney = format.format(bill.getConsumeAmount()
		+ bill.getWithdrawAmount() + bill.getInstallmentInterest());
		bill_sx = format.format(bill.getInstallmentInterest());
		ove = format.format(bill.getOverdueAmount());//逾期金额
		capital = format.format(bill.getConsumeAmount());
		// Decides which instalment screen the instalment button opens.
		HaveDate = bill.getIsInstalments();
		// Called here so the visibility and clickability of the buttons always match the bill the
		// cached fields describe.
		setRepaymentAuth(bill.getStatus(), bill.getBillTimePeriod(),bill.getIsInstalments());
	}

	OnPageChangeListener onChange = new OnPageChangeListener() {
		

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			// The selected page hides its top and bottom margins and each neighbour shows them; on
			// the first page only the page to its right has a neighbour to update.
			if(position == 0){
				View view  = vList.get(position);	
				view.findViewById(R.id.margin_bottom).setVisibility(View.GONE);
				view.findViewById(R.id.margin_top).setVisibility(View.GONE);
				
				view  = vList.get(position+1);	
				view.findViewById(R.id.margin_bottom).setVisibility(View.VISIBLE);
				view.findViewById(R.id.margin_top).setVisibility(View.VISIBLE);
				
			}
			
			// A middle page has neighbours on both sides, so three views are updated: left shown,
			// current hidden, right shown.
			if(position > 0 && position < vList.size()-1){
				View view  = vList.get(position-1);	
				view.findViewById(R.id.margin_bottom).setVisibility(View.VISIBLE);
				view.findViewById(R.id.margin_top).setVisibility(View.VISIBLE);
				
				view  = vList.get(position);	
				view.findViewById(R.id.margin_bottom).setVisibility(View.GONE);
				view.findViewById(R.id.margin_top).setVisibility(View.GONE);
				view  = vList.get(position+1);	
				view.findViewById(R.id.margin_bottom).setVisibility(View.VISIBLE);
				view.findViewById(R.id.margin_top).setVisibility(View.VISIBLE);
			}
			// On the last page only the left neighbour exists.
			if(position ==  vList.size()-1){
				View view  = vList.get(position-1);	
				view.findViewById(R.id.margin_bottom).setVisibility(View.VISIBLE);
				view.findViewById(R.id.margin_top).setVisibility(View.VISIBLE);
				view  = vList.get(position);	
				view.findViewById(R.id.margin_bottom).setVisibility(View.GONE);
				view.findViewById(R.id.margin_top).setVisibility(View.GONE);
			}
			// Page positions map one to one onto controller items.
			UserBill bill = mController.getItem(position);
			 selectBill(bill);
			 if(bill.getStatus() == 1){
			 }
				 // The closing brace of the status check comes before this call, so the orders are
				 // requested for every selected bill whatever its status.
				 queryUserOrder(bill);
			
		}
		
	};
	
	/**
	 * Active style: white 14sp text on the head_blue_bg color; the catch also covers a call made
	 * while getActivity() returns null.
	 */
	public void setButtonStatus(TextView text){
		try {
			text.setTextColor(Color.WHITE);
			text.setTextSize(14f);
			text.setBackgroundColor(getActivity().getResources().getColor(R.color.head_blue_bg));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Inactive style: black 14sp text on the tabTag_color_checked color.
	 */
	public void setButtonGrayStatus(TextView text){
		try {
			text.setTextColor(Color.BLACK);
			text.setTextSize(14f);
			text.setBackgroundColor(getActivity().getResources().getColor(R.color.tabTag_color_checked));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 有账单时 视图更新
	 * */
	private void updateView() {
		for (int i = 0; i < vList.size(); i++) {
			vList.remove(i);
		}
		if(user_record_detail.getChildCount() != 0){
		}
		
		// Shows the list and the button bar and hides the empty layout, as the bill-list response
		// does when bills exist.
		user_record_detail.setVisibility(View.VISIBLE);
		nullrelative.setVisibility(View.GONE);
		givemoney_linear.setVisibility(View.VISIBLE);
		View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.expand_list_head_layout, null);
		bill_viewpager = (ViewPager) view1.findViewById(R.id.bill_viewpager);
		status_view = (ImageView) view1.findViewById(R.id.status_view);
		// A new header is added only when the list has none; otherwise the inflated view1 is never
		// attached, though bill_viewpager and status_view now point into it.
		if(user_record_detail.getHeaderViewsCount() != 0){
			view1.invalidate();
		}else
		user_record_detail.addHeaderView(view1);
		bill_viewpager.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				PointF downP = new PointF();
				PointF curP = new PointF();
				int act = event.getAction();
				if (act == MotionEvent.ACTION_DOWN
						|| act == MotionEvent.ACTION_MOVE
						|| act == MotionEvent.ACTION_UP) {
					((ViewGroup) v).requestDisallowInterceptTouchEvent(true);
					if (downP.x == curP.x && downP.y == curP.y) {

					}
				}
				return false;
			}
		});
	}

	private void initFirst() {
	}

	/**
	 * Only bills that are not in instalments join the group list.
	 */
	private void initList(UserBill bill) {
		if (bill.getIsInstalments() != UserBill.INSTALLMENT) {
			mGroupList.add(bill);
		}
	}

	private void queryBillOne(String id) {
		// With an empty id no request is sent at all.
		if (!StringUtil.isEmpty(id)) {
			try {
				JSONObject json = new JSONObject();
				json.put("id", id);
				HttpDataEngine.getInstance()
						.Query_UserBill_One(
								HttpTransactionCode.QUERY_USERBILL_ONE,
								mCallBack, json);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Despite its name the parameter is the whole bill; only its id goes into the request as
	 * "billId", and the loading dialog is shown before the request is built.
	 */
	private void queryUserOrder(UserBill billId) {
		showDialog();
		try {
			JSONObject json = new JSONObject();
			json.put("billId", billId.getId());
			HttpDataEngine.getInstance().Query_User_Order(
					HttpTransactionCode.QUERY_USER_ORDER2, mCallBack, json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询当期账单是否进行了分期
	 */
	public void queryBillInstall() {
		// The dialog is shown even when billid is null and no request is sent.
		showDialog();
		if (this.billid != null) {
			try {
				JSONObject json = new JSONObject();
				json.put("billId", billid);
				HttpDataEngine.getInstance().Query_Installment_detail(
						HttpTransactionCode.QUERY_INSTALLMENT_RECORD,
						mCallBack, json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 查询所有账单接口
	 */
	private void queryAllBill() {
		showDialog();
		if (getApp().getUserBean() != null) {
			try {
				JSONObject json = new JSONObject();
				// The request carries the user id, the controller's current page index and the
				// page size count.
				json.put("userId", getAppUser().getId());
				json.put("page", mController.getCurrentIndex());
				json.put("size", count);
				HttpDataEngine.getInstance().Query_User_Bill(
						HttpTransactionCode.QUERY_ALL_BILL, mCallBack, json);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends the same request as queryAllBill; the QUERY_ALL_BILL2 code only routes the response to
	 * the refresh branch in onSuccess.
	 */
	private void queryAllBill1() {
		showDialog();
		if (getApp().getUserBean() != null) {
			try {
				JSONObject json = new JSONObject();
				json.put("userId", getAppUser().getId());
				json.put("page", mController.getCurrentIndex());
				json.put("size", count);
				HttpDataEngine.getInstance().Query_User_Bill(
						HttpTransactionCode.QUERY_ALL_BILL2, mCallBack, json);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 还款按钮点击监听
	 */
	OnClickListener mOnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// All three buttons first look at the "isNewPwd" preference: -1 and 0 each open a
			// two-button dialog whose positive button leads to a password screen, and any other
			// value goes on to the repayment screen.
			switch (v.getId()) {
			case R.id.muti_give_money: // 多笔分期还款
				// Value -1 leads to ChangePayPwdTActivity with "activity" set to "bill".
				if (readIntPreference("isNewPwd") == -1) {
					new AlertDialog.Builder(getActivity())
							.setMessage("\u5148\u8bbe\u7f6e\u4ed8\u58f9\u4ee3\u652f\u4ed8\u5bc6\u7801,\u624d\u80fd\u8fdb\u884c\u5206\u671f\u8fd8\u6b3e")
							.setNegativeButton("\u53d6\u6d88",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									})
							.setPositiveButton("\u53bb\u8bbe\u7f6e",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											Intent intent = new Intent(
													getActivity(),
													ChangePayPwdTActivity.class);
											intent.putExtra("activity", "bill");
											startActivity(intent);
										}
									}).create().show();
				} else if (readIntPreference("isNewPwd") == 0) {
					new AlertDialog.Builder(getActivity())
							.setMessage("\u4e3a\u4e86\u65b9\u4fbf\u4f7f\u7528\uff0c\u7cfb\u7edf\u4ea4\u6613\u5bc6\u7801\u5347\u7ea7\uff0c\u8bf7\u91cd\u65b0\u8bbe\u7f6e\uff0c\u7ed9\u60a8\u5e26\u6765\u4e0d\u4fbf\u656c\u8bf7\u8c05\u89e3")
							.setNegativeButton("\u53d6\u6d88",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									})
							.setPositiveButton("\u53bb\u8bbe\u7f6e",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											Intent intent = new Intent();
											intent.putExtra("activity", "bill");
											intent.putExtra("isOld", true);
											intent.setClass(getActivity(),
													ForgetFirstPwdTActivity.class);
											startActivity(intent);
										}
									}).create().show();
				} else {
					//如果查询到做过分期,进入多笔分期界面
					if (HaveDate == 1) {
						Intent intent = new Intent();
						intent.putExtra("billid", billid);
						intent.putExtra("billMoney", billMoney);
						// Whatever the last order query left here, or null if none has returned
						// yet.
						intent.putExtra("billNum", billNum);
						intent.putExtra("billData", billData);
						intent.putExtra("ove", ove);
						intent.putExtra("capital", capital);
						intent.putExtra("bill_sx", bill_sx);
						intent.setClass(getActivity(),
								MutiGiveMoneyDetailTActivity.class);
						startActivity(intent);
					} else {//否则进入分期还款
						Intent intent = new Intent();
						intent.putExtra("billid", billid);
						intent.putExtra("billMoney", billMoney);
						intent.putExtra("billNum", billNum);
						intent.putExtra("billData", billData);
						intent.setClass(getActivity(),
								MutiGiveMoneyTActivity.class);
						startActivity(intent);
					}
				}
				break;
			case R.id.toge_give_money: // 全额还款
				if (readIntPreference("isNewPwd") == -1) {
					new AlertDialog.Builder(getActivity())
							.setMessage("\u5148\u8bbe\u7f6e\u4ed8\u58f9\u4ee3\u652f\u4ed8\u5bc6\u7801,\u624d\u80fd\u8fdb\u884c\u5168\u989d\u8fd8\u6b3e")
							.setNegativeButton("\u53d6\u6d88",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									})
							.setPositiveButton("\u53bb\u8bbe\u7f6e",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											Intent intent = new Intent(
													getActivity(),
													ChangePayPwdTActivity.class);
											intent.putExtra("activity", "bill");
											startActivity(intent);
										}
									}).create().show();
				} else if (readIntPreference("isNewPwd") == 0) {
					new AlertDialog.Builder(getActivity())
							.setMessage("\u4e3a\u4e86\u65b9\u4fbf\u4f7f\u7528\uff0c\u7cfb\u7edf\u4ea4\u6613\u5bc6\u7801\u5347\u7ea7\uff0c\u8bf7\u91cd\u65b0\u8bbe\u7f6e\uff0c\u7ed9\u60a8\u5e26\u6765\u4e0d\u4fbf\u656c\u8bf7\u8c05\u89e3")
							.setNegativeButton("\u53d6\u6d88",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									})
							.setPositiveButton("\u53bb\u8bbe\u7f6e",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											Intent intent = new Intent();
											intent.putExtra("activity", "bill");
											intent.putExtra("isOld", true);
											intent.setClass(getActivity(),
													ForgetFirstPwdTActivity.class);
											startActivity(intent);
										}
									}).create().show();
				} else {
					// Full repayment passes "activity" set to "all" with the id, the total, the
					// date range and the overdue amount of the selected bill.
					Intent intent = new Intent();
					intent.putExtra("activity", "all");
					intent.putExtra("billid", billid);
					intent.putExtra("billMoney", billMoney);
					intent.putExtra("billData", billData);
					intent.putExtra("ove", ove);
					intent.setClass(getActivity(), GiveAllMoneyActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.auto_give_money_button: // 自动还款
				// Automatic repayment first needs "authenticateStatus" to equal 2; any other value
				// opens the not-activated dialog in place of the password checks.
				if (readIntPreference("authenticateStatus") == 2) {
					if (readIntPreference("isNewPwd") == -1) {
						new AlertDialog.Builder(getActivity()).setMessage("\u5148\u8bbe\u7f6e\u4ed8\u58f9\u4ee3\u652f\u4ed8\u5bc6\u7801,\u624d\u80fd\u8bbe\u7f6e\u81ea\u52a8\u8fd8\u6b3e")
								.setNegativeButton("\u53d6\u6d88",new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								})
								.setPositiveButton("\u53bb\u8bbe\u7f6e",new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										dialog.dismiss();
										Intent intent = new Intent(
												getActivity(),
												ChangePayPwdTActivity.class);
										intent.putExtra("activity", "bill");
										startActivity(intent);
									}
								}).create().show();
					} else if (readIntPreference("isNewPwd") == 0) {
						new AlertDialog.Builder(getActivity())
								.setMessage("\u4e3a\u4e86\u65b9\u4fbf\u4f7f\u7528\uff0c\u7cfb\u7edf\u4ea4\u6613\u5bc6\u7801\u5347\u7ea7\uff0c\u8bf7\u91cd\u65b0\u8bbe\u7f6e\uff0c\u7ed9\u60a8\u5e26\u6765\u4e0d\u4fbf\u656c\u8bf7\u8c05\u89e3")
								.setNegativeButton("\u53d6\u6d88",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										})
								.setPositiveButton("\u53bb\u8bbe\u7f6e",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												Intent intent = new Intent();
												intent.putExtra("activity", "bill");
												intent.putExtra("isOld", true);
												intent.setClass(getActivity(),
														ForgetFirstPwdTActivity.class);
												startActivity(intent);
											}
										}).create().show();
					} else {
						Intent intent = new Intent();
						intent.putExtra("billid", billid);
						intent.setClass(getActivity(),
								AutoGiveMoneyTActivity.class);
						startActivity(intent);
					}
				} else {
					showNotAuthCard();
				}
				break;
			}
		}
	};

	public ViewPager bill_viewpager;

	public void initListView(int i) {
		if (mController.getItem(i).getIsInstalments() == UserBill.INSTALLMENT) {
		}
	}

	/**
	 * Sums the measured height of every adapter item and adds one divider between each pair of
	 * items, then applies that height to the list.
	 */
	private void setListViewHeight(ExpandableListView listView) {// 拿到总数
		ListAdapter listAdapter = listView.getAdapter();
		int totalHeight = 0;
		listAdapter.getCount();
		for (int i = 0, n = listAdapter.getCount(); i < n; i++) {// 循环展开以后的各个item高度
			View listItem = listAdapter.getView(i, null, listView);
			// A MeasureSpec of 0 is UNSPECIFIED with size 0, so each item reports its natural
			// height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();// 获取item总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// For example three items of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px.
		params.height = totalHeight+ listView.getDividerHeight()* (listAdapter.getCount() - 1);// 数量*高度 + 间隔
		listView.setLayoutParams(params);// 设置一下listView高度
		listView.requestLayout();
	}

	@Override
	public View setView(LayoutInflater inflater) {
		return null;
	}

	@Override
	public void initView() {

	}

	@Override
	public String getFragmentTag() {
		return null;
	}

	/**
	 * Same dialog layout as showNotAuthCard, but its confirm button opens ChangePayPwdTActivity
	 * with "activity" set to "bill".
	 */
	public void showNotAuth() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_t_not_bindcard, null);
		mDialog = new AlertDialog.Builder(getActivity()).create();
		mDialog.show();
		// The custom layout is set after show(), because showing an AlertDialog installs its own
		// content first and would replace a view set earlier.
		mDialog.getWindow().setContentView(view);
		TextView text = (TextView) view.findViewById(R.id.dialog_text);// 文字框
		TextView cancal_btn = (TextView) view
				.findViewById(R.id.cancal_not_button);// 取消按钮
		TextView check_btn = (TextView) view.findViewById(R.id.ok_button);// 确定按钮
		text.setText("\u60a8\u7684\u989d\u5ea6\u5c1a\u672a\u6fc0\u6d3b\uff0c\u8bf7\u5148\u53bb\u6fc0\u6d3b");
		check_btn.setText("\u53bb\u6fc0\u6d3b");
		mDialog.getWindow().clearFlags(131080);// 去除输入法框框,很重要.
		mDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		cancal_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				mDialog.dismiss();
			}
		});
		check_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("activity", "bill");
				intent.setClass(getActivity(), ChangePayPwdTActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void showNotAuthCard() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_t_not_bindcard, null);
		mDialog = new AlertDialog.Builder(getActivity()).create();
		mDialog.show();
		mDialog.getWindow().setContentView(view);
		TextView text = (TextView) view.findViewById(R.id.dialog_text);// 文字框
		TextView cancal_btn = (TextView) view.findViewById(R.id.cancal_not_button);// 取消按钮
		TextView check_btn = (TextView) view.findViewById(R.id.ok_button);// 确定按钮
		text.setText("\u60a8\u7684\u989d\u5ea6\u5c1a\u672a\u6fc0\u6d3b\uff0c\u8bf7\u5148\u53bb\u6fc0\u6d3b");
		check_btn.setText("\u53bb\u6fc0\u6d3b");
		PasswordInputView2 view1 = (PasswordInputView2) view.findViewById(R.id.dialog_password_text);
		mDialog.getWindow().clearFlags(131080);// 去除输入法框框,很重要.
		mDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		cancal_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				mDialog.dismiss();
			}
		});
		check_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), TaskTActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Fills one page card from a bill; a null bill leaves the card as inflated.
	 */
	private void buildBillData(ViewHolder holder, UserBill bill) {
		if (bill != null) {
			holder.bill_status.setVisibility(View.VISIBLE);
			// The period uses the start time and the bill date, each formatted with its own
			// pattern.
			holder.bill_index.setText("\u8d26\u5355\u514d\u606f\u671f("
					+ StringUtil.formatTime(bill.getStartTime(),
							StringUtil.sdf_calendar)
					+ "-"
					+ StringUtil.formatTime(bill.getBillDate(),
							StringUtil.pinpin_endtime) + ")");
			holder.bill_no.setText(bill.getBillCode());
			// Consumption plus withdrawal only, for example 100 + 20.5 shows 120.50 after the
			// currency prefix.
			holder.bill_money.setText("\u00a5"+ format.format(bill.getConsumeAmount()+ bill.getWithdrawAmount()));
			holder.bill_date.setText(StringUtil.formatTime(bill.getRepaymentDate(), StringUtil.order_sdf));
			// Comparing intValue() of both sides compares the numbers; == on two Integer objects
			// would compare object identity.
			if (bill.getStatus().intValue() == UserBill.BillStatus.YHK.getType().intValue()) {
				holder.bill_status.setBackgroundResource(R.drawable.yhq);
			} else {
				holder.bill_status.setBackgroundResource(R.drawable.whq);
			}
			// The overdue row is shown only for a positive amount; otherwise its visibility is
			// left as the layout sets it.
			if (bill.getOverdueAmount() > 0d) {
				holder.layout_overmoney.setVisibility(View.VISIBLE);
				holder.bill_overmoney.setText("\u00a5"+ format.format(bill
						.getOverdueAmount()));
			}
			holder.bill_question.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
	}

	/**
	 * 用户账单还款按钮切换
	 * 
	 * @param status
	 *            账单状态：0-未还款 1-已还款
	 * @param billTimePeriod
	 *            账单账期
	 * @param instalmentType
	 *            是否做过分期：1-做过分期
	 */
	private void setRepaymentAuth(int status, int billTimePeriod
                                  ,int instalmentType) {// 状态、账单期、用户分期
		// Status 1 hides everything. Status 0 shows both buttons with only full repayment active,
		// unless the bill period is 2, which activates both, and then a previous instalment
		// disables full repayment. Any other status activates both, and a previous instalment
		// again disables full repayment. For example status 0 with period 1 gives full only,
		// status 0 with period 2 and no instalment gives both, and status 3 with an instalment
		// gives instalment only.
		if (status == 1) {// 已经还款，不再显示还款方式选项
			toge_give_money.setVisibility(View.GONE);// 移除全额还款
			muti_give_money.setVisibility(View.GONE);// 移除多笔分期
			givemoney_linear.setVisibility(View.GONE);
		} else if (status == 0) {// 未还款，还款方式选项
			givemoney_linear.setVisibility(View.VISIBLE);
			
			toge_give_money.setVisibility(View.VISIBLE);// 显示全额还款
			muti_give_money.setVisibility(View.VISIBLE);// 显示多笔分期		
			// The listeners are set in initData before any response calls this, and since
			// setOnClickListener makes a view clickable again, these flags must be set after it.
			toge_give_money.setClickable(true);
			muti_give_money.setClickable(false);
			setButtonStatus(toge_give_money);
			setButtonGrayStatus(muti_give_money);
			if (billTimePeriod == 2) {// 账单账期
				toge_give_money.setClickable(true);
				muti_give_money.setClickable(true);
				setButtonStatus(toge_give_money);
				setButtonStatus(muti_give_money);
				if (instalmentType == 1) {// 已做过分期 全额还款不可按
					toge_give_money.setClickable(false);
					muti_give_money.setClickable(true);
					setButtonStatus(muti_give_money);
					setButtonGrayStatus(toge_give_money);
				}
			} 
		} else {// 其他状态
				 givemoney_linear.setVisibility(View.VISIBLE);
				 
				toge_give_money.setVisibility(View.VISIBLE);// 显示全额还款
				muti_give_money.setVisibility(View.VISIBLE);// 显示多笔分期
				toge_give_money.setClickable(true);
				muti_give_money.setClickable(true);
				setButtonStatus(toge_give_money);
				setButtonStatus(muti_give_money);
				if (instalmentType == 1) {// 已做过分期 全额还款不可按
					toge_give_money.setClickable(false);
					muti_give_money.setClickable(true);
					setButtonStatus(muti_give_money);
					setButtonGrayStatus(toge_give_money);
				}
		}

	}

	/**
	 * Every handler routes on userContext, the request code the request was sent with, so each
	 * branch below acts only on its own response.
	 */
	private class CallBackIml extends BasePtlCallBack {

		public CallBackIml(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(int transID, Object message, Object userContext,
				Object item) {
			LogUtil.v("billFragment_bill", message.toString());
			if (HttpTransactionCode.QUERY_ALL_BILL.equals(userContext)) {// 所有账单
				dismissDialog();
				JSONObject json = (JSONObject) message;
				LogUtil.v("json", json.toString());
				try {
					
					JSONObject content = json.getJSONObject("content");
					List<UserBill> data = JsonHandler.arrayExecutor(
							content.getJSONArray("content"), UserBill.class);
					// getInt throws when "totalPages" is missing, and the catch below then leaves
					// the screen as it was.
					int totalPages = content.getInt("totalPages");
					if (data != null&&data.size()!=0) {
						// clearAll before addDataList makes the pool hold only this response's
						// bills, and the notify that follows rebuilds the pages from them.
						mController.setPageCount(totalPages);
						mController.clearAll();
						mController.addDataList(data);// 用于控制显示
						bill_Adapter.notifyDataSetChanged();
						nullrelative.setVisibility(View.GONE);
						givemoney_linear.setVisibility(View.VISIBLE);
						user_record_detail.setVisibility(View.VISIBLE);
						// The first bill drives the buttons and the cached fields, matching the
						// pager, which opens on page 0.
						selectBill(data.get(0));
					} else if ((data == null || data.size()==0) &&totalPages == 0) {
						nullrelative.setVisibility(View.VISIBLE);
						givemoney_linear.setVisibility(View.GONE);
						user_record_detail.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Refresh path from RefreshReceiver. Unlike QUERY_ALL_BILL it also calls resetIndex and
			// builds the pages anew on page 0, whose bill then drives the buttons and the cached
			// fields, as after the first load.
			if (HttpTransactionCode.QUERY_ALL_BILL2.equals(userContext)) {// 所有账单
				dismissDialog();
				JSONObject object = (JSONObject) message;
				try {
					JSONObject content = object.getJSONObject("content");
					List<UserBill> data = JsonHandler.arrayExecutor(
							content.getJSONArray("content"), UserBill.class);
					int totalPages = content.getInt("totalPages");
					if (data != null&&data.size()!=0) {
						// A fresh header gives vList a new placeholder page, so instantiateItem
						// binds every page to the new data and does not re-add views cached from
						// the old list.
						initHeadView();
						user_record_detail.setVisibility(View.VISIBLE);
						// Resets the controller's page index along with its data, unlike the
						// first-load branch, so a following list request starts again from the
						// reset index.
						mController.resetIndex();
						mController.clearAll();
						mController.setPageCount(totalPages);
						mController.addDataList(data);// 用于控制显示
						bill_Adapter.notifyDataSetChanged();
						nullrelative.setVisibility(View.GONE);
						givemoney_linear.setVisibility(View.VISIBLE);
						selectBill(data.get(0));
					} else if ((data == null || data.size()==0) && totalPages == 0) {
						nullrelative.setVisibility(View.VISIBLE);
						givemoney_linear.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (HttpTransactionCode.QUERY_USERBILL_ONE.equals(userContext)) {// 查询单个账单
				dismissDialog();
				JSONObject object = (JSONObject) message;// content:{}
				try {
					JSONObject content = object.getJSONObject("content");
					UserBill data = JsonHandler.ObjectExecutor(
							String.valueOf(content), UserBill.class);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if (HttpTransactionCode.QUERY_USERBILL_ONE_INSTALLMENT
					.equals(userContext)) {// 查询单个账单
				dismissDialog();
				JSONObject object = (JSONObject) message;// content:{}
				try {
					JSONObject content = object.getJSONObject("content");
					UserBill data = JsonHandler.ObjectExecutor(
							String.valueOf(content), UserBill.class);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// This branch does not dismiss the loading dialog.
			if (HttpTransactionCode.QUERY_INSTALLMENT_RECORD.equals(userContext)) {// 查询该账单是否进行了分期
				JSONObject json = (JSONObject) message;
				Log.v("installment", message.toString());
				try {
					JSONObject jsont = json.optJSONObject("content");
					// getJSONArray throws when "billInstalmenetsSummary" is missing, which skips
					// both button changes through the catch below.
					if (jsont != null&& jsont.getJSONArray("billInstalmenetsSummary") != null) {
						List<BillInstalmenetsSummary> data = JsonHandler.arrayExecutor(jsont.getJSONArray("billInstalmenetsSummary"),BillInstalmenetsSummary.class);
						// A parsed list, even an empty one, activates both buttons; a null result
						// keeps only full repayment active.
						if (data != null) {// 分期金额/已还款金额/未还款金额
							toge_give_money.setClickable(true);
							muti_give_money.setClickable(true);
							setButtonStatus(toge_give_money);
							setButtonStatus(muti_give_money);
						} else {
							toge_give_money.setClickable(true);
							muti_give_money.setClickable(false);
							setButtonStatus(toge_give_money);
							setButtonGrayStatus(muti_give_money);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			if (HttpTransactionCode.QUERY_USER_ORDER2.equals(userContext)) {
				dismissDialog();
				Log.v("userbill", message.toString());

				// A missing "content" object leaves the order list and billNum unchanged.
				JSONObject jsonContent = ((JSONObject) message)
						.optJSONObject("content");
				Log.v("TAG", String.valueOf(jsonContent));

				if (jsonContent != null) {
					String completeNum = jsonContent.optString("totalElements");
					String content = jsonContent.optString("content");
					mGroupList = new ArrayList<UserBill>();
					// The "content" field is read as a string and parsed as an array of bills.
					mGroupList = JsonHandler.arrayExecutor(content,
							UserBill.class);
					billNum = mGroupList.size()+"";
					// A new adapter is set, not the old one updated, because mGroupList now refers
					// to a new list.
					bAdapter = new BillRecordAdapter(getActivity(), mGroupList);
					user_record_detail.setAdapter(bAdapter);
				}
			}
		}

		@Override
		public void error(Object userContext) {
			// The dialog is dismissed for every failed request before the base class handles the
			// error.
			dismissDialog();
			if (HttpTransactionCode.QUERY_ALL_BILL.equals(userContext)) {

			}
			super.error(userContext);
		}

		@Override
		public void onHttpRequstError(Object usercontext, String errorMessage) {
			super.onHttpRequstError(usercontext, errorMessage);
			dismissDialog();
			// A failed instalment query falls back to full repayment only, the same state as a
			// null summary list.
			if (HttpTransactionCode.QUERY_INSTALLMENT_RECORD.equals(usercontext)) {
				toge_give_money.setClickable(true);
				muti_give_money.setClickable(false);
				setButtonStatus(toge_give_money);
				setButtonGrayStatus(muti_give_money);
			}
		}

		@Override
		public void onLoginError(Object usercontext) {
			// The toast is shown before the base class handles the login error.
			showToast(R.string.login_error);
			super.onLoginError(usercontext);
		}

		@Override
		public void onNetError(Object usercontext, String errorMessage) {
			super.onNetError(usercontext, errorMessage);
			dismissDialog();
		}
	}

	/**
	 * Only the "update_bill" action triggers a reload, and that reload goes through
	 * QUERY_ALL_BILL2.
	 */
	public class RefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("update_bill")) {
				LogUtil.v("billFragment", "Update_bill");
				queryAllBill1();
			}
		}
	}

	/**
	 * Pages come from the bill list handed in at construction, and their views are cached in vList
	 * by position.
	 */
	class BillPageAdapter extends PagerAdapter {
		 List<UserBill> list = new ArrayList<UserBill>();
        public BillPageAdapter(List<UserBill> data){
        	this.list = data;
        }
		@Override
		public int getCount() {
			// With bills, one page per bill, for example 3 bills give 3 pages; with none, the page
			// count is vList's size, which right after initHeadView is 1 for the placeholder.
			int count = list.size();
			if(count == 0){
				count = vList.size();
			}
			return count;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE tells the ViewPager every page is gone, so notifyDataSetChanged
			// destroys and re-instantiates all pages.
			return PagerAdapter.POSITION_NONE;
		}

		/**
		 * The first call after bills arrive drops the placeholder; later calls either re-add a
		 * cached view or build a new one from the bill at that position.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			if(mController.getListPoolSize() == 0){
				
			}
			// 有数据后移除空白占位页并查询首个账单的订单
			if(list.size() > 0&&vList.size() > 0&&"empty".equals(vList.get(0).getTag())){
				// Only the placeholder carries the "empty" tag, so this runs once per fresh vList,
				// sets billid to the first bill and requests its orders.
				vList.remove(0);
				UserBill bill = mController.getItem(0);
				 billid= bill.getId();
				 queryUserOrder(bill);
			}
			// A cached view is re-added without rebinding, so new data shows only after vList has
			// been rebuilt.
			if(vList.size() > position && vList.get(position) != null){
				((ViewPager) container).addView(vList.get(position),0);
			}else{
			View view  = null;
			if(list.size() > 0&&position == 0){
					if(list.get(0).getIsInstalments() == UserBill.INSTALLMENT){
						
					}
			}
			// The new view is appended, and vList.get(position) returns it only when position
			// equals vList's size before the append, that is when pages are built in ascending
			// order from 0.
			view  = LayoutInflater.from(getActivity()).inflate(R.layout.bill_index_test, null);
			
			ViewHolder holder = new ViewHolder(view);
            buildBillData(holder, list.get(position));
			view.setTag(holder);
			vList.add(view);
			((ViewPager) container).addView(vList.get(position), 0);
			}	
			// The view doubles as the page key, which isViewFromObject matches by identity.
			return vList.get(position);

		}
	}

	/**
	 * Page views in pager order, with the "empty" placeholder first until bills arrive; rebuilt by
	 * initHeadView.
	 */
	List<View> vList;

	/**
	 * Holds the views of one bill_index_test card so buildBillData can fill them without looking
	 * them up again.
	 */
	class ViewHolder {
		TextView bill_index;
		TextView bill_no;
		TextView bill_money;

		TextView bill_date;
		ImageView bill_status;
		LinearLayout layout_overmoney;
		TextView bill_overmoney;
		TextView bill_question;
		public ViewHolder(View view) {
			// bill_index is bound to R.id.bill_date_text and receives the period text in
			// buildBillData.
			bill_index = (TextView) view.findViewById(R.id.bill_date_text);// 账单免息期
			bill_no = (TextView) view.findViewById(R.id.bill_no);// 账单号
			bill_money = (TextView) view.findViewById(R.id.bill_money);// 账单金额
			bill_date = (TextView) view.findViewById(R.id.bill_date);// 还款日
			bill_status = (ImageView) view.findViewById(R.id.bill_status);// 账单状态
			layout_overmoney = (LinearLayout) view.findViewById(R.id.layout_overmoney);// 逾期金额布局
			bill_overmoney = (TextView) view.findViewById(R.id.bill_overmoney);// 欠费信息
			bill_question = (TextView) view.findViewById(R.id.bill_question);// 逾期还款
		}
	}

}
