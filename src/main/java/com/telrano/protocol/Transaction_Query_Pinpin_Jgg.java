/*
 * Requests the pinpin activity's queryJgg data with an empty POST and forwards the JSON reply or
 * an error object to the transaction framework. onTransact attaches the static PtlConstDef.cookie
 * directly, not a cookie read from PersistentCookieStore. The engine then reports through one of
 * the callbacks. A success refreshes that shared cookie from the reply's JSESSIONID before
 * notifyMessage. An error body is parsed, or swapped for a fixed message, and handed to
 * notifyError.
 */
package com.telrano.protocol;

import android.net.Uri;

import com.sylerix.netEngine.framework.http.HttpEngine;
import com.sylerix.netEngine.framework.http.HttpRequest;
import com.sylerix.netEngine.framework.task.TransactionEngine;
import com.sylerix.netEngine.pal.IHttp;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.cookie.Cookie;
import org.json.JSONException;
import org.json.JSONObject;

public class Transaction_Query_Pinpin_Jgg extends TransactionBase {
	private int requestType;
	private JSONObject mPara;

	public Transaction_Query_Pinpin_Jgg(TransactionEngine transMgr,
			HttpEngine httpEngine, JSONObject obj) {
		super(transMgr, httpEngine, 1);
		// Kept for the constructor contract; onTransact reads nothing from it.
		mPara = obj;
	}

	@Override
	public void onTransact() {
		Uri.Builder b = new Uri.Builder();
		b.scheme("http");
		b.appendEncodedPath(PtlConstDef.kHostUrl);
		b.appendEncodedPath("api/v1/pinpinActivity/queryJgg");
		try {
			// No form fields are added, so the encoded body is empty.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			HttpRequest httpRequest = new HttpRequest(b.build().toString(), "POST");

			httpRequest.setHttpEntity(new UrlEncodedFormEntity(params, "utf-8"));
			// The cookie sent is the shared value that the onResponseSuccess of these transactions
			// keeps refreshing.
			httpRequest.setCookie(PtlConstDef.cookie);
			sendRequest(httpRequest);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTransactException(Exception e) {
	}

	@Override
	public void onResponseError(int httpResponseCode, Object result) {
		JSONObject jObj = null;
		if (result != null) {
			String str = String.valueOf(result);
			try {
				// An unparseable error body leads to a replacement object with a fixed message and
				// resultCode HTTP_ERROR_MSG.
				jObj = new JSONObject(str);
			} catch (JSONException e) {
				e.printStackTrace();
				jObj = new JSONObject();
				try {
					jObj.put("message", "未知错误");
					jObj.put("resultCode",
							PtlConstDef.HTTP_ERROR_MSG);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}
		// a failed connection replaces whatever error body was received
		if (2097154 == httpResponseCode) {
			jObj = new JSONObject();
			try {
				jObj.put("message", "网络连接失败");
				jObj.put("resultCode",
						PtlConstDef.HTTP_ERROR_MSG);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// jObj is still null if result was null and the code check did not match.
		super.notifyError(jObj);
	}

	@Override
	public void onResponseSuccess(JSONObject msg, IHttp http) {
		// keep the session cookie for later requests
		List<Cookie> cookies = http.getCookies();
		// The loop stops at the first JSESSIONID; a reply without one keeps the previous shared
		// cookie.
		for (Iterator<Cookie> iterator = cookies.iterator(); iterator.hasNext();) {
			Cookie cookie = iterator.next();
			if(cookie.getName().equals("JSESSIONID"))
			{
				PtlConstDef.cookie = cookie;
				break;
			}
	    } 
		// Notifying last ensures the stored cookie is current when listeners react.
		notifyMessage(msg);
	}

	@Override
	public void onResponseSuccess(InputStream responseStream, long contentLen,
			IHttp iHttp) {
		super.onResponseSuccess(responseStream, contentLen, iHttp);
	}

}
