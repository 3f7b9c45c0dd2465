package lendingserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * The account endpoints of the replacement of the app's lending server (for runs and tests):
 * SMS codes, register, login, the user query, the login password (forgot and change), the avatar,
 * feedback and referrals.
 */
public class AccountApi {
    private final LendingServer server;
    // phone + "/" + type -> the code last sent
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    // phones whose forgot-password SMS code (type 2) was verified and not used yet
    private final Set<String> verified = ConcurrentHashMap.newKeySet();
    /** user id -> the feedback texts the user sent */
    public final Map<String, List<String>> feedback = new ConcurrentHashMap<>();
    /** user id -> the referral rewards the user got */
    public final Map<String, Double> awards = new ConcurrentHashMap<>();
    /** What a referral gives the new user and the referrer each. */
    public static final double REC_AWARD = 5;

    public AccountApi(LendingServer server) {
        this.server = server;
        server.route("user/account/sendSms", this::sendSms);
        server.route("user/account/register", this::register);
        server.route("user/account/newLogin", this::newLogin);
        server.routeUser("user/myAccount/queryUser", req -> server.ok(req.user().toJson()));
        server.route("user/account/verifySms", this::verifySms);
        server.route("user/account/forgotPwd", this::forgotPwd);
        server.routeUser("user/myAccount/updatePwd", this::updatePwd);
        server.routeUser("user/myAccount/uploadUserAvatar", this::uploadAvatar);
        server.routeUser("user/myAccount/feedback", this::feedback);
        server.route("user/account/queryIsAuthed", this::queryIsAuthed);
        server.routeUser("user/account/addRecommended", this::addRecommended);
        server.routeUser("user/account/findWalletReward", req -> server.ok(new JSONObject()
                .put("recAward", REC_AWARD)
                .put("invitedAward", awards.getOrDefault(req.user().id, 0.0))));
    }

    /** True when code is the one last sent to the phone for the type; a match is used up. */
    public boolean checkSms(String phone, String type, String code) {
        return !code.isEmpty() && smsCodes.remove(phone + "/" + type, code);
    }

