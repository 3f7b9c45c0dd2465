package com.telrano.protocol;

import android.net.Uri;

import com.telrano.ui.TelranoApp;
import com.telrano.util.PersistentCookieStore;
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

/**
 * 学信网登录验证
 */
public class Transaction_XUEXINLOGIN extends TransactionBase {
    private int requestType;
    private JSONObject mPara;

    public Transaction_XUEXINLOGIN(TransactionEngine transMgr,
                                      HttpEngine httpEngine, JSONObject obj) {
        super(transMgr, httpEngine, 1);
        mPara = obj;
    }

    @Override
    public void onTransact() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("http");
        builder.appendEncodedPath(PtlConstDef.kHostUrl);
        builder.appendEncodedPath("api/v1/user/authenticate/saveNewAuthChsi");
        try {
            HttpRequest request = new HttpRequest(builder.build().toString(), "POST");
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("schoolId",mPara.optString("schoolId")));
            params.add(new BasicNameValuePair("userId",mPara.getString("userId")));
            params.add(new BasicNameValuePair("xjInfo",mPara.getString("xjInfo")));
            params.add(new BasicNameValuePair("loginName",mPara.getString("loginName")));
            params.add(new BasicNameValuePair("loginPwd",mPara.getString("loginPwd")));
            params.add(new BasicNameValuePair("status",mPara.getString("status")));
            params.add(new BasicNameValuePair("errorMsg",mPara.getString("errorMsg")));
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
                    errorObj.put("message", "网络连接失败");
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
            }
            if (cookie.getName().equals("systemtime")) {
                String value = cookie.getValue();
                if(!StringUtil.isEmpty(value))
                TelranoApp.getInstance().setSystemTime(Long.parseLong(value));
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
