package com.sylerix.netEngine.common;

/**
 * An upload or download error: a code and its message. As text it is the message, like ErrorInfo.
 */
public class UpDownloadErrorInfo {
    private final long mCode;
    private final String mMessage;

    public UpDownloadErrorInfo(long code, String message) {
        mCode = code;
        mMessage = message;
    }

    @Override
    public String toString() {
        return "" + mMessage;
    }
}
