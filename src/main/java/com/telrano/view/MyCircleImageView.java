/*
 * Image view that notifies an OnTouchRight listener when a press lands near one fixed spot on its
 * rim, then lets ImageView handle the event as usual; only ACTION_DOWN is examined.
 */
package com.telrano.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class MyCircleImageView extends ImageView {
	Paint paint;
	int height;
	int lasty;

	int padding;

	LinearLayout layout;

	OnTouchRight onTouchRight;

	int last = 0;

	public MyCircleImageView(Context context) {
		super(context);
		initView();
	}

	public MyCircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public MyCircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public void setOnTouchRight(OnTouchRight onTouchRight) {

		this.onTouchRight = onTouchRight;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// point on the circle at 30 degrees, upper right
			float fnX = getWidth() / 2;
			// Example: on a 200 by 200 view fnX is 100 and lineX is 100·cos 30° ≈ 86.6, so startX
			// ≈ 186.6 and startY = 100 − 100·0.5 = 50. A press within 80 pixels of that point on
			// both axes fires IsOntouch. getWidth() / 2 is integer division, so a width of 201
			// still gives 100.
			float lineX = (float) (getWidth() / 2 * Math.cos(Math.PI / 6));
			float startX = lineX + fnX;
			float startY = getHeight()/ 2 - (float) (getHeight()/ 2 * Math.sin(Math.PI / 6));
			if (Math.abs(event.getX() - startX) < 80 && Math.abs(event.getY() - startY) < 80) {
				if(onTouchRight!=null){
					onTouchRight.IsOntouch();
				}
			}
			break;
		default:
			break;
		}

		return super.onTouchEvent(event);
	}

	private void initView() {

	}

	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);

	}

	public interface OnTouchRight {
		public void IsOntouch();
	}
}
