/*
 * Keeps one set of push registration values (app id, channel id, token and self id) in the
 * push_data preferences file. Values are copied in from a JSONObject and read back out as a JSON
 * string.
 */
package com.telrano.manager;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class PushDataManager {

    public static final String PERFERENCE_NAME = "push_data";
    public static final String APP_ID = "appid";
    public static final String CHANNEL_ID = "channelId";
    public static final String TOKEN = "token";
    public static final String SELF_ID = "selfId";

    public static void savePushData(Context c, JSONObject json) {
        if (c == null || json == null)
            return;
        // optString yields an empty string for any absent field, so a partial JSON still stores
        // all four keys.
        String appId = json.optString(APP_ID);
        String channel_id = json.optString(CHANNEL_ID);
        String token = json.optString(TOKEN);
        String selfId = json.optString(SELF_ID);

        SharedPreferences pref = c.getSharedPreferences(PERFERENCE_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        // The file is cleared and committed first so keys from an earlier save do not survive; the
        // four puts then go out in a second commit.
        editor.clear().commit();
        editor.putString(APP_ID, appId);
        editor.putString(CHANNEL_ID, channel_id);
        editor.putString(TOKEN, token);
        editor.putString(SELF_ID, selfId);
        editor.commit();

    }

    /**
     * Always returns a JSON string with all four keys, empty where nothing was saved.
     */
    public static String getPushData(Context c) {
        SharedPreferences pref = c.getSharedPreferences(PERFERENCE_NAME, Context.MODE_APPEND);
        String appId = pref.getString(APP_ID, "");
        String channel_id = pref.getString(CHANNEL_ID, "");
        String token = pref.getString(TOKEN, "");
        String selfId = pref.getString(SELF_ID, "");
        JSONObject json = new JSONObject();
        try {
            json.put(APP_ID, appId);
            json.put(CHANNEL_ID, channel_id);
            json.put(TOKEN, token);
            json.put(SELF_ID, selfId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static void clear(Context c) {
        SharedPreferences pref = c.getSharedPreferences(PERFERENCE_NAME, Context.MODE_APPEND);
        pref.edit().clear().commit();
    }
}
