package com.sylerix.netEngine.framework.task;

/**
 * Receives the results of a transaction, with the user context the caller gave it.
 */
public interface TransactionListener {

    void onTransactionMessage(int transactionID, Object msgInfo, Object userContext, Object item);

    void onTransactionError(int transactionID, Object msgInfo, Object userContext, Object item);
}
