/*
 * Keeps one eagerly created, process-wide instance. Besides the transaction listeners it inherits,
 * it holds a separate list of callbacks that DisConnect notifies with an error.
 */
package com.telrano.engine;

import java.util.ArrayList;
import java.util.List;

public class DispatchMessage extends GroupTransactionListener {
	private static DispatchMessage _dispatchMessage = new DispatchMessage();

	public static DispatchMessage Instance() {
		return _dispatchMessage;
	}

	private DispatchMessage() {
	}

	private List<PtlCallBack> disConnect_events = new ArrayList<PtlCallBack>();

	/**
	 * 增加监听连接断开事件
	 * 
	 * @param cb
	 */
	public void addDisConEvent(PtlCallBack cb) {
		if (!disConnect_events.contains(cb)) {
			disConnect_events.add(cb);
		}
	}

	/**
	 * 去除监听连接断开事件
	 * 
	 * @param cb
	 */
	public void removeDisConEvent(PtlCallBack cb) {
		if (cb != null) {
			cb.clear();
		}
		if (disConnect_events.contains(cb)) {
			disConnect_events.remove(cb);
		}
	}

	/**
	 * 断线处理
	 * 
	 * @param whereErr
	 */
	public void DisConnect(int whereErr) {

		for (PtlCallBack v : disConnect_events) {
			// msgInfo is null, so PtlCallBack.PostError wraps it as a network-error JSON, and
			// whereErr arrives as the transaction ID.
			v.PostError(whereErr, null, null);
		}
	}

}
