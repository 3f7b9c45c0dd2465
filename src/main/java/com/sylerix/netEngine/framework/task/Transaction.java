package com.sylerix.netEngine.framework.task;

/**
 * A unit of work that a TransactionEngine runs. Its results go to its TransactionListener together
 * with the user context the caller set.
 */
public abstract class Transaction {
    private static short sNextId = 0;

    protected int mType;
    private final short mId;
    private TransactionListener mListener;
    private Object mUserContext;

    protected Transaction(TransactionEngine transMgr, int type) {
        mType = type;
        mId = nextId();
    }

    private static synchronized short nextId() {
        return sNextId++;
    }

    public short getId() {
        return mId;
    }

    public void setListener(TransactionListener listener) {
        mListener = listener;
    }

    public void SetUserContext(Object userContext) {
        mUserContext = userContext;
    }

    public abstract void onTransact();

    public abstract void onTransactException(Exception e);

    protected void notifyMessage(int id, Object msg) {
        if (mListener != null) {
            mListener.onTransactionMessage(id, msg, mUserContext, null);
        }
    }

    protected void notifyError(int id, Object msg) {
        if (mListener != null) {
            mListener.onTransactionError(id, msg, mUserContext, null);
        }
    }
}
