// Stand-in for the Umeng social SDK's logger (com.umeng.socialize.utils.Log), which can't be had:
// writes to android.util.Log.
package com.umeng.socialize.utils;

public class Log {

    public static void v(String tag, String msg) {
        android.util.Log.v(tag, msg);
    }
}
