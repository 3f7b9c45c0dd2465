package com.telrano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.baidu.android.pushservice.PushManager;
import com.telrano.activity.MainTActivity;
import com.telrano.activity.MessageDetailTActivity;
import com.telrano.activity.MessageTActivity;
import com.telrano.activity.PrizeDetialTActivity;
import com.telrano.bean.PushMessage;
import com.telrano.db.DatabaseHelper;
import com.telrano.db.DatabaseInitialize;
import com.telrano.service.TelranoService;
import com.telrano.util.PushUtil;

import java.util.ArrayList;
import java.util.List;

import lendingserver.User;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The message centre, push registration and location, and pushed messages. */
public class MessageTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopPushing() {
        server.messages.push = null;
    }

    /** Runs the services the app has started since the last call (Robolectric only records a start). */
    private void runStartedServices() {
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            assertEquals(TelranoService.class.getName(), started.getComponent().getClassName());
            Robolectric.buildService(TelranoService.class, started).create().startCommand(0, 1);
        }
    }

    /** The reward detail shows the reward's title, date and content. */
    private static void assertShowsReward(PrizeDetialTActivity detail, JSONObject reward) throws Exception {
        assertEquals(reward.getString("title"), text(detail, R.id.prize_title_text));
        assertEquals(reward.getString("createTime").substring(0, 16), text(detail, R.id.prize_data_text));
        assertEquals(reward.getString("content"), text(detail, R.id.prize_content_text));
    }

    private static JSONObject lastMessage() {
        return server.messages.messages.get(server.messages.messages.size() - 1);
    }

    @Test
    public void messageCentreListsAndOpensMessages() throws Exception {
        MainTActivity main = loginAs("13900000001", "abc123");
        User user = server.userByPhone("13900000001");
        server.messages.send(user, 1, "提现成功", "您的提现已到账");
        JSONObject sent = lastMessage();
        server.messages.send(user, 2, "新人奖励", "{\"endDate\":\"2030-01-01\"}");
        JSONObject reward = lastMessage();
        click(main, R.id.message_linear_layout);
        MessageTActivity centre = next(main, MessageTActivity.class);
        ListView list = (ListView) centre.findViewById(R.id.message_list_layout);
        waitFor("the messages", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        PushMessage item = (PushMessage) list.getAdapter().getItem(0);
        assertEquals("提现成功", item.getTitle());
        assertEquals(0, (int) item.getIsRead());

        shadowOf(list).performItemClick(0);
        MessageDetailTActivity detail = next(centre, MessageDetailTActivity.class);
        waitFor("the message text", () -> "您的提现已到账".equals(text(detail, R.id.message_content_text)));
        assertEquals("提现成功", text(detail, R.id.message_title_text));
        waitFor("the list marking it read", () -> item.getIsRead() == 1);
        assertEquals(1, sent.getInt("IsRead"));
        assertEquals(1, (int) new DatabaseHelper(app).queryMessageById(item.getId(), user.id).getIsRead());

        click(centre, R.id.reward_title);
        ListView prizes = (ListView) centre.findViewById(R.id.prize_list_layout);
        waitFor("the rewards", () -> prizes.getAdapter() != null && prizes.getAdapter().getCount() == 1);
        assertEquals("新人奖励", ((PushMessage) prizes.getAdapter().getItem(0)).getTitle());
        shadowOf(prizes).performItemClick(0);
        assertShowsReward(next(centre, PrizeDetialTActivity.class), reward);
    }

    @Test
    public void firstLoginBindsPushAndKeepsTheLocation() throws Exception {
        runStartedServices();
        loginAs("13900000002", "abc123");
        User user = server.userByPhone("13900000002");
        LocationManager locations = (LocationManager) app.getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        runStartedServices();
        waitFor("the device registered", () -> server.messages.devices.containsKey(user.id)
                && PushUtil.hasBind(app));
        assertFalse(server.messages.devices.get(user.id).getString("channelId").isEmpty());
        assertFalse(server.messages.devices.get(user.id).getString("token").isEmpty());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.25);
        fix.setLongitude(121.5);
        fix.setAccuracy(20);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        waitFor("the fix kept", () -> "31.25".equals(prefs.getString("latitude", null)));
        assertEquals("121.5", prefs.getString("longitude", null));
        assertTrue(prefs.contains("address"));
    }

    @Test
    public void pushedMessagesReachTheApp() throws Exception {
        MainTActivity main = loginAs("13900000003", "abc123");
        User user = server.userByPhone("13900000003");
        runStartedServices();
        waitFor("the device registered", () -> server.messages.devices.containsKey(user.id));
        server.messages.push = json -> PushManager.deliver(app, json, null);
        DatabaseHelper db = new DatabaseHelper(app);

        server.messages.send(user, 1, 2, "认证通过", "您的额度已更新");
        String id = lastMessage().getString("id");
        waitFor("the message stored", () -> db.IsMessageExistById(id, user.id));
        List<String> actions = new ArrayList<>();
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            actions.add(sent.getAction());
        }
        assertTrue(actions.toString(), actions.containsAll(List.of("mine_message_tip", "refresh_account", "update_bill")));
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_message_tip).getVisibility());
        NotificationManager notifications = (NotificationManager) app.getSystemService(NotificationManager.class);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        MainTActivity tapped = start(MainTActivity.class, shadowOf(shown.contentIntent).getSavedIntent());
        MessageDetailTActivity detail = next(tapped, MessageDetailTActivity.class);
        waitFor("the message text", () -> "您的额度已更新".equals(text(detail, R.id.message_content_text)));
        // read now, so the server lists it no more: the centre shows it from the local store
        click(main, R.id.message_linear_layout);
        ListView list = (ListView) next(main, MessageTActivity.class).findViewById(R.id.message_list_layout);
        waitFor("the stored message", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals(1, (int) ((PushMessage) list.getAdapter().getItem(0)).getIsRead());

        server.messages.send(user, 2, 7, "开学礼包", "{\"endDate\":\"2030-09-01\",\"pic\":\"/fyd/upload/a.jpg\"}");
        String rewardId = lastMessage().getString("id");
        waitFor("the reward stored", () -> db.queryRewardById(rewardId, user.id));
        try (Cursor row = app.getContentResolver().query(DatabaseInitialize.RewardMessage.CONTENT_URI,
                null, "reward_id=?", new String[] { rewardId }, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("2030-09-01", row.getString(row.getColumnIndexOrThrow("end_time")));
            assertEquals("/fyd/upload/a.jpg", row.getString(row.getColumnIndexOrThrow("picture_url")));
        }
        assertEquals(2, shadowOf(notifications).getAllNotifications().size());
        Intent tappedReward = shadowOf(shadowOf(notifications).getAllNotifications().stream()
                .filter(n -> n.tickerText.equals("开学礼包")).findFirst().get().contentIntent).getSavedIntent();
        assertShowsReward(start(PrizeDetialTActivity.class, tappedReward), lastMessage());
    }

    /** A row's own URI with no selection reads, updates and deletes that row alone. */
    @Test
    public void rowUrisReachTheirOwnRowOnly() throws Exception {
        ContentResolver resolver = app.getContentResolver();
        List<Uri> rows = new ArrayList<>();
        for (String id : new String[] { "m1", "m2" }) {
            ContentValues values = new ContentValues();
            values.put("message_id", id);
            values.put("user_id", "u1");
            rows.add(resolver.insert(DatabaseInitialize.TextMessage.CONTENT_URI, values));
        }
        try (Cursor row = resolver.query(rows.get(0), null, null, null, null)) {
            assertEquals(1, row.getCount());
        }
        ContentValues read = new ContentValues();
        read.put("isread", 1);
        assertEquals(1, resolver.update(rows.get(0), read, null, null));
        assertEquals(1, resolver.delete(rows.get(0), null, null));
        try (Cursor left = resolver.query(DatabaseInitialize.TextMessage.CONTENT_URI, null, null, null, null)) {
            assertTrue(left.moveToFirst());
            assertEquals(1, left.getCount());
            assertEquals("m2", left.getString(left.getColumnIndexOrThrow("message_id")));
            assertEquals(0, left.getInt(left.getColumnIndexOrThrow("isread")));
        }
    }
}
