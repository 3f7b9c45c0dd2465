/*
 * Confirms an offline payment for an order by posting order id, amount and payment password as a
 * UTF-8 form body, with a stored cookie attached. onTransact builds the URL, the form entity and
 * the cookie, and then calls sendRequest. On success, the first JSESSIONID in the reply replaces
 * the static PtlConstDef.cookie before notifyMessage hands the JSON on. On failure,
 * onResponseError converts the error into a JSON object for notifyError.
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

public class Transaction_OflinePayConfirm extends TransactionBase {

    private JSONObject mPara;
    private int requestType;

    /**
     * obj should carry "orderId", "amount" and "payPwd", which onTransact reads when it runs.
     */
    public Transaction_OflinePayConfirm(TransactionEngine transMgr,
                                        HttpEngine httpEngine, JSONObject obj) {
        super(transMgr, httpEngine, 1);
        mPara = obj;
    }

    @Override
    public void onTransact() {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("http");
        uriBuilder.appendEncodedPath(PtlConstDef.kHostUrl);
        uriBuilder.appendEncodedPath("api/v1/user/myBill/offlinePayConfirm");

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // optString maps missing keys to empty strings, so all three fields are always posted,
            // even if mPara lacks them.
            nameValuePairs.add(new BasicNameValuePair("orderId", mPara.optString("orderId")));
            nameValuePairs.add(new BasicNameValuePair("amount", mPara.optString("amount")));
            nameValuePairs.add(new BasicNameValuePair("payPwd", mPara.optString("payPwd")));

            // The URL carries no query. All data goes in the entity set next, which must be
            // attached before sendRequest.
            HttpRequest httpReq = new HttpRequest(uriBuilder.build().toString(), "POST");

            // Each pair is form-encoded in UTF-8 in list order. For example, orderId "A1" and
            // amount "10.5" give orderId=A1&amount=10.5&payPwd=... in the body. If the encoding is
            // rejected, the exception lands in the catch below and nothing is sent.
            httpReq.setHttpEntity(new UrlEncodedFormEntity(nameValuePairs, "utf-8"));

            PersistentCookieStore myCookie = new PersistentCookieStore(TelranoApp.getInstance());
            // The cookie comes from a new store built on the app instance, not from
            // PtlConstDef.cookie.
            httpReq.setCookie(myCookie.cookie());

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
        if (error != null) {
            String str = String.valueOf(error);
            try {
                // A JSON error body passes through as is. Unparsable text gets a fixed message
                // with resultCode HTTP_ERROR_MSG, and a null error leaves errorjs null.
                errorjs = new JSONObject(str);
            } catch (JSONException e) {
                e.printStackTrace();
                errorjs = new JSONObject();
                try {
                    errorjs.put("message", "未知错误");
                    errorjs.put("resultCode", PtlConstDef.HTTP_ERROR_MSG);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
        // Code 2097154 replaces the object built above with the fixed message.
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

        // The loop stops at the first JSESSIONID. Without one, PtlConstDef.cookie keeps its
        // earlier value.
        Iterator<Cookie> itr = cookies.iterator();
        while (itr.hasNext()) {
            Cookie cookie = itr.next();
            if (cookie.getName().equals("JSESSIONID")) {
                PtlConstDef.cookie = cookie;
                break;
            }
        }
        // resObj reaches notifyMessage unchanged.
        notifyMessage(resObj);
    }

    @Override
    public void onResponseSuccess(InputStream input, long progress, IHttp ihttp) {
        super.onResponseSuccess(input, progress, ihttp);
    }

}
