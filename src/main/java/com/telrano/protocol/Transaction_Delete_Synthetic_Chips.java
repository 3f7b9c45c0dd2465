/*
 * Posts syntheticChipId as a UTF-8 form to the deleteSyntheticChip endpoint, attaching the cookie
 * from the persistent store, and relays the server's answer. A successful JSON reply first updates
 * the static PtlConstDef.cookie with its JSESSIONID, which the deleteChip transaction sends, and
 * then reaches notifyMessage. When an error body cannot be used, the failure is shaped into a
 * JSONObject with message and resultCode keys.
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

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Transaction_Delete_Synthetic_Chips extends TransactionBase{
    private JSONObject mPara;

    private int requestType;

    public Transaction_Delete_Synthetic_Chips(TransactionEngine transMgr,
                              HttpEngine httpEngine, JSONObject obj) {
        super(transMgr, httpEngine, 1);

        mPara = obj;
    }

    @Override
    public void onTransact() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("http");
        builder.appendEncodedPath(PtlConstDef.kHostUrl);
        builder.appendEncodedPath("api/v1/pinpinActivity/deleteSyntheticChip");
        // One catch covers building and sending for all exceptions. An exception from building,
        // for example from a null mPara, is only printed, and sendRequest is not reached.
        try {
            List<NameValuePair> para = new ArrayList<NameValuePair>();
            para.add(new BasicNameValuePair("syntheticChipId", mPara.optString("syntheticChipId")));

            HttpRequest httpRequest = new HttpRequest(builder.build().toString(),
                    "POST");
            HttpEntity entity = new UrlEncodedFormEntity(para, "utf-8");
            httpRequest.setHttpEntity(entity);
            PersistentCookieStore myCookieStore = new PersistentCookieStore(TelranoApp.getInstance());
            httpRequest.setCookie(myCookieStore.cookie());
            sendRequest(httpRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onTransactException(Exception e) {

    }

    @Override
    public void onResponseError(int errorCode, Object datas) {
        // Example: datas "{\"resultCode\":1}" is passed on as that parsed object. datas "oops"
        // fails to parse and becomes {message: 未知错误, resultCode: HTTP_ERROR_MSG}.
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
                    errorObject.put("resultCode", PtlConstDef.HTTP_ERROR_MSG);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
        // For code 2097154 the message is always 网络连接失败, whatever datas held.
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
        Iterator<org.apache.http.cookie.Cookie> iterator = cookies.iterator();
        // Names are compared with equals, so a cookie whose name differs only in case is not
        // matched.
        while(iterator.hasNext()){
            org.apache.http.cookie.Cookie cookie = iterator.next();
            if(cookie.getName().equals("JSESSIONID")){
                PtlConstDef.cookie = cookie;
                break;
            }
        }
        super.notifyMessage(objRcv);
    }

    @Override
    public void onResponseSuccess(InputStream is, long contentLen, IHttp httpMsg) {
        // Delegates to the base class only; no cookie is captured on this path.
        super.onResponseSuccess(is, contentLen, httpMsg);
    }

}
