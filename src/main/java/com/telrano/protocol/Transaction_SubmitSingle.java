/*
 * Posts to the myBill/newSingleInstallment endpoint with the id, payPwd and refCardId values from
 * the constructor's JSONObject, then reports the reply as JSON. onTransact builds the URL on
 * PtlConstDef.kHostUrl, encodes the fields as a UTF-8 form, adds cookies from
 * PersistentCookieStore and calls sendRequest. The error callback turns whatever it receives into
 * a JSONObject carrying message and resultCode and passes it to notifyError. The success callback
 * copies any JSESSIONID cookie into the static PtlConstDef.cookie before notifyMessage. That
 * static field is shared state read by other transactions.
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

/**
 * 
 * 类说明： 单笔分期，需要传卡
 * 
 */
public class Transaction_SubmitSingle extends TransactionBase {

    /**
     * Held by reference until onTransact runs; nothing else in the class reads it.
     */
    private JSONObject mPara;
    private int requestType;

    public Transaction_SubmitSingle(TransactionEngine transMgr, HttpEngine httpEngine,
            JSONObject para) {
        super(transMgr, httpEngine, 1);
        mPara = para;
    }

    @Override
    public void onTransact() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("http");
        // Path segments are appended unescaped, so the host constant must already be encoded.
        builder.appendEncodedPath(PtlConstDef.kHostUrl);
        builder.appendEncodedPath("api/v1/user/myBill/newSingleInstallment");
        try {
            List<NameValuePair> paras = new ArrayList<NameValuePair>();

            paras.add(new BasicNameValuePair("id", mPara.optString("id")));
            paras.add(new BasicNameValuePair("payPwd", mPara.optString("payPwd")));
            // refCardId is the field that sets this request apart from the plain
            // single-installment call; like the others, it is sent empty when the key is missing.
            paras.add(new BasicNameValuePair("refCardId", mPara.optString("refCardId")));
            HttpRequest http = new HttpRequest(builder.build().toString(), "POST");
            http.setHttpEntity(new UrlEncodedFormEntity(paras, "utf-8"));
            // Built per request so that the latest persisted cookies go out.
            PersistentCookieStore cookieStore = new PersistentCookieStore(TelranoApp.getInstance());
            http.setCookie(cookieStore.cookie());
            sendRequest(http);
        } catch (Exception e) {
            // Build or send failures are printed only; no error callback is made from here.
            e.printStackTrace();
        }
    }

    @Override
    public void onTransactException(Exception e) {
    }

    @Override
    public void onResponseError(int requestCode, Object exp) {
        // Null survives to notifyError when exp is null and the code is not the network-failure
        // one.
        JSONObject result = null;
        if (null != exp) {
            // The string form of exp is parsed. Text that is not a JSON object, for example an
            // HTML error page, triggers the fallback with the unknown-error message and
            // PtlConstDef.HTTP_ERROR_MSG.
            String jsonStr = String.valueOf(exp);
            try {
                result = new JSONObject(jsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
                result = new JSONObject();
                try {
                    result.put("message", "未知错误");
                    result.put("resultCode", PtlConstDef.HTTP_ERROR_MSG);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }

        // 网络连接失败
        if (2097154 == requestCode) {
            // Overrides any parsed body, so this code always yields the fixed network message.
            result = new JSONObject();
            try {
                result.put("message", "网络连接失败");
                result.put("resultCode", PtlConstDef.HTTP_ERROR_MSG);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        notifyError(result);
    }

    @Override
    public void onResponseSuccess(JSONObject result, IHttp http) {
        // The loop stops at the first JSESSIONID, so a later duplicate is ignored. Without a
        // match, the stored cookie is left unchanged.
        Iterator iterator = http.getCookies().iterator();
        while (iterator.hasNext()) {
            Cookie cookie = (Cookie) iterator.next();
            if (cookie.getName().equals("JSESSIONID")) {
                PtlConstDef.cookie = cookie;
                break;
            }
        }
        // Notification happens after the session cookie is saved.
        notifyMessage(result);
    }

    @Override
    public void onResponseSuccess(InputStream content, long contentLength, IHttp http) {
        super.onResponseSuccess(content, contentLength, http);
    }

}
