package com.sylerix.netEngine.framework.http;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.cookie.Cookie;

/**
 * One request for the HttpEngine: URL, method, body and the cookie to send, and where the answer
 * goes.
 */
public class HttpRequest {
    final String mUrl;
    final String mMethod;
    HttpEntity mEntity;
    Cookie mCookie;
    HttpCallBack mCallBack;
    volatile boolean mCancelled;
    volatile HttpUriRequest mSending;

    public HttpRequest(String url) {
        this(url, "GET");
    }

    public HttpRequest(String url, String method) {
        mUrl = url;
        mMethod = method;
    }

    public void setHttpCallBack(HttpCallBack callBack) {
        mCallBack = callBack;
    }

    public void setHttpEntity(HttpEntity entity) {
        mEntity = entity;
    }

    public void setCookie(Cookie cookie) {
        mCookie = cookie;
    }

    /**
     * Aborts the request; its callback is not called any more.
     */
    public void doCancel() {
        mCancelled = true;
        HttpUriRequest sending = mSending;
        if (sending != null) {
            sending.abort();
        }
    }
}
