/*
 * Queries api/v1/user/card/queryAuthCard with a GET whose only input is the userId query
 * parameter, then relays the JSON answer. onTransact attaches the cookie from
 * PersistentCookieStore and hands the request to sendRequest, with no body. Success stores the
 * JSESSIONID cookie in the static PtlConstDef.cookie and calls notifyMessage. Errors are turned
 * into a JSON object for notifyError.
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
import java.util.Iterator;

import org.apache.http.cookie.Cookie;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询用户的认证卡
 */
public class Transaction_GetSingleCard extends TransactionBase {
    private int requestType;
    private JSONObject mPara = null;

    public Transaction_GetSingleCard(TransactionEngine transMgr, HttpEngine httpEngine, JSONObject para) {
        super(transMgr, httpEngine, 1);
        // Stores the reference only. The JSON is read when onTransact runs, so changes made to it
        // before then are seen.
        mPara = para;
    }

    @Override
    public void onTransact() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("http");
        builder.appendEncodedPath(PtlConstDef.kHostUrl);
        builder.appendEncodedPath("api/v1/user/card/queryAuthCard");
        try {
            // Unlike the path segments, appendQueryParameter percent-encodes the value, so a
            // userId of "a b" is sent as userId=a%20b. A missing key gives an empty userId.
            builder.appendQueryParameter("userId", mPara.optString("userId"));
            // GET is used with no entity set, so all input travels in the URL.
            HttpRequest request = new HttpRequest(builder.build().toString(), "GET");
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
    public void onResponseError(int errorCode, Object response) {
        // Stays null when the response is null and the code is not the one checked below;
        // notifyError then gets null.
        JSONObject errorJsonObject = null;
        if (null != response) {
            String errorString = String.valueOf(response);
            try {
                errorJsonObject = new JSONObject(errorString);
            } catch (JSONException e) {
                e.printStackTrace();
                errorJsonObject = new JSONObject();
                try {
                    errorJsonObject.put("message", "未知错误");
                    errorJsonObject.put("resultCode", PtlConstDef.HTTP_ERROR_MSG);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }
        }

        // This check runs after parsing, so it overrides both a parsed body and the fallback
        // object.
        if (2097154 == errorCode) {// 2097154 网络原因失败
            errorJsonObject = new JSONObject();
            try {
                errorJsonObject.put("message", "网络连接失败");
                errorJsonObject.put("resultCode", PtlConstDef.HTTP_ERROR_MSG);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        super.notifyError(errorJsonObject);
    }

    @Override
    public void onResponseSuccess(JSONObject responseDic, IHttp inHttp) {
        Iterator<Cookie> iterator = inHttp.getCookies().iterator();
        while (iterator.hasNext()) {
            Cookie cookie = iterator.next();
            if (cookie.getName().equals("JSESSIONID")) {
                // Later transactions that send PtlConstDef.cookie directly depend on this
                // assignment having run at least once.
                PtlConstDef.cookie = cookie;
                break;
            }
        }
        notifyMessage(responseDic);
    }

    /**
     * 接收下载或上传的数据
     */
    @Override
    public void onResponseSuccess(InputStream inputStream, long inLength, IHttp inHttp) {
        super.onResponseSuccess(inputStream, inLength, inHttp);

    }

}
