/*
 * Sends an HttpRequest through an HttpEngine and turns the engine's callbacks into success or
 * error notifications tagged with this transaction's id. sendRequest registers this object as the
 * request's callback and queues the request. Bytes arriving in onReceived are gunzipped when the
 * header says gzip and passed to notifyResponseSuccess. Failures go through onError, which also
 * gunzips and remaps some codes before notifyResponseError. The byte-array onResponseSuccess
 * overloads parse JSON and call the subclass's JSONObject overloads on success, or report an
 * ErrorInfo unless beforeHandleErrorInfo returns true.
 */
package com.sylerix.netEngine.framework.task;

import com.sylerix.netEngine.common.UpDownloadErrorInfo;
import com.sylerix.netEngine.framework.http.ErrorInfo;
import com.sylerix.netEngine.framework.http.HttpCallBack;
import com.sylerix.netEngine.framework.http.HttpEngine;
import com.sylerix.netEngine.framework.http.HttpRequest;
import com.sylerix.netEngine.pal.IHttp;
import com.sylerix.netEngine.pal.PalLog;
import com.sylerix.netEngine.pal.PalPlatform;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpTransaction extends AsyncTransaction implements
		HttpCallBack {
	HttpEngine mHttpEngine;
	/**
	 * Null until sendRequest runs, so cancelRequest must come after it.
	 */
	HttpRequest requestHttp;

	protected HttpTransaction(TransactionEngine transMgr,
			HttpEngine httpEngine, int type) {
		super(transMgr, type);
		mHttpEngine = httpEngine;
	}

	protected void notifyMessage(Object ret) {
		notifyMessage(this.getId(), ret);
	}

	public void notifyError(Object ret) {
		notifyError(this.getId(), ret);
	}

	public void handleErrorMessage(Object o) {
		notifyError(this.getId(), o);
	}

	public void handleExceptionMessage(Object o) {
		notifyError(this.getId(), o);
	}

	public void handleSuccessMessage(Object o) {
		notifyMessage(this.getId(), o);
	}

	public abstract void onResponseSuccess(JSONObject response);
	
	public abstract void onResponseSuccess(JSONObject response, IHttp iHttp);
	
	@Override
	public void onResponseError(int type, Object errorMsg) {
		// Always reports a fixed NETWORK_ERROR, whatever type and errorMsg hold.
		handleErrorMessage(new ErrorInfo(ErrorInfo.NETWORK_ERROR, "Error Msg"));
	}

	/**
	 * Hook run before a failing code is reported: returning true skips the default UNKNOW_ERROR
	 * report.
	 */
	public boolean beforeHandleErrorInfo(int type, int errorCode) {
		return false;
	}

	@Override
	public void onResponseSuccess(byte[] response) {
		String responseStr = null;
		try {
			// Java guarantees UTF-8 support, so this catch is not expected to run.
			responseStr = new String(response, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		try {
			JSONObject respObj = new JSONObject(responseStr);
			// optInt yields 0 when return_code is absent or not numeric, so {"data":1} counts as
			// success here.
			int code = respObj.optInt("return_code");
			if (code == 0) {
				onResponseSuccess(respObj);
			} else {
				code = respObj
						.optInt("return_code");
				PalLog.v("BaseAsyncTransaction", "mType is " + mType
						+ " error code: " + code);
				boolean skipErrorHandle = beforeHandleErrorInfo(mType, code);
				if (!skipErrorHandle) {
					handleErrorInfo(code, responseStr);
				}
			}
		} catch (JSONException e) {
			// A body that is not a JSON object, such as an HTML page, is reported as UNKNOW_ERROR
			// with the raw text as its description.
			handleExceptionInfo(-1, responseStr);
			e.printStackTrace();
		}
	}

	@Override
	public void onResponseSuccess(byte[] response, IHttp iHttp) {
		String responseStr = null;
		try {
			responseStr = new String(response, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		try {
			JSONObject respObj = new JSONObject(responseStr);
			// Here success means resultCode 1, so a missing field reads as 0 and takes the error
			// path, e.g. {"data":1} leads to handleErrorInfo.
			int code = respObj.optInt("resultCode");
			if (code == 1) {
				onResponseSuccess(respObj, iHttp);
			} else {
				code = respObj.optInt("resultCode");
				PalLog.v("BaseAsyncTransaction", "mType is " + mType
						+ " error code: " + code);
				boolean skipErrorHandle = beforeHandleErrorInfo(mType, code);
				if (!skipErrorHandle) {
					handleErrorInfo(code, responseStr);
				}
			}
		} catch (JSONException e) {
			handleExceptionInfo(-1, responseStr);
			e.printStackTrace();
		}
	}

	private void handleExceptionInfo(int code, String errMsg) {
		ErrorInfo info = new ErrorInfo(ErrorInfo.UNKNOW_ERROR, errMsg);
		handleErrorMessage(info);
	}

	/**
	 * Both helpers ignore the code argument and wrap the response text in UNKNOW_ERROR;
	 * getErrorMsg can later pull return_msg out of that text.
	 */
	private void handleErrorInfo(int code, String errMsg) {
		ErrorInfo info = new ErrorInfo(ErrorInfo.UNKNOW_ERROR, errMsg);
		handleErrorMessage(info);
	}

	/**
	 * 将上传错误码转换为错误信息并通知
	 */
	public void handleUploadError(int code) {
		// Upload status 600 becomes -114 (FILE_UPLOAD_SIZE_EXCEED_LIMIT), 800 becomes -113
		// (FILE_USER_CAPACITY_EXCEED_ERROR_CODE), and any other becomes -102 (SERVER_ERROR).
		UpDownloadErrorInfo info = null;
		switch (code) {
		case 600:
			info = new UpDownloadErrorInfo(
					-114L,
					"\ufffd\u013c\ufffd\ufffd\ufffd\u0421\ufffd\ufffd\ufffd\ufffd");
			break;
		case 800:
			info = new UpDownloadErrorInfo(
					-113L,
					"\ufffd\u00fb\ufffd\ufffd\ufffd\ufffd\ufffd");
			break;
		default:
			info = new UpDownloadErrorInfo(-102L,
					"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
		}
		if (info != null) {
			handleErrorMessage(info);
		}
	}

	@Override
	public void onReceived(int requestId, HttpResponse res) {
	}

	@Override
	public void onReceived(int requestId, byte[] response, IHttp iHttp) {
		byte[] responseByte = null;
		try {
			String contentEncoding = iHttp.getHeaderField("Content-Encoding");
			// Only the exact lower-case value "gzip" triggers decompression.
			if (contentEncoding != null && contentEncoding.equals("gzip")) {
				responseByte = PalPlatform.gzipDecompress(response);
			} else {
				responseByte = response;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failed decompression is rerouted through onError with 1048577 and no body, so no
			// partial data reaches notifyResponseSuccess.
			onError(requestId, 1048577, null, iHttp);
			return;
		}
		notifyResponseSuccess(responseByte, iHttp);
	}

	@Override
	public void onReceived(int requestId, InputStream is, long total,
			IHttp iHttp) {
		// Streamed bodies go straight through with no gzip check.
		notifyResponseSuccess(is, total, iHttp);
	}

	@Override
	public void onError(int requestId, int error, byte[] rawdata, IHttp iHttp) {
		byte[] errorData = rawdata;
		// Decompression needs both the body and the header source.
		if (rawdata != null && iHttp != null) {
			try {
				// 网络错误使用gzip 解码
				String contentEncoding = iHttp
						.getHeaderField("Content-Encoding");
				if (contentEncoding != null && contentEncoding.equals("gzip")) {
					errorData = PalPlatform.gzipDecompress(rawdata);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Uses the same code as onReceived does when gunzip fails, and the body is
				// dropped.
				error = 1048577;
				errorData = null;
			}
		}
		// 6001 to 6004 map in order to 2097153 to 2097156, so 6003 becomes 2097155; other codes
		// pass unchanged.
		switch (error) {
		case 6001: {
			error = 2097153;
		}
			break;
		case 6002: {
			error = 2097154;
		}
			break;
		case 6003: {
			error = 2097155;
		}
			break;
		case 6004: {
			error = 2097156;
		}
			break;
		default:
			break;
		}
		notifyResponseError(error, errorData);
	}

	public void cancelRequest() {
		requestHttp.doCancel();
	}

	public void close() {
		if (mHttpEngine != null) {
			mHttpEngine.shutdown();
		}
	}

	@Override
	public void sendRequest(Object body) {
		requestHttp = (HttpRequest) body;
		// The callback is set before queueing, so the request already carries it when the engine
		// receives it.
		synchronized (this) {
			requestHttp.setHttpCallBack(this);
			mHttpEngine.addRequest(requestHttp);
		}
	}
}
