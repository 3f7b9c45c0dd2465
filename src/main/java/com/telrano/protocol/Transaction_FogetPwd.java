/*
 * Sends a forgot-password POST request built from a JSON parameter object and passes the server's
 * reply to the base class. onTransact puts phone and type in the query string and pwd in a UTF-8
 * form body. Error replies are turned into a JSON object with message and resultCode before
 * notifyError. A JSON success stores the JSESSIONID cookie in the shared PtlConstDef.cookie field,
 * then forwards the body through notifyMessage.
 */
package com.telrano.protocol;

import android.net.Uri;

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
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 */
public class Transaction_FogetPwd extends TransactionBase{

    /**
     * Must hold values under "phone", "type" and "pwd"; a missing key makes getString throw inside
     * onTransact.
     */
    private JSONObject mPara;

    private int requestType;

    public Transaction_FogetPwd(TransactionEngine transMgr,
                                HttpEngine httpEngine, JSONObject obj) {
        super(transMgr, httpEngine, 1);

        mPara = obj;

    }

    @Override
    public void onTransact() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("http");
        // The host is appended already encoded, so it goes into the path unescaped, while the
        // query values below are escaped.
        builder.appendEncodedPath(PtlConstDef.kHostUrl);
        builder.appendEncodedPath("api/v1/user/account/forgotPwd");
        try{
            builder.appendQueryParameter("phone", mPara.getString("phone"));
            builder.appendQueryParameter("type", mPara.getString("type"));
            HttpRequest httpRequest = new HttpRequest(builder.build().toString(), "POST");
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            pairs.add(new BasicNameValuePair("pwd", mPara.getString("pwd")));
            httpRequest.setHttpEntity(new UrlEncodedFormEntity(pairs, "utf-8"));
            // Reached only if all three keys were read and the entity was built.
            sendRequest(httpRequest);
        } catch (Exception e) {
            // Any failure is only printed here, so no request is sent.
            e.printStackTrace();
        }

    }

    @Override
    public void onTransactException(Exception e) {

    }

    @Override
    public void onResponseError(int errorCode, Object datas) {
        // Stays null when datas is null and the code below does not match, so notifyError then
        // gets null.
        JSONObject errorObject = null;
        if(datas != null){
            String errorString = String.valueOf(datas);
            try {
                errorObject = new JSONObject(errorString);
            } catch (JSONException e) {
                e.printStackTrace();
                //处理异常情况
                errorObject = new JSONObject();
                try {
                    errorObject.put("message", "未知错误");
                    // A body that is not valid JSON is replaced by a fixed unknown-error object.
                    errorObject.put("resultCode", PtlConstDef.HTTP_ERROR_MSG);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
        // Runs after parsing, so for this code it discards any parsed body.
        if (2097154 == errorCode) {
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
    public void onResponseSuccess(JSONObject objRcv, IHttp httpMsg) {
        //获取Cookie
        List<org.apache.http.cookie.Cookie> cookies =  httpMsg
                .getCookies();
        // Only the first JSESSIONID is kept; if there is none, the shared cookie keeps its
        // previous value.
        Iterator<org.apache.http.cookie.Cookie> iterator = cookies.iterator();
        while(iterator.hasNext()){
            org.apache.http.cookie.Cookie cookie = iterator.next();
            if(cookie.getName().equals("JSESSIONID")){
                PtlConstDef.cookie = cookie;
                break;
            }
        }
        // Called whether or not a cookie was found.
        super.notifyMessage(objRcv);
    }

    @Override
    public void onResponseSuccess(InputStream is, long contentLen, IHttp httpMsg) {
        super.onResponseSuccess(is, contentLen, httpMsg);
    }

}
