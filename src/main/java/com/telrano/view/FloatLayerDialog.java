/*
 * Dialog whose content-view constructor shows the given view in a translucent, untitled fullscreen
 * window pinned to the top without dimming, closing on an outside touch. The other two
 * constructors only forward to Dialog and apply none of these settings.
 */
package com.telrano.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class FloatLayerDialog extends Dialog {

    public FloatLayerDialog(Context context, boolean cancelable,
                            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public FloatLayerDialog(Context context, int theme) {
        super(context, theme);
    }

    public FloatLayerDialog(Context context, View contentView) {
        /**
         * 全屏显示代码
         */
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        setContentView(contentView); // 设置浮窗布局
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        //设置从顶部显示，无背景变暗
        params.gravity = Gravity.TOP;
        params.dimAmount = 0;
        // The changed params take effect only once they are written back to the window.
        this.getWindow().setAttributes(params);
    }
}
