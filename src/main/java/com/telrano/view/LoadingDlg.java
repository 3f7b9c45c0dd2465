package com.telrano.view;

import android.app.Dialog;
import android.content.Context;

import com.telrano.R;

/**
 * The loading dialog shown while a request is under way.
 */
public class LoadingDlg extends Dialog {

    private LoadingDlg(Context context) {
        super(context, R.style.loading_dialog);
        setContentView(R.layout.dialog_loading);
    }

    /**
     * Builds the loading dialog on the given screen, shows it and returns it, so that the caller can
     * show and dismiss it again later.
     */
    public static LoadingDlg show(Context context) {
        LoadingDlg dialog = new LoadingDlg(context);
        dialog.show();
        return dialog;
    }
}
