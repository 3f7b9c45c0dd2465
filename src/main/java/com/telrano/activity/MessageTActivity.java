/*
 * Hosts the message centre, switching between a MessageFragment and a PrizeFragment inside
 * R.id.message_content through two header tabs. onResume calls initData every time, which adds the
 * message fragment once and makes it current. Tab clicks then go through addOrShowFragment, which
 * hides the current fragment and adds or shows the chosen one, and they also recolour the labels
 * and swap the divider image. A receiver registered in onCreate listens for
 * "refresh_message_status", the broadcast MessageDetailTActivity sends after marking a message
 * read, and asks the message fragment to reload; onDestroy unregisters it. Helper classes store
 * new push messages and order them newest first.
 */
package com.telrano.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.app.AppManager;
import com.telrano.app.BaseTActivity;
import com.telrano.bean.PushMessage;
import com.telrano.datahelper.ListDataController;
import com.telrano.datahelper.PageDataHelper;
import com.telrano.db.DatabaseHelper;
import com.telrano.fragment.MessageFragment;
import com.telrano.fragment.PrizeFragment;
import com.telrano.manager.PrefManager;

import java.util.Comparator;

/**
 * 消息中心
 * 
 */

public class MessageTActivity extends BaseTActivity {

	private static final String TAG = "MessageCenterActivity";
	private FrameLayout message_title, reward_title;
	private static final int Reward_INDEX = 0;
	private static final int Message_INDEX = 1;
	private TextView message_text, prize_text;
	private int[] isClick = { 1, 1, 1 };
	/**
	 * currentFragment is the fragment now visible; addOrShowFragment hides it, so it must be set
	 * before the first tab switch.
	 */
	private Fragment messageFragment, rewardFragment, currentFragment;
	private FrameLayout message_content;
	private ImageView ivDivider;
	DatabaseHelper db;
	PageDataHelper helper;
	ListDataController<PushMessage> mController;
	View empty_message;
	PushMessage mCurrentMsg;
	boolean isShouldFromNet;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_t_message);
		initView();
		AppManager.getInstance().addActivity(MessageTActivity.this);
		initBroadCast();
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so initData must tolerate repeated calls.
		initData();
		super.onResume();
	}

	@Override
	public void initView() {

		message_title = (FrameLayout) findViewById(R.id.message_title);
		reward_title = (FrameLayout) findViewById(R.id.reward_title);
		ivDivider = (ImageView) findViewById(R.id.iv_divider);
		message_text = (TextView) findViewById(R.id.message_text);
		prize_text = (TextView) findViewById(R.id.prize_text);

		findViewById(R.id.left_image_menu).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		initHeadView("消息");
	}

	@Override
	public void initData() {
		if (messageFragment == null)
			messageFragment = new MessageFragment();
		message_text.setTextColor(getResources().getColor(R.color.head_blue_bg));
		// The isAdded check keeps the fragment from being added twice. On later resumes,
		// currentFragment keeps whichever tab was last chosen.
		if (!messageFragment.isAdded()) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.message_content, messageFragment).commit();
			currentFragment = messageFragment;
		}
		reward_title.setOnClickListener(mOnClick);
		message_title.setOnClickListener(mOnClick);
	}

	private void addOrShowFragment(FragmentTransaction transaction,
			Fragment fragment) {
		// A tap on the tab already shown makes no transaction. Otherwise the target is added on
		// first use and merely shown afterwards, so both fragments stay alive and keep their state
		// across switches.
		if (currentFragment == fragment)
			return;
		if (!fragment.isAdded()) {
			transaction.hide(currentFragment)
					.add(R.id.message_content, fragment).commit();
		} else {
			transaction.hide(currentFragment).show(fragment).commit();
		}
		currentFragment = fragment;
	}

	private void ChangeImage() {

	}

	View.OnClickListener mOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Each tab creates its fragment lazily, turns its own label blue and the other grey,
			// then swaps the fragment and the divider icon.
			case R.id.message_title:
				if (messageFragment == null) {
					messageFragment = new MessageFragment();
				}

				message_text.setTextColor(getResources().getColor(
						R.color.head_blue_bg));
				prize_text.setTextColor(Color.GRAY);
				addOrShowFragment(getSupportFragmentManager()
						.beginTransaction(), messageFragment);
				ivDivider.setImageResource(R.drawable.icon_message_system);
				break;

			case R.id.reward_title:
				if (rewardFragment == null) {
					rewardFragment = new PrizeFragment();
				}
				message_text.setTextColor(Color.GRAY);
				prize_text.setTextColor(getResources().getColor(
						R.color.head_blue_bg));
				addOrShowFragment(getSupportFragmentManager()
						.beginTransaction(), rewardFragment);
				ivDivider.setImageResource(R.drawable.icon_message_reward);
				break;
			}
		}
	};
	RefreshMessageStatus messageStatus;

	private void initBroadCast() {
		// The null check stops the receiver from being registered twice. It stays registered from
		// onCreate to onDestroy, so refreshes arrive even while the detail screen is on top.
		if (messageStatus == null) {
			messageStatus = new RefreshMessageStatus();
			IntentFilter filter = new IntentFilter();
			filter.addAction("refresh_message_status");
			registerReceiver(messageStatus, filter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(messageStatus);
	}

	/**
	 * Runs off the UI thread and inserts each given message for the logged-in user unless db
	 * already holds one with that id and user, so duplicates are skipped.
	 */
	class MyAsyncTask extends AsyncTask<PushMessage, Object, Object> {

		@Override
		protected Object doInBackground(PushMessage... params) {
			for (int i = 0; i < params.length; i++) {
				String userid = PrefManager.getLofinUserId(MessageTActivity.this);
				boolean flag = db.IsMessageExistById(params[i].getId(), userid);
				if (!flag) {
					db.insertPushMessage(params[i], userid);
				}
			}
			return null;
		}

	}

	/**
	 * Orders messages by createTime, newest first, with nulls last. If lhs is newer,
	 * rhs.compareTo(lhs) is negative and lhs sorts first; a null lhs returns 1 and sorts after.
	 */
	class MyComparator implements Comparator<PushMessage> {

		@Override
		public int compare(PushMessage lhs, PushMessage rhs) {
			if (lhs == null || rhs == null) {
				if (lhs == null && rhs == null)
					return 0;
				return lhs == null ? 1 : -1;
			} else {
				return rhs.getCreateTime().compareTo(lhs.getCreateTime());
			}

		}

	}

	class RefreshMessageStatus extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("refresh_message_status".equals(intent.getAction())) {
				// The cast and refresh are wrapped so any exception is printed instead of escaping
				// onReceive.
				try {
					((MessageFragment) messageFragment).refresh();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
