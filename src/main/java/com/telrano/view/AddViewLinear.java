/*
 * A LinearLayout subclass that adds nothing beyond the code and XML inflation constructors.
 */
package com.telrano.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AddViewLinear extends LinearLayout {
    public AddViewLinear(Context context) {
        super(context);
    }

    public AddViewLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
