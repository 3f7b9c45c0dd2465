/*
 * Posts type, page and size as a UTF-8 form to api/v1/pinpinActivity/getMyChips and relays the
 * JSON reply. Unlike the transactions that read PersistentCookieStore, onTransact sends the static
 * PtlConstDef.cookie. It therefore relies on an earlier successful response having stored a
 * JSESSIONID cookie there. Its own success path refreshes that field before notifyMessage, and
 * errors are normalised into a JSON object for notifyError.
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
import org.apache.http.cookie.Cookie;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询我的筹码
 */
public class Transaction_Get_MyChips extends TransactionBase {
    private int requestType;
    private JSONObject mPara = null;

    public Transaction_Get_MyChips(TransactionEngine transMgr, HttpEngine httpEngine, JSONObject para) {
        // The fixed 1 is passed straight to the base class.
        super(transMgr, httpEngine, 1);
        mPara = para;
    }

    @Override
    public void onTransact() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("http");
        builder.appendEncodedPath(PtlConstDef.kHostUrl);
        builder.appendEncodedPath("api/v1/pinpinActivity/getMyChips");
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // All three paging values are sent as strings through optString, so
            // {"page":2,"size":10} gives page=2 and size=10. Any absent key is sent empty.
            params.add(new BasicNameValuePair("type", mPara.optString("type")));
            params.add(new BasicNameValuePair("page", mPara.optString("page")));
            params.add(new BasicNameValuePair("size", mPara.optString("size")));
            HttpRequest request = new HttpRequest(builder.build().toString(), "POST");
            request.setHttpEntity(new UrlEncodedFormEntity(params, "utf-8"));
            // Reads the shared static that onResponseSuccess sets. The cookie it holds depends on
            // which transaction last completed with a JSESSIONID.
            request.setCookie(PtlConstDef.cookie);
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
        JSONObject errorJsonObject = null;
        if (null != response) {
            String errorString = String.valueOf(response);
            try {
                errorJsonObject = new JSONObject(errorString);
            } catch (JSONException e) {
                e.printStackTrace();
                errorJsonObject = new JSONObject();
                try {
                    // For an unparseable body, the fallback uses resultCode
                    // PtlConstDef.HTTP_ERROR_MSG, the same code as the network branch below.
                    errorJsonObject.put("message", "未知错误");
                    errorJsonObject.put("resultCode", PtlConstDef.HTTP_ERROR_MSG);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }
        }

        if (2097154 == errorCode) {// 2097154 网络原因失败
            errorJsonObject = new JSONObject();
            try {
                errorJsonObject.put("message", "网络连接失败");
                errorJsonObject.put("resultCode", PtlConstDef.HTTP_ERROR_MSG);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Called once per error, with a JSON object or null.
        super.notifyError(errorJsonObject);
    }

    @Override
    public void onResponseSuccess(JSONObject responseDic, IHttp inHttp) {
        Iterator<Cookie> iterator = inHttp.getCookies().iterator();
        while (iterator.hasNext()) {
            Cookie cookie = iterator.next();
            if (cookie.getName().equals("JSESSIONID")) {
                // The break keeps the first match even if the reply sets several JSESSIONID
                // cookies.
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
        // Stream data is left entirely to the base class.
        super.onResponseSuccess(inputStream, inLength, inHttp);

    }

}
