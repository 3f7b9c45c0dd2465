package lendingserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Endpoints of the replacement of the app's lending server (for runs and tests): the bills, the
 * wallet and the records of each user.
 * <ul>
 * <li>A bill covers a calendar month (startTime to billDate) and is due on the 10th of the next
 * month (repaymentDate). billTimePeriod is 1 while its month runs and 2 after. status is 0 until
 * nothing is left to repay, then 1.</li>
 * <li>A credit-line withdrawal is an order on the bill of its day (type 3 record with billId) and
 * lowers the available amount; a wallet withdrawal (type 6) lowers the wallet; a reward (type 8)
 * raises it. Repayments (type 4 full, 5 instalment; see repay) restore the available amount.</li>
 * <li>Records (the app's UserOrder): id, orderCode, type, status (1 done), amount, createTime,
 * withdrawAmount (the fee, none is charged), authCard (the card used), billId, title.</li>
 * <li>The profile's userAccount follows: availableAmount, walletAmount, totalAmount (what is left
 * to repay on the bills) and totalOverdue (bills past their repayment date, unpaid).</li>
 * </ul>
 */
public class BillApi {
    public static final int CREDIT = 3, FULL_REPAYMENT = 4, INSTALMENT_REPAYMENT = 5, WALLET = 6,
            REWARD = 8;
    public static final double CREDIT_LOWEST = 100, WALLET_LOWEST = 10;
    public static final int DAILY_WITHDRAWALS = 3;
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    private final LendingServer server;
    // user id -> bills / records, oldest first
    private final Map<String, List<JSONObject>> bills = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> records = new ConcurrentHashMap<>();

    public BillApi(LendingServer server) {
        this.server = server;
        server.routeUser("user/myBill/queryUserBill", this::queryUserBill);
        server.routeUser("user/myBill/queryUserOrder", req -> {
            List<JSONObject> orders = new ArrayList<>();
            for (JSONObject record : recordsOf(req.user())) {
                if (record.optString("billId").equals(req.param("billId")) && record.getInt("type") == CREDIT) {
                    orders.add(0, record);
                }
            }
            return server.ok(new JSONObject().put("totalElements", orders.size())
                    .put("content", new JSONArray(newestFirst(orders, "createTime"))));
        });
        server.routeUser("user/myBill/queryTotal", req -> {
            JSONObject account = sync(req.user());
            return server.ok(new JSONObject().put("totalCredit", account.optDouble("creditAmount", 0))
                    .put("availCredit", account.optDouble("availableAmount", 0))
                    .put("totalAmount", account.getDouble("totalAmount"))
                    .put("totalOverdue", account.getInt("totalOverdue")));
        });
        server.routeUser("user/myBill/queryWithdrawInfo", req -> withdrawInfo(req.user(), CREDIT));
        server.routeUser("user/myBill/queryWalletWithdrawInfo", req -> withdrawInfo(req.user(), WALLET));
        server.routeUser("user/myBill/submitWithdrawApply", req -> submitWithdraw(req, CREDIT));
        server.routeUser("user/myBill/submitWalletWithdrawApply", req -> submitWithdraw(req, WALLET));
        server.routeUser("user/myBill/queryAllTrans", this::queryAllTrans);
        server.routeUser("user/myBill/queryTransDetail", req -> {
            for (JSONObject record : recordsOf(req.user())) {
                if (record.getString("id").equals(req.param("id"))) {
                    return server.ok(record);
                }
            }
            return server.fail(0, "交易记录不存在");
        });
    }

    /** The user's bills, oldest first. */
    public List<JSONObject> billsOf(User user) {
        return bills.computeIfAbsent(user.id, id -> new CopyOnWriteArrayList<>());
    }

    /** The user's bill with the id, or null. */
    public JSONObject bill(User user, String billId) {
        for (JSONObject bill : billsOf(user)) {
            if (bill.optString("id").equals(billId)) {
                return bill;
            }
        }
        return null;
    }

    /** The user's records of every movement of money, oldest first. */
    public List<JSONObject> recordsOf(User user) {
        return records.computeIfAbsent(user.id, id -> new CopyOnWriteArrayList<>());
    }

    /** What is left to repay on the bill: consumption, withdrawals, instalment interest, less repaid. */
    public double unpaid(JSONObject bill) {
        return money(principal(bill) + bill.optDouble("installmentInterest") - bill.optDouble("repaidAmount"));
    }

    /** Marks the bill as split into instalments, with the interest they add to it. */
    public synchronized void setInstalments(User user, JSONObject bill, double interest) throws JSONException {
        bill.put("isInstalments", 1).put("installmentInterest", money(interest));
        sync(user);
    }

