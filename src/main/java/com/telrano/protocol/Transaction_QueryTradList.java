/*
 * Posts bankCode, cityCode and brabankName as a UTF-8 form to the same brabankNameList path that
 * Transaction_QueryBranchList uses, and forwards the JSON reply. Unlike that class, it takes its
 * cookie from PersistentCookieStore instead of the static PtlConstDef.cookie. On success it still
 * writes any JSESSIONID from the reply into PtlConstDef.cookie for other transactions, then calls
 * notifyMessage. Errors go through the same JSON normalisation before notifyError.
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

public class Transaction_QueryTradList  extends TransactionBase{

	private int requestType;
	private JSONObject mPara;

	public Transaction_QueryTradList(TransactionEngine transMgr, HttpEngine client, JSONObject ja_params) {

		super(transMgr, client, 1);
		// The parameter object is held without changes until onTransact reads the three keys.
		this.mPara = ja_params;
	}
	@Override
	public void onTransact() {
		Uri.Builder bd = new Uri.Builder();
		bd.scheme("http");
		bd.appendEncodedPath(PtlConstDef.kHostUrl);
		bd.appendEncodedPath("api/v1/user/myBill/brabankNameList");
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();  
			// Missing keys are posted as empty strings. A bankCode of "102" alone gives
			// bankCode=102&cityCode=&brabankName=.
			params.add(new BasicNameValuePair("bankCode", mPara.optString("bankCode")));
			params.add(new BasicNameValuePair("cityCode", mPara.optString("cityCode")));
			params.add(new BasicNameValuePair("brabankName", mPara.optString("brabankName")));
			HttpRequest request = new HttpRequest(bd.build().toString(), "POST");  
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "utf-8");
				request.setHttpEntity(entity); 
				// The stored cookie is looked up anew on each onTransact call, so a session saved
				// between transactions is picked up.
				PersistentCookieStore mCookieStore = new PersistentCookieStore(TelranoApp.getInstance());
				request.setCookie(mCookieStore.cookie());
				sendRequest(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onTransactException(Exception e) {
	}
	@Override
	public void onResponseError(int httpCode, Object entityData) {
		JSONObject jo = null;
		// A parseable body is passed on as is. Any other text becomes an unknown-error object with
		// HTTP_ERROR_MSG, while a null body leaves jo null.
		if(entityData != null){
			String data = String.valueOf(entityData);
			try {
				jo = new JSONObject(data);
			} catch (JSONException e) {
				e.printStackTrace();
				jo = new JSONObject();
				try {
					jo.put("message", "未知错误");
					jo.put("resultCode", PtlConstDef.HTTP_ERROR_MSG);
					
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}
		// For this code the parsed body is discarded and a network-failure message is reported in
		// its place.
		if(2097154 == httpCode){
			//在此判断网络连接
			jo = new JSONObject();
			try {
				jo.put("message", "网络连接失败");
				jo.put("resultCode", PtlConstDef.HTTP_ERROR_MSG);
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}
		notifyError(jo);
	}
	@Override
	public void onResponseSuccess(JSONObject jo,IHttp http) {
		List<Cookie> cookies = http.getCookies();

		Iterator<Cookie> it = cookies.iterator();
		while (it.hasNext()) {
			Cookie mCookie = it.next();
			// Keeps only the first JSESSIONID seen; if none is found the shared cookie keeps its
			// earlier value.
			if (mCookie.getName().equals("JSESSIONID")) {
				PtlConstDef.cookie = mCookie;
				break;
			}
		}
		notifyMessage(jo);
	}
	@Override
	public void onResponseSuccess(InputStream is, long contentLength, IHttp chttp) {
		super.onResponseSuccess(is, contentLength, chttp);
	}

}
