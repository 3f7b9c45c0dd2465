/*
 * Cancels a signed card: onTransact builds a POST to PtlConstDef.kHostUrl, puts id, cardNum and
 * userId in the query and pwd in a UTF-8 form body, then calls sendRequest. The reply comes back
 * through the callbacks. On success the JSESSIONID cookie is saved to the shared
 * PtlConstDef.cookie before notifyMessage runs. On error a JSON object with message and resultCode
 * is built for notifyError.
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
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Transaction_CancalCard extends TransactionBase {

	private int requestType;
	/**
	 * Must hold string values for id, cardNum, userId and pwd; a missing key makes getString throw
	 * JSONException.
	 */
	private JSONObject mPara;

	public Transaction_CancalCard(TransactionEngine transMgr,
			HttpEngine httpEngine, JSONObject obj) {
		super(transMgr, httpEngine, 1);
		this.mPara = obj;
	}

	@Override
	public void onTransact() {
		Uri.Builder builder = new Uri.Builder();
		builder.scheme("http");
		builder.appendEncodedPath(PtlConstDef.kHostUrl);
		builder.appendEncodedPath("api/v1/user/card/cancelSignCard");
		try {
			// On a missing key the exception is caught and printed, so no request is sent.
			builder.appendQueryParameter("id", mPara.getString("id"));
			builder.appendQueryParameter("cardNum", mPara.getString("cardNum"));
			builder.appendQueryParameter("userId", mPara.getString("userId"));
			HttpRequest request = new HttpRequest(builder.build().toString(),
					"POST");
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("pwd", mPara.getString("pwd")));
			request.setHttpEntity(new UrlEncodedFormEntity(pairs, "utf-8"));
			sendRequest(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTransactException(Exception e) {
	}

	@Override
	public void onResponseError(int statusCode, Object obj) {
		// json stays null when obj is null and statusCode is not the network code, so notifyError
		// then gets null.
		JSONObject json = null;
		if (null != obj) {
			String strMessage = String.valueOf(obj);
			try {
				json = new JSONObject(strMessage);
			} catch (JSONException e) {
				e.printStackTrace();
				json = new JSONObject();
				try {
					json.put("message", "未知错误");
					json.put("resultCode", PtlConstDef.HTTP_ERROR_MSG);
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
			}
		}
		// 如果 statusCode 为 2097154, 则表示网络错误 ;
		if (2097154 == statusCode) {
			// Runs after parsing, so it replaces any body already parsed from obj.
			json = new JSONObject();
			try {
				json.put("message", "网络连接失败");
				json.put("resultCode", PtlConstDef.HTTP_ERROR_MSG);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		super.notifyError(json);
	}

	@Override
	public void onResponseSuccess(JSONObject dstPara, IHttp ihttp) {
		// Only the first JSESSIONID cookie is kept; with none, the earlier PtlConstDef.cookie
		// stays.
		for (Iterator<Cookie> it = ihttp.getCookies().iterator(); it.hasNext();) {
			Cookie cookie = it.next();
			if (cookie.getName().equals("JSESSIONID")) {
				PtlConstDef.cookie = cookie;
				break;
			}
		}
		notifyMessage(dstPara);
	}

	@Override
	public void onResponseSuccess(InputStream inputstream, long objLen,
			IHttp ihttp) {
		super.onResponseSuccess(inputstream, objLen, ihttp);
	}

}
