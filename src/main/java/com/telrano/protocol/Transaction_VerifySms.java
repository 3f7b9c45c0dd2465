package com.telrano.protocol;

import android.net.Uri;

import com.sylerix.netEngine.framework.http.HttpEngine;
import com.sylerix.netEngine.framework.http.HttpRequest;
import com.sylerix.netEngine.framework.task.TransactionEngine;
import com.sylerix.netEngine.pal.IHttp;

import java.io.InputStream;

import org.apache.http.cookie.Cookie;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校验短信验证码
 */
public class Transaction_VerifySms extends TransactionBase {
    private int requestType;
    private JSONObject mPara;

    public Transaction_VerifySms(TransactionEngine transMgr,
                                  HttpEngine httpEngine, JSONObject obj) {
        super(transMgr, httpEngine, 1);
        mPara = obj;
    }

    @Override
    public void onTransact() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("http");
        builder.appendEncodedPath(PtlConstDef.kHostUrl);
        builder.appendEncodedPath("api/v1/user/account/verifySms");
        try {
            builder.appendQueryParameter("phone", mPara.getString("phone"));
            builder.appendQueryParameter("sms", mPara.getString("sms"));
            HttpRequest request = new HttpRequest(builder.build().toString(), "POST");
            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTransactException(Exception e) {

    }

    /**
     * error response
     */
    @Override
    public void onResponseError(int code, Object err) {
        JSONObject errorObj = null;
        if (err != null) {
            String errStr = String.valueOf(err);
            try {
                errorObj = new JSONObject(errStr);
            } catch (JSONException e) {
                e.printStackTrace();
                errorObj = new JSONObject();
                try {
                    errorObj.put("message", "未知错误");
                    errorObj.put("resultCode", PtlConstDef.HTTP_ERROR_MSG);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
        if (2097154 == code) {
            errorObj = new JSONObject();
            try {
                errorObj.put("message", "网络连接失败");
                errorObj.put("resultCode", PtlConstDef.HTTP_ERROR_MSG);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        super.notifyError(errorObj);
    }

    /**
     * success response
     */
    @Override
    public void onResponseSuccess(JSONObject reponse, IHttp ihttp) {
        for (Cookie cookie : ihttp.getCookies()) {
            if (cookie.getName().equals("JSESSIONID")) {
                PtlConstDef.cookie = cookie;
                break;
            }
        }
        notifyMessage(reponse);
    }

    /**
     * success response
     */
    @Override
    public void onResponseSuccess(InputStream st, long size,
                                     IHttp http) {
        super.onResponseSuccess(st, size, http);
    }
}
