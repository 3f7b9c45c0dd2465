/*
 * Grid whose touch handling can be switched off. While isableClick is false, every touch event is
 * consumed without reaching GridView, so the grid neither scrolls nor reports item clicks.
 */
package com.telrano.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class PinPinCompletedGridView extends GridView {

	private boolean isableClick = true;

	public PinPinCompletedGridView(Context context) {
		super(context);
	}

	public PinPinCompletedGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinPinCompletedGridView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public boolean isIsableClick() {
		return isableClick;
	}

	public void setIsableClick(boolean isableClick) {
		this.isableClick = isableClick;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning true while disabled still marks the event as handled.
		if (isableClick) {
			return super.onTouchEvent(ev);
		}
		return true;
	}

}
