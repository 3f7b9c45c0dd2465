// Stand-in for the Baidu Push SDK's PushManager (com.baidu.android.pushservice), which can't be had.
// There is no push server here: startWork binds this device at once and answers the app's push
// receiver as the push service would, and deliver(...) stands for the push service delivering a
// message to this device.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public class PushManager {

    private static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    private static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    private static final SecureRandom random = new SecureRandom();

    /**
     * Binds this device: sends the app's push receiver a RECEIVE broadcast with error code 0, an app
     * id taken from the api key, and a user id and channel id made up on the first bind of this
     * install and kept in preferences afterwards.
     */
    public static void startWork(Context context, int loginType, String apiKey) {
        SharedPreferences prefs = context.getSharedPreferences("baidu_push_stand_in", Context.MODE_PRIVATE);
        if (!prefs.contains("user_id")) {
            prefs.edit().putString("user_id", newId()).putString("channel_id", newId()).commit();
        }
        Intent intent = new Intent(ACTION_RECEIVE).setPackage(context.getPackageName());
        intent.putExtra("error_msg", 0);
        intent.putExtra("appid", Integer.toString(apiKey.hashCode() & Integer.MAX_VALUE));
        intent.putExtra("user_id", prefs.getString("user_id", null));
        intent.putExtra("channel_id", prefs.getString("channel_id", null));
        intent.putExtra("request_id", newId());
        context.sendBroadcast(intent);
    }

    /**
     * Delivers a pushed message (its text, and the custom content string sent with it, or null) to
     * the app's push receiver as a MESSAGE broadcast.
     */
    public static void deliver(Context context, String message, String customContent) {
        Intent intent = new Intent(ACTION_MESSAGE).setPackage(context.getPackageName());
        intent.putExtra("message_string", message);
        intent.putExtra("extra_extra_custom_content", customContent);
        context.sendBroadcast(intent);
    }

    private static String newId() {
        return Long.toString(random.nextLong() >>> 1);
    }
}
