/*
 * Registers the device for push delivery by POSTing osVersion, a fixed deviceType, type, token,
 * channeId and userId as URL query parameters. No cookie is attached and none is read back. The
 * JSON reply goes straight to notifyMessage, while errors are normalised into a JSONObject for
 * notifyError.
 */
package com.telrano.protocol;

import android.net.Uri;

import com.sylerix.netEngine.framework.http.HttpEngine;
import com.sylerix.netEngine.framework.http.HttpRequest;
import com.sylerix.netEngine.framework.task.TransactionEngine;
import com.sylerix.netEngine.pal.IHttp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:注册推送服务
 */
public class Transaction_RegistDivice extends TransactionBase {

    /**
     * Must contain osVersion, type, token and userId, which are read with getString. channelId is
     * optional and read with optString.
     */
    private JSONObject   mPara;

    public Transaction_RegistDivice(TransactionEngine transMgr, HttpEngine httpEngine, JSONObject obj) {
        super(transMgr, httpEngine, 1);
        mPara = obj;
    }

    @Override
    public void onTransact() {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("http");
        uriBuilder.appendEncodedPath(PtlConstDef.kHostUrl);
        uriBuilder.appendEncodedPath("api/v1/device/reg");
        HttpRequest request = null;
        try {
            // getString throws JSONException when a key is missing. A parameters object without
            // osVersion, type, token or userId therefore lands in the catch below, and nothing is
            // sent.
            uriBuilder.appendQueryParameter("osVersion", mPara.getString("osVersion"));
            uriBuilder.appendQueryParameter("deviceType", "1"); // 操作系统类型，1表示安卓
            uriBuilder.appendQueryParameter("type", mPara.getString("type"));
            uriBuilder.appendQueryParameter("token", mPara.getString("token"));
            // Reads the caller's "channelId" key but sends it under the query name "channeId".
            uriBuilder.appendQueryParameter("channeId", mPara.optString("channelId"));
            uriBuilder.appendQueryParameter("userId", mPara.getString("userId"));

            // POST with an empty body. appendQueryParameter has already percent-encoded every
            // value into the URL.
            request = new HttpRequest(uriBuilder.build().toString(), "POST");
            this.sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTransactException(Exception e) {

    }

    @Override
    public void onResponseError(int errCode, Object errObj) {
        JSONObject errorObject = null;
        if (errObj != null) {
            String errorText = String.valueOf(errObj);
            try {
                errorObject = new JSONObject(errorText);
            } catch (JSONException e) {
                e.printStackTrace();
                errorObject = new JSONObject();
                try {
                    errorObject.put("message", "未知错误");
                    errorObject.put("resultCode", PtlConstDef.HTTP_ERROR_MSG);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
        if (2097154 == errCode) {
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
    public void onResponseSuccess(JSONObject obj, IHttp http) {
        // The static PtlConstDef.cookie is not updated on this path.
        notifyMessage(obj);
    }
}
