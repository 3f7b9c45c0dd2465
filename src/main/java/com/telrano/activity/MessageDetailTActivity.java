/*
 * Shows one push message in detail and, when the message is still unread, first fetches its full
 * record from the server. initData picks the path: a read message is rendered straight from the
 * "data" extra by SetMessage, while an unread one goes through excuteMessage. That request's
 * response in callBack replaces the message, renders it, marks it read in the local content
 * provider and then refreshes the user's account details. The progress dialog opened by
 * excuteMessage is closed at the end of that chain or by error(). A "refresh_message_status"
 * broadcast tells the message list that a read flag changed.
 */
package com.telrano.activity;

import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.app.AppManager;
import com.telrano.app.BaseTActivity;
import com.telrano.bean.PushMessage;
import com.telrano.bean.UserBean;
import com.telrano.db.DatabaseInitialize;
import com.telrano.engine.BasePtlCallBack;
import com.telrano.engine.HttpDataEngine;
import com.telrano.engine.HttpTransactionCode;
import com.telrano.util.BroadCastUtil;
import com.telrano.util.JsonHandler;
import com.telrano.util.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息内容
 * 
 */
public class MessageDetailTActivity extends BaseTActivity {
	private TextView message_title_text, message_content_text,
			message_date_text;
	private String content_text, title, date_text;
	/**
	 * Message being shown; filled from the "data" extra and replaced by the server's copy once the
	 * QUERY_PUSHMESSAGE2 response parses.
	 */
	PushMessage message;
	NotificationManager notificationManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_t_message_detail);
		initView();
		initData();
		initHeadView("消息详情");
		AppManager.getInstance().addActivity(MessageDetailTActivity.this);

		left_image_menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initView() {
		message_title_text = (TextView) findViewById(R.id.message_title_text);
		message_content_text = (TextView) findViewById(R.id.message_content_text);
		message_date_text = (TextView) findViewById(R.id.message_date_text);
		notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (getIntent().getExtras() != null)
			message = getIntent().getExtras().getParcelable("data");
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		// The QUERY_PUSHMESSAGE2 code is added to callBack before excuteMessage may send that
		// request.
		callBack.addRequestCode(HttpTransactionCode.QUERY_PUSHMESSAGE2);
		message = (PushMessage) intent.getParcelableExtra("data");
		if (message != null)
			message_title_text.setText(message.getTitle());
		// An isRead of 0 marks an unread message, which is fetched from the server and then marked
		// read; any other value is displayed from the extra as it is.
		if (message != null && message.getIsRead() == 0)
			excuteMessage(message.getId());
		else
			SetMessage();
	}

	/**
	 * The date is formatted with StringUtil.message_sdf, and the content is set only when
	 * non-empty, after ToDBC has converted its full-width characters.
	 */
	private void SetMessage() {
		if (message != null) {
			message_date_text.setText(StringUtil.formatTime(
					message.getCreateTime(), StringUtil.message_sdf));
			if (!StringUtil.isEmpty(message.getContent()))
				message_content_text.setText(ToDBC(message.getContent()));
		}
	}

	/**
	 * An empty id does nothing, so no dialog appears; otherwise {"id": id} is sent as
	 * QUERY_PUSHMESSAGE2 and the dialog stays open while callBack works through the response.
	 */
	private void excuteMessage(String id) {
		if (!StringUtil.isEmpty(id)) {
			showDialog();
			JSONObject json = new JSONObject();
			try {
				json.put("id", id);
				HttpDataEngine.getInstance().Query_PushMessage(
						HttpTransactionCode.QUERY_PUSHMESSAGE2, callBack, json);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Converts full-width characters to ASCII: the ideographic space (12288) becomes a plain
	 * space, and code points 65281 to 65374 are shifted down by 65248, so '！' (65281) becomes '!'
	 * (33) and 'Ａ' (65313) becomes 'A' (65). CJK text and all other characters are left unchanged,
	 * and a null input throws.
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

	/**
	 * Maps the full-width brackets 【】, exclamation mark and colon to ASCII, deletes 『 and 』, then
	 * trims; "【通知】：好" becomes "[通知]:好".
	 */
	public static String stringFilter(String str) {
		str = str.replaceAll("【", "[").replaceAll("】", "]")
				.replaceAll("！", "!").replaceAll("：", ":");
		String regEx = "[『』]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}

	/**
	 * Marks the message read in the TextMessage table for the current user and stores the server's
	 * content with it. It is skipped when there is no user id or no message, or when isRead is
	 * already 1. The row is matched on message_id and user_id, and the broadcast goes out only
	 * when at least one row changed.
	 */
	private void updateMessage() {
		String userid = getApp().getUserId_2();
		if (!StringUtil.isEmpty(userid) && message != null) {
			if(message.getIsRead()!=1){
			ContentValues values = new ContentValues();
			values.put("isread", 1);
			values.put("content", message.getContent());
			int updated = getContentResolver().update(
					ContentUris.withAppendedId(
							DatabaseInitialize.TextMessage.CONTENT_URI, 0),
							values,
					"message_id=? and user_id=?",
					new String[] { message.getId(), userid });
			if (updated > 0)
				BroadCastUtil.sendBroadCast(this, "refresh_message_status");
			}
		}
	}

	/**
	 * Handles both requests of this screen, telling them apart by the transaction code returned as
	 * userContext. Network and HTTP errors show a toast, and error() closes the dialog.
	 */
	BasePtlCallBack callBack = new BasePtlCallBack(this) {
		@Override
		public void onHttpRequstError(Object userContext, String errorMessage) {
			showToast(errorMessage);
		}

		@Override
		public void onNetError(Object userContext, String errorMessage) {
			showToast(errorMessage);
		}

		@Override
		public void error(Object userContext) {
			dismissDialog();
		}

		@Override
		public void onSuccess(int transID, Object msg, Object userContext, Object item) {
			// The reply wraps the message JSON in a "content" string. A parsed message replaces
			// the current one and is then shown, marked read and followed by the account refresh,
			// which keeps the dialog open.
			if (HttpTransactionCode.QUERY_PUSHMESSAGE2.equals(userContext))
				try {
					String content = new JSONObject(msg.toString())
							.optString("content");
					if (!StringUtil.isEmpty(content)) {
						PushMessage pushMessage = JsonHandler.ObjectExecutor(content,
								PushMessage.class);
						if (pushMessage != null) {
							message = pushMessage;
							SetMessage();
							updateMessage();
							QueryUserDetailRefreshAccount();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			else if (HttpTransactionCode.QUERY_USER_DETAIL12.equals(userContext)) {
				// This is the last step of the chain. Here msg is cast directly to JSONObject,
				// while the first branch parses msg.toString().
				dismissDialog();
				JSONObject jb = (JSONObject) msg;
				try {
					String jsonString = jb.getString("content").toString();
					UserBean bean = JsonHandler.ObjectExecutor(jsonString,
							UserBean.class);
					if (bean != null)
						getApp().setUserBean(bean);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

	};

	/**
	 * 刷新资金
	 */
	private void QueryUserDetailRefreshAccount() {
		// With no stored user there is nothing to refresh, so the dialog from excuteMessage closes
		// here; otherwise the QUERY_USER_DETAIL12 request keeps it open until its response
		// arrives.
		if (getApp().getUserBean() == null)
			dismissDialog();
		else {
			JSONObject json = new JSONObject();
			try {
				json.put("id", getAppUser().getId());
				HttpDataEngine.getInstance().Query_User_Detail(
						HttpTransactionCode.QUERY_USER_DETAIL12, callBack, json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Detaches callBack from the shared engine before the activity goes away.
		HttpDataEngine.getInstance().removeCallBack(callBack);
		setResult(1);
		super.onDestroy();
	}

}
