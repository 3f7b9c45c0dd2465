package lendingserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Endpoints of the replacement of the app's lending server (for runs and tests): device
 * registration and the messages the server makes for its users (type 1 text, 2 reward), each as
 * the app reads a PushMessage.
 */
public class MessageApi {
    private final LendingServer server;
    /** User id -> the device last registered for the user (device/reg). */
    public final Map<String, JSONObject> devices = new ConcurrentHashMap<>();
    /** Every message sent, oldest first; "recipient" is the user's id. */
    public final List<JSONObject> messages = new CopyOnWriteArrayList<>();
    /**
     * Set by a run or test to push what the server sends: it gets the JSON text of each message
     * whose user has a registered device (e.g. to hand to PushManager.deliver), on the thread that
     * sends it.
     */
    public volatile Consumer<String> push;

    public MessageApi(LendingServer server) {
        this.server = server;
        // The app sends no session with this one, so the user comes from "userId".
        server.route("device/reg", this::reg);
        server.routeUser("device/queryUnreadMsg", this::queryUnreadMsg);
        server.routeUser("device/queryPushMessage", this::queryPushMessage);
    }

    /** A message to the user (type 1 text, 2 reward), as the server makes on the events it handles. */
    public void send(User user, int type, String title, String content) throws Exception {
        send(user, type, 9, title, content);
    }

    /**
     * The same with the app's detail type (PushMessage.PushType: 9 system; 2 and 3 make the app
     * refresh the account and the bills, 5 marks the bill tab).
     */
    public void send(User user, int type, int detailType, String title, String content) throws Exception {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JSONObject message = new JSONObject().put("id", server.nextId()).put("recipient", user.id)
                .put("type", type).put("detailType", detailType).put("status", 2).put("title", title)
                .put("content", content).put("sendCount", 1).put("createTime", now)
                .put("updateTime", now).put("IsRead", 0);
        messages.add(message);
        server.log("message to " + user.phone + ": " + title);
        Consumer<String> pusher = push;
        if (pusher != null && devices.containsKey(user.id)) {
            pusher.accept(message.toString());
        }
    }

    private JSONObject reg(LendingServer.Request req) throws Exception {
        User user = server.users.get(req.param("userId"));
        if (user == null) {
            return server.fail(0, "用户不存在");
        }
        devices.put(user.id, new JSONObject().put("token", req.param("token"))
                .put("channelId", req.param("channeId")).put("osVersion", req.param("osVersion"))
                .put("deviceType", req.param("deviceType")).put("type", req.param("type")));
        return server.ok(null);
    }

    /** The user's unread messages of the type, newest first, a page (from 1) of "size". */
    private JSONObject queryUnreadMsg(LendingServer.Request req) throws Exception {
        int type = Integer.parseInt(req.param("type"));
        int size = Integer.parseInt(req.param("size"));
        int page = Math.max(1, Integer.parseInt(req.param("page")));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject message : messages) {
            if (message.getString("recipient").equals(req.user().id) && message.getInt("type") == type
                    && message.getInt("IsRead") == 0) {
                found.add(0, message);
            }
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            list.put(found.get(i));
        }
        return server.ok(new JSONObject().put("content", list).put("page", page)
                .put("totalPages", (found.size() + size - 1) / size));
    }

    /**
     * One message of the user, as it was before this request: a text message is read once it is
     * fetched (the detail screen fetches an unread one, and marks its own copy read when the reply
     * says unread); a reward is fetched for its content when it is pushed, which reads nothing.
     */
    private JSONObject queryPushMessage(LendingServer.Request req) throws Exception {
        for (JSONObject message : messages) {
            if (message.getString("id").equals(req.param("id"))
                    && message.getString("recipient").equals(req.user().id)) {
                JSONObject reply = server.ok(new JSONObject(message.toString()));
                if (message.getInt("type") == 1) {
                    message.put("IsRead", 1);
                }
                return reply;
            }
        }
        return server.fail(0, "消息不存在");
    }
}
