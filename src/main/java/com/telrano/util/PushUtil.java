package com.telrano.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Whether this device is bound for push, kept in the default preferences.
 */
public class PushUtil {
    private static final String KEY_BIND = "push_bind";

    public static boolean hasBind(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_BIND, false);
    }

    public static void setBind(Context context, boolean bind) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_BIND, bind).commit();
    }
}
