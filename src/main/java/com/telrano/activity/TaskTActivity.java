/*
 * Shows the user's three tasks (学信 verification, bank card binding, contacts) and sends a tap on
 * each row to the screen that fits that task's status. Each onResume sends a TASK_STATUS query for
 * the current userId. callBack parses the reply's content array into the shared task list, and
 * initStatus repaints one row per bean, chosen by its taskType: icon, label, reward text and
 * clickability. The click listener later reads that same list by position, so rows act only after
 * a reply has arrived. A status-0 学信 tap sends AUTO_SWITCH_TASK, whose reply picks one of two
 * verification screens; the card row first checks a stored pay-password flag.
 */
package com.telrano.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.app.AppManager;
import com.telrano.app.BaseTActivity;
import com.telrano.bean.TaskBean;
import com.telrano.engine.BasePtlCallBack;
import com.telrano.engine.HttpDataEngine;
import com.telrano.engine.HttpTransactionCode;
import com.telrano.util.HttpUtils;
import com.telrano.util.JsonHandler;
import com.telrano.util.LogUtil;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskTActivity extends BaseTActivity {

	private RelativeLayout contact_friends_check, xuexin_check, card_check;

	private ImageView ivRollGO, ivFriendGo, ivCardGo;

	private TextView money_xx_text, money_card_text, money_contact_text;

	private TextView mark_xx_text, mark_card_text, mark_contact_text;

	private boolean isOneClick = true, isTwoClick = false, isThreeClick = false;

	private ImageView one, two, three;

	/**
	 * Bean list from the most recent TASK_STATUS reply. It stays null until the first reply and is
	 * replaced wholesale by each later one.
	 */
	List<TaskBean> task;
	private HttpUtils httpUtils;

	/**
	 * Value of the launching intent's "activity" extra, read in initData.
	 */
	private String activity;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_t_task);

		AppManager.getInstance().addActivity(this);

		// initView must run first: initData attaches listeners to the views it looks up.
		initView();
		initData();
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	public void initView() {

		// 箭头
		ivCardGo = (ImageView) findViewById(R.id.index_marks_c);
		ivRollGO = (ImageView) findViewById(R.id.index_marks);
		ivFriendGo = (ImageView) findViewById(R.id.index_marks_f);

		// 获取点击控件
		xuexin_check = (RelativeLayout) findViewById(R.id.xuexin_check);

		card_check = (RelativeLayout) findViewById(R.id.card_check);

		contact_friends_check = (RelativeLayout) findViewById(R.id.contact_friends_check);

		money_xx_text = (TextView) findViewById(R.id.money_xx_text);
		money_card_text = (TextView) findViewById(R.id.money_card_text);
		money_contact_text = (TextView) findViewById(R.id.money_contact_text);

		mark_xx_text = (TextView) findViewById(R.id.mark_xx_text);
		mark_card_text = (TextView) findViewById(R.id.mark_card_text);
		mark_contact_text = (TextView) findViewById(R.id.mark_contact_text);

		one = (ImageView) findViewById(R.id.image_one_task);
		two = (ImageView) findViewById(R.id.image_two_task);
		three = (ImageView) findViewById(R.id.image_three_task);

		initHeadView("我的任务");

	}

	public void initData() {

		xuexin_check.setOnClickListener(mOnClick);
		card_check.setOnClickListener(mOnClick);
		contact_friends_check.setOnClickListener(mOnClick);

		// Both request codes are registered here in onCreate, before the first getTask call that
		// onResume makes.
		callBack.addRequestCode(HttpTransactionCode.TASK_STATUS);

		activity = getIntent().getStringExtra("activity");

		httpUtils = new HttpUtils();

		// The header's left arrow goes through the shared listener, which simply finishes this
		// screen.
		left_image_menu.setOnClickListener(mOnClick);

		callBack.addRequestCode(HttpTransactionCode.AUTO_SWITCH_TASK);

	}

	public void AuthSwitch() {
		showDialog();
		try {
			JSONObject json = new JSONObject();
			json.put("userId", getApp().getUserId_2());
			HttpDataEngine.getInstance().AuthSwitch(
					HttpTransactionCode.AUTO_SWITCH_TASK, callBack, json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	View.OnClickListener mOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.left_image_menu:
				finish();
				break;
			case R.id.xuexin_check:// 认证
				Intent intent = new Intent();

				// Reads position 0 of the last TASK_STATUS response as the 学信 row, while
				// initStatus places rows by taskType. So the server must return tasks in taskType
				// order 0, 1, 2; a tap before any response has arrived does nothing.
				TaskBean tBean = task != null ? task.get(0) : null;
				if (tBean != null) {
					// -1:不可点击 0:可以点击 1:成功 2:失败 3:审核中
					if (tBean.getTaskStatus() == -1) {
						// Disables only this row. The next TASK_STATUS reply makes it clickable
						// again through initStatus.
						xuexin_check.setClickable(false);
					} else if (tBean.getTaskStatus() == 0) {// 立即认证
						// Status 0 does not open a screen directly. It asks the server which
						// verification flow to use, and callBack's AUTO_SWITCH_TASK branch starts
						// the chosen activity.
						AuthSwitch();
					} else if (tBean.getTaskStatus() == 1) {
						intent.putExtra("id", tBean.getId());
						intent.setClass(TaskTActivity.this,
								CheckSuccessTActivity.class);
						TaskTActivity.this.startActivity(intent);
					} else if (tBean.getTaskStatus() == 2) {
						intent.putExtra("fail", tBean.getAuthFailMsg());
						intent.setClass(TaskTActivity.this,
								CheckFailTActivity.class);
						TaskTActivity.this.startActivity(intent);
						// Only the failure branch also closes this screen. The other branches
						// leave it on the stack, so returning triggers onResume and a fresh status
						// query.
						TaskTActivity.this.finish();
					} else if (tBean.getTaskStatus() == 3) {
						intent.setClass(TaskTActivity.this, CheckTActivity.class);
						TaskTActivity.this.startActivity(intent);
					}
				}

				break;

			// 关联银行卡
			case R.id.card_check:
				Intent intentCard = new Intent();
				TaskBean tCardBean = task != null ? task.get(1) : null;
				if (tCardBean != null) {
					
					SharedPreferences mPreferences = PreferenceManager
							.getDefaultSharedPreferences(TaskTActivity.this);
					
					// A missing key reads as -1, which means no pay password has been set; 0 means
					// the stored password must be set again. Both cases show a dialog and return
					// without looking at the task status. Any other value falls through to the
					// status routing below.
					int value = mPreferences.getInt("isNewPwd", -1);
					LogUtil.v("Card_check", "card_check");
					if(value == -1){//当密码没有值时
						new AlertDialog.Builder(TaskTActivity.this)
						.setMessage("先设置付壹代支付密码,才能添加银行卡")
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								})
						.setPositiveButton("去设置",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										Intent intent = new Intent(TaskTActivity.this, ChangePayPwdTActivity.class);
										intent.putExtra("activity", "task");
										startActivity(intent);
									}
								}).create().show();
						// Stops here, so the card task itself is not opened until the password has
						// been set.
						return;
					}else if(value == 0){
						new AlertDialog.Builder(TaskTActivity.this)
						.setMessage("为了方便使用，系统交易密码升级，请重新设置，给您带来不便敬请谅解")
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								})
						.setPositiveButton("去设置",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										Intent intent = new Intent();
										intent.putExtra("activity", "task");
										intent.putExtra("isOld", true);
										intent.setClass(TaskTActivity.this,
												ForgetFirstPwdTActivity.class);
										startActivity(intent);
									}
								}).create().show();
						return;
					}
					
					if (tCardBean.getTaskStatus() == -1) {
						card_check.setClickable(false);
					} else if (tCardBean.getTaskStatus() == 0) {
						// The "activity" extra tells AddCardListTActivity that it was opened from
						// this task screen.
						intentCard.putExtra("activity", "taskTActivity");
						intentCard.setClass(TaskTActivity.this,
								AddCardListTActivity.class);
						TaskTActivity.this.startActivity(intentCard);
					} else if (tCardBean.getTaskStatus() == 1) {
						intentCard.putExtra("id", tCardBean.getId());
						intentCard.setClass(TaskTActivity.this,
								BindCardSuccessTActivity.class);
						TaskTActivity.this.startActivity(intentCard);
					} else if (tCardBean.getTaskStatus() == 2) {
						intentCard.putExtra("fail", tCardBean.getMemo());
						intentCard.setClass(TaskTActivity.this,
								AddCardFailTActivity.class);
						TaskTActivity.this.startActivity(intentCard);
					} else if (tCardBean.getTaskStatus() == 3) {
						intentCard.setClass(TaskTActivity.this, CheckTActivity.class);
						TaskTActivity.this.startActivity(intentCard);
					}
				}
				break;

			case R.id.contact_friends_check:
				Intent intentContact = new Intent();
				// The contacts row is the only one that checks login; when logged out it goes
				// straight to the login screen, whatever the task data.
				if (getApp().isLogin() == true) {
					TaskBean tContactBean = task != null ? task.get(2) : null;
					if (tContactBean != null) {
						if (tContactBean.getTaskStatus() == -1) {
							contact_friends_check.setClickable(false);
						} else if (tContactBean.getTaskStatus() == 0) {
							intentContact.putExtra("id", tContactBean.getId());
							intentContact.setClass(TaskTActivity.this,
									AddFrindsTActivity.class);
						} else if (tContactBean.getTaskStatus() == 1) {
							intentContact.putExtra("id", tContactBean.getId());
							intentContact.setClass(TaskTActivity.this,
									ContactSuccessTActivity.class);
						} else if (tContactBean.getTaskStatus() == 2) {
							intentContact.putExtra("id", tContactBean.getId());
							intentContact.setClass(TaskTActivity.this,
									AddFrindsTActivity.class);
						} else if (tContactBean.getTaskStatus() == 3) {
							intentContact.putExtra("id", tContactBean.getId());
							intentContact.setClass(TaskTActivity.this,
									AddFrindsTActivity.class);
						}
						TaskTActivity.this.startActivity(intentContact);
					}

				} else {
					intentContact.setClass(TaskTActivity.this,
							LoginTActivity.class);
					TaskTActivity.this.startActivity(intentContact);
				}
				break;
			}
		}
	};

	BasePtlCallBack callBack = new BasePtlCallBack(this) {

		@Override
		public void onSuccess(int transID, Object message, Object userContext,
				Object item) {

			// userContext carries the request code passed to HttpDataEngine, so comparing it tells
			// a status reply apart from an auto-switch reply on the same callback.
			if (HttpTransactionCode.TASK_STATUS.equals(userContext)) {
				dismissDialog();
				LogUtil.v("TASK", message.toString());
				JSONObject json = (JSONObject) message;

				try {
					// If the reply has no "content" array, getJSONArray throws before the
					// assignment, so task keeps its previous value.
					task = JsonHandler.arrayExecutor(
							json.getJSONArray("content"),
							TaskBean.class);
					
					if (task != null && task.size() != 0) {
						for (TaskBean tbean : task) {
							// Rows are chosen by each bean's taskType, not by its position; types
							// other than 0 to 2 are ignored by initStatus.
							initStatus(tbean.getTaskStatus(),
									tbean.getTaskType(), tbean.getTaskMoney());
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (HttpTransactionCode.AUTO_SWITCH_TASK
					.equals(userContext)) {
				dismissDialog();
				JSONObject object = (JSONObject) message;
				try {
					// 1表示 自动切换到新的认证
					if (object.optJSONObject("content").get("status")
							.toString().equals("1")) {
						Intent intent = new Intent();
						intent.setClass(TaskTActivity.this,
								StudentTActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.setClass(TaskTActivity.this,
								NativeCheckTActivity.class);
						startActivity(intent);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		// Each failure handler dismisses the progress dialog that getTask or AuthSwitch showed.
		public void error(Object userContext) {
			dismissDialog();
		};

		public void onNetError(Object usercontext, String errorMessage) {
			showToast(errorMessage);
			dismissDialog();
		};

		public void onLoginError(Object userContext) {
			showToast(R.string.login_error);
			dismissDialog();
		};

		public void onHttpRequstError(Object userContext, String errorMessage) {
			showToast(errorMessage);
			dismissDialog();
		};
	};

	@Override
	protected void onResume() {
		// The query runs on every resume, so statuses changed on a sub-screen show up once the
		// user comes back.
		getTask();
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private void getTask() {
		// The dialog stays up until one of callBack's success or error handlers dismisses it.
		showDialog();
		try {
			JSONObject json = new JSONObject();
			json.put("userId", getApp().getUserId_2());
			HttpDataEngine.getInstance().Query_MyTask(
					HttpTransactionCode.TASK_STATUS, callBack, json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void IntentOther(int num) {
	}

	/**
	 * taskType 0：学信 1：银行卡 2：联系人 <br>
	 * status -1：任务不可进行 0：任务可进行 1：任务成功 2：任务失败 其他：任务进行中
	 * 
	 * */
	public void initStatus(short status, short taskType, BigDecimal taskmoney) {
		// Each case first resets its arrow to red and makes its row clickable, then lets the
		// status branch override that. A row disabled by an earlier reply or tap is therefore
		// enabled again unless the new status is -1.
		switch (taskType) {
		case 0:

			ivRollGO.setImageResource(R.drawable.right_red_index);
			xuexin_check.setClickable(true);

			if (status == -1) {

				// For the 学信 row, status -1 keeps the row clickable. The click handler then
				// disables it on the first tap instead of here.
				xuexin_check.setOnClickListener(mOnClick);

				one.setImageResource(R.drawable.xjrz2);
				mark_xx_text.setText("任务不可进行");
				money_xx_text.setBackgroundResource(R.drawable.hs);
				ivRollGO.setImageResource(R.drawable.icon_grey_go);

			} else if (status == 0) {
				one.setImageResource(R.drawable.xjrz);
				money_xx_text.setBackgroundResource(R.drawable.hp);
				mark_xx_text.setText("任务可进行");

			} else if (status == 1) {
				one.setImageResource(R.drawable.xjrz);
				// 当服务器返回认证成功时,将全局认证状态改为成功
				if(getApp().getUserBean().getAuthenticateStatus() != null && getApp().getUserBean().getAuthenticateStatus() != 2){
					getApp().getUserBean().setAuthenticateStatus(2);
					writeIntPreference("authenticateStatus", 2);
				}
				money_xx_text.setBackgroundResource(R.drawable.hp_blue);
				mark_xx_text.setText("任务已完成");

				if (getApp().getUserBean().getAuthenticateStatus() == null
						|| getApp().getUserBean().getAuthenticateStatus() != 2) {

					getApp().getUserBean().setAuthenticateStatus(2);

				}

			} else if (status == 2) {
				one.setImageResource(R.drawable.xjrz);
				money_xx_text.setBackgroundResource(R.drawable.hp);
				ivRollGO.setImageResource(R.drawable.icon_grey_go);
				mark_xx_text.setText("任务失败");

			} else {
				one.setImageResource(R.drawable.xjrz);
				money_xx_text.setBackgroundResource(R.drawable.hp);
				mark_xx_text.setText("任务进行中");
			}

			initTaskMoney(taskmoney, money_xx_text);

			break;
		case 1:

			ivCardGo.setImageResource(R.drawable.right_red_index);
			card_check.setClickable(true);

			if (status == -1) {
				card_check.setClickable(false);
				two.setImageResource(R.drawable.yb2);
				mark_card_text.setText("任务不可进行");
				money_card_text.setBackgroundResource(R.drawable.hs);
				ivCardGo.setImageResource(R.drawable.icon_grey_go);
			} else if (status == 0) {
				two.setImageResource(R.drawable.yb);
				mark_card_text.setText("任务可进行");
				money_card_text.setBackgroundResource(R.drawable.hp);
			} else if (status == 1) {
				two.setImageResource(R.drawable.yb);
				mark_card_text.setText("任务已完成");
				money_card_text.setBackgroundResource(R.drawable.hp_blue);
			} else if (status == 2) {
				two.setImageResource(R.drawable.yb);
				mark_card_text.setText("任务失败");
				money_card_text.setBackgroundResource(R.drawable.hp);
				ivCardGo.setImageResource(R.drawable.icon_grey_go);
			} else {
				two.setImageResource(R.drawable.yb);
				mark_card_text.setText("任务进行中");
				money_card_text.setBackgroundResource(R.drawable.hp);
				ivCardGo.setImageResource(R.drawable.icon_grey_go);
			}

			initTaskMoney(taskmoney, money_card_text);

			break;
		case 2:

			ivFriendGo.setImageResource(R.drawable.right_red_index);
			contact_friends_check.setClickable(true);

			if (status == -1) {
				contact_friends_check.setClickable(false);
				three.setImageResource(R.drawable.gl);
				mark_contact_text.setText("任务不可进行");
				money_contact_text.setBackgroundResource(R.drawable.hs);
				ivFriendGo.setImageResource(R.drawable.icon_grey_go);
			} else if (status == 0) {
				three.setImageResource(R.drawable.gl1);
				mark_contact_text.setText("任务可进行");
				money_contact_text.setBackgroundResource(R.drawable.hp);
			} else if (status == 1) {
				three.setImageResource(R.drawable.gl1);
				mark_contact_text.setText("任务已完成");
				money_contact_text.setBackgroundResource(R.drawable.hp_blue);
			} else {
				three.setImageResource(R.drawable.gl);
				mark_contact_text.setText("任务失败");
				money_contact_text.setBackgroundResource(R.drawable.hp);
				ivFriendGo.setImageResource(R.drawable.icon_grey_go);
			}

			initTaskMoney(taskmoney, money_contact_text);

			break;
		}
	}

	public void initTaskMoney(BigDecimal taskmoney, TextView text) {
		if (taskmoney != null) {
			// Rounds half up to a whole number. For example 12.5 gives "+¥13", 12.4 gives "+¥12",
			// and a null amount gives "+¥0".
			text.setText("+¥" + taskmoney.setScale(0, BigDecimal.ROUND_HALF_UP)
					.toString());

		} else {
			text.setText("+¥" + "0");
		}
	}

	@Override
	protected void onDestroy() {
		// Detaches callBack from the engine singleton that getTask and AuthSwitch hand it to.
		HttpDataEngine.getInstance().removeCallBack(callBack);
		super.onDestroy();
	}

}
