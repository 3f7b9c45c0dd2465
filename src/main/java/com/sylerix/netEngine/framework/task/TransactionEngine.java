package com.sylerix.netEngine.framework.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs transactions one after another on a worker thread.
 */
public class TransactionEngine {
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "TransactionEngine");
        t.setDaemon(true);
        return t;
    });

    public void beginTransaction(final Transaction t) {
        mExecutor.execute(() -> {
            try {
                t.onTransact();
            } catch (Exception e) {
                t.onTransactException(e);
            }
        });
    }

    public void shutdown() {
        mExecutor.shutdown();
    }
}
