package com.telrano.async;

import android.content.Context;
import android.os.AsyncTask;

import com.telrano.view.LoadingDlg;

/**
 * A request off the main thread: run() works in the background, then onCompleteTask() and
 * finallyRun() get the result on the main thread. With showDialog the loading dialog is shown
 * meanwhile.
 */
public abstract class BaseHttpAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    private final Context mContext;
    private final boolean mShowDialog;
    private LoadingDlg mLoadingDlg;

    public BaseHttpAsyncTask(Context context, boolean showDialog) {
        mContext = context;
        mShowDialog = showDialog;
    }

    protected abstract Result run(Params... params);

    protected abstract void onCompleteTask(Result result);

    protected abstract void finallyRun();

    @Override
    protected void onPreExecute() {
        if (mShowDialog) {
            mLoadingDlg = LoadingDlg.show(mContext);
        }
    }

    @Override
    protected Result doInBackground(Params... params) {
        return run(params);
    }

    @Override
    protected void onPostExecute(Result result) {
        try {
            onCompleteTask(result);
        } finally {
            if (mLoadingDlg != null) {
                mLoadingDlg.dismiss();
            }
            finallyRun();
        }
    }
}
