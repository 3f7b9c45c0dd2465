package com.telrano.util;

import android.content.Context;

public class DensityUtils {

    /** Pixels to density-independent pixels. */
    public static float px2dip(Context context, float pxValue) {
        return pxValue / context.getResources().getDisplayMetrics().density;
    }
}
