package lendingserver;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Endpoints of the replacement of the app's lending server (for runs and tests): the pay password
 * of each user (set, check, change, and set anew after the SMS and ID number check) and the bank
 * cards of each user (bind, with or without ID photos, list, current card, unbind).
 */
public class CardApi {
    // card number prefix (BIN) -> bank code (the app's logo asset <code>.jpg) and bank name
    private static final String[][] BINS = {
            {"622202", "ICBC", "中国工商银行"}, {"621700", "CCB", "中国建设银行"},
            {"622848", "ABC", "中国农业银行"}, {"621661", "BOC", "中国银行"},
            {"622588", "CMB", "招商银行"}, {"622260", "COMM", "交通银行"}};
    private final LendingServer server;
    // user id -> the user's cards, in the order they were bound
    private final Map<String, List<JSONObject>> cards = new ConcurrentHashMap<>();
    /** card id + "/" + field (idPic, personPic) -> the ID photo sent with the card */
    public final Map<String, LendingServer.Upload> photos = new ConcurrentHashMap<>();
    // ids of users who passed the SMS and ID number check and may set a new pay password once
    private final Set<String> verified = ConcurrentHashMap.newKeySet();

    public CardApi(LendingServer server) {
        this.server = server;
        server.routeUser("user/myAccount/setPayPwd", this::setPayPwd);
        server.routeUser("user/myAccount/verifyPayPwd", req -> checkPayPwd(req.user(), req.param("pwd"))
                ? server.ok(null) : server.fail(0, "交易密码错误"));
        server.routeUser("user/myAccount/updatePayPwd", this::updatePayPwd);
        server.routeUser("user/myAccount/verifySms", this::verifySms);
        server.routeUser("user/card/signCard", this::signCard);
        server.routeUser("user/card/queryAllAuthCard", req -> server.ok(new JSONArray(cardsOf(req.user()))));
        // no card bound: an empty content
        server.routeUser("user/card/queryAuthCard", req -> server.ok(cardsOf(req.user()).isEmpty() ? "" : currentCard(req.user())));
        server.routeUser("user/card/cancelSignCard", this::cancelSignCard);
    }

    /** True when pwd is the user's pay password (a user without one has none that matches). */
    public boolean checkPayPwd(User user, String pwd) {
        return user.payPwd != null && user.payPwd.equals(pwd);
    }

    /** The user's cards (id, cardNum, bankCode, bankName, bankAccountName), oldest first. */
    public List<JSONObject> cardsOf(User user) {
        return cards.computeIfAbsent(user.id, id -> new CopyOnWriteArrayList<>());
    }

    /** The card the user bound last, or null when the user has none. */
    public JSONObject currentCard(User user) {
        List<JSONObject> list = cardsOf(user);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    private JSONObject savePayPwd(User user, String pwd) throws Exception {
        if (!pwd.matches("\\d{6}")) {
            return server.fail(0, "交易密码须为6位数字");
        }
        user.payPwd = pwd;
        user.profile.put("payPwdStatus", 1).put("isNewPwd", 1);
        return server.ok(null);
    }

    /** A first pay password, or a new one right after the SMS and ID number check. */
    private JSONObject setPayPwd(LendingServer.Request req) throws Exception {
        User user = req.user();
        if (user.payPwd != null && !verified.remove(user.id)) {
            return server.fail(0, "已设置交易密码，请先验证身份");
        }
        return savePayPwd(user, req.param("pwd"));
    }

    private JSONObject updatePayPwd(LendingServer.Request req) throws Exception {
        if (!checkPayPwd(req.user(), req.param("oldPwd"))) {
            return server.fail(0, "原交易密码错误");
        }
        return savePayPwd(req.user(), req.param("pwd"));
    }

    /** The SMS code (type 2) sent to the user's phone and the ID number of the verified identity. */
    private JSONObject verifySms(LendingServer.Request req) throws Exception {
        User user = req.user();
        String idCode = user.profile.optString("idCode");
        if (idCode.isEmpty() || !idCode.equalsIgnoreCase(req.param("idCode").trim())) {
            return server.fail(0, "身份证号与实名认证信息不符");
        }
        if (!server.account.checkSms(user.phone, "2", req.param("sms").trim())) {
            return server.fail(0, "验证码错误");
        }
        verified.add(user.id);
        return server.ok(null);
    }

    /**
     * Binds a card (form, or multipart with the ID photos idPic and personPic) once the card task
     * is open. A card of a bank the table does not know answers status 2, and fails the card task
     * while no card is bound.
     */
    private JSONObject signCard(LendingServer.Request req) throws Exception {
        User user = req.user();
        String number = req.param("cardNum").replace(" ", "");
        if (server.tasks.task(user, 1).getInt("taskStatus") == -1) {
            return server.fail(0, "请先完成学籍认证");
        }
        if (!checkPayPwd(user, req.param("payPwd"))) {
            return server.fail(0, "交易密码错误");
        }
        List<JSONObject> list = cardsOf(user);
        for (JSONObject card : list) {
            if (card.getString("cardNum").equals(number)) {
                return server.fail(0, "该银行卡已绑定");
            }
        }
        String[] bank = null;
        for (String[] bin : BINS) {
            if (number.matches("\\d{16,19}") && number.startsWith(bin[0])) {
                bank = bin;
            }
        }
        if (bank == null) {
            if (list.isEmpty()) {
                server.tasks.setTask(user, 1, 2, "暂不支持该银行卡，请换一张银行卡重新绑定");
            }
            return server.ok(new JSONObject().put("status", 2));
        }
        JSONObject card = new JSONObject().put("id", server.nextId()).put("cardNum", number)
                .put("bankCode", bank[1]).put("bankName", bank[2])
                .put("bankAccountName", user.profile.optString("name"));
        for (String field : new String[] {"idPic", "personPic"}) {
            if (req.file(field) != null) {
                photos.put(card.getString("id") + "/" + field, req.file(field));
            }
        }
        list.add(card);
        server.tasks.setTask(user, 1, 1, null);
        server.log("card " + number + " bound to " + user.phone);
        return server.ok(new JSONObject().put("status", 1).put("authCard", card));
    }

    private JSONObject cancelSignCard(LendingServer.Request req) throws Exception {
        if (!checkPayPwd(req.user(), req.param("pwd"))) {
            return server.fail(0, "交易密码错误");
        }
        boolean removed = cardsOf(req.user()).removeIf(card -> card.optString("id").equals(req.param("id")));
        return removed ? server.ok(null) : server.fail(0, "该银行卡不存在");
    }
}
