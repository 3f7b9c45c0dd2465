/*
 * Shows one string of a list centred in the view and periodically slides the next string up from
 * the bottom to replace it. updateUI starts a Timer whose task advances index under the view's
 * lock. On the timer thread, it then raises offset by minOffset every 30 ms and posts invalidate
 * through mHandler. onDraw draws the current string shifted up by offset and the following string
 * one view height lower, so at full offset the next string sits where the current one was. The
 * timer is cancelled on detach and restarted on reattach if it had been scheduled.
 */
package com.telrano.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.util.DisplayUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MyScrollTextView extends TextView {

	private Timer timer;
	/**
	 * Set once updateUI runs, so that a reattached view restarts the ticker.
	 */
	private boolean scheduled;
	/** 文本内容列表 */
	private volatile List<String> list;

	private static final int DEFAULT_INTERVAL = 5000;
	public static final int DEFAULT_MINOFFSET = 20;

	/**
	 * Pixels added to offset per 30 ms step; recomputed on each layout.
	 */
	private int minOffset = 5;
	/**
	 * middleY is set by drawCenter and reused by drawBottom, so drawCenter must run first.
	 */
	private float middleX = 0, middleY;
	Paint paint;
	/**
	 * Milliseconds between ticks, read from the view's styled attributes.
	 */
	private int intervalTime;

	/**
	 * 当前文本内容下标
	 */
	public volatile int index = 0;
	/**
	 * 文本距离原始位置下移偏移量
	 */
	int offset = 0;

	/**
	 * 文本控件
	 */
	private TextView tv;

	/*
	 * Handler class should be static or leaks might occur:
	 * MyScrollTextView
	 */
	Handler mHandler = new Handler();
	/**
	 * Posted from the timer thread so that invalidate runs on the thread whose looper the handler
	 * was created on.
	 */
	Runnable mUpdateResults = new Runnable() {
		public void run() {
			invalidate();
		}
	};

	public MyScrollTextView(Context context) {
		this(context, null);
	}

	public MyScrollTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyScrollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
		// Index 0 of the MyScrollTextView styleable holds the interval; when it is absent, ticks
		// are 5000 ms apart.
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.MyScrollTextView);
		// 从属性集中取出自定义的属性值，并为自定义属性设置默认值
		intervalTime = mTypedArray.getInteger(0, DEFAULT_INTERVAL);
		// 释放资源
		mTypedArray.recycle();
	}

	private void init() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.RED);
		paint.setTextAlign(Paint.Align.CENTER);
		// The paint only measures string widths for horizontal centring, so it copies this view's
		// text size.
		paint.setTextSize(this.getTextSize());
		timer = new Timer();

	}

	/**
	 * 
	 * @param str
	 *            你要显示的文本内容
	 * @return 返回TextView
	 */
	private TextView getTextView(String str) {
		// The helper is measured with unspecified specs and laid out at the origin so it can be
		// drawn straight onto this canvas at its natural size; tv is replaced on every call.
		tv = new TextView(getContext());
		tv.setText(str);
		tv.setTextSize(DisplayUtil.px2sp(this.getContext(), this.getTextSize()));
		tv.setTextColor(this.getTextColors());
		tv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		tv.layout(0, 0, tv.getMeasuredWidth(), tv.getMeasuredHeight());
		return tv;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// One twentieth of the height, at least 1 px: a 100 px view moves 5 px per step, so a
		// slide takes 20 steps of 30 ms.
		minOffset = Math.max(1, getHeight() / DEFAULT_MINOFFSET);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Detaching cancels and clears the timer, so only a view that had been scheduled restarts
		// here.
		if (scheduled && timer == null) {
			updateUI();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Drops invalidate calls still queued from the timer thread.
		mHandler.removeCallbacks(mUpdateResults);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getHeight() != 0) {
			drawCenter(canvas);
			drawBottom(canvas);
		}
	}

	/**
	 * 画正在显示的文本
	 * 
	 * @param canvas
	 */
	private void drawCenter(Canvas canvas) {
		if (list == null || list.size() == 0)
			return;
		getTextView(list.get(index));

		// Horizontal centre comes from the paint's text width, and vertical centre from the
		// helper's measured height, moved up by offset as the slide proceeds.
		middleX = getWidth() / 2 - paint.measureText(list.get(index)) / 2;
		middleY = getHeight() / 2 - tv.getMeasuredHeight() / 2;

		canvas.save();
		canvas.translate(middleX, middleY - offset);
		tv.draw(canvas);
		canvas.restore();
	}

	/**
	 * 画从底部出来的文本
	 * 
	 * @param canvas
	 */
	private void drawBottom(Canvas canvas) {
		if (!isScroll())
			return;
		canvas.save();
		String str;
		// After the last string comes the first, so the list wraps.
		if (index >= list.size() - 1) {
			str = list.get(0);
		} else {
			str = list.get(index + 1);
		}
		// Starts one view height below the current string and reaches the centre when offset
		// equals the height.
		float tempY = middleY + getHeight();
		getTextView(str);
		middleX = getWidth() / 2 - paint.measureText(str) / 2;
		canvas.translate(middleX, tempY - offset);
		tv.draw(canvas);
		canvas.restore();

	}

	/**
	 * 
	 * @param index
	 *            更新下标
	 * @return 返回当前下标位置，传入-1时返回-1且不修改
	 */
	public long updateIndex(int index) {
		if (index == -1)
			return -1;
		this.index = index;
		return index;
	}

	public List<String> getList() {
		return list;
	}

	public void setList(List<String> list) {
		// Takes the same lock as the timer task, so the list and index change together and the
		// task never advances an index against another list.
		synchronized (this) {
			this.list = list;
			index = 0;
		}
		this.invalidate();
	}

	public boolean isScroll() {
		return list != null && list.size() > 1;
	}

	/**
	 * Any earlier timer is cancelled; the first tick comes 3000 ms after scheduling, then one
	 * every intervalTime ms.
	 */
	public void updateUI() {
		if (null != timer) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
		if (null == timer) {
			timer = new Timer();
		}
		scheduled = true;
		timer.schedule(new TimerTask() {

			public void run() {

				// Each tick restarts the slide from the rest position.
				offset = 0;
				if (isScroll()) {

					synchronized (MyScrollTextView.this) {
						int next = index + 1;
						// Past the last string the index wraps: with three strings, index 2
						// becomes 0.
						if (!isScroll() || next >= getList().size()) {
							next = 0;
						}
						index = next;
					}
					// Runs on the timer thread and blocks it for the whole slide.
					dealRefresh();
				}

			}
		}, 3000, intervalTime);
	}

	public void dealRefresh() {
		try {
			// Offset is clamped to the height so the last frame puts the next string exactly at
			// the centre.
			while (offset < getHeight()) {
				offset += minOffset;
				if (offset > getHeight())
					offset = getHeight();
				mHandler.post(mUpdateResults);
				Thread.sleep(30);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

}
