/*
 * Lays out a label, a single-line input field and two icon buttons from view_hy_edit_relayout, and
 * wires the icons either as clear-text buttons or as a password visibility toggle. Only the
 * AttributeSet constructor inflates the layout and looks up the child views, so every other method
 * relies on the view having been built from XML. setOneEditChangeListener and
 * setTwoEditChangeListener each pair a text watcher that shows the chosen icon on any edit with a
 * click handler that empties the field and hides that icon again.
 */
package com.telrano.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.inter.ICallBack;
import com.telrano.util.StringUtil;

public class HyEditRelativity extends RelativeLayout
{
	public TextView name_text;

	private MyReFousableEditText put_edit;

	private ImageView image_btn_one, image_btn_two;

	public int defTextColor;

	/**
	 * Toggle state for the password icon: true means the next click shows the text as plain, false
	 * means the next click masks it.
	 */
	private boolean isCheck = true;

	public ICallBack callBack;

	public HyEditRelativity(Context context)
	{
		super(context);
	}

	public HyEditRelativity(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_hy_edit_relayout, this);
		name_text = (TextView) findViewById(R.id.name_text);
		put_edit = (MyReFousableEditText) findViewById(R.id.put_edit);
		image_btn_one = (ImageView) findViewById(R.id.image_btn_one);
		image_btn_two = (ImageView) findViewById(R.id.image_btn_two);
		image_btn_one.setImageResource(R.drawable.ic_launcher);
		// Reused as the hint color for the input field below.
		defTextColor = context.getResources().getColor(R.color.base_text_color);
		put_edit.setSingleLine(true);
		put_edit.setHintTextColor(defTextColor);
	}

	public HyEditRelativity(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void setNameText(String setText)
	{
		name_text.setText(setText);
	}

	public void setEditHintText(String setText)
	{
		put_edit.setHint(setText);
	}

	public void setEditHintTextColor()
	{
	}

	public String getEditText()
	{
		// Returns an empty string rather than the field's text whenever StringUtil.isEmpty reports
		// the field empty.
		if (StringUtil.isEmpty(put_edit))
		{
			return "";
		} else
		{
			return put_edit.getText().toString();
		}
	}

	public void setOneImageViewDrawabel(Drawable mDrawable)
	{
		image_btn_one.setImageDrawable(mDrawable);
	}

	public void setOneImageView(int id)
	{
		setImageView(id, image_btn_one);
	}

	public void setTwoImageView(int id)
	{
		setImageView(id, image_btn_two);
	}

	public void setImageView(int id, ImageView views)
	{
		views.setImageResource(id);
	}

	/**
	 * The int is a visibility constant such as View.VISIBLE or View.INVISIBLE, not a resource id.
	 */
	public void setImageVisiable(View view, int id)
	{
		view.setVisibility(id);
	}

	public void setTextEMS(int ems)
	{
		name_text.setEms(ems);
	}

	public void setTextInputType(int id)
	{
		put_edit.setInputType(id);
	}

	public void setEditTextFocus(boolean isCanFocus)
	{
		put_edit.setFocusable(isCanFocus);
	}

	public void setOneEditChangeListener()
	{
		setEditChangeListener(image_btn_one);
		setImageOnClickListener(image_btn_one);
	}

	public void setTwoEditChangeListener()
	{
		setEditChangeListener(image_btn_two);
		setImageOnClickListener(image_btn_two);
	}

	public void setPwdVisiable()
	{
		// Starts with the icon shown and the text visible; each click then flips between a plain
		// visible-password type and the masked TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD type
		// and swaps the icon to match.
		image_btn_two.setVisibility(View.VISIBLE);
		image_btn_two.setImageResource(R.drawable.pwd_invisiable);
		put_edit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		image_btn_two.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (isCheck)
				{
					put_edit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					isCheck = false;
					image_btn_two.setImageResource(R.drawable.pwd_invisiable);
				} else
				{
					put_edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					isCheck = true;
					image_btn_two.setImageResource(R.drawable.pwd_visiable);
				}
			}
		});
	}

	// EditText文本框监听器
	class EditChangedListener implements TextWatcher
	{
		/**
		 * Holds the text as it was just before the latest change.
		 */
		private CharSequence temp;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after)
		{
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count)
		{
		}

		@Override
		public void afterTextChanged(Editable s)
		{

		}
	}

	public void setEditChangeListener(final ImageView view)
	{
		// Each call adds another watcher without removing earlier ones, so calling it twice leaves
		// two watchers on the field.
		put_edit.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count)
			{
				// Fires on every change, including the clear done by the click handler, so the
				// icon reappears as soon as the text changes.
				setImageVisiable(view, View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});
	}

	public void setImageOnClickListener(final View view)
	{
		view.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Clearing first fires the watcher, which makes the icon visible; hiding it
				// afterwards is what leaves it invisible, so these two lines must stay in this
				// order.
				put_edit.setText("");
				setImageVisiable(view, View.INVISIBLE);
			}
		});
	}
}