    /**
     * A repayment of amount on the bill from the card (type FULL_REPAYMENT or INSTALMENT_REPAYMENT):
     * a record; it pays the bill's principal first, and that part comes back to the available
     * amount; the bill is repaid (status 1) once nothing is left on it. Gives the record.
     */
    public synchronized JSONObject repay(User user, JSONObject bill, double amount, int type, JSONObject card)
            throws JSONException {
        JSONObject record = record(user, type, amount, card, Calendar.getInstance())
                .put("billId", bill.getString("id"));
        double principalRepaid = bill.optDouble("principalRepaid");
        double restored = Math.min(amount, principal(bill) - principalRepaid);
        bill.put("principalRepaid", money(principalRepaid + restored))
                .put("repaidAmount", money(bill.optDouble("repaidAmount") + amount));
        if (unpaid(bill) <= 0) {
            bill.put("status", 1);
        }
        add(user, "availableAmount", restored);
        return record;
    }

    /**
     * A credit-line withdrawal made on the day to the card: an order on that day's bill; lowers the
     * available amount. The rules (see refusal) are the endpoint's. Gives the order.
     */
    public synchronized JSONObject creditWithdraw(User user, double amount, JSONObject card, Calendar day)
            throws JSONException {
        JSONObject bill = billOn(user, day);
        JSONObject order = record(user, CREDIT, amount, card, day).put("billId", bill.getString("id"));
        bill.put("withdrawAmount", money(bill.optDouble("withdrawAmount") + amount)).put("status", 0);
        add(user, "availableAmount", -amount);
        return order;
    }

    /** Credits the user's wallet with a reward (a task's or a referral's), as a wallet record. */
    public synchronized void reward(User user, double amount, String title) throws Exception {
        record(user, REWARD, amount, null, Calendar.getInstance()).put("title", title);
        add(user, "walletAmount", amount);
        server.log("reward " + amount + " to " + user.phone + ": " + title);
    }

    private synchronized JSONObject walletWithdraw(User user, double amount, JSONObject card) throws JSONException {
        JSONObject record = record(user, WALLET, amount, card, Calendar.getInstance());
        add(user, "walletAmount", -amount);
        return record;
    }

    private JSONObject submitWithdraw(LendingServer.Request req, int type) throws Exception {
        User user = req.user();
        String text = req.param("amount").trim();
        if (!text.matches("\\d+(\\.\\d{1,2})?")) {
            return server.fail(0, "请输入正确的提现金额");
        }
        JSONObject card = null;
        for (JSONObject bound : server.cards.cardsOf(user)) {
            if (bound.optString("id").equals(req.param("refCardId"))) {
                card = bound;
            }
        }
        if (card == null) {
            return server.fail(0, "请选择提现银行卡");
        }
        if (!server.cards.checkPayPwd(user, req.param("payPwd"))) {
            return server.fail(0, "交易密码错误");
        }
        double amount = Double.parseDouble(text);
        String refusal = refusal(user, amount, type);
        if (refusal != null) {
            return server.fail(0, refusal);
        }
        JSONObject record = type == CREDIT ? creditWithdraw(user, amount, card, Calendar.getInstance())
                : walletWithdraw(user, amount, card);
        server.log("withdrawal " + amount + " (type " + type + ") by " + user.phone);
        return server.ok(record);
    }

    /** Why a withdrawal of the type (CREDIT or WALLET) of amount can't be made today, or null. */
    private String refusal(User user, double amount, int type) throws JSONException {
        double lowest = type == CREDIT ? CREDIT_LOWEST : WALLET_LOWEST;
        if (amount < lowest) {
            return String.format("单笔提现金额不能低于%.2f元", lowest);
        }
        if (remainCount(user, type) <= 0) {
            return "今日提现次数已用完";
        }
        if (amount > balance(user, type)) {
            return type == CREDIT ? "提现金额超出可用额度" : "提现金额超出钱包余额";
        }
        return null;
    }

    private JSONObject withdrawInfo(User user, int type) throws JSONException {
        return server.ok(new JSONObject().put("amount", balance(user, type))
                .put("remainCount", remainCount(user, type))
                .put("lowestCredits", type == CREDIT ? CREDIT_LOWEST : WALLET_LOWEST).put("rate", 0));
    }

    /** What the user may withdraw of the type: the available amount or the wallet. */
    private double balance(User user, int type) throws JSONException {
        return sync(user).optDouble(type == CREDIT ? "availableAmount" : "walletAmount", 0);
    }

    /** Withdrawals of the type the user may still make today. */
    private int remainCount(User user, int type) throws JSONException {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        int count = DAILY_WITHDRAWALS;
        for (JSONObject record : recordsOf(user)) {
            if (record.getInt("type") == type && record.getString("createTime").startsWith(today)) {
                count--;
            }
        }
        return Math.max(count, 0);
    }

