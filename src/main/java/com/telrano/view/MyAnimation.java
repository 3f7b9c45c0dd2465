/*
 * Rotates a view about a pivot given as fractions of its own size, and reports every animation
 * step to an optional listener before the rotation is applied to the Transformation.
 * setChangeListener can be called at any time, and null turns reporting off.
 */
package com.telrano.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;

public class MyAnimation extends RotateAnimation
{

	OnChangeListener changeListener;

	public MyAnimation(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * @param fromDegrees
	 *            旋转的开始角度。
	 * @param toDegrees
	 *            旋转的结束角度。
	 * @param pivotX
	 *            旋转中心X坐标（相对自身）
	 * @param pivotY
	 *            旋转中心Y坐标（相对自身）
	 */
	public MyAnimation(float fromDegrees, float toDegrees, float pivotX, float pivotY)
	{
		// Pivot values are relative to the view, so 0.5f, 0.5f rotates it about its center;
		// fill-after keeps the final angle once the animation ends.
		super(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
		this.setFillAfter(true);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t)
	{
		if (changeListener != null)
			changeListener.onChange(interpolatedTime, t);
		super.applyTransformation(interpolatedTime, t);
	}

	public interface OnChangeListener
	{
		void onChange(float interpolatedTime, Transformation t);
	}

	public void setChangeListener(OnChangeListener changeListener)
	{
		this.changeListener = changeListener;
	}
}
