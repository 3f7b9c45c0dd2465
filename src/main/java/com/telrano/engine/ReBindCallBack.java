/*
 * Adds error classification and handler rebinding to PtlCallBack. onError reacts only when the
 * userContext was registered through addRequestCode. It first calls error() and then one of three
 * hooks, chosen by the JSON resultCode. reBind restores a handler after clear().
 */
package com.telrano.engine;

import android.util.Log;

import com.telrano.protocol.PtlConstDef;
import com.telrano.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReBindCallBack extends PtlCallBack {

	/**
	 * Codes are compared with equals, so an Integer code matches any Integer of the same value,
	 * not only the same object.
	 */
	List<Object> requestCode = new ArrayList<Object>();

	public ReBindCallBack() {
	}

	public void reBind() {
		// A new handler is created only if clear() removed the old one. It binds to the calling
		// thread's Looper, which may not be the thread the callback was built on.
		if (mHandler == null) {
			Log.d("PtlCallBack", "reBind");
			mHandler = new ResponseHandler();
		}
	}

	@Override
	public void onError(int transactionID, Object msgInfo, Object userContext,
			Object item) {
		if (requestCode.contains(userContext)) {
			error(userContext);
			try {
				// throws when msgInfo is not JSON
				new JSONObject(msgInfo.toString());
				try {
					JSONObject json = new JSONObject(msgInfo.toString());
					// optString turns a numeric resultCode into text, so both
					// {"resultCode":"-100"} and {"resultCode":-100} give "-100" and reach
					// onLoginError.
					String msg = json.optString("resultCode");
					int value = json.optInt("resultCode", 0);
					if (!StringUtil.isEmpty(msg)
							&& msg.equals("-100")) {
						onLoginError(userContext);
					} else if (!StringUtil.isEmpty(msg)
							&& value == PtlConstDef.HTTP_ERROR_MSG) {
						String message = json.optString("message");
						onNetError(userContext, message);
					} else {
						// Any other resultCode ends here, with resultMsg passed as the message.
						String message = json.optString("resultMsg");
						onHttpRequstError(userContext, message);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e1) {
				// A payload that is not JSON is only printed. error() has already run by this
				// point, but none of the three hooks is called.
				e1.printStackTrace();
			}

		}
	}

	/**
	 * 调用该接口必须先调用addRequestCode()添加业务码（必须）。
	 * 
	 * @param userContext
	 */
	protected void onLoginError(Object userContext) {

	}

	/**
	 * 调用该接口必须先调用addRequestCode()添加业务码（必须）。
	 * 
	 * @param userContext
	 * @param message
	 *            resultMsg的值
	 */
	public void onHttpRequstError(Object userContext, String message) {

	}

	/**
	 * 调用该接口必须先调用addRequestCode()添加业务码（必须）。
	 * 
	 * @param usercontext
	 * @param message
	 *            信息提示
	 */
	public void onNetError(Object usercontext, String message) {

	}

	/**
	 * 添加业务码
	 * 
	 * @param code
	 *            业务码
	 */
	public void addRequestCode(Object code) {
		if (!requestCode.contains(code)) {
			requestCode.add(code);
		}
	}

	/**
	 * 需要子类实现
	 * 
	 * @param usercontext
	 */
	public void error(Object usercontext) {

	}
}
