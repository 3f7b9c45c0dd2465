/*
 * Turns results posted from any thread into onSuccess or onError calls on the thread whose Looper
 * built the callback's Handler. Each post packs the message, context and item into a ContextInfo
 * and queues it with the transaction ID, and ResponseHandler unpacks it and calls the matching
 * hook. PostError first makes sure the payload is JSON, wrapping anything else as a network error.
 * After clear(), posts do nothing until a subclass installs a new handler. A sequential id drives
 * equals and hashCode, so the lists in this package match callbacks by id.
 */
package com.telrano.engine;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.telrano.protocol.PtlConstDef;
import com.telrano.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PtlCallBack {

	private static final int TRANSACTION_ERROR = 1;
	private static final int TRANSACTION_SUCCESS = 2;

	private int mId;
	static short callbackId = 0;

	public class ContextInfo {
		public int arg1;
		public int arg2;
		public Object item;
		public Object msgInfo;
		public Object userContext;
	}

	public PtlCallBack() {
		mId = getNextCallbackId();
	}

	private static synchronized short getNextCallbackId() {
		if (callbackId >= 1000000) callbackId = 0;
		return callbackId++;
	}

	/**
	 * Handler's no-argument constructor binds to the Looper of the constructing thread. A callback
	 * must therefore be created on a thread that has a Looper, and its hooks run on that thread.
	 */
	protected Handler mHandler = new ResponseHandler();

	public void onSuccess(int transactionID, Object msgInfo, Object userContext,
			Object item) {
		Log.v("jsonObject", msgInfo.toString());
	}

	public void onError(int transactionID, Object msgInfo, Object userContext,
			Object item) {
	}

	public void PostSuccess(int transactionID, Object msgInfo,
			Object userContext) {
		ContextInfo info = new ContextInfo();
		info.msgInfo = msgInfo;
		info.userContext = userContext;

		// mHandler is read only once, so a clear() on another thread between the null check and
		// the send cannot turn it into a call on null.
		Handler handler = mHandler;
		if (handler != null) {

			// arg1 is fixed at 0. The transaction ID travels in arg2, which handleMessage passes
			// back as the hook's first argument.
			handler.obtainMessage(PtlCallBack.TRANSACTION_SUCCESS,
					0, transactionID, info).sendToTarget();
		}
	}

	public void PostSuccess(int transactionID, Object msgInfo,
			Object userContext, Object item) {
		ContextInfo info = new ContextInfo();
		info.msgInfo = msgInfo;
		info.userContext = userContext;
		info.item = item;

		if (mHandler != null) {

			mHandler.obtainMessage(PtlCallBack.TRANSACTION_SUCCESS,
					0, transactionID, info).sendToTarget();
		}
	}

	public void PostError(int transactionID, Object msgInfo, Object userContext) {
		PostError(transactionID, msgInfo, userContext, null);
	}

	public void PostError(int transactionID, Object msgInfo,
			Object userContext, Object item) {
		ContextInfo info = new ContextInfo();
		JSONObject jsonObject = null;
		String message = String.valueOf(msgInfo);
		try {
			Log.v("TAS", message.toString());
			// A string holding a JSON object is kept as the original msgInfo. Anything else fails
			// to parse: for example, "timeout" becomes
			// {"message":"timeout","resultCode":HTTP_ERROR_MSG}.
			jsonObject = new JSONObject(message);
			info.msgInfo = msgInfo;
		} catch (JSONException e) {
			// non-JSON errors are wrapped as a network error
			try {
				jsonObject = new JSONObject();
				if (StringUtil.isEmpty(String.valueOf(msgInfo))) {
					jsonObject.put("message", "网络连接失败");
				} else {
					jsonObject.put("message", String.valueOf(msgInfo));
				}
				// Setting HTTP_ERROR_MSG here lets ReBindCallBack.onError send wrapped errors to
				// onNetError.
				jsonObject.put("resultCode", PtlConstDef.HTTP_ERROR_MSG);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			info.msgInfo = jsonObject;
			e.printStackTrace();
		}
		info.userContext = userContext;
		if (item != null) {
			info.item = item;
		}
		if (mHandler != null) {
			mHandler.obtainMessage(PtlCallBack.TRANSACTION_ERROR,
					0, transactionID, info).sendToTarget();
		}
	}

	@Override
	public int hashCode() {
		return mId;
	}

	@Override
	public boolean equals(Object o) {
		return mId == ((PtlCallBack) o).mId;
	}

	protected class ResponseHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			ContextInfo info = (ContextInfo) msg.obj;

			switch (msg.what) {
			case PtlCallBack.TRANSACTION_ERROR:
				onError(msg.arg2, info.msgInfo, info.userContext, info.item);
				break;
			case PtlCallBack.TRANSACTION_SUCCESS:
				onSuccess(msg.arg2, info.msgInfo, info.userContext, info.item);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	public void clear() {
		if (mHandler != null) {
			Log.d("PtlCallBack", "PtlCallBack.clear()");
			// Passing null removes every pending message for this handler, so results that were
			// posted but not yet handled are discarded.
			mHandler.removeCallbacksAndMessages(null);

			mHandler = null;
		}
	}

}
