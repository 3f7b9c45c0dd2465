/*
 * Shows the user's bank cards in a list with an add-card footer row, and routes a tap on the
 * footer to the right next screen. Each onResume sends GET_ALL_CARD and rebuilds the adapter from
 * the response, so the list is fresh after returning from other screens. Tapping a card opens
 * UnBindTActivity with that card's details. Tapping the footer checks the "isNewPwd" preference
 * and either asks for a pay password or sends TASK_CARD_STATUS. One callBack handles both
 * responses by their userContext code and is removed in onDestroy.
 */
package com.telrano.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.adapter.CardListAdapter;
import com.telrano.app.AppManager;
import com.telrano.app.BaseTActivity;
import com.telrano.bean.AuthCard;
import com.telrano.bean.TaskBean;
import com.telrano.engine.BasePtlCallBack;
import com.telrano.engine.HttpDataEngine;
import com.telrano.engine.HttpTransactionCode;
import com.telrano.util.JsonHandler;
import com.telrano.util.LogUtil;
import com.telrano.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCardListTActivity extends BaseTActivity {
	/**
	 * Assigned only by showPayDialog and used by its cancel button to close the same dialog.
	 */
	private Dialog mDialog;
	private List<AuthCard> bean;
	private String activity_name;
	AuthCard mBean;

	private ListView linear_addcard;
	private ImageView addcard_image;
	private TextView addcard_text;
	private RelativeLayout add_card_relative;
	private CardListAdapter cAdapter;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen but is still passed to super, so the default handling runs as
		// well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_t_addcard_layout);
		AppManager.getInstance().addActivity(this);
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		// Reloading here rather than in onCreate means cards bound or unbound on a later screen
		// show up as soon as the user comes back.
		Query_Card();
		super.onResume();
	}

	@Override
	public void initView() {
		initHeadView("我的银行卡");
		linear_addcard = (ListView) findViewById(R.id.card_list);
		// Must run before the listener is set below, because addFooter is what assigns
		// add_card_relative.
		addFooter();
		left_image_menu.setOnClickListener(mOnClick);
		add_card_relative.setOnClickListener(mOnClick);
		linear_addcard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Rows exist only after a GET_ALL_CARD success has set cAdapter, so the adapter is
				// in place by the time a row can be tapped.
				AuthCard card = (AuthCard) cAdapter.getItem(position);
				LogUtil.v("id", card.getId());
				Intent intent = new Intent();
				intent.putExtra("num", card.getCardNum());
				intent.putExtra("id", card.getId());
				intent.putExtra("bankname", card.getBankName());
				intent.putExtra("bankcode", card.getBankCode());
				intent.setClass(AddCardListTActivity.this,
						UnBindTActivity.class);
				startActivity(intent);
			}
		});

	}

	public void addFooter() {
		// Inflating against the list with attachToRoot false gives the footer the list's layout
		// params, and addFooterView attaches it.
		View footerview = LayoutInflater.from(this).inflate(
				R.layout.add_card_list_footer_layout, linear_addcard, false);

		add_card_relative = (RelativeLayout) footerview
				.findViewById(R.id.add_card_relative);

		addcard_image = (ImageView) footerview
				.findViewById(R.id.addcard_image);
		addcard_text = (TextView) footerview.findViewById(R.id.addcard_text);

		footerview.setVisibility(View.VISIBLE);
		add_card_relative.setOnClickListener(mOnClick);
		linear_addcard.addFooterView(footerview);
	}

	public void showPayDialog() {

		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_t_not_bindcard, null);
		// The dialog is shown before its window content is replaced, because AlertDialog builds
		// its own content when it is shown.
		mDialog = new AlertDialog.Builder(this).create();
		mDialog.show();
		mDialog.getWindow().setContentView(view);
		TextView text = (TextView) view.findViewById(R.id.dialog_text);
		TextView cancal_btn = (TextView) view.findViewById(R.id.cancal_not_button);
		TextView check_btn = (TextView) view.findViewById(R.id.ok_button);

		text.setText("先设置付壹代支付密码,才能进行提现");
		check_btn.setText("去设置");

		// Clearing these flags lets the dialog window take focus and show the soft keyboard.
		mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		cancal_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mDialog.dismiss();
			}
		});
		check_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("activity", "addCardList");
				intent.setClass(AddCardListTActivity.this,
						ChangePayPwdTActivity.class);
				startActivity(intent);
			}
		});

	}

	@Override
	public void initData() {
		// May be null; it is passed on to AddCardTActivity when the card task status is 1.
		activity_name = getIntent().getStringExtra("activity");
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
		callBack.addRequestCode(HttpTransactionCode.TASK_CARD_STATUS);

		mBean = getApp().getAuthCard();
		// Result code 1 is set at creation, so it is returned however the screen is later closed.
		setResult(1);

	}

	View.OnClickListener mOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.left_image_menu:
				finish();
				break;
			case R.id.add_card_relative:
				// The "isNewPwd" preference picks the path: -1 asks the user to set a pay
				// password, 0 asks them to reset an old one, and any other value checks the task
				// status.
				if (readIntPreference("isNewPwd") == -1) {
					new AlertDialog.Builder(AddCardListTActivity.this)
							.setMessage("先设置付壹代支付密码,才能添加银行卡")
							.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							})
							.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									Intent intent = new Intent(
											AddCardListTActivity.this,
											ChangePayPwdTActivity.class);
									intent.putExtra("activity", "task");
									startActivity(intent);
								}
							}).create().show();
				} else if (readIntPreference("isNewPwd") == 0) {
					new AlertDialog.Builder(AddCardListTActivity.this)
							.setMessage("为了方便使用，系统交易密码升级，请重新设置，给您带来不便敬请谅解")
							.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							})
							.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									Intent intent = new Intent();
									intent.putExtra("activity", "task");
									// "isOld" marks the reset as an upgrade of an existing
									// password rather than a first setup.
									intent.putExtra("isOld", true);
									intent.setClass(AddCardListTActivity.this,
											ForgetFirstPwdTActivity.class);
									startActivity(intent);
								}
							}).create().show();
				} else {
					// The screen reached here depends on the TASK_CARD_STATUS response handled in
					// callBack.
					getTask();
				}
				break;
			}
		}
	};

	/***
	 * 查询银行卡
	 */
	private void Query_Card() {
		// Without a logged-in user bean no request is sent and the list keeps its current adapter.
		if (getApp().getUserBean() != null) {
			showDialog();
			callBack.addRequestCode(HttpTransactionCode.GET_ALL_CARD);
			JSONObject json = new JSONObject();
			try {
				json.put("userId", getAppUser().getId());
				HttpDataEngine.getInstance().GetAllCardList(
						HttpTransactionCode.GET_ALL_CARD, callBack, json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	// 查询我的任务状态
	private void getTask() {
		// The task query uses getUserId_2, while the card query uses the id of getAppUser.
		showDialog();
		try {
			JSONObject json = new JSONObject();
			json.put("userId", getApp().getUserId_2());
			HttpDataEngine.getInstance().Query_MyTask(
					HttpTransactionCode.TASK_CARD_STATUS, callBack, json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	BasePtlCallBack callBack = new BasePtlCallBack(this) {
		@Override
		public void onSuccess(int transID, Object message, Object userContext,
				Object item) {
			// userContext carries the transaction code the request was sent with, and it selects
			// the branch.
			if (HttpTransactionCode.GET_ALL_CARD.equals(userContext)) {
				dismissDialog();

				try {
					JSONObject objects = new JSONObject(message.toString());
					String content = objects.optString("content");
					LogUtil.v("CardList", "" + content);
					// Empty content or the literal text "null" installs an empty adapter, so cards
					// from an earlier load are cleared.
					if (StringUtil.isEmpty(content) || content.equals("null")) {
						List<AuthCard> bean = new ArrayList<AuthCard>();
						cAdapter = new CardListAdapter(AddCardListTActivity.this,
								bean);
						linear_addcard.setAdapter(cAdapter);
					} else {
						List<AuthCard> bean = JsonHandler.arrayExecutor(content,
								AuthCard.class);
						cAdapter = new CardListAdapter(AddCardListTActivity.this,
								bean);
						linear_addcard.setAdapter(cAdapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (HttpTransactionCode.TASK_CARD_STATUS
					.equals(userContext)) {
				dismissDialog();
				LogUtil.v("TASK", message.toString());
				// This branch relies on message already being a JSONObject, whereas the card
				// branch re-parses message.toString().
				JSONObject object = (JSONObject) message;
				JSONArray array;
				try {
					array = object.getJSONArray("content");
					// Only the second task entry matters, so a list with fewer than two entries,
					// or a null second entry, leads nowhere.
					List<TaskBean> task = JsonHandler.arrayExecutor(array,
							TaskBean.class);
					// 第二个任务的状态决定跳转的页面
					if (task != null && task.size() > 1
							&& task.get(1) != null) {
						Intent intent = new Intent();
						TaskBean tBean = task.get(1);
						// Saved so later screens can read the card task status from preferences.
						writeIntPreference("cardStatus", tBean.getTaskStatus());
						// Status 0 opens the upload screen, 1 opens the add-card form, 2 shows the
						// failure memo and closes this list, and 3 opens the check screen. Any
						// other value does nothing.
						if (tBean.getTaskStatus() == 0) {
							intent.putExtra("activity", "taskTActivity");
							intent.setClass(AddCardListTActivity.this,
									UploadCardTActivity.class);
							startActivity(intent);
						} else if (tBean.getTaskStatus() == 1) {
							// Forwards the caller's "activity" extra, or "cardlist" when none was
							// given, so AddCardTActivity knows where it was opened from.
							if (!StringUtil.isEmpty(activity_name)) {
								intent.putExtra("activity", activity_name);
							} else {
								intent.putExtra("activity", "cardlist");
							}
							intent.setClass(AddCardListTActivity.this,
									AddCardTActivity.class);
							startActivity(intent);
						} else if (tBean.getTaskStatus() == 2) {
							intent.putExtra("fail", tBean.getMemo());
							intent.setClass(AddCardListTActivity.this,
									AddCardFailTActivity.class);
							startActivity(intent);
							finish();
						} else if (tBean.getTaskStatus() == 3) {
							intent.setClass(AddCardListTActivity.this,
									CheckTActivity.class);
							startActivity(intent);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}

		@Override
		public void error(Object userContext) {
			// Failures only hide the progress dialog. The list and current screen stay as they
			// were.
			dismissDialog();
		}

		@Override
		public void onNetError(Object usercontext, String errorMessage) {
			dismissDialog();
			showToast(errorMessage);
		}

		@Override
		public void onLoginError(Object userContext) {

			dismissDialog();
			showToast(R.string.login_error);
		};

		public void onHttpRequstError(Object userContext, String errorMessage) {
			dismissDialog();
			showToast(errorMessage);

		}
	};

	@Override
	protected void onDestroy() {
		// Removing callBack here keeps responses that arrive after the screen is destroyed from
		// reaching it.
		HttpDataEngine.getInstance().removeCallBack(callBack);
		super.onDestroy();
	}

}
