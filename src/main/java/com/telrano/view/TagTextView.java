/*
 * Shows a count badge beside a TextView by placing a small red-backed TextView in a sibling
 * RelativeLayout inside the same parent. Each onDraw finds that container by its "container" tag,
 * creating and adding it on first use. It then removes any earlier badge tagged "view" and adds a
 * fresh badge when count is nonzero. setCount stores the number and invalidates, which drives the
 * rebuild. The type attribute decides which corner the container is aligned to.
 */
package com.telrano.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.util.DisplayUtil;

public class TagTextView extends TextView {

	public static final int LEFT = 0;

	public static final int RIGHT = 1;
	
	private Paint mPaint;

	private int count = 0;
	
	RelativeLayout container;

	private Paint mTextPaint;
	
	private int type;
	
	public TagTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
		TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.TagTextView);
		// Reads the first TagTextView attribute and defaults to LEFT when it is absent.
		type = ta.getInt(0, LEFT);
		ta.recycle();
		initPaint();
	}
	
	public TagTextView(Context context) {
		this(context, null);
	}

	public TagTextView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}
	
	/**
	 * Assumes the parent is a ViewGroup, and adds the container as its last child.
	 */
	private void initViewGroup(){
		ViewParent parent = getParent();
		ViewGroup group = (ViewGroup) parent;
		container = new RelativeLayout(getContext());
		container.setTag("container");
		container.setLayoutParams(getLayoutParam());
		group.addView(container);
	}
	
	private int topPadding;
	private int rightPadding;
	public void initPaint() {
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(getContext().getResources().getColor(R.color.red));
		mPaint.setAntiAlias(true);
		
		mTextPaint = new Paint();
		mTextPaint.setStyle(Paint.Style.STROKE);
		mTextPaint.setColor(getContext().getResources().getColor(R.color.white));
		mTextPaint.setAntiAlias(true);
		mTextPaint.setStrokeWidth(0f);
		mTextPaint.setTextSize(16);
		
	}
	private final int defaultTextSize = 32;
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		ViewParent parent = getParent();
		ViewGroup group = (ViewGroup) parent;
		// Looking the container up by tag lets repeated draws reuse one container instead of
		// adding a new one each time.
		container = (RelativeLayout) group.findViewWithTag("container");
		if (container == null){
			initViewGroup();
		}
		// Removing the old badge first keeps at most one badge tagged view inside the container.
		if (container != null && container.getChildCount() > 0){
			TextView textView = (TextView) container.findViewWithTag("view");
			if (textView != null){
				container.removeView(textView);
				container.invalidate();
			}
		}
		
		// A count of zero leaves the container empty, which hides the badge.
		if (count != 0 && container != null){
			TextView textView = getTextView();
			textView.setTag("view");
			container.addView(textView);
			group.invalidate();
		}
	}
	
	private android.widget.RelativeLayout.LayoutParams getLayoutParam(){
		android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		// LEFT aligns the container to the parent's top right with 10-pixel margins. RIGHT aligns
		// it to the top left and pushes it in by this view's width minus 14, for example 186 px
		// for a view 200 pixels wide. The width is read only when the container is first created.
		switch (type) {
		case LEFT:
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, android.widget.RelativeLayout.TRUE);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, android.widget.RelativeLayout.TRUE);
			layoutParams.setMargins(0, 10, 10, 0);
			break;
		case RIGHT:
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, android.widget.RelativeLayout.TRUE);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, android.widget.RelativeLayout.TRUE);
			layoutParams.setMargins(getWidth() - 14, 10, 0, 0);
			break;
		}
		return layoutParams;
	}
	
	public TextView getTextView(){
		android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		TextView textView = new TextView(getContext());
		textView.setText(String.valueOf(count));
		textView.setTextColor(getContext().getResources().getColor(R.color.white));
		textView.setBackgroundResource(R.drawable.shape_tag_redbg);
		// The badge is a fixed 20dp square with the count centered in it.
		textView.setWidth(DisplayUtil.dip2px(getContext(), 20));
		textView.setHeight(DisplayUtil.dip2px(getContext(), 20));
		textView.setGravity(Gravity.CENTER);
		textView.setLayoutParams(layoutParams);
		return textView;
	}
	
	/**
	 * 设置数量
	 */
	public void setCount(int count){
		this.count = count;
		invalidate();
	}
	
	public int getCount(){
		return count;
	}

}
