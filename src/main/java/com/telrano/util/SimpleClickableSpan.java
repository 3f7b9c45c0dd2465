package com.telrano.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * Base clickable span that colours its text with the paint's link colour and skips the default
 * underline styling.
 */
public abstract class SimpleClickableSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
    }

}
