/*
 * Submits a card for the user by POSTing userId, cardNum and payPwd to the signCard endpoint as a
 * url-encoded form, with the persisted cookie attached. onTransact builds and sends the request,
 * and the engine answers through the callbacks below. Errors always reach notifyError as a
 * JSONObject or null. A JSON success refreshes the static JSESSIONID cookie before notifyMessage.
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

/**
 * Description:保存认证卡
 */

public class Transaction_SaveAuthCard extends TransactionBase {

    private int          requestType;

    /**
     * Caller parameters. userId, cardNum and payPwd are read with optString, so a missing key is
     * posted as an empty string instead of aborting.
     */
    private JSONObject   mPara;

    public Transaction_SaveAuthCard(TransactionEngine transMgr, HttpEngine httpEngine, JSONObject obj) {
        super(transMgr, httpEngine, 1);
        mPara = obj;
    }

    @Override
    public void onTransact() {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("http");
        uriBuilder.appendEncodedPath(PtlConstDef.kHostUrl);
        uriBuilder.appendEncodedPath("api/v1/user/card/signCard");
        HttpRequest request = null;
        try {

            // The form fields keep the list's insertion order: userId, cardNum, payPwd.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("userId", mPara.optString("userId")));
            nameValuePairs.add(new BasicNameValuePair("cardNum", mPara.optString("cardNum")));
            nameValuePairs.add(new BasicNameValuePair("payPwd", mPara.optString("payPwd")));
            request = new HttpRequest(uriBuilder.build().toString(), "POST");
            // UTF-8 form encoding. If encoding fails, the exception is caught below and the
            // request is dropped.
            request.setHttpEntity(new UrlEncodedFormEntity(nameValuePairs, "utf-8"));

            PersistentCookieStore cookieStore = new PersistentCookieStore(TelranoApp
                    .getInstance());
            request.setCookie(cookieStore.cookie());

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
        // Remains null only when errObj is null and errCode is not 2097154.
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
        // Applied after parsing, so it takes precedence over any server-supplied text.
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
        // Keeps the first JSESSIONID from the reply in the static PtlConstDef.cookie. With no
        // match, the earlier cookie remains.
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
        // Stream responses skip the cookie scan.
        super.onResponseSuccess(input, dataSizeTotal, http);
    }
}
