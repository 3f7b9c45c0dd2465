/*
 * Posts userId and type as a UTF-8 form to the queryAuthOther endpoint under PtlConstDef.kHostUrl
 * and relays the answer through the transaction framework. Both values come from the JSON handed
 * to the constructor, and the request carries the cookie loaded from PersistentCookieStore. When
 * the base class reports success, a JSESSIONID cookie in the reply, if any, becomes the shared
 * PtlConstDef.cookie and the JSON is forwarded with notifyMessage; on error, a message/resultCode
 * object is assembled and passed to notifyError.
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
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.cookie.Cookie;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Transaction_QueryAuthOther extends TransactionBase {
	private int requestType;
	private JSONObject mPara;
	
	public Transaction_QueryAuthOther(TransactionEngine transMgr,
			HttpEngine httpEngine,JSONObject para) {
		super(transMgr, httpEngine,1);
		mPara = para;
	}
	@Override
	public void onTransact() {
		Uri.Builder builder = new Uri.Builder();
		builder.scheme("http");
		builder.appendEncodedPath(PtlConstDef.kHostUrl);
		builder.appendEncodedPath("api/v1/user/authenticate/queryAuthOther");
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("userId", this.mPara.optString("userId")));
			// Both pairs go into one body in list order, so userId 7 and type 2 produce
			// userId=7&type=2.
			params.add(new BasicNameValuePair("type", this.mPara.optString("type")));
			HttpRequest request = new HttpRequest(builder.build().toString(), "POST");
			UrlEncodedFormEntity entity;
			entity = new UrlEncodedFormEntity(params, "utf-8");
			request.setHttpEntity(entity);
			PersistentCookieStore p = new PersistentCookieStore(TelranoApp.getInstance());
			request.setCookie(p.cookie());
			sendRequest(request);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	@Override
	public void onTransactException(Exception exception) {
	}
	@Override
	public void onResponseError(int statusCode, Object object) {
		JSONObject errJsb = null;
		if (object != null) {
			String errMsg = String.valueOf(object);
			try {
				// Server error bodies that are JSON pass through unchanged, so callers see the
				// server's own fields; non-JSON bodies fall back to the fixed unknown-error
				// object.
				errJsb = new JSONObject(errMsg);
			} catch (JSONException e) {
				e.printStackTrace();
				errJsb = new JSONObject();
				try {
					errJsb.put("message", "未知错误");
					errJsb.put("resultCode", PtlConstDef.HTTP_ERROR_MSG);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}
		// connection failure
		if (2097154 == statusCode) {
			errJsb = new JSONObject();
			try {
				errJsb.put("message", "网络连接失败");
				errJsb.put("resultCode", PtlConstDef.HTTP_ERROR_MSG);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		super.notifyError(errJsb);
	}
	@Override
	public void onResponseSuccess(JSONObject jsonObject, IHttp paramIHttp) {
		// The cookie list is scanned in order and the loop stops at the first JSESSIONID, leaving
		// PtlConstDef.cookie unchanged if none is present.
		Iterator<Cookie> it = paramIHttp.getCookies().iterator();
		  while (it.hasNext()) {
		   Cookie cookie = it.next();
		   if (cookie.getName().equals("JSESSIONID")) {
		    PtlConstDef.cookie = cookie;
		    break;
		   }
		  }
		notifyMessage(jsonObject);
	}
	@Override
	public void onResponseSuccess(InputStream inputStream, long paramLong,
			IHttp paramIHttp) {
		super.onResponseSuccess(inputStream, paramLong, paramIHttp);
	}

}
