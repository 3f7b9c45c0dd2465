package com.telrano.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress: a full ring in the circle colour with an arc in the progress colour, starting at
 * the top and running clockwise over progress/max of the ring.
 */
public class CircleProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;
    private int cricleColor = Color.LTGRAY;
    private int cricleProgressColor = Color.BLUE;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public synchronized void setMax(int max) {
        this.max = max;
        postInvalidate();
    }

    public synchronized void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    public void setCricleColor(int color) {
        cricleColor = color;
        postInvalidate();
    }

    public void setCricleProgressColor(int color) {
        cricleProgressColor = color;
        postInvalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12;
        paint.setStrokeWidth(stroke);
        oval.set(0, 0, size - stroke, size - stroke);
        oval.offset((getWidth() - oval.width()) / 2, (getHeight() - oval.height()) / 2);
        paint.setColor(cricleColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        if (max > 0) {
            paint.setColor(cricleProgressColor);
            canvas.drawArc(oval, -90, 360f * Math.max(0, Math.min(progress, max)) / max, false, paint);
        }
    }
}
