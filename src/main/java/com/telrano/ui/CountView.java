package com.telrano.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * TextView that counts up from 0 to a number, shown with two decimals. Text set from outside
 * stops a running count, so the count never overwrites it.
 */
public class CountView extends TextView {

    private static final long DURATION = 1000;
    private final DecimalFormat format = new DecimalFormat("0.00");
    private ValueAnimator animator;
    private boolean counting;

    public CountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showNumberWithAnimation(float number) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0, number);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                counting = true;
                setText(format.format(animation.getAnimatedValue()));
                counting = false;
            }
        });
        animator.start();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (animator != null && !counting) {
            animator.cancel();
        }
        super.setText(text, type);
    }
}
