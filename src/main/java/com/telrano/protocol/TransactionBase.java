/*
 * Base class for the HTTP transactions. It overrides every HttpTransaction callback with an empty
 * body, so subclasses implement only the ones they need, and it logs request URLs only when
 * debugging is on. The static DEBUG flag is shared by all instances.
 */
package com.telrano.protocol;

import android.util.Log;

import com.sylerix.netEngine.framework.http.HttpEngine;
import com.sylerix.netEngine.framework.task.HttpTransaction;
import com.sylerix.netEngine.framework.task.TransactionEngine;
import com.sylerix.netEngine.pal.IHttp;

import java.io.InputStream;

import org.apache.http.cookie.Cookie;
import org.json.JSONObject;

public class TransactionBase extends HttpTransaction {
	public static boolean DEBUG = false;
	private Cookie cookie;

	public static void setDebug(boolean isDebug) {
		DEBUG = isDebug;
	}

	protected TransactionBase(TransactionEngine transMgr,
                              HttpEngine httpEngine, int transactionType) {
		super(transMgr, httpEngine, transactionType);// 构造事务的时候添加一个操作类型的参数
	}

	@Override
	public void onTransact() {
	}

	@Override
	public void onTransactException(Exception e) {
	}

	@Override
	public void onResponseSuccess(InputStream inputStream, long arg1,
			IHttp httpBase) {
	}

	/**
	 * Unlike the other callbacks, the byte-array response is forwarded to HttpTransaction's own
	 * handling.
	 */
	@Override
	public void onResponseSuccess(byte[] response, IHttp httpBase) {
		super.onResponseSuccess(response, httpBase);
		
	}

	@Override
	public void onResponseSuccess(JSONObject resultObj) {
	}
	@Override
	public void onResponseSuccess(JSONObject resultObj, IHttp httpBase) {
	}

	@Override
	public void onResponseError(int ErrorCode, Object content) {

	}

	/**
	 * Logs only while DEBUG is true, and setDebug changes that flag for every transaction at once.
	 */
	public void LogRequestUrl(String result) {
		if (DEBUG) {
			Log.d("HttpTransaction", result);
		}
	}

}
