package com.telrano.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Six-digit pay-password field: takes at most six digits and draws six boxes in the border colour,
 * with a dot in each box that holds a digit. The digits themselves are never drawn.
 */
public class PasswordInputView2 extends EditText {

    private static final int LENGTH = 6;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PasswordInputView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[] { new InputFilter.LengthFilter(LENGTH) });
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setCursorVisible(false);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.GRAY);
        dotPaint.setColor(Color.BLACK);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float half = borderPaint.getStrokeWidth() / 2;
        float cell = width / LENGTH;
        canvas.drawRect(half, half, width - half, height - half, borderPaint);
        for (int i = 1; i < LENGTH; i++) {
            canvas.drawLine(cell * i, 0, cell * i, height, borderPaint);
        }
        for (int i = 0; i < getText().length(); i++) {
            canvas.drawCircle(cell * (i + 0.5f), height / 2, Math.min(cell, height) / 8, dotPaint);
        }
    }
}
