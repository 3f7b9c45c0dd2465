/*
 * Shows a dialog with no title bar, two password fields, a save button and a close control. The
 * caller's click listener handles saving and reads both fields from tags on the save button. The
 * close control only dismisses the dialog.
 */
package com.telrano.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telrano.R;

public class SetPayPasswordDialog extends Dialog {
	Button btn_save_pwd;
	EditText pay_pwd;
	EditText  pay_pwd_sure;
	TextView dialog_close;
	View.OnClickListener onClickListener;
	Context mContext;

	/**
	 * 构造方法。宽度为屏幕宽度的5/6，高度为-2
	 * 
	 * @param context
	 *            上下文
	 */
	public SetPayPasswordDialog(Context context,
			View.OnClickListener onClickListener) {
		this(context, 0, 0, onClickListener);
	}

	public SetPayPasswordDialog(Context context, int width, int height,
			View.OnClickListener onClickListener) {
		super(context);
		this.mContext=context;
		// The no-title feature must be requested before setContentView, or Android throws an
		// exception.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.setpay_dialog);
		Display display = getWindow().getWindowManager().getDefaultDisplay(); 
		Window win=this.getWindow();
		android.view.WindowManager.LayoutParams lp=win.getAttributes();     
		// Example: a 1080-pixel-wide display gives a 900-pixel-wide window, while the height wraps
		// the content.
		lp.width=display.getWidth()*5/6;    
		lp.height=WindowManager.LayoutParams.WRAP_CONTENT;     
		win.setAttributes(lp); 
		this.setTitle(R.string.set_paypwd);
		this.onClickListener = onClickListener;
		this.initView();
		this.initData();
	}

	private void initView() {
		this.pay_pwd=(EditText) findViewById(R.id.pay_pwd);
		this.pay_pwd_sure=(EditText) findViewById(R.id.pay_pwd_sure);
		this.btn_save_pwd = (Button) findViewById(R.id.btn_save_pwd);
		this.dialog_close =(TextView) findViewById(R.id.dialog_close);

	}

	private void initData() {
		// Each field is stored as a tag under its own id, so the listener can fetch both from the
		// clicked view with getTag(R.id.pay_pwd) and getTag(R.id.pay_pwd_sure).
		this.btn_save_pwd.setTag(R.id.pay_pwd, this.pay_pwd);
		this.btn_save_pwd.setTag(R.id.pay_pwd_sure, this.pay_pwd_sure);
		this.btn_save_pwd.setOnClickListener(this.onClickListener);
		this.dialog_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetPayPasswordDialog.this.dismiss();
			}
		});
	}

}
