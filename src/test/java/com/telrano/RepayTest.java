package com.telrano;

import static com.telrano.PayPasswordTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.telrano.activity.AutoGiveMoneyTActivity;
import com.telrano.activity.ChangeCardTActivity;
import com.telrano.activity.GiveAllMoneyActivity;
import com.telrano.activity.GiveMoneyFailTActivity;
import com.telrano.activity.GiveMoneySuccessTActivity;
import com.telrano.activity.MainTActivity;
import com.telrano.activity.MutiGiveMoneyDetailTActivity;
import com.telrano.activity.MutiGiveMoneyTActivity;
import com.telrano.fragment.BillFragment;

import java.util.Calendar;

import lendingserver.User;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RepayTest extends AppTestBase {

    /** A verified user with a credit line of 2000, a CCB card (…2333) and then an ICBC one (…3445). */
    private static User verifiedUser(String phone) throws Exception {
        User user = registeredUser(phone, "abc123");
        user.profile.put("name", "张三").put("authenticateStatus", 2).getJSONObject("userAccount")
                .put("creditAmount", 2000).put("availableAmount", 2000);
        String[][] cards = {{"6217000011112222333", "CCB", "中国建设银行"}, {"6222020200112233445", "ICBC", "中国工商银行"}};
        for (String[] card : cards) {
            server.cards.cardsOf(user).add(new JSONObject().put("id", server.nextId()).put("cardNum", card[0])
                    .put("bankCode", card[1]).put("bankName", card[2]).put("bankAccountName", "张三"));
        }
        return user;
    }

    /** A withdrawal of the amount made months ago (0: today); gives its bill. */
    private static JSONObject withdrawal(User user, double amount, int monthsAgo) throws Exception {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, -monthsAgo);
        String billId = server.bills.creditWithdraw(user, amount, server.cards.cardsOf(user).get(0), day).getString("billId");
        return server.bills.bill(user, billId);
    }

    /** The bills tab of a new main screen, once its first bill is shown. */
    private static MainTActivity billsTab() {
        MainTActivity main = start(MainTActivity.class);
        click(main, R.id.bill_layout);
        waitFor("bill page", () -> main.findViewById(R.id.bill_money) != null && main.findViewById(R.id.bill_no) != null);
        return main;
    }

    /** Confirms on the repayment screen once its card is shown and enters the pay password. */
    private static void pay(GiveAllMoneyActivity give, String payPwd) {
        waitFor("card", () -> !text(give, R.id.put_edit_give_money_text).isEmpty());
        click(give, R.id.set_givemoney_ok);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_password_text)).setText(payPwd);
    }

    private static double account(User user, String key) throws Exception {
        return user.profile.getJSONObject("userAccount").getDouble(key);
    }

    /** Picks the row of ChangeCardTActivity, started by the screen for a result, and hands it back. */
    private static void changeCard(Activity screen, int row) {
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        ChangeCardTActivity change = start(ChangeCardTActivity.class, request);
        ListView cards = change.findViewById(R.id.card_list);
        waitFor("cards", () -> cards.getAdapter() != null && cards.getAdapter().getCount() > row);
        cards.performItemClick(null, row, row);
        shadowOf(screen).receiveResult(request, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
    }

    @Test
    public void repayABillInFullFromAnotherCard() throws Exception {
        User user = verifiedUser("13910000001");
        withdrawal(user, 300, 2);
        JSONObject bill = withdrawal(user, 500, 0);
        login(user.phone, "123456");
        MainTActivity main = billsTab();
        // with the older bill chosen, a refresh shows the newest again, and the buttons follow it
        ViewPager pages = BillFragment.instance.bill_viewpager;
        waitFor("two bills", () -> pages.getAdapter().getCount() == 2);
        pages.setCurrentItem(1);
        main.sendBroadcast(new Intent("update_bill"));
        waitFor("refreshed", () -> BillFragment.instance.bill_viewpager != pages
                && BillFragment.instance.bill_viewpager.getAdapter().getCount() == 2);
        click(main, R.id.toge_give_money);
        GiveAllMoneyActivity give = next(main, GiveAllMoneyActivity.class);
        assertEquals("全额还款", text(give, R.id.middle_title_text));
        assertEquals("￥500.0", text(give, R.id.bill_money));
        waitFor("current card", () -> "中国工商银行".equals(text(give, R.id.name_text_give_money)));
        click(give, R.id.bank_name_text_give);
        changeCard(give, 0);
        assertEquals("6217***********2333", text(give, R.id.put_edit_give_money_text));
        pay(give, "123456");
        GiveMoneySuccessTActivity done = next(give, GiveMoneySuccessTActivity.class);
        assertEquals("还款银行:中国建设银行(尾号2333)张三", text(done, R.id.give_money_bank_name));
        assertEquals("还款金额:￥500.0", text(done, R.id.give_money_name));
        assertEquals(1, bill.getInt("status"));
        assertEquals(1700, account(user, "availableAmount"), 0);
        JSONObject record = server.bills.recordsOf(user).get(2);
        assertEquals(4, record.getInt("type"));
        assertEquals(bill.getString("id"), record.getString("billId"));
        assertEquals(server.cards.cardsOf(user).get(0).getString("id"), record.getJSONObject("authCard").getString("id"));
        waitFor("the repaid bill offers no repayment", () -> main.findViewById(R.id.toge_give_money).getVisibility() == View.GONE);
    }

    @Test
    public void splitABillIntoInstalmentsThenRepayAPeriod() throws Exception {
        User user = verifiedUser("13910000002");
        JSONObject bill = withdrawal(user, 600, 1);
        login(user.phone, "123456");
        MainTActivity main = billsTab();
        click(main, R.id.muti_give_money);
        MutiGiveMoneyTActivity plans = next(main, MutiGiveMoneyTActivity.class);
        assertEquals("600.00", text(plans, R.id.all_money_num_text));
        ListView options = plans.findViewById(R.id.num_list_view);
        waitFor("plans", () -> options.getAdapter() != null && options.getAdapter().getCount() == 5);
        click(plans, R.id.issue_image);
        ListView rates = ShadowDialog.getLatestDialog().findViewById(R.id.lv_rate);
        assertEquals("1.20%", rates.getAdapter().getItem(1));
        View three = options.getAdapter().getView(1, null, options);
        assertEquals("分3期", ((TextView) three.findViewById(R.id.num_item_text_view)).getText().toString());
        assertEquals("1.20%", ((TextView) three.findViewById(R.id.tv_rate)).getText().toString());
        options.performItemClick(three, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        waitFor("split", plans::isFinishing);
        assertEquals(1, bill.getInt("isInstalments"));
        assertEquals(7.2, bill.getDouble("installmentInterest"), 0);
        // the bills tab, opened anew, leads to the periods
        MainTActivity again = billsTab();
        click(again, R.id.muti_give_money);
        MutiGiveMoneyDetailTActivity detail = next(again, MutiGiveMoneyDetailTActivity.class);
        ListView periods = detail.findViewById(R.id.bill_muti_list);
        waitFor("periods", () -> periods.getAdapter() != null && periods.getAdapter().getCount() == 3);
        assertEquals("分3期", text(detail, R.id.middle_title_text));
        assertEquals("￥607.2元(含分期手续费7.20元)", text(detail, R.id.bill_money_data));
        View first = periods.getAdapter().getView(0, null, periods);
        assertEquals("第1期", ((TextView) first.findViewById(R.id.num_item_text)).getText().toString());
        assertEquals("¥202.40", ((TextView) first.findViewById(R.id.money_item_text)).getText().toString());
        first.findViewById(R.id.give_money_item_button).performClick();
        GiveAllMoneyActivity give = next(detail, GiveAllMoneyActivity.class);
        assertEquals("分期还款", text(give, R.id.middle_title_text));
        pay(give, "123456");
        GiveMoneySuccessTActivity done = next(give, GiveMoneySuccessTActivity.class);
        assertEquals("还款金额:￥202.4", text(done, R.id.give_money_name));
        assertEquals(0, bill.getInt("status"));
        assertEquals(404.8, server.bills.unpaid(bill), 0.001);
        assertEquals(1602.4, account(user, "availableAmount"), 0);
        assertEquals(5, server.bills.recordsOf(user).get(1).getInt("type"));
    }

    @Test
    public void turnAutoRepaymentOnWithACardThenOff() throws Exception {
        User user = verifiedUser("13910000003");
        withdrawal(user, 300, 0);
        login(user.phone, "123456");
        MainTActivity main = billsTab();
        click(main, R.id.auto_give_money_button);
        AutoGiveMoneyTActivity auto = next(main, AutoGiveMoneyTActivity.class);
        CheckBox box = auto.findViewById(R.id.auto_image);
        waitFor("current card", () -> "中国工商银行".equals(text(auto, R.id.bank_name_text_bind_t)));
        assertTrue(!box.isChecked());
        click(auto, R.id.bank_name_relative);
        changeCard(auto, 0);
        click(auto, R.id.auto_image);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_password_text)).setText("123456");
        waitFor("on", () -> server.log.contains("auto repayment on for " + user.phone) && box.isChecked()
                && auto.findViewById(R.id.bind_bank_linear).getVisibility() == View.VISIBLE);
        // the setting is the server's: a new screen shows it with the card chosen
        AutoGiveMoneyTActivity shown = start(AutoGiveMoneyTActivity.class);
        waitFor("card kept", () -> ((CheckBox) shown.findViewById(R.id.auto_image)).isChecked()
                && "6217***********2333".equals(text(shown, R.id.bank_put_edit_bind_t)));
        click(shown, R.id.auto_image);
        waitFor("off", () -> "自动还款关闭成功".equals(toast()));
        AutoGiveMoneyTActivity off = start(AutoGiveMoneyTActivity.class);
        waitFor("off kept", () -> "中国工商银行".equals(text(off, R.id.bank_name_text_bind_t)));
        assertTrue(!((CheckBox) off.findViewById(R.id.auto_image)).isChecked());
    }

    @Test
    public void refusedRepaymentsShowWhyAndChangeNothing() throws Exception {
        User user = verifiedUser("13910000004");
        JSONObject bill = withdrawal(user, 400, 0);
        login(user.phone, "123456");
        MainTActivity main = billsTab();
        click(main, R.id.toge_give_money);
        GiveAllMoneyActivity give = next(main, GiveAllMoneyActivity.class);
        pay(give, "654321");
        waitFor("refused", () -> "交易密码错误".equals(toast()));
        next(give, GiveMoneyFailTActivity.class);
        assertNull("one failure screen", shadowOf(give).getNextStartedActivity());
        assertEquals(0, bill.getInt("status"));
        assertEquals(1600, account(user, "availableAmount"), 0);
        assertEquals(1, server.bills.recordsOf(user).size());
        // this month's bill can't be split yet: the plans screen stays
        Intent split = new Intent(main, MutiGiveMoneyTActivity.class).putExtra("billid", bill.getString("id"));
        MutiGiveMoneyTActivity plans = start(MutiGiveMoneyTActivity.class, split);
        ListView options = plans.findViewById(R.id.num_list_view);
        waitFor("plans", () -> options.getAdapter() != null);
        options.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        waitFor("refused", () -> server.log.contains("POST user/myBill/submitInstallment -> 0"));
        assertTrue(!plans.isFinishing());
        assertEquals(0, bill.getInt("isInstalments"));
        // turning auto repayment off with a pay password changed since the login is refused aloud
        user.payPwd = "111111";
        AutoGiveMoneyTActivity auto = start(AutoGiveMoneyTActivity.class);
        waitFor("card", () -> !text(auto, R.id.bank_name_text_bind_t).isEmpty());
        ((CheckBox) auto.findViewById(R.id.auto_image)).setChecked(true);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_password_text)).setText("111111");
        waitFor("on", () -> server.log.contains("auto repayment on for " + user.phone)
                && ((CheckBox) auto.findViewById(R.id.auto_image)).isChecked());
        ShadowToast.reset();
        click(auto, R.id.auto_image);
        waitFor("off refused", () -> "交易密码错误".equals(toast()));
        // with no card bound, the repayment screen says so
        server.cards.cardsOf(user).clear();
        click(main, R.id.toge_give_money);
        GiveAllMoneyActivity none = next(main, GiveAllMoneyActivity.class);
        waitFor("no card", () -> "未绑定银行卡".equals(text(none, R.id.name_text_give_money)));
        // a card bound from there is shown once the add-card screens close
        click(none, R.id.bank_name_text_give);
        Intent add = shadowOf(none).getNextStartedActivityForResult().intent;
        server.cards.cardsOf(user).add(new JSONObject().put("id", server.nextId()).put("cardNum", "6217000011112222333")
                .put("bankCode", "CCB").put("bankName", "中国建设银行").put("bankAccountName", "张三"));
        shadowOf(none).receiveResult(add, 1, null);
        waitFor("card shown", () -> "中国建设银行".equals(text(none, R.id.name_text_give_money)));
    }
}
