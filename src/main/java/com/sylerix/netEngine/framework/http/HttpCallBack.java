package com.sylerix.netEngine.framework.http;

import com.sylerix.netEngine.pal.IHttp;

import java.io.InputStream;

import org.apache.http.HttpResponse;

/**
 * Answer of the HttpEngine to one HttpRequest.
 */
public interface HttpCallBack {

    void onReceived(int requestId, HttpResponse res);

    void onReceived(int requestId, byte[] response, IHttp iHttp);

    void onReceived(int requestId, InputStream is, long total, IHttp iHttp);

    void onError(int requestId, int error, byte[] rawdata, IHttp iHttp);
}
