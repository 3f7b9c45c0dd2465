/*
 * Posts an unread-message query for one recipient, with paging, as a UTF-8 form to
 * api/v1/device/queryUnreadMsg and passes the JSON outcome to the TransactionBase listeners.
 * onTransact builds the form from the JSONObject given at construction, attaches the cookie held
 * by PersistentCookieStore and sends the request. The engine then calls one of the response
 * methods. On success, the JSESSIONID cookie from the reply goes into the static
 * PtlConstDef.cookie, which every transaction shares, before notifyMessage runs. On failure, the
 * error body is turned into a JSON object and handed to notifyError.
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

public class Transaction_QueryUnReadMessage extends TransactionBase {
	/**
	 * Request parameters from the caller; they are read only when onTransact runs, so changes made
	 * after construction still reach the request.
	 */
	private JSONObject mPara;
	private int requestType;
    public Transaction_QueryUnReadMessage(TransactionEngine transMgr, HttpEngine httpEngine, JSONObject obj) {
        super(transMgr, httpEngine, 1);
		this.mPara = obj;
    }

    @Override
    public void onTransact() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("http");
        // appendEncodedPath adds the segments without re-encoding them, so kHostUrl must already
        // be in encoded form.
        builder.appendEncodedPath(PtlConstDef.kHostUrl);
       builder.appendEncodedPath("api/v1/device/queryUnreadMsg");
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// optString returns "" for a missing key and the text form of a number, so
			// {"recipient":"u1","page":2} sends recipient=u1, page=2 and empty recipientType, type
			// and size.
			params.add(new BasicNameValuePair("recipient", mPara.optString("recipient")));
			params.add(new BasicNameValuePair("recipientType", mPara.optString("recipientType")));
			params.add(new BasicNameValuePair("type", mPara.optString("type")));
			params.add(new BasicNameValuePair("page", mPara.optString("page")));
			params.add(new BasicNameValuePair("size", mPara.optString("size")));
			HttpRequest request = new HttpRequest(builder.build().toString(), "POST");
			request.setHttpEntity(new UrlEncodedFormEntity(params, "utf-8"));

			PersistentCookieStore cookieStore = new PersistentCookieStore(TelranoApp.getInstance());
			request.setCookie(cookieStore.cookie());
			sendRequest(request);


		} catch (Exception e) {
			// Every failure here, including a null mPara, is only logged: no request is sent and
			// this method triggers no callback.
			e.printStackTrace();
		}
		}

	

    @Override
    public void onTransactException(Exception e){
		
	}

      @Override
	  public void onResponseError(int statusCode, Object errMsg) {

			JSONObject jsonMessage = null;
			if(errMsg!= null){
				String errM = String.valueOf(errMsg);
				try {
					// A body that is not JSON, such as plain oops, falls into the catch and is
					// replaced by a fixed message with PtlConstDef.HTTP_ERROR_MSG.
					jsonMessage = new JSONObject(errM);
				} catch (JSONException e) {
					e.printStackTrace();
					jsonMessage = new JSONObject();
					try {
						jsonMessage.put("message", "未知错误");
						jsonMessage.put("resultCode", PtlConstDef.HTTP_ERROR_MSG);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}			
				}
					}
             // connection failure replaces any server message
             if(2097154==statusCode) {
				jsonMessage = new JSONObject();
				try {
				jsonMessage.put("message", "网络连接失败");
					jsonMessage.put("resultCode", PtlConstDef.HTTP_ERROR_MSG);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// With a null errMsg and any other status code, jsonMessage is still null when it
			// reaches this call.
			super.notifyError(jsonMessage);

	}

    @Override
    public void onResponseSuccess(JSONObject result, IHttp hr) {
        List<Cookie> cookies = hr.getCookies();
        for(Cookie cookie:cookies)
        {
            // The break keeps only the first JSESSIONID. If the reply carries none, the earlier
            // PtlConstDef.cookie stays in place.
            if(cookie.getName().equals("JSESSIONID"))
            {
                PtlConstDef.cookie = cookie;
                break;
            }
        }

        super.notifyMessage(result);
    }

    @Override
    public void onResponseSuccess(InputStream in, long total_read_bytes, IHttp hr) {
        super.onResponseSuccess(in, total_read_bytes, hr);
    }
}
