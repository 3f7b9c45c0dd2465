/*
 * Grid that can ignore touches. When isableClick is false, onTouchEvent swallows each event
 * instead of passing it to GridView. Measurement is left entirely to GridView.
 */
package com.telrano.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class PinPinGridView extends GridView {

	private boolean isableClick = true;
	
	public PinPinGridView(Context context) {
		super(context);
	}

	public PinPinGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinPinGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	public boolean isIsableClick() {
		return isableClick;
	}

	public void setIsableClick(boolean isableClick) {
		this.isableClick = isableClick;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Consuming the event while disabled stops both scrolling and item clicks.
		if(isableClick)
			return super.onTouchEvent(ev);
		else
			return true;
	}

}
