package lendingserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Endpoints of the replacement of the app's lending server (for runs and tests): repaying a bill
 * in full, splitting a bill into instalments and repaying them period by period, and each user's
 * automatic repayment setting (the card it uses).
 * <ul>
 * <li>A bill may be split once its month has ended (its billDate is past), while nothing of it is
 * repaid. The fee is the rate held for the number of periods (the rates StagingRateDialog shows),
 * in percent of the bill; each period repays an equal part of the capital and of the fee and is
 * due a month after the one before, the first on the bill's repayment date.</li>
 * <li>Periods (the app's BillInstalmenetsRecord): id, billId, number, capital, interest, amount,
 * overdueAmount, endDate, status (0 to repay, 1 repaid) and billInstalmenetsSummary (the plan:
 * number, installmentRate).</li>
 * <li>Every repayment needs one of the user's cards and the pay password; BillApi.repay records it
 * and gives the available amount back.</li>
 * </ul>
 */
public class RepayApi {
    // number of periods -> fee in percent of the bill
    private static final int[] PERIODS = {2, 3, 4, 5, 6};
    private static final double[] RATES = {0.60, 1.20, 2.00, 3.00, 4.20};
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    private final LendingServer server;
    // bill id -> its periods, once split
    private final Map<String, List<JSONObject>> periods = new ConcurrentHashMap<>();
    // user id -> id of the card bills are repaid from automatically
    private final Map<String, String> autoCards = new ConcurrentHashMap<>();

    public RepayApi(LendingServer server) {
        this.server = server;
        server.routeUser("user/myBill/newFullRepayment", this::fullRepayment);
        server.routeUser("user/myBill/queryInstallmentDetail", this::installmentDetail);
        server.routeUser("user/myBill/submitInstallment", this::submitInstallment);
        server.routeUser("user/myBill/queryBillInstallmentRecord", req -> {
            JSONObject bill = server.bills.bill(req.user(), req.param("billId"));
            List<JSONObject> list = bill == null ? null : periods.get(bill.getString("id"));
            return list == null ? server.fail(0, "该账单未分期") : server.ok(new JSONArray(list));
        });
        server.routeUser("user/myBill/newSingleInstallment", this::singleInstallment);
        server.routeUser("user/myBill/queryAutoRepayment", req -> {
            JSONObject card = card(req.user(), autoCards.get(req.user().id));
            return server.ok(card == null ? null : new JSONObject().put("authCard", card));
        });
        server.routeUser("user/myBill/autoRepayment", this::autoRepayment);
    }

    /** Repays what is left on the bill (id) from the card (refCardId). */
    private synchronized JSONObject fullRepayment(LendingServer.Request req) throws Exception {
        User user = req.user();
        JSONObject bill = server.bills.bill(user, req.param("id"));
        if (bill == null || bill.getInt("status") == 1) {
            return server.fail(0, "该账单无需还款");
        }
        if (bill.getInt("isInstalments") == 1) {
            return server.fail(0, "该账单已分期，请按期还款");
        }
        String refusal = refusal(user, req.param("refCardId"), req.param("payPwd"));
        if (refusal != null) {
            return server.fail(0, refusal);
        }
        double amount = server.bills.unpaid(bill);
        server.log("full repayment " + amount + " of bill " + bill.getString("id") + " by " + user.phone);
        return server.ok(server.bills.repay(user, bill, amount, BillApi.FULL_REPAYMENT,
                card(user, req.param("refCardId"))));
    }

    /** The plans the bill (billId) may be split into, under the keys both of the app's readers use. */
    private JSONObject installmentDetail(LendingServer.Request req) throws Exception {
        if (server.bills.bill(req.user(), req.param("billId")) == null) {
            return server.fail(0, "账单不存在");
        }
        JSONArray plans = new JSONArray();
        for (int i = 0; i < PERIODS.length; i++) {
            plans.put(new JSONObject().put("number", PERIODS[i]).put("installmentRate", RATES[i]));
        }
        return server.ok(new JSONObject().put("installmentDetail", plans).put("billInstalmenetsSummary", plans));
    }

    /** Splits the bill (billId) into the number of periods; gives the first period. */
    private synchronized JSONObject submitInstallment(LendingServer.Request req) throws Exception {
        User user = req.user();
        JSONObject bill = server.bills.bill(user, req.param("billId"));
        int plan = -1;
        for (int i = 0; i < PERIODS.length; i++) {
            plan = String.valueOf(PERIODS[i]).equals(req.param("number")) ? i : plan;
        }
        if (bill == null || bill.getInt("status") == 1 || bill.optDouble("repaidAmount") > 0) {
            return server.fail(0, "该账单不能分期");
        }
        if (bill.getInt("isInstalments") == 1) {
            return server.fail(0, "该账单已分期");
        }
        if (new SimpleDateFormat(TIME).format(new Date()).compareTo(bill.getString("billDate")) <= 0) {
            return server.fail(0, "账单未出，暂不能分期");
        }
        if (plan < 0) {
            return server.fail(0, "请选择分期期数");
        }
        int number = PERIODS[plan];
        double capital = server.bills.unpaid(bill);
        double interest = money(capital * RATES[plan] / 100);
        JSONObject summary = new JSONObject().put("number", number).put("installmentRate", RATES[plan]);
        Calendar due = Calendar.getInstance();
        due.setTime(new SimpleDateFormat(TIME).parse(bill.getString("repaymentDate")));
        List<JSONObject> list = new ArrayList<>();
        for (int k = 1; k <= number; k++) {
            // the last period takes what the rounding of the others left
            double part = k < number ? money(capital / number) : money(capital - money(capital / number) * (number - 1));
            double fee = k < number ? money(interest / number) : money(interest - money(interest / number) * (number - 1));
            list.add(new JSONObject().put("id", server.nextId()).put("billId", bill.getString("id"))
                    .put("number", k).put("capital", part).put("interest", fee).put("amount", money(part + fee))
                    .put("overdueAmount", 0).put("endDate", new SimpleDateFormat(TIME).format(due.getTime()))
                    .put("status", 0).put("billInstalmenetsSummary", summary));
            due.add(Calendar.MONTH, 1);
        }
        periods.put(bill.getString("id"), list);
        server.bills.setInstalments(user, bill, interest);
        server.log("bill " + bill.getString("id") + " split into " + number + " periods, fee " + interest);
        return server.ok(list.get(0));
    }

    /** Repays one period (id) of a split bill from the card (refCardId). */
    private synchronized JSONObject singleInstallment(LendingServer.Request req) throws Exception {
        User user = req.user();
        for (JSONObject bill : server.bills.billsOf(user)) {
            for (JSONObject period : periods.getOrDefault(bill.getString("id"), List.of())) {
                if (!period.getString("id").equals(req.param("id"))) {
                    continue;
                }
                String refusal = period.getInt("status") == 1 ? "该期已还款"
                        : refusal(user, req.param("refCardId"), req.param("payPwd"));
                if (refusal != null) {
                    return server.fail(0, refusal);
                }
                period.put("status", 1);
                server.log("period " + period.getInt("number") + " of bill " + bill.getString("id") + " repaid by " + user.phone);
                return server.ok(server.bills.repay(user, bill, period.getDouble("amount"),
                        BillApi.INSTALMENT_REPAYMENT, card(user, req.param("refCardId"))));
            }
        }
        return server.fail(0, "分期记录不存在");
    }

    /** type 1 turns automatic repayment on with the card (id), 0 turns it off; both need the pay password. */
    private JSONObject autoRepayment(LendingServer.Request req) throws Exception {
        User user = req.user();
        boolean on = req.param("type").equals("1");
        String refusal = on ? refusal(user, req.param("id"), req.param("payPwd"))
                : server.cards.checkPayPwd(user, req.param("payPwd")) ? null : "交易密码错误";
        if (refusal != null) {
            return server.fail(0, refusal);
        }
        if (on) {
            autoCards.put(user.id, req.param("id"));
        } else {
            autoCards.remove(user.id);
        }
        server.log("auto repayment " + (on ? "on" : "off") + " for " + user.phone);
        return server.ok(null);
    }

    /** Why a payment from the card with the pay password is refused, or null. */
    private String refusal(User user, String cardId, String payPwd) {
        if (card(user, cardId) == null) {
            return "请选择还款银行卡";
        }
        return server.cards.checkPayPwd(user, payPwd) ? null : "交易密码错误";
    }

    /** The user's card with the id, or null. */
    private JSONObject card(User user, String cardId) {
        for (JSONObject card : server.cards.cardsOf(user)) {
            if (card.optString("id").equals(cardId)) {
                return card;
            }
        }
        return null;
    }

    private static double money(double amount) {
        return Math.round(amount * 100) / 100.0;
    }
}
