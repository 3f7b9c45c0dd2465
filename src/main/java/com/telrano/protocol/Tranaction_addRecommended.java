/*
 * Sends a POST to the PtlConstDef.AddReCommended endpoint, with userId and mphone from the
 * caller's JSON as a UTF-8 URL-encoded form body and the cookie taken from PersistentCookieStore.
 * Error content becomes a JSON object with message and resultCode for notifyError. A JSON success
 * goes to notifyMessage after the JSESSIONID cookie is copied into PtlConstDef.cookie.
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
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.cookie.Cookie;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Tranaction_addRecommended extends TransactionBase {
	private JSONObject mPara;
	private int requestType;
	public Tranaction_addRecommended(TransactionEngine transMgr, HttpEngine httpEngine,
									 JSONObject para) {
		super(transMgr, httpEngine, 1);
		mPara = para;
		}
	
	@Override
	public void onTransact() {
		 Uri.Builder builder = new Uri.Builder();
		 builder.scheme("http");
		 builder.appendEncodedPath(PtlConstDef.kHostUrl);	
		 builder.appendEncodedPath(PtlConstDef.AddReCommended);
		
		 try {
			 List<NameValuePair> paras = new ArrayList<NameValuePair>();
			 	// optString turns missing keys into empty strings, so the form always carries both
			 	// fields.
			 	paras.add(new BasicNameValuePair("userId", mPara.optString("userId")));
				paras.add(new BasicNameValuePair("mphone", mPara.optString("mphone")));
			 HttpRequest request = new HttpRequest(builder.build().toString(), "POST");
			 request.setHttpEntity(new UrlEncodedFormEntity(paras, "utf-8"));
			 PersistentCookieStore mCookieStore = new PersistentCookieStore(TelranoApp.getInstance());
			 request.setCookie(mCookieStore.cookie());
			 sendRequest(request);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} 
		
	}
	
	@Override
	public void onTransactException(Exception ex) {
		
	}
	@Override
	public void onResponseError(int ErrorCode,Object content) {
		JSONObject errJson = null;
		// Content that is not valid JSON, such as plain text, is replaced by an object whose
		// message is 未知错误 and whose resultCode is -1024.
		if(content != null){
			String contents = String.valueOf(content);
			try {
				errJson = new JSONObject(contents);
			} catch (JSONException e) {
				e.printStackTrace();
				errJson = new JSONObject();
					try {
						errJson.put("message", "未知错误");
						errJson.put("resultCode",PtlConstDef.HTTP_ERROR_MSG);
					} catch (JSONException e1) {
						e1.printStackTrace();
					} 
				
			}			
		}		
		if(2097154== ErrorCode){
			errJson = new JSONObject();
				try {
					errJson.put("message", "网络连接失败");
					errJson.put("resultCode", PtlConstDef.HTTP_ERROR_MSG);
				} catch (JSONException e) {
					e.printStackTrace();
				} 
		}
		super.notifyError( errJson );
		
	}	
	@Override
	public void onResponseSuccess(InputStream inputStream,long contentLen,IHttp httpBase) {		
		super.onResponseSuccess(inputStream, contentLen, httpBase);
	}
	@Override
	public void onResponseSuccess(JSONObject resultObj, IHttp httpBase){
		// The loop stops at the first JSESSIONID, so any later cookie with that name is ignored.
		List<Cookie> listCookie = httpBase.getCookies();
			for(Cookie cookie : listCookie){
				if(cookie.getName().equals("JSESSIONID")){
					PtlConstDef.cookie = cookie;
					break;
				}
			}
		notifyMessage(resultObj);
	}
}
