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
 * 学信网认证资料提交接口
 */
public class Transaction_saveNewSecAuthChsi extends TransactionBase {
    private int requestType;
    private JSONObject mPara;

    public Transaction_saveNewSecAuthChsi(TransactionEngine transMgr,
                                     HttpEngine httpEngine, JSONObject obj) {
        super(transMgr, httpEngine, 1);
        mPara = obj;
    }

    @Override
    public void onTransact() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("http");
        builder.appendEncodedPath(PtlConstDef.kHostUrl);
        builder.appendEncodedPath("api/v1/user/authenticate/saveNewSecAuthChsi");
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("name", mPara.optString("name")));
            params.add(new BasicNameValuePair("idCode", mPara.optString("idCode")));
            params.add(new BasicNameValuePair("sex", mPara.optString("sex")));
            params.add(new BasicNameValuePair("schoolId", mPara.optString("schoolId")));
            params.add(new BasicNameValuePair("facultyId", mPara.optString("facultyId")));
            params.add(new BasicNameValuePair("year", mPara.optString("year")));
            params.add(new BasicNameValuePair("totalYear", mPara.optString("totalYear")));
            params.add(new BasicNameValuePair("idPersonPics", mPara.optString("idPersonPics")));
            params.add(new BasicNameValuePair("xszPersonPics", mPara.optString("xszPersonPics")));
            HttpRequest request = new HttpRequest(
                    builder.build().toString(), "POST");
            request.setHttpEntity(new UrlEncodedFormEntity(params, "utf-8"));
            PersistentCookieStore cookieStore = new PersistentCookieStore(TelranoApp.getInstance());
            request.setCookie(cookieStore.cookie());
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
