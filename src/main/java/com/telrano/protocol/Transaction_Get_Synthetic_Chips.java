/*
 * Fetches one page of results from the getSyntheticChips endpoint by posting page and size as a
 * UTF-8 form, then hands the server's JSON to listeners. The request uses the static
 * PtlConstDef.cookie, and a successful reply may overwrite that same static with a new JSESSIONID,
 * so this class and its siblings share one session. Failures are reshaped into a JSON object with
 * message and resultCode before notifyError is called, so callers always get the same shape,
 * except when both the body and the special error code are absent.
 */
package com.telrano.protocol;

import android.net.Uri;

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

public class Transaction_Get_Synthetic_Chips extends TransactionBase{

	private JSONObject mPara;
	private int requestType;
	
	public Transaction_Get_Synthetic_Chips(TransactionEngine transMgr, HttpEngine httpEngine, JSONObject obj) {
		super(transMgr, httpEngine, 1);
		this.mPara=obj;
	}

	@Override
	public void onTransact() {
		Uri.Builder builder = new Uri.Builder();
		builder.scheme("http");
		
		builder.appendEncodedPath(PtlConstDef.kHostUrl);
		builder.appendEncodedPath("api/v1/pinpinActivity/getSyntheticChips");
		
		try {

			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			// optString turns numbers into their text, so a page of 2 is sent as "2"; a missing
			// key is sent as an empty value.
			pairs.add(new BasicNameValuePair("page",mPara.optString("page")));
			pairs.add(new BasicNameValuePair("size",mPara.optString("size")));
			
			HttpRequest hr = 
					new HttpRequest(builder.build().toString(), "POST");
			// Building the entity can throw for the encoding name; any failure up to sendRequest
			// falls into the catch below, is printed, and nothing is sent.
			hr.setHttpEntity(new UrlEncodedFormEntity(pairs, "utf-8"));
			
			hr.setCookie(PtlConstDef.cookie);
			sendRequest(hr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onResponseError(int errorCode, Object obj) {
		JSONObject meg=null;
		if(obj != null)
		{
			// String.valueOf lets any body type be tried as JSON text, whatever object the engine
			// passes.
			String s = String.valueOf(obj);
			try {
				 meg=new JSONObject(s);
			} catch (JSONException e) {
				// A body that is not JSON becomes a fixed error object whose resultCode is
				// PtlConstDef.HTTP_ERROR_MSG.
				e.printStackTrace();
				meg=new JSONObject();
				try {
					meg.put("message", 
							"未知错误");
					meg.put("resultCode", PtlConstDef.HTTP_ERROR_MSG);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

		}
		// connection failure overrides any error body
		if (2097154==errorCode)
		{
			meg=new JSONObject();
			try {
				meg.put("message", 
						"网络连接失败");
				meg.put("resultCode", PtlConstDef.HTTP_ERROR_MSG);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		super.notifyError(meg);	
	}
	
	@Override
	public void onTransactException(Exception e) {
		
	}
	@Override
	public void onResponseSuccess(JSONObject resObj, IHttp http) {
		
		// keep the first session cookie for later requests
		for (Cookie cookie : http.getCookies()) 
		{
			if (cookie.getName().equals("JSESSIONID"))
			{
				// Static assignment, so the next transaction that reads PtlConstDef.cookie sends
				// this session.
				PtlConstDef.cookie=cookie;
				break;
			}
		}
		
		notifyMessage(resObj);
	}

	@Override
	public void onResponseSuccess(InputStream input, long len, IHttp http) {
		super.onResponseSuccess(input, len, http);
	}
	
}
