/*
 * Fans each transaction result or error reported through TransactionListener out to every
 * registered PtlCallBack. Each callback queues the result to its own handler. Registration methods
 * are synchronized and keep each callback only once. Removing a callback also clears it, so its
 * pending results are dropped.
 */
package com.telrano.engine;

import com.sylerix.netEngine.framework.task.TransactionListener;

import java.util.LinkedList;
import java.util.List;

public class GroupTransactionListener implements TransactionListener {
	List<PtlCallBack> mListener;

	@Override
	public void onTransactionMessage(int transactionID, Object msgInfo,
			Object userContext, Object item) {
		if (mListener != null && !mListener.isEmpty()) {

			// Dispatch iterates over a copy, so registration changes made while the loop runs do
			// not disturb it.
			List<PtlCallBack> listener = new LinkedList<PtlCallBack>();
			listener.addAll(mListener);

			for (PtlCallBack PcInstance : listener) {
				// If one callback throws, the exception is printed and the remaining callbacks
				// still receive the result.
				try {
					PcInstance.PostSuccess(transactionID, msgInfo, userContext,
							item);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}
	}

	@Override
	public void onTransactionError(int transactionID, Object msgInfo,
			Object userContext, Object item) {
		if (mListener != null && !mListener.isEmpty()) {

			List<PtlCallBack> listener = new LinkedList<PtlCallBack>();
			listener.addAll(mListener);

			for (PtlCallBack PcInstance : listener) {
				try {
					PcInstance.PostError(transactionID, msgInfo, userContext,
							item);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * 添加事务监听
	 * 
	 * @param listener
	 *            监听
	 */
	public synchronized void addListener(PtlCallBack listener) {
		// The list is created on first use and set back to null by removeAllListener. That is why
		// dispatch and listenerCount both check for null.
		if (mListener == null) mListener = new LinkedList<PtlCallBack>();

		if (!mListener.contains(listener)) {
			mListener.add(listener);
		}
	}

	/**
	 * 删除事务监听
	 * 
	 * @param listener
	 *            监听
	 */
	public synchronized void removeListener(PtlCallBack listener) {
		if (listener != null) {
			// Clearing detaches the callback's handler, so results already queued for it are
			// discarded as well.
			listener.clear();
		}
		if (mListener != null) {
			mListener.remove(listener);
		}
	}

	public synchronized void removeAllListener() {

		if (mListener != null) {

			for (PtlCallBack pcb : mListener) {
				pcb.clear();
			}

			mListener.clear();
			mListener = null;
		}
	}

	public synchronized int listenerCount() {
		int len = 0;
		if (mListener != null) {
			len = mListener.size();
		}
		return len;
	}

}