    private JSONObject sendSms(LendingServer.Request req) throws Exception {
        String phone = req.param("phone");
        if (phone.isEmpty()) {
            return server.fail(0, "请输入手机号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone + "/" + req.param("type"), code);
        server.log("SMS to " + phone + ": " + code);
        return server.ok(null);
    }

    private JSONObject register(LendingServer.Request req) throws Exception {
        String phone = req.param("mphone");
        if (server.userByPhone(phone) != null) {
            return server.fail(0, "该手机号已注册");
        }
        if (!checkSms(phone, "1", req.param("sms"))) {
            return server.fail(0, "验证码错误");
        }
        User user = addUser(phone, req.param("pwd"), req.param("recommended"));
        reward(user, server.userByPhone(req.param("recommended")));
        server.login(req, user);
        return server.ok(user.toJson());
    }

    /** A new user, as registering makes one; referrer is the referrer's phone or "". */
    public User addUser(String phone, String password, String referrer) throws Exception {
        User user = new User(server.nextId(), phone, password);
        user.profile.put("name", "").put("avatar", "").put("authenticateStatus", 0)
                .put("payPwdStatus", 0).put("isNewPwd", -1)
                .put("recommended", referrer.isEmpty() ? "自然注册" : referrer)
                .put("recommendedRecord", referrer)
                .put("userAccount", new JSONObject().put("availableAmount", 0)
                        .put("creditAmount", 0).put("totalAmount", 0).put("totalOverdue", 0)
                        .put("walletAmount", 0));
        server.users.put(user.id, user);
        return user;
    }

    private JSONObject newLogin(LendingServer.Request req) throws Exception {
        User user = server.userByPhone(req.param("loginName"));
        if (user == null || !user.password.equals(req.param("pwd"))) {
            return server.fail(0, "手机号或密码错误");
        }
        server.login(req, user);
        req.setCookie("systemtime", String.valueOf(System.currentTimeMillis()));
        return server.ok(user.toJson());
    }

    /** Step 1 of a forgotten login password: the code sent with type 2 lets the phone reset it. */
    private JSONObject verifySms(LendingServer.Request req) throws Exception {
        String phone = req.param("phone");
        if (server.userByPhone(phone) == null) {
            return server.fail(0, "该手机号未注册");
        }
        if (!checkSms(phone, "2", req.param("sms"))) {
            return server.fail(0, "验证码错误");
        }
        verified.add(phone);
        return server.ok(null);
    }

    private JSONObject forgotPwd(LendingServer.Request req) throws Exception {
        String phone = req.param("phone");
        if (req.param("pwd").length() < 6) {
            return server.fail(0, "密码不能少于6位");
        }
        if (!verified.remove(phone)) {
            return server.fail(0, "请先验证手机号");
        }
        server.userByPhone(phone).password = req.param("pwd");
        return server.ok(null);
    }

    private JSONObject updatePwd(LendingServer.Request req) throws Exception {
        User user = req.user();
        if (!user.password.equals(req.param("oldPwd"))) {
            return server.fail(0, "原密码错误");
        }
        if (req.param("pwd").length() < 6) {
            return server.fail(0, "密码不能少于6位");
        }
        user.password = req.param("pwd");
        return server.ok(user.toJson());
    }

    /** Keeps the picture (field file1) and serves it at the URL it puts in the user's avatar. */
    private JSONObject uploadAvatar(LendingServer.Request req) throws Exception {
        LendingServer.Upload file = req.file("file1");
        if (file == null || file.data.length == 0) {
            return server.fail(0, "请选择头像图片");
        }
        User user = req.user();
        String path = server.publish("/fyd/upload/avatar" + user.id + "_" + server.nextId() + ".jpg",
                file.data);
        user.profile.put("avatar", server.address() + path);
        return server.ok(user.toJson());
    }

    private JSONObject feedback(LendingServer.Request req) throws Exception {
        String content = req.param("content");
        if (content.trim().isEmpty()) {
            return server.fail(0, "反馈信息不能为空");
        }
        feedback.computeIfAbsent(req.user().id, id -> new ArrayList<>()).add(content);
        return server.ok(null);
    }

    /** The user of the phone, when registered and through the student check (status 2). */
    private JSONObject queryIsAuthed(LendingServer.Request req) throws Exception {
        User user = server.userByPhone(req.param("mphone"));
        if (user == null) {
            return server.fail(0, "该手机号不是平台用户");
        }
        if (!studentChecked(user)) {
            return server.fail(0, "该用户未通过学籍认证");
        }
        return server.ok(new JSONObject().put("id", user.id).put("mphone", user.phone)
                .put("name", user.profile.optString("name")));
    }

    private boolean studentChecked(User user) throws Exception {
        return server.tasks.task(user, 0).getInt("taskStatus") == 1;
    }

    /** Saves the referrer of a user who has none yet; both get the referral reward. */
    private JSONObject addRecommended(LendingServer.Request req) throws Exception {
        User user = req.user();
        User referrer = server.userByPhone(req.param("mphone"));
        if (!user.profile.optString("recommendedRecord").isEmpty()) {
            return server.fail(0, "您已有推荐人");
        }
        if (referrer == null || referrer == user) {
            return server.fail(0, "推荐人无效");
        }
        if (!studentChecked(referrer)) {
            return server.fail(0, "推荐人未通过学籍认证");
        }
        user.profile.put("recommended", referrer.phone).put("recommendedRecord", referrer.phone);
        reward(user, referrer);
        return server.ok(user.toJson());
    }

    private void reward(User user, User referrer) throws Exception {
        if (referrer == null) {
            return;
        }
        for (User each : new User[] {user, referrer}) {
            awards.merge(each.id, REC_AWARD, Double::sum);
            server.bills.reward(each, REC_AWARD, "推荐奖励");
        }
    }
}
