/*
 * Adds or removes a small marker view beside this text in its parent each time the text draws. The
 * marker exists only while the flag set by setCavans is true and the text equals "账单". It sits at
 * index 0 of the parent and is recognised by the tag "textview". Two static helpers convert
 * between Drawable and Bitmap.
 */
package com.telrano.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.util.DisplayUtil;

/**
 * 
* 类名称：MyTagTextView    文字三角标布局
 */
public class MyTagTextView extends TextView {
	/**
	 * Set through setCavans; together with the text, it decides whether the marker exists.
	 */
	boolean isCavans = false;

	public MyTagTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		
		// Makes sure onDraw runs, since the marker is managed there.
		this.setWillNotDraw(false);
		initView();
	}

	public MyTagTextView(Context context) {
		this(context, null);
	}

	public MyTagTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initView(){
		isCavans =false;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		ViewParent parentView = this.getParent();
		// The parent must be a ViewGroup; the marker uses RelativeLayout parameters, so a
		// RelativeLayout parent is expected.
		ViewGroup group = (ViewGroup) parentView;
		boolean showTag = isCavans&&"账单".equals(this.getText());
		boolean hasTag = group.getChildCount()>1&&"textview".equals(group.getChildAt(0).getTag());
		if(hasTag&&!showTag)
		{
			// Child 0 is the tag from an earlier draw only when it carries the "textview" tag. The
			// tag is kept while isCavans is set and the text is "账单", and is removed otherwise.
			group.removeViewAt(0);
			group.invalidate();
		}
		if(showTag&&!hasTag){
			TextView tv = getTextView();
			tv.setTag("textview");
			group.addView(tv, 0);
			group.invalidate();
		}
	}
	public TextView getTextView(){
      	RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The left margin puts the marker 8 px short of this view's width at creation time; the
        // top margin is 10 dp.
        relativeParams.setMargins(this.getWidth() - 8, DisplayUtil.dip2px(getContext(), 10), 0, 0);// 4个参数按顺序分别是左上右下
		TextView view = new TextView(getContext());
		view.setWidth(DisplayUtil.dip2px(getContext(), 8));
		view.setHeight(DisplayUtil.dip2px(getContext(), 8));
		view.setBackgroundResource(R.drawable.shape_tag_slide);
		view.setLayoutParams(relativeParams);

		return view;
	}

	/**
	 * Drawable转换成Bitmap
	 * 
	 * @param drawable
	 *            可以是Drawable,BitmapDrawable, NinePatchDrawable (.9图)
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		int dw = drawable.getIntrinsicWidth();
		int dh = drawable.getIntrinsicHeight();
		// Translucent drawables get ARGB_8888 to keep alpha, and opaque ones RGB_565; intrinsic
		// width and height must be positive, since Bitmap.createBitmap rejects other sizes.
		Bitmap bitmap = Bitmap.createBitmap(dw, dh,
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, dw, dh);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Bitmap转换成Drawable
	 */
	public static Drawable bitmapToDrawble(Bitmap bitmap, Context mcontext) {
		return new BitmapDrawable(mcontext.getResources(), bitmap);
	}

	public void setCavans(boolean isCavans) {
		this.isCavans = isCavans;
		// Redraws so that onDraw adds or removes the marker for the new flag.
		this.invalidate();
	};
}
