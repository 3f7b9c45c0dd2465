package com.sylerix.netEngine.pal;

import android.util.Log;

/**
 * Logging of the network engine.
 */
public class PalLog {

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
