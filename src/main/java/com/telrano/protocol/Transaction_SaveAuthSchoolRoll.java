/*
 * Posts id, userId, facultyId, year, totalYear and roomAddr from the caller's JSONObject as a
 * UTF-8 form to the saveNewSecAuthChsi endpoint, with the persisted cookie. onTransact builds and
 * sends the request, and the response overrides handle the outcome. Errors are normalised into one
 * JSONObject for notifyError. A JSON success saves the first JSESSIONID cookie into the static
 * PtlConstDef.cookie, which all transactions share, then forwards the body via notifyMessage.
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

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.cookie.Cookie;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Transaction_SaveAuthSchoolRoll extends TransactionBase {

	private JSONObject mPara;
	private int requestType;

	public Transaction_SaveAuthSchoolRoll(TransactionEngine transMgr,
			HttpEngine httpEngine, JSONObject paraData) {
		super(transMgr, httpEngine, 1);
		mPara = paraData;
	}

	@Override
	public void onTransact() {
		Uri.Builder builder = new Uri.Builder();
		builder.scheme("http");
		builder.appendEncodedPath(PtlConstDef.kHostUrl);
		builder.appendEncodedPath("api/v1/user/authenticate/saveNewSecAuthChsi");
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("id",mPara.optString("id")));
			params.add(new BasicNameValuePair("userId",mPara.optString("userId")));
			params.add(new BasicNameValuePair("facultyId",mPara.optString("facultyId")));
			// optString turns numbers into text, so {"year":2015,"totalYear":4} posts year=2015
			// and totalYear=4; missing keys post empty values.
			params.add(new BasicNameValuePair("year",mPara.optString("year")));
			params.add(new BasicNameValuePair("totalYear",mPara.optString("totalYear")));
			params.add(new BasicNameValuePair("roomAddr",mPara.optString("roomAddr")));

			HttpRequest request = new HttpRequest(builder.build().toString(), "POST");
			request.setHttpEntity(new UrlEncodedFormEntity(params, "utf-8"));
			// The cookie store is recreated per call from the application instance rather than
			// held as a field.
			PersistentCookieStore persistentCookieStore = new PersistentCookieStore(TelranoApp.getInstance());
			request.setCookie(persistentCookieStore.cookie());
			sendRequest(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTransactException(Exception e) {
	}

	@Override
	public void onResponseError(int statusCode, Object error) {
		JSONObject errorObject = null;
		if(error != null){
			String errorResStr = String.valueOf(error);
			try {
				errorObject = new JSONObject(errorResStr);
			} catch (JSONException e) {
				e.printStackTrace();
				// Reached only for a non-null error whose string form is not JSON; the replacement
				// carries message and resultCode HTTP_ERROR_MSG.
				errorObject = new JSONObject();
				try {
					errorObject.put("message", "未知错误");
					errorObject.put("resultCode", PtlConstDef.HTTP_ERROR_MSG);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}

		// connection failure code
		if(2097154 == statusCode){
			// Checked after parsing, so this status discards any error object already built.
			errorObject = new JSONObject();
			try {
				errorObject.put("message", "网络连接失败");
				errorObject.put("resultCode", PtlConstDef.HTTP_ERROR_MSG);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Passes null when error was null and the status did not match.
		super.notifyError(errorObject);
	}

	@Override
	public void onResponseSuccess(JSONObject response, IHttp httpClient) {
		List<Cookie> cookieList = httpClient.getCookies();
		for (Cookie cookie : cookieList) {
			if(cookie.getName().equals("JSESSIONID")){
				// Stops at the first JSESSIONID; if there is none, PtlConstDef.cookie keeps its
				// prior value.
				PtlConstDef.cookie = cookie;
				break;
			}
		}
		notifyMessage(response);
	}

	@Override
	public void onResponseSuccess(InputStream resStream, long streamLength, IHttp httpClient) {
		super.onResponseSuccess(resStream, streamLength, httpClient);
	}
}
