/*
 * Queries whether a user already has a card bound for quick payment by sending a GET with the
 * userId in the query string. onTransact builds the URL, attaches the persisted cookie and hands
 * the request to sendRequest. The engine then calls onResponseError or onResponseSuccess. A JSON
 * success first refreshes the shared static PtlConstDef.cookie and then passes the reply on
 * through notifyMessage.
 */
package com.telrano.protocol;

import android.net.Uri;

import com.telrano.ui.TelranoApp;
import com.telrano.util.PersistentCookieStore;
import com.sylerix.netEngine.framework.http.HttpEngine;
import com.sylerix.netEngine.framework.http.HttpRequest;
import com.sylerix.netEngine.framework.task.TransactionEngine;
import com.sylerix.netEngine.pal.IHttp;

import java.io.InputStream;

import org.apache.http.cookie.Cookie;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:查询是否已绑定快捷支付
 */

public class Transaction_Query_SignCard extends TransactionBase {

	private int          requestType;

	/**
	 * Caller-supplied parameters. Only "userId" is read, and optString turns a missing key into an
	 * empty string, so the query is still sent.
	 */
	private JSONObject   mPara;

	public Transaction_Query_SignCard(TransactionEngine transMgr, HttpEngine httpEngine, JSONObject obj) {
		super(transMgr, httpEngine, 1);
		mPara = obj;
	}

	@Override
	public void onTransact() {
		Uri.Builder uriBuilder = new Uri.Builder();
		uriBuilder.scheme("http");
		// appendEncodedPath does no escaping, so kHostUrl must already be in encoded URL form.
		uriBuilder.appendEncodedPath(PtlConstDef.kHostUrl);
		uriBuilder.appendEncodedPath("api/v1/user/card/queryAuthCard");
		HttpRequest request = null;
		try {
			uriBuilder.appendQueryParameter("userId", mPara.optString("userId"));
			request = new HttpRequest(uriBuilder.build().toString(), "GET");

			PersistentCookieStore cookieStore = new PersistentCookieStore(TelranoApp
			        .getInstance());
			request.setCookie(cookieStore.cookie());

			this.sendRequest(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTransactException(Exception e) {

	}

	@Override
	public void onResponseError(int errCode, Object errObj) {
		// Stays null when errObj is null and errCode is not 2097154, and notifyError then receives
		// null.
		JSONObject errorObject = null;
		if (errObj != null) {
			String errorText = String.valueOf(errObj);
			try {
				errorObject = new JSONObject(errorText);
			} catch (JSONException e) {
				e.printStackTrace();
				errorObject = new JSONObject();
				try {
					errorObject.put("message", "未知错误");
					errorObject.put("resultCode", PtlConstDef.HTTP_ERROR_MSG);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}
		// This check runs after parsing, so for code 2097154 any parsed error body is discarded in
		// favour of the fixed connection-failure message.
		if (2097154 == errCode) {
			errorObject = new JSONObject();
			try {
				errorObject.put("message", "网络连接失败");
				errorObject.put("resultCode", PtlConstDef.HTTP_ERROR_MSG);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		super.notifyError(errorObject);
	}

	@Override
	public void onResponseSuccess(JSONObject obj, IHttp http) {
		// Only the first cookie named exactly "JSESSIONID" is kept. If none matches, the previous
		// static value stays.
		for (Cookie cookie : http.getCookies()) {
			if (cookie.getName().equals("JSESSIONID")) {
				PtlConstDef.cookie = cookie;
				break;
			}
		}
		notifyMessage(obj);
	}

	@Override
	public void onResponseSuccess(InputStream input, long dataSizeTotal, IHttp http) {
		super.onResponseSuccess(input, dataSizeTotal, http);
	}
}
