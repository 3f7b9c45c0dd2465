/*
 * Builds and shows confirm/cancel alert dialogs in which only the positive button runs the
 * caller's listener.
 */
package com.telrano.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.telrano.R;

public class BaseDialogUtil {

	public static final void ShowDialog(Context mContext, String title,
			String message, DialogInterface.OnClickListener onClickListener) {

		AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
		mBuilder.setTitle(title);
		mBuilder.setMessage(message).setPositiveButton(R.string._sure,
				onClickListener);
		// A null listener makes the negative button simply dismiss the dialog.
		mBuilder.setNegativeButton(R.string._cancle, null);
		mBuilder.create().show();
	}

	/**
	 * Same dialog, but the caller picks the positive button's label resource instead of the
	 * default confirm text.
	 */
	public static final void ShowDialog(Context mContext, int resId,
			String title, String message, DialogInterface.OnClickListener onClickListener) {

		AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
		mBuilder.setTitle(title);
		mBuilder.setMessage(message).setPositiveButton(resId, onClickListener);
		mBuilder.setNegativeButton(R.string._cancle, null);
		mBuilder.create().show();
	}

}
