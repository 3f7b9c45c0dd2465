package lendingserver;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * The account endpoints of the replacement of the app's lending server (for runs and tests):
 * SMS codes, register, login and the user query.
 */
public class AccountApi {
    private final LendingServer server;
    // phone + "/" + type -> the code last sent
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    public AccountApi(LendingServer server) {
        this.server = server;
        server.route("user/account/sendSms", this::sendSms);
        server.route("user/account/register", this::register);
        server.route("user/account/newLogin", this::newLogin);
        server.routeUser("user/myAccount/queryUser", req -> server.ok(req.user().toJson()));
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
}
