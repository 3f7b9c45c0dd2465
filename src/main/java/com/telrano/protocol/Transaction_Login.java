/*
 * Sends a login request and turns the server's reply into notifications. onTransact builds a POST
 * whose URL carries the phone number, a fixed device type and a device-info string, puts the
 * password in the form body, and passes the request to sendRequest. On success, the session cookie
 * replaces the contents of the app-wide cookie store, a server-time cookie updates the app clock,
 * and the JSON body goes to notifyMessage. On failure, the error is normalised to a JSON object
 * for notifyError.
 */
package com.telrano.protocol;

import android.net.Uri;

import cn.fraudmetrix.android.FMAgent;

import com.telrano.ui.TelranoApp;
import com.telrano.util.LogUtil;
import com.telrano.util.PersistentCookieStore;
import com.telrano.util.StringUtil;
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

public class Transaction_Login extends TransactionBase {

    /**
     * Caller's parameters. They must hold "mphone" and "pwd" strings, which are read only when
     * onTransact runs.
     */
    private JSONObject mPara;
    private int requestType;

    public Transaction_Login(TransactionEngine transMgr,
                             HttpEngine httpEngine, JSONObject obj) {
        super(transMgr, httpEngine, 1);
        mPara = obj;
    }

    @Override
    public void onTransact() {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("http");
        uriBuilder.appendEncodedPath(PtlConstDef.kHostUrl);
        uriBuilder.appendEncodedPath("api/v1/user/account/newLogin");
        try {
            // getString throws JSONException if a key is missing. The catch below only prints it,
            // so no request is sent and no error is notified.
            uriBuilder.appendQueryParameter("loginName", mPara.getString("mphone"));
            uriBuilder.appendQueryParameter("deviceType", "1");

            String blackBox = FMAgent.onEvent();
            LogUtil.v("FMAgent", blackBox);
            // A null or empty blob still sends deviceInfo, with an empty value.
            if (!StringUtil.isEmpty(blackBox)) {
                uriBuilder.appendQueryParameter("deviceInfo", blackBox);
            } else {
                uriBuilder.appendQueryParameter("deviceInfo", "");
            }

            HttpRequest httpReq = new HttpRequest(uriBuilder.build().toString(), "POST");
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            pairs.add(new BasicNameValuePair("pwd", mPara.getString("pwd")));
            httpReq.setHttpEntity(new UrlEncodedFormEntity(pairs, "utf-8"));
            sendRequest(httpReq);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTransactException(Exception e) {
    }

    @Override
    public void onResponseError(int errorCode, Object error) {
        JSONObject errorjs = null;
        // A JSON error body is passed on as parsed. Any other text, such as "timeout", becomes the
        // fixed connection-failure message with HTTP_ERROR_MSG. A null error leaves errorjs null
        // unless the next check fires.
        if (error != null) {
            String str = String.valueOf(error);
            try {
                errorjs = new JSONObject(str);
            } catch (JSONException e) {
                e.printStackTrace();
                errorjs = new JSONObject();
                try {
                    errorjs.put("message", "网络连接失败");
                    errorjs.put("resultCode", PtlConstDef.HTTP_ERROR_MSG);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }

        // This code overrides any parsed error with the connection-failure object.
        if (2097154 == errorCode) {
            errorjs = new JSONObject();
            try {
                errorjs.put("message", "网络连接失败");
                errorjs.put("resultCode", PtlConstDef.HTTP_ERROR_MSG);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        super.notifyError(errorjs);
    }

    @Override
    public void onResponseSuccess(JSONObject resObj, IHttp iHttp) {
        List<Cookie> cookies = iHttp.getCookies();

        Iterator<Cookie> itr = cookies.iterator();
        PersistentCookieStore myCookie = TelranoApp.getInstance().getPersistentCookieStore();
        // The store is emptied first, so afterwards it holds only this response's JSESSIONID
        // cookies. A response without one leaves it empty.
        if (!myCookie.getCookies().isEmpty()) {
            myCookie.clear();
        }
        while (itr.hasNext()) {
            Cookie cookie = itr.next();
            if (cookie.getName().equals("JSESSIONID")) {
                myCookie.addCookie(cookie);
            }
            if (cookie.getName().equals("systemtime")) {
                String time = cookie.getValue();
                // A non-empty value must be a decimal long, or Long.parseLong throws
                // NumberFormatException and notifyMessage is never reached.
                if (!StringUtil.isEmpty(time)) {
                    TelranoApp.getInstance().setSystemTime(Long.parseLong(time));
                }
            }
        }
        // Called only after the cookie store and system time are updated.
        notifyMessage(resObj);
    }

    @Override
    public void onResponseSuccess(InputStream input, long progress, IHttp ihttp) {
        // Stream responses get only the base class handling.
        super.onResponseSuccess(input, progress, ihttp);
    }

}
