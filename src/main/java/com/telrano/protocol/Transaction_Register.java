/*
 * Registers a user account by sending one POST request and reporting the server's answer to the
 * transaction engine's listeners. onTransact puts the phone number, SMS code, device type, a
 * device fingerprint from FMAgent and a referral value in the URL query, and the password in a
 * form-encoded body. A successful JSON reply first saves the JSESSIONID cookie into the static
 * PtlConstDef.cookie, then passes the reply on. Failures are turned into a JSON object with
 * message and resultCode before being passed on.
 */
package com.telrano.protocol;

import android.net.Uri;

import cn.fraudmetrix.android.FMAgent;

import com.telrano.util.LogUtil;
import com.telrano.util.StringUtil;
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

public class Transaction_Register extends TransactionBase {

    private int          requestType;

    private JSONObject                mPara;

    public Transaction_Register(TransactionEngine transMgr, HttpEngine httpEngine,
            JSONObject obj) {
        super(transMgr, httpEngine, 1);
        // Holds the caller's input, read by key when the request is built.
        mPara = obj;
    }


    @Override
    public void onTransact() {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("http");
        uriBuilder.appendEncodedPath(PtlConstDef.kHostUrl);
        uriBuilder.appendEncodedPath("api/v1/user/account/register");
        HttpRequest request = null;
        try {
            // optString yields an empty string for a missing key, so an absent phone or SMS code
            // is still sent, just empty.
            uriBuilder.appendQueryParameter("mphone", mPara.optString("mphone"));
            uriBuilder.appendQueryParameter("sms", mPara.optString("sms"));
            uriBuilder.appendQueryParameter("deviceType", "1");
            String blackbox = FMAgent.onEvent();
            LogUtil.v("FMAgent", blackbox);
            // The deviceInfo parameter is sent either way; only its value changes when the
            // fingerprint is empty.
            if(!StringUtil.isEmpty(blackbox))
            {
                uriBuilder.appendQueryParameter("deviceInfo", blackbox);
            }
            else
            {
                uriBuilder.appendQueryParameter("deviceInfo", "");
            }
            // getString throws if "recommended" is absent. The catch below then only prints the
            // trace, so no request is sent and no listener is notified.
            uriBuilder.appendQueryParameter("recommended", mPara.getString("recommended"));

            request = new HttpRequest(uriBuilder.build().toString(), "POST");
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            // The password goes in the form body rather than the query string.
            pairs.add(new BasicNameValuePair("pwd", mPara.optString("pwd")));
            request.setHttpEntity(new UrlEncodedFormEntity(pairs, "utf-8"));
            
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
        // When errObj is null and errCode is not the special value below, this stays null and
        // notifyError receives null.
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
        // For this code, any error body parsed above is replaced by a fixed connection-failure
        // message.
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
        // Only the first JSESSIONID is kept. If the reply has none, the previously stored cookie
        // is left unchanged.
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
        // Stream replies are handled entirely by the base class.
        super.onResponseSuccess(input, dataSizeTotal, http);
    }
}
