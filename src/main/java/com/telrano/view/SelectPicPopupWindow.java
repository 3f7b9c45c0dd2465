package com.telrano.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.telrano.R;

/**
 * Popup at the bottom of the screen to pick where a photo comes from: camera, gallery (only when
 * showPick is true) or cancel. The buttons report to the caller's listener, which tells them apart
 * by id (takePhotoBtn, pickPhotoBtn, cancelBtn) and dismisses the popup.
 * It holds its PopupWindow instead of extending it: PopupWindow also has a hidden
 * showAtLocation(IBinder, int, int, int), which makes the callers' showAtLocation(findViewById(..), ..)
 * ambiguous on this class path.
 */
public class SelectPicPopupWindow {

    private final PopupWindow window;

    public SelectPicPopupWindow(Context context, View.OnClickListener itemsOnClick, boolean showPick) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_pic, null);
        view.findViewById(R.id.takePhotoBtn).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.cancelBtn).setOnClickListener(itemsOnClick);
        View pick = view.findViewById(R.id.pickPhotoBtn);
        pick.setOnClickListener(itemsOnClick);
        pick.setVisibility(showPick ? View.VISIBLE : View.GONE);
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets a touch outside the popup dismiss it.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        window.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        window.dismiss();
    }
}
