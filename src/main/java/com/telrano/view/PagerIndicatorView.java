/*
 * Draws a horizontally centered row of dots for pager pages, plus one highlighted dot that slides
 * between them as a ViewPager scrolls. onDraw recomputes each dot's x coordinate from the view
 * width, radius and interval, draws the plain dots, then draws the highlighted dot at
 * checkedPointPosition. onPageSelected records the selected page, and onPageScrolled moves
 * checkedPointPosition in proportion to the scroll offset and then redraws. Scroll updates are
 * ignored until the first draw has filled positions.
 */
package com.telrano.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.telrano.R;

public class PagerIndicatorView extends View implements ViewPager.OnPageChangeListener {

	public static final int DEFAULT_INTERVAL = 10;

	public static final int DEFAULT_RADIUS = 10;

	public static final int DEFAULT_CHECK_COLOR = android.R.color.white;

	public static final int DEFAULT_POINT_COLOR = Color.parseColor("#EDEDED");

	private int[] positions;

	private final String TAG = "PagerIndicatorView";

	private Paint mPaint;

	private int p_count = 1;

	private int p_checked_color;

	private int p_color;

	private float p_radius = 0;

	private float p_interval;

	private int checkedPointPosition;

	private Context context;

	public PagerIndicatorView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		// Reads spacing, radius, dot color and checked color from the Tinypoint attributes by
		// index, falling back to the defaults. Dimensions come back in pixels.
		TypedArray ta = context.obtainStyledAttributes(attr,
				R.styleable.Tinypoint);
		p_interval = ta.getDimension(0, DEFAULT_INTERVAL);
		p_radius = ta.getDimension(1, DEFAULT_RADIUS);
		p_color = ta.getColor(2, DEFAULT_POINT_COLOR);
		p_checked_color = ta.getColor(3, DEFAULT_CHECK_COLOR);
		p_checked_color = Color.parseColor("#FF00FF");
		ta.recycle();
	}

	public PagerIndicatorView(Context context) {
		this(context, null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Reallocated on every draw, so a new count from setCount takes effect.
		positions = new int[p_count];
		int mFirstP;
		if (p_count > 1) {
			// With an even count, the middle falls in the gap between the two central dots. For
			// width 200, radius 10, interval 10 and 4 dots, the first center is 100 - 5 - 10 - 30
			// = 55, which gives 55, 85, 115 and 145.
			if (isEvenNumber(p_count)) {
				int left = p_count / 2;
				int middle = getWidth() / 2;
				mFirstP = (int) (middle - p_interval / 2f - p_radius - (left - 1)
						* (p_radius * 2f + p_interval));
			} else {
				// With an odd count, the central dot sits exactly on the middle. For width 200,
				// radius 10, interval 10 and 3 dots, the first center is 100 - 30 = 70.
				int mMiddle = getWidth() / 2;
				int left = p_count / 2;
				mFirstP = (int) (mMiddle - left * (p_radius * 2f + p_interval));
			}
			
			positions[0] = mFirstP;
			
			for (int i = 0; i < p_count - 1; i++) {
				positions[i + 1] = (int) (positions[i] + (p_radius * 2f + p_interval));
			}

			// The plain dots must be drawn first, because drawCheckedIndicator reuses the paint
			// created there.
			drawIndicator(canvas);

			drawCheckedIndicator(canvas);
		}
	}

	private void drawIndicator(Canvas canvas) {
		mPaint = new Paint();
		mPaint.setColor(p_color);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setAntiAlias(true);
		int mY = getHeight() / 2;
		for (int p : positions) {
			canvas.drawCircle(p, mY, p_radius, mPaint);
		}
	}

	private void drawCheckedIndicator(Canvas canvas) {

		if (p_count == 0)
			return;
		
		// Zero means no scroll has set a position yet, so the x coordinate of the selected page's
		// dot is used instead.
		if (checkedPointPosition == 0){
			checkedPointPosition = positions[index];
		}
		
		mPaint.setColor(p_checked_color);
		canvas.drawCircle(checkedPointPosition, getHeight() / 2, p_radius,
				mPaint);
	}

	public void setCount(int count) {
		this.p_count = count;
		invalidate();
	}

	public void setRadius(int r) {
		this.p_radius = r;
		invalidate();
	}

	public void setCheckPointColor(int color) {
		this.p_checked_color = color;
		invalidate();
	}

	public void invalidate() {
		super.invalidate();
	}

	public boolean isEvenNumber(int n) {
		if (n % 2 == 0) {
			return true;
		} else {
			return false;
		}
	}

	public void Log(String message) {
		Log.d(TAG, message);
	}

	private State mState;

	private int oldPage;

	private enum State {
		// 静止的，向左 ，向右
		IDLE, GOING_LEFT, GOING_RIGHT
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

		// Direction is recorded only when leaving IDLE with a nonzero offset. A position equal to
		// the previous page means the pager is moving toward the next page.
		if (mState == State.IDLE && positionOffset > 0) {

			oldPage = getCurrentItem();
			mState = position == oldPage ? State.GOING_RIGHT : State.GOING_LEFT;
		}

		boolean goingRight = position == oldPage;

		if (mState == State.GOING_RIGHT && !goingRight) {
			mState = State.GOING_LEFT;
		} else if (mState == State.GOING_LEFT && goingRight) {
			mState = State.GOING_RIGHT;
		}
		
		// Skips scroll updates that arrive before onDraw has laid out positions.
		if (p_count == 0 || positions == null || positions[0] == 0) {
			return;
		}

		// For example, with first dot at 55, radius 10, interval 10, position 1 and offset 0.5: 55
		// + 30 + 15 = 100.
		checkedPointPosition = positions[0]
				+ (int) ((position + positionOffset)
						* (p_radius * 2f + p_interval));

		invalidate();

		// Near offset 0 or 1 the scroll counts as settled. The state returns to IDLE and the dot
		// snaps to the selected page's center.
		if (isSmall(positionOffset)) {
			mState = State.IDLE;
			checkedPointPosition = positions[0] + (int) (getCurrentItem() * (p_radius * 2f + p_interval));
		}
		

	}

	/**
	 * Returns the page last reported by onPageSelected.
	 */
	private int getCurrentItem() {
		return index;
	}

	private boolean isSmall(float positionOffset) {
		// Allows a tolerance of 0.001 on either side of a page boundary.
		return Math.abs(positionOffset) < 0.001 || Math.abs(1 - positionOffset) < 0.001;
	}

	private int index = 0;

	@Override
	public void onPageSelected(int index) {
		this.index = index;
	}

}
