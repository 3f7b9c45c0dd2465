/*
 * Stores login credentials, an auto-login flag, one-time initialization flags and the app version
 * in the default SharedPreferences. Message settings and string config go in a separate private
 * file named by _SETTING. Every method is static and opens the preferences from the given Context,
 * and every writer uses commit, so the change is on disk when the call returns. Readers supply
 * defaults, so an absent key reads as empty, false, true or 0 depending on the method.
 */
package com.telrano.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PrefManager {
    public static final String _VERSIONINFO = "version";
    public static final String _AUTO_LOGIN = "auto_login";
    public static final String _USERNAME = "username";
    public static final String _PWD = "password";
    public static final String _USER_ID = "userId";
    public static final String _SETTING = "setting";
    public static final String _PINPIN_CONFIG = "pinpin_config";

    /**
     * Returns a JSONObject with username, password and userId, each empty when unsaved, or null if
     * building the object fails.
     */
    public static final JSONObject getUserAndPwd(Context context) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        String username = sp.getString(_USERNAME, "");
        String password = sp.getString(_PWD, "");
        String userId = sp.getString(_USER_ID, "");

        JSONObject json = new JSONObject();
        try {
            json.put(_USERNAME, username);
            json.put(_PWD, password);
            json.put(_USER_ID, userId);
        } catch (JSONException e) {
            e.printStackTrace();
            json = null;
        }
        return json;
    }

    /**
     * Writes all three login fields and forces auto_login to true in one commit; returns whether
     * the write succeeded.
     */
    public static final boolean saveLoginInfo(Context context, String username,
                                              String pwd, String userId) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(_USERNAME, username);
        editor.putString(_PWD, pwd);
        editor.putString(_USER_ID, userId);
        editor.putBoolean(_AUTO_LOGIN, true);
        return editor.commit();
    }

    public static final boolean getAutoLogin(Context context) {
        // Defaults to true, so auto-login counts as on until saveAutoLogin stores false.
        return PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(_AUTO_LOGIN, true);
    }

    public static final boolean saveAutoLogin(Context context, boolean autoLogin) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(_AUTO_LOGIN, autoLogin);
        return editor.commit();
    }

    /**
     * Like saveLoginInfo, this also switches auto_login back on.
     */
    public static final boolean saveLoginUserId(Context context, String userId) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(_USER_ID, userId);
        editor.putBoolean(_AUTO_LOGIN, true);
        return editor.commit();
    }

    /**
     * Empty string when no user id has been saved.
     */
    public static String getLofinUserId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                _USER_ID, "");
    }

    /**
     * Removes the three credential keys but leaves auto_login untouched, so getAutoLogin can still
     * return true afterwards.
     */
    public static void clearLoginInfo(Context context) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = sp.edit();
        ed.remove(_USERNAME);
        ed.remove(_PWD);
        ed.remove(_USER_ID);
        ed.commit();
    }

    public static final String MAIN_ACTION = "mainaction_initialized";

    /**
     * False until setMainActionInitilized runs; nothing here resets it.
     */
    public static final boolean isMainActionInitilized(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(MAIN_ACTION, false);
    }

    public static final void setMainActionInitilized(Context context) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        sp.edit().putBoolean(MAIN_ACTION, true).commit();
    }

    public static final String FIRST_LOADING = "first_loading";

    /**
     * Reads true until setFirstLoadingInitilized stores false, the inverse of the other
     * initialization flags.
     */
    public static final boolean isFirstLoading(Context c) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        return sp.getBoolean(FIRST_LOADING, true);
    }

    public static final void setFirstLoadingInitilized(Context c) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        sp.edit().putBoolean(FIRST_LOADING, false).commit();
    }

    public static final String CITY_DATABSE = "database_initialized";

    public static final boolean isDataBaseInitilized(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(CITY_DATABSE, false);
    }

    public static final void setDataBaseInitilized(Context context) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        sp.edit().putBoolean(CITY_DATABSE, true).commit();
    }

    // 外认消息推送
    // 消息
    public final static String BILL_MESSAGE = "bill_message";
    // 私信
    public final static String PRIVAET_MESSAGE_HINT = "PRIVAET_MESSAGE_HINT";
    public final static String PRIVAET_MESSAGE_0HINT = "PRIVAET_MESSAGE_HINT";
    // 内认基础信息认证
    public final static String BASIC_FIRST = "basic_first";
    public final static String BASIC_SECOND = "basic_second";
    public final static String BASIC_THRID = "basic_third";

    /**
     * Writes to the _SETTING file with mode 0, not the default preferences; a null context is
     * silently ignored.
     */
    public static final void SaveSettingMessage(Context mContext, String key,
                                                boolean obj) {
        if (mContext != null) {
            SharedPreferences sp = mContext.getSharedPreferences(_SETTING, 0);
            sp.edit().putBoolean(key, obj).commit();
        }
    }

    // 获取设置的消息信息
    public final static boolean GetSetting_Message(Context mContext, String key) {
        // Unlike the writer, there is no null check, so the context must be non-null; unset keys
        // read as false.
        SharedPreferences sp = mContext.getSharedPreferences(_SETTING, 0);
        return sp.getBoolean(key, false);
    }

    /**
     * 保存版本信息
     */
    public static final boolean saveVersion(Context context, int version) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(_VERSIONINFO, version);
        return editor.commit();
    }

    /**
     * Returns 0 when no version has been saved.
     */
    public static final int getVersion(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(_VERSIONINFO, 0);
    }

    /**
     * 保存配置信息
     */
    public static void SaveConfigInfo(Context mContext, String key,
                                      String obj) {
        if (mContext != null) {
            SharedPreferences sp = mContext.getSharedPreferences(_SETTING, 0);
            sp.edit().putString(key, obj).commit();
        }
    }

    /**
     * Empty string for an unset key; the context must be non-null.
     */
    public static String GetConfigInfo(Context mContext, String key) {
        SharedPreferences sp = mContext.getSharedPreferences(_SETTING, 0);
        return sp.getString(key, "");
    }

}
