package com.sylerix.netEngine.framework.task;

import com.sylerix.netEngine.pal.IHttp;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * A transaction that sends a request and finishes when the answer comes back: the engine's answer
 * is handed to the onResponse* methods on the thread that received it.
 */
public abstract class AsyncTransaction extends Transaction {

    protected AsyncTransaction(TransactionEngine transMgr, int type) {
        super(transMgr, type);
    }

    protected void notifyResponseSuccess(byte[] response, IHttp iHttp) {
        onResponseSuccess(response, iHttp);
    }

    protected void notifyResponseSuccess(InputStream is, long total, IHttp iHttp) {
        onResponseSuccess(is, total, iHttp);
    }

    /**
     * The error body goes on as text, so that a JSON error body can be read by the transaction.
     */
    protected void notifyResponseError(int error, byte[] data) {
        onResponseError(error, data == null ? null : new String(data, StandardCharsets.UTF_8));
    }

    public abstract void onResponseSuccess(byte[] response);

    public abstract void onResponseSuccess(byte[] response, IHttp iHttp);

    public abstract void onResponseSuccess(InputStream is, long total, IHttp iHttp);

    public abstract void onResponseError(int error, Object errorMsg);

    public abstract void sendRequest(Object body);
}