    /** Bills newest first, by status and isInstalments when given; pages of size from page 1. */
    private JSONObject queryUserBill(LendingServer.Request req) throws Exception {
        sync(req.user());
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject bill : billsOf(req.user())) {
            boolean status = req.param("status").isEmpty() || req.param("status").equals(bill.optString("status"));
            String instalments = req.param("isInstalments");
            if (status && (instalments.isEmpty() || instalments.equals(bill.optString("isInstalments")))) {
                list.add(0, bill);
            }
        }
        return server.ok(page(newestFirst(list, "startTime"), number(req.param("page"), 1) - 1,
                number(req.param("size"), 20)));
    }

    /** Records newest first, of the types given ("3", "4,5", "" for all); pages of size from page 0. */
    private JSONObject queryAllTrans(LendingServer.Request req) throws Exception {
        List<String> types = List.of(req.param("types").split(","));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject record : recordsOf(req.user())) {
            if (req.param("types").isEmpty() || types.contains(record.optString("type"))) {
                list.add(0, record);
            }
        }
        return server.ok(page(newestFirst(list, "createTime"), number(req.param("page"), 0),
                number(req.param("size"), 20)));
    }

    /** The list (latest made first) sorted by the time field, latest first. */
    private static List<JSONObject> newestFirst(List<JSONObject> list, String time) {
        list.sort((a, b) -> b.optString(time).compareTo(a.optString(time)));
        return list;
    }

    private static JSONObject page(List<JSONObject> list, int index, int size) throws JSONException {
        size = Math.max(size, 1);
        int from = Math.min(Math.max(index, 0) * size, list.size());
        return new JSONObject().put("content", new JSONArray(list.subList(from, Math.min(from + size, list.size()))))
                .put("totalPages", (list.size() + size - 1) / size).put("totalElements", list.size());
    }

    private static int number(String text, int otherwise) {
        return text.matches("\\d{1,6}") ? Integer.parseInt(text) : otherwise;
    }

    /** The bill of the month of the day, made when the user has none yet. */
    private JSONObject billOn(User user, Calendar day) throws JSONException {
        Calendar start = (Calendar) day.clone();
        start.set(start.get(Calendar.YEAR), start.get(Calendar.MONTH), 1, 0, 0, 0);
        String startTime = format(start);
        for (JSONObject bill : billsOf(user)) {
            if (bill.getString("startTime").equals(startTime)) {
                return bill;
            }
        }
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.MONTH, 1);
        end.add(Calendar.SECOND, -1);
        Calendar due = (Calendar) end.clone();
        due.add(Calendar.DAY_OF_MONTH, 10);
        JSONObject bill = new JSONObject().put("id", server.nextId())
                .put("billCode", "ZD" + new SimpleDateFormat("yyyyMM").format(start.getTime()) + user.id)
                .put("startTime", startTime).put("billDate", format(end)).put("repaymentDate", format(due))
                .put("createTime", format(day)).put("status", 0).put("isInstalments", 0)
                .put("consumeAmount", 0).put("consumeCn", 0).put("withdrawAmount", 0)
                .put("installmentInterest", 0).put("overdueAmount", 0).put("repaidAmount", 0)
                .put("principalRepaid", 0);
        billsOf(user).add(bill);
        return bill;
    }

    private JSONObject record(User user, int type, double amount, JSONObject card, Calendar day)
            throws JSONException {
        String id = server.nextId();
        JSONObject record = new JSONObject().put("id", id)
                .put("orderCode", new SimpleDateFormat("yyyyMMddHHmmss").format(day.getTime()) + id)
                .put("type", type).put("status", 1).put("amount", money(amount))
                .put("withdrawAmount", 0).put("createTime", format(day))
                .put("authCard", card == null ? JSONObject.NULL : new JSONObject(card.toString()));
        recordsOf(user).add(record);
        return record;
    }

    /**
     * Brings the bills' billTimePeriod and the profile's totalAmount and totalOverdue up to date;
     * gives the profile's userAccount.
     */
    private synchronized JSONObject sync(User user) throws JSONException {
        String now = format(Calendar.getInstance());
        double total = 0;
        int overdue = 0;
        for (JSONObject bill : billsOf(user)) {
            bill.put("billTimePeriod", now.compareTo(bill.getString("billDate")) > 0 ? 2 : 1);
            if (bill.getInt("status") == 0) {
                total += unpaid(bill);
                overdue += now.compareTo(bill.getString("repaymentDate")) > 0 ? 1 : 0;
            }
        }
        return account(user).put("totalAmount", money(total)).put("totalOverdue", overdue);
    }

    private void add(User user, String key, double amount) throws JSONException {
        JSONObject account = account(user);
        account.put(key, money(account.optDouble(key, 0) + amount));
        sync(user);
    }

    private static JSONObject account(User user) throws JSONException {
        JSONObject account = user.profile.optJSONObject("userAccount");
        if (account == null) {
            account = new JSONObject();
            user.profile.put("userAccount", account);
        }
        return account;
    }

    private static double principal(JSONObject bill) {
        return bill.optDouble("consumeAmount") + bill.optDouble("withdrawAmount");
    }

    private static double money(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    private static String format(Calendar day) {
        return new SimpleDateFormat(TIME).format(day.getTime());
    }
}
