package com.telrano.util;

import android.content.Context;

public class DisplayUtil {

    /** Density-independent pixels to pixels, rounded. */
    public static int dip2px(Context context, float dipValue) {
        return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Pixels to scaled pixels, rounded. */
    public static int px2sp(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
