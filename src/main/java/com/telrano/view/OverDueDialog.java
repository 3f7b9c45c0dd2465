package com.telrano.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.telrano.R;

/**
 * Notice about overdue bills, closed with its close icon.
 */
public class OverDueDialog extends Dialog {

    public OverDueDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_overdue);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
