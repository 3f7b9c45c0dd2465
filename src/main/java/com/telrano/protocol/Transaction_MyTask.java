/*
 * Queries the task list of one user with a GET request that carries a stored cookie. onTransact
 * puts mPara's userId in the query string, attaches the value of cookie() from a
 * PersistentCookieStore built on the app instance, and sends the request. On success, a systemtime
 * cookie in the reply updates the app's time value before notifyMessage passes the JSON on. On
 * failure, onResponseError shapes the error into JSON for notifyError.
 */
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
import java.util.Iterator;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.json.JSONException;
import org.json.JSONObject;

public class Transaction_MyTask extends TransactionBase {

    private JSONObject mPara;
    private int requestType;

    /**
     * Only "userId" is read from obj, and only later, in onTransact.
     */
    public Transaction_MyTask(TransactionEngine transMgr,
                              HttpEngine httpEngine, JSONObject obj) {
        super(transMgr, httpEngine, 1);
        mPara = obj;
    }

    @Override
    public void onTransact() {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("http");
        uriBuilder.appendEncodedPath(PtlConstDef.kHostUrl);
        uriBuilder.appendEncodedPath("api/v1/user/task/query");
        // optString yields an empty string for a missing key, so the request is still built, with
        // an empty userId.
        uriBuilder.appendQueryParameter("userId", mPara.optString("userId"));

        try {
            HttpRequest httpReq = new HttpRequest(uriBuilder.build().toString(), "GET");
            // A new store is built from the app instance on every call, and its cookie() result
            // becomes the request's cookie.
            PersistentCookieStore myCookie = new PersistentCookieStore(TelranoApp.getInstance());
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
        // A non-null error that parses as JSON becomes the error object; unparsable text gets a
        // fixed message with resultCode HTTP_ERROR_MSG. A null error leaves errorjs null.
        JSONObject errorjs = null;
        if (error != null) {
            String str = String.valueOf(error);
            try {
                errorjs = new JSONObject(str);
            } catch (JSONException e) {
                e.printStackTrace();
                errorjs = new JSONObject();
                try {
                    errorjs.put("message", "网络连接失败");
                    errorjs.put("resultCode", PtlConstDef.HTTP_ERROR_MSG);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }

        // Code 2097154 replaces whatever was built above with the same fixed message and
        // resultCode.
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

        // The cookie store is not written here; only systemtime is consumed. For example, "12345"
        // sets the app time to 12345L, and an empty value is skipped.
        Iterator<Cookie> itr = cookies.iterator();
        while (itr.hasNext()) {
            Cookie cookie = itr.next();
            if (cookie.getName().equals("JSESSIONID")) {
            }
            if (cookie.getName().equals("systemtime")) {
                String time = cookie.getValue();
                if (!StringUtil.isEmpty(time)) {
                    TelranoApp.getInstance().setSystemTime(Long.parseLong(time));
                }
            }
        }
        // resObj is forwarded unchanged once the cookie scan ends.
        notifyMessage(resObj);
    }

    @Override
    public void onResponseSuccess(InputStream input, long progress, IHttp ihttp) {
        super.onResponseSuccess(input, progress, ihttp);
    }

}
