/*
 * Submits a withdrawal application as a POST form and reports the outcome through the base class.
 * The constructor only stores the caller's JSONObject. onTransact later reads five fields from it,
 * builds the URL from PtlConstDef.kHostUrl plus a fixed API path, encodes the fields as a UTF-8
 * form body, attaches the stored cookie and calls sendRequest. A parsed JSON reply goes to
 * notifyMessage after any JSESSIONID cookie is copied into the shared static PtlConstDef.cookie.
 * Errors are turned into a JSONObject and passed to notifyError.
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
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.cookie.Cookie;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Transaction_SumitWithDrawApply extends TransactionBase {

	/**
	 * Only the reference is kept, so edits the caller makes to this object before onTransact runs
	 * are what get sent.
	 */
	private JSONObject mPara;
	private int requestType;

	public Transaction_SumitWithDrawApply(TransactionEngine transMgr,
			HttpEngine httpEngine,JSONObject o) {
		super(transMgr, httpEngine, 1);
		mPara = o;
	}

	@Override
	public void onTransact() {

		Uri.Builder uriBuilder = new Uri.Builder();
		uriBuilder.scheme("http");
		// Segments go in through appendEncodedPath, so the host constant and the path must already
		// be in encoded form; nothing here escapes them.
		uriBuilder.appendEncodedPath(PtlConstDef.kHostUrl);
		uriBuilder.appendEncodedPath("api/v1/user/myBill/submitWithdrawApply");
		try {

			// 封装请求参数
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// optString yields an empty string for a missing key, so every field is always posted,
			// even when the caller left it out.
			params.add(new BasicNameValuePair("userId", mPara.optString("userId")));
			params.add(new BasicNameValuePair("payPwd", mPara.optString("payPwd")));
			params.add(new BasicNameValuePair("amount", mPara.optString("amount")));
			params.add(new BasicNameValuePair("refCardId", mPara.optString("refCardId")));
			params.add(new BasicNameValuePair("cardNum", mPara.optString("cardNum")));
			

			HttpRequest req = new HttpRequest(uriBuilder.build()
					.toString(), "POST");
			
			// UTF-8 keeps non-ASCII values intact; an unsupported charset would throw here and end
			// up in the catch below, before any request is sent.
			HttpEntity entity = new UrlEncodedFormEntity(params, "utf-8");
			req.setHttpEntity(entity);
			
			// 取出存储的cookie 封装到request里面
			PersistentCookieStore mCookieStore  = new PersistentCookieStore(TelranoApp.getInstance());
			// A new store is opened from the application instance on every call, and its current
			// cookie rides along so the server can match the existing session.
			req.setCookie(mCookieStore.cookie());

			// 发送请求
			sendRequest(req);

		} catch (Exception e) {
			// A failure anywhere above only prints the trace, so neither notifyMessage nor
			// notifyError is reached from this method.
			e.printStackTrace();
		}

	}

	@Override
	public void onTransactException(Exception e) {
	}

	@Override
	public void onResponseError(int errCode, Object errText) {
		// Stays null when errText is null and the code check below does not match, and in that
		// case null is what notifyError receives.
		JSONObject obj = null;
		if (errText != null) {
			String gText = String.valueOf(errText);
			try {
				// For example, errText "{"message":"x"}" is passed on as is, while plain text such
				// as "timeout" fails to parse and gets the fallback message with resultCode
				// HTTP_ERROR_MSG.
				obj = new JSONObject(gText);
			} catch (JSONException e1) {
				e1.printStackTrace();
				obj = new JSONObject();
				try {
					obj.put("message", "未知错误");
					obj.put("resultCode", PtlConstDef.HTTP_ERROR_MSG);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
		// Checked after parsing, so this code always replaces the object, even one parsed from
		// valid JSON, with a fixed connection-failure message.
		if(2097154 == errCode){
			obj = new JSONObject();
			try {
				obj.put("message", "网络连接失败");
				obj.put("resultCode", PtlConstDef.HTTP_ERROR_MSG);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		super.notifyError(obj);
	}

	@Override
	public void onResponseSuccess(JSONObject res, IHttp ihttp) {
		// Stops at the first JSESSIONID and overwrites the static value that all transactions
		// share.
		for (Cookie cookie : ihttp.getCookies()) {
			if (cookie.getName().equals("JSESSIONID")) {
				PtlConstDef.cookie = cookie;
				break;
			}
		}
		
		
		// Sent whether or not a JSESSIONID cookie was found.
		notifyMessage(res);
	}
	@Override
	public void onResponseSuccess(InputStream in, long contentLength,
			IHttp ihttp) {
		// Raw stream responses get no extra handling here.
		super.onResponseSuccess(in, contentLength, ihttp);
	}

}
