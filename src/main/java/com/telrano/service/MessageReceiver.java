package com.telrano.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Push receiver: the push service delivers to it (the manifest declares it for the two actions
 * below) the answer to binding this device and each pushed message, and it hands them to every
 * registered EventHandler.
 */
public class MessageReceiver extends BroadcastReceiver {

    /** Answer to PushManager.startWork, extras error_msg (int), appid, user_id, channel_id, request_id. */
    private static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    /** A pushed message, extras message_string and extra_extra_custom_content. */
    private static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";

    private static final List<EventHandler> handlers = new ArrayList<EventHandler>();

    public interface EventHandler {
        void onBind(int errorCode, String appid, String userId, String channelId, String requestId);

        void onMessage(String message, String customContentString);
    }

    public static void addEventHander(EventHandler handler) {
        handlers.add(handler);
    }

    public static void removeAllEventHandler() {
        handlers.clear();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        for (EventHandler handler : new ArrayList<EventHandler>(handlers)) {
            if (ACTION_RECEIVE.equals(intent.getAction())) {
                handler.onBind(intent.getIntExtra("error_msg", 0), intent.getStringExtra("appid"),
                        intent.getStringExtra("user_id"), intent.getStringExtra("channel_id"),
                        intent.getStringExtra("request_id"));
            } else if (ACTION_MESSAGE.equals(intent.getAction())) {
                handler.onMessage(intent.getStringExtra("message_string"),
                        intent.getStringExtra("extra_extra_custom_content"));
            }
        }
    }
}
