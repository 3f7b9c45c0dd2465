package com.telrano.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The app's own EditText type for its login and password fields; it behaves as a plain EditText.
 */
public class MyReFousableEditText extends EditText {

    public MyReFousableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
