/*
 * Second step of a password reset: two password fields, each with a clear button and a mask
 * toggle, plus a submit text that sends the new password when both entries match. onCreate sets
 * the header, then initViews binds the widgets and initDatas attaches listeners, so initViews must
 * run first or listeners would be set on null fields. The shared mOnClick handler dispatches on
 * view id. The submit branch starts an async request whose completion shows a toast and, on code
 * 1, returns result 1 to the caller and closes.
 */
package com.telrano.activity;

import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.app.BaseTActivity;
import com.telrano.async.BaseHttpAsyncTask;
import com.telrano.http.HttpRequestUtil;
import com.telrano.result.BaseResult;

public class ForgetSecondPwdTActivity extends BaseTActivity {

	private EditText put_edit_reg;
	private EditText put_edit_reg2;
	private ImageView image_btn_one_reg;
	private ImageView image_btn_one_reg2;
	// 密码显隐切换按钮
	private ImageView image_btn_two_reg;
	private ImageView image_btn_two_reg2;
	/**
	 * Records whether the toggle last masked put_edit_reg; it starts false, so the first tap masks
	 * the field.
	 */
	private boolean isCheck = false;
	/**
	 * Same flag for put_edit_reg2, updated only by the image_btn_two_reg2 branch.
	 */
	private boolean isCheck2 = false;
	private TextView reg_next_text;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_t_changepwd);
		initHeadView("忘记密码");
		initViews();
		initDatas();
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	public void initViews() {
		left_image_menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		put_edit_reg = (EditText) findViewById(R.id.put_edit_reg);
		put_edit_reg2 = (EditText) findViewById(R.id.put_edit_reg2);
		image_btn_one_reg = (ImageView) findViewById(R.id.image_btn_one_reg);
		image_btn_one_reg2 = (ImageView) findViewById(R.id.image_btn_one_reg2);

		int mColor = getResources().getColor(R.color.base_text_color);
		put_edit_reg.setHintTextColor(mColor);
		put_edit_reg2.setHintTextColor(mColor);
		image_btn_two_reg = (ImageView) findViewById(R.id.image_btn_two_reg);
		image_btn_two_reg2 = (ImageView) findViewById(R.id.image_btn_two_reg2);
		reg_next_text = (TextView) findViewById(R.id.reg_next_text);

		setImageView(R.drawable.selector_cancal_btn_bg, image_btn_one_reg);
		setImageView(R.drawable.selector_cancal_btn_bg, image_btn_one_reg2);

	}

	public void initDatas() {

		// Both toggle icons start as pwd_invisiable, matching the false flags.
		image_btn_two_reg.setImageResource(R.drawable.pwd_invisiable);
		image_btn_two_reg2.setImageResource(R.drawable.pwd_invisiable);
		image_btn_two_reg.setOnClickListener(mOnClick);
		image_btn_two_reg2.setOnClickListener(mOnClick);
		image_btn_one_reg.setOnClickListener(mOnClick);
		image_btn_one_reg2.setOnClickListener(mOnClick);

		// Links each clear button to its own field; the clear branches in mOnClick rely on this
		// pairing.
		setEditChangeListener(image_btn_one_reg, put_edit_reg);
		setEditChangeListener(image_btn_one_reg2, put_edit_reg2);

		reg_next_text.setOnClickListener(mOnClick);
	}

	/**
	 * 点击事件
	 * 
	 */
	View.OnClickListener mOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// One listener serves all five clickable views, so every new clickable id needs its
			// own case here.
			switch (v.getId()) {
			case R.id.image_btn_one_reg:
				put_edit_reg.setText("");
				// The field is now empty, so its clear button is hidden.
				setImageVisiable(image_btn_one_reg, View.INVISIBLE);
				break;

			case R.id.image_btn_two_reg:
				if (isCheck) // 隐藏密码
				{
					// Reached when isCheck is true: the field shows plain text and the flag flips
					// back so the next tap masks again.
					put_edit_reg
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
					isCheck = false;

					image_btn_two_reg.setImageResource(R.drawable.pwd_visiable);
				} else // 显示
				{
					put_edit_reg
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
					isCheck = true;
					put_edit_reg.postInvalidate();
					// 切换后将EditText光标置于末尾
					CharSequence charSequence = put_edit_reg.getText();
					// EditText.getText returns an Editable, which is Spannable, so this check
					// passes for normal fields and the cursor lands after the last character.
					if (charSequence instanceof Spannable) {
						Spannable spanText = (Spannable) charSequence;
						Selection.setSelection(spanText, charSequence.length());
					}
					image_btn_two_reg
							.setImageResource(R.drawable.pwd_invisiable);
				}

				break;
			case R.id.image_btn_one_reg2:
				put_edit_reg2.setText("");
				setImageVisiable(image_btn_one_reg2, View.INVISIBLE);
				break;
			case R.id.image_btn_two_reg2:
				if (isCheck2) // 隐藏密码
				{
					// Mirrors the first toggle, but this branch leaves the cursor where it is.
					put_edit_reg2
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
					isCheck2 = false;
					image_btn_two_reg2
							.setImageResource(R.drawable.pwd_visiable);
				} else // 显示
				{
					put_edit_reg2
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
					isCheck2 = true;
					put_edit_reg2.postInvalidate();
					// 切换后将EditText光标置于末尾
					CharSequence charSequence = put_edit_reg2.getText();
					if (charSequence instanceof Spannable) {
						Spannable spanText = (Spannable) charSequence;
						Selection.setSelection(spanText, charSequence.length());
					}
					image_btn_two_reg2
							.setImageResource(R.drawable.pwd_invisiable);
				}
				break;
			case R.id.reg_next_text:

				// Both sides are trimmed, so "abc " and "abc" match, and two empty fields also
				// match and go on to submit.
				if (put_edit_reg.getText().toString().trim()
						.equals(put_edit_reg2.getText().toString().trim())) {
					submit();
				} else
					showToast("两次输入密码不一致!");
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Sends findPWD in the task's run method with the "phone" extra from the launching intent and
	 * the first field's text untrimmed; the reply is handled in onCompleteTask.
	 */
	private void submit() {
		// 连接服务器
		BaseHttpAsyncTask<Void, Void, BaseResult> task = new BaseHttpAsyncTask<Void, Void, BaseResult>(
				this, false) {

			@Override
			protected void onCompleteTask(BaseResult result) {
				if (reg_next_text != null) // 当前页面依然显示
				{
					// Code 1 counts as success and returns result code 1 to the starting screen;
					// any other code shows the server's message and keeps this page open.
					if (result.getCode() == 1) {
						showToast("密码重置成功!");
						setResult(1);
						finish();
					} else {
						showToast(result.getMsg());
					}
				}
			}

			@Override
			protected BaseResult run(Void... params) {
				return HttpRequestUtil.getInstance().findPWD(
						getIntent().getStringExtra("phone"),
						put_edit_reg.getText().toString());
			}

			@Override
			protected void finallyRun() {
			}
		};
		task.execute();
	}
}
