/*
 * Adds a session-expiry path to the error handling inherited from ReBindCallBack. When an error's
 * resultCode is "-100", it closes every activity through AppManager and then opens the login
 * screen. The codes added with addRequestCode decide which errors reach the hooks. The error,
 * login, HTTP and network hooks are empty here and are meant to be overridden.
 */
package com.telrano.engine;

import android.content.Context;
import android.content.Intent;

import com.telrano.activity.LoginTActivity;
import com.telrano.app.AppManager;
import com.telrano.protocol.PtlConstDef;
import com.telrano.ui.TelranoApp;
import com.telrano.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BasePtlCallBack extends ReBindCallBack {

	/**
	 * Hides ReBindCallBack's list of the same name. The addRequestCode and onError of this class
	 * both use this list, so only codes added through this class gate the override below.
	 */
	List<Object> requestCode = new ArrayList<Object>();

	Context mContext;

	@Override
	public void PostError(int transID, Object msgInfo, Object userContext) {
		super.PostError(transID, msgInfo, userContext);
	}

	public BasePtlCallBack(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Classifies errors the same way as ReBindCallBack.onError, except that the "-100" branch also
	 * resets the activity stack.
	 */
	@Override
	public void onError(int transID, Object msgInfo, Object userContext,
			Object item) {
		if (requestCode.contains(userContext)) {
			error(userContext);
			try {
				// throws when msgInfo is not JSON
				new JSONObject(msgInfo.toString());
				try {
					JSONObject json = new JSONObject(msgInfo.toString());
					String msg = json.optString("resultCode");
					int value = json.optInt("resultCode", 0);
					if (!StringUtil.isEmpty(msg)
							&& msg.equals("-100")) {
						// onLoginError runs while the current activities still exist. Only after
						// it returns are they all finished and the login screen started.
						onLoginError(userContext);
						AppManager.getInstance().finishAllActivity();
						doIntent();
					} else if (!StringUtil.isEmpty(msg)
							&& value == PtlConstDef.HTTP_ERROR_MSG) {
						String message = json.optString("message");
						onNetError(userContext,message);
					} else {
						String message = json.optString("resultMsg");
						onHttpRequstError(userContext, message);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}
	}

	private void doIntent() {
		// Fragments build their callback before they are attached, with a null context: the
		// application then starts the login screen.
		Context context = mContext != null ? mContext : TelranoApp.getInstance();
		// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
		// context such as the application instance. From an activity context the flag is also
		// accepted.
		Intent it = new Intent(context, LoginTActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(it);
	}

	@Override
	public void error(Object userContext) {

	}

	/**
	 * 调用该接口必须先调用addRequestCode()添加业务码（必须）。
	 * 
	 * @param userContext
	 */
	@Override
	public void onLoginError(Object userContext) {

	}

	/**
	 * 调用该接口必须先调用addRequestCode()添加业务码（必须）。
	 * 
	 * @param userContext
	 * 
	 * @param message
	 *            resultMsg的值
	 */
	@Override
	public void onHttpRequstError(Object userContext, String message) {

	}

	/**
	 * 调用该接口必须先调用addRequestCode()添加业务码（必须）。
	 * 
	 * @param usercontext
	 * 
	 * @param message
	 *            信息提示，message的值
	 */
	@Override
	public void onNetError(Object usercontext, String message) {

	}

	/**
	 * 添加业务码
	 * 
	 * @param code
	 *            业务码
	 */
	@Override
	public void addRequestCode(Object code) {
		if (!requestCode.contains(code)) {
			requestCode.add(code);
		}
	}

}
