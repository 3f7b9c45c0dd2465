package com.telrano;

import static com.telrano.PayPasswordTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.telrano.activity.ChangeCardTActivity;
import com.telrano.activity.GetMoneySuccessTActivity;
import com.telrano.activity.GetMoneyTActivity;
import com.telrano.activity.MainTActivity;
import com.telrano.activity.MyMoneyPackTActivity;
import com.telrano.activity.SubmitRecordTActiivty;
import com.telrano.activity.TransDetialTActivity;
import com.telrano.activity.TransactionRecordTActivity;
import com.telrano.activity.WithDrawIntroduceActivity;
import com.telrano.ui.TelranoApp;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import lendingserver.User;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MoneyTest extends AppTestBase {

    /** A verified user with a credit line of 2000 and a card held by 张三; log in after setting up. */
    private static User verifiedUser(String phone) throws Exception {
        User user = registeredUser(phone, "abc123");
        user.profile.put("name", "张三").put("authenticateStatus", 2).getJSONObject("userAccount")
                .put("creditAmount", 2000).put("availableAmount", 2000);
        addCard(user, "6217000011112222333", "张三");
        return user;
    }

    private static JSONObject addCard(User user, String number, String holder) throws Exception {
        JSONObject card = new JSONObject().put("id", server.nextId()).put("cardNum", number)
                .put("bankCode", "CCB").put("bankName", "中国建设银行").put("bankAccountName", holder);
        server.cards.cardsOf(user).add(card);
        return card;
    }

    private static double account(User user, String key) throws Exception {
        return user.profile.getJSONObject("userAccount").getDouble(key);
    }

    /** Types the amount, confirms and enters the pay password in the dialog that opens. */
    private static void withdraw(GetMoneyTActivity screen, String amount, String payPwd) {
        waitFor("limits", () -> text(screen, R.id.get_money_shuoming).startsWith("本日还可以提现"));
        type(screen, R.id.put_edit_money, amount);
        click(screen, R.id.get_money_ok);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_password_text)).setText(payPwd);
    }

    private static ListView rows(Activity screen, int id, int count) {
        ListView list = ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
        waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    @Test
    public void billsTabShowsTheWithdrawalAndHomeFiguresFollow() throws Exception {
        User user = verifiedUser("13900000001");
        JSONObject order = server.bills.creditWithdraw(user, 500, server.cards.currentCard(user), Calendar.getInstance());
        login(user.phone, "123456");
        MainTActivity main = start(MainTActivity.class);
        waitFor("available", () -> "1500.00".equals(text(main, R.id.user_can_use_money)));
        waitFor("totals", () -> "2000.0".equals(text(main, R.id.text_one)) && text(main, R.id.text_two_num).contains("500.0"));
        click(main, R.id.bill_layout);
        waitFor("bill page", () -> main.findViewById(R.id.bill_money) != null && "¥500.00".equals(text(main, R.id.bill_money)));
        assertTrue(text(main, R.id.bill_date_text).startsWith("账单免息期("));
        ExpandableListView orders = main.findViewById(R.id.user_record_detail);
        waitFor("order", () -> orders.getExpandableListAdapter().getGroupCount() == 1 && main.findViewById(R.id.get_money_text) != null);
        assertEquals("¥500.0", text(main, R.id.get_money_text));
        android.view.View detail = orders.getExpandableListAdapter().getChildView(0, 0, true, null, orders);
        assertEquals(order.getString("orderCode"), ((TextView) detail.findViewById(R.id.order_num)).getText().toString());
        assertEquals("中国建设银行(尾号2333)张三", ((TextView) detail.findViewById(R.id.bank_name)).getText().toString());
        // a repayment elsewhere ("update_bill") redraws the bill as repaid
        JSONObject bill = server.bills.billsOf(user).get(0);
        server.bills.repay(user, bill, 500, 4, server.cards.currentCard(user));
        main.sendBroadcast(new Intent("update_bill"));
        waitFor("repaid", () -> shadowOf(main.findViewById(R.id.bill_status).getBackground()).getCreatedFromResId() == R.drawable.yhq);
        assertEquals(2000, account(user, "availableAmount"), 0);
        assertEquals(0, account(user, "totalAmount"), 0);
    }

    @Test
    public void homeFiguresUnderACommaLocale() throws Exception {
        Locale given = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            MainTActivity main = loginAs(verifiedUser("13900000007").phone, "abc123");
            waitFor("credit line", () -> "当前可用额度".equals(text(main, R.id.can_use_money)));
        } finally {
            Locale.setDefault(given);
        }
    }

    @Test
    public void withdrawFromTheCreditLineToAnotherCard() throws Exception {
        User user = verifiedUser("13900000002");
        JSONObject first = server.cards.currentCard(user);
        addCard(user, "6222020200112233445", "张三丰");
        login(user.phone, "123456");
        MainTActivity main = start(MainTActivity.class);
        click(main, R.id.get_money);
        GetMoneyTActivity get = next(main, GetMoneyTActivity.class);
        assertEquals("额度提现", text(get, R.id.middle_title_text_e));
        waitFor("hint", () -> "可提现金额为¥2000.00".equals(String.valueOf(((EditText) get.findViewById(R.id.put_edit_money)).getHint())));
        assertEquals("6222***********3445", text(get, R.id.put_edit_get_money));
        click(get, R.id.tv_withdraw_introduce);
        Intent intro = shadowOf(get).getNextStartedActivityForResult().intent;
        assertTrue(text(start(WithDrawIntroduceActivity.class, intro), R.id.instr_text).contains("不低于100元"));
        // switch to the first card
        click(get, R.id.bank_name_text);
        Intent request = shadowOf(get).getNextStartedActivityForResult().intent;
        ChangeCardTActivity change = start(ChangeCardTActivity.class, request);
        ListView cards = change.findViewById(R.id.card_list);
        waitFor("cards", () -> cards.getAdapter() != null && cards.getAdapter().getCount() == 3);
        cards.performItemClick(null, 0, 0);
        shadowOf(get).receiveResult(request, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        assertEquals("6217***********2333", text(get, R.id.put_edit_get_money));
        withdraw(get, "500", "123456");
        GetMoneySuccessTActivity done = next(get, GetMoneySuccessTActivity.class);
        assertEquals("提现银行：中国建设银行（尾号2333）张三", text(done, R.id.get_money_bankname));
        assertEquals("提现金额：￥500", text(done, R.id.get_money_num));
        JSONObject bill = server.bills.billsOf(user).get(0);
        JSONObject order = server.bills.recordsOf(user).get(0);
        assertEquals(bill.getString("id"), order.getString("billId"));
        assertEquals(first.getString("id"), order.getJSONObject("authCard").getString("id"));
        assertEquals(500, bill.getDouble("withdrawAmount"), 0);
        assertEquals(1500, account(user, "availableAmount"), 0);
        waitFor("home refreshed", () -> "1500.00".equals(text(main, R.id.user_can_use_money)));
    }

    @Test
    public void withdrawFromTheWallet() throws Exception {
        User user = verifiedUser("13900000003");
        server.bills.reward(user, 50, "推荐奖励");
        login(user.phone, "123456");
        MainTActivity main = start(MainTActivity.class);
        click(main, R.id.bill_layout);
        waitFor("no bills", () -> main.findViewById(R.id.nullrelative).getVisibility() == android.view.View.VISIBLE);
        click(main, R.id.my_money_pack);
        MyMoneyPackTActivity pack = next(main, MyMoneyPackTActivity.class);
        waitFor("balance", () -> "¥50.0".equals(text(pack, R.id.text_money)));
        assertEquals("今日还可以提现3次，10.00元起提", text(pack, R.id.sumbit_text));
        ListView records = pack.findViewById(R.id.pake_money_list);
        waitFor("reward row", () -> records.getAdapter() != null && records.getAdapter().getCount() == 1);
        click(pack, R.id.submit_relative_pake);
        GetMoneyTActivity get = next(pack, GetMoneyTActivity.class);
        assertEquals("钱包提现", text(get, R.id.middle_title_text_e));
        withdraw(get, "20", "123456");
        GetMoneySuccessTActivity done = next(get, GetMoneySuccessTActivity.class);
        assertEquals(30, account(user, "walletAmount"), 0);
        assertEquals(2000, account(user, "availableAmount"), 0);
        waitFor("user refreshed", () -> TelranoApp.getInstance().getUserBean().getUserAccount().getWalletAmount() == 30);
        click(done, R.id.get_money_text);
        waitFor("new balance", () -> "¥30.0".equals(text(pack, R.id.text_money)) && records.getAdapter().getCount() == 2);
        assertEquals("支出-钱包提现", text(pack, R.id.record_item_title));
        // with the card unbound, the withdraw screen says so
        server.cards.cardsOf(user).clear();
        click(pack, R.id.submit_relative_pake);
        GetMoneyTActivity unbound = next(pack, GetMoneyTActivity.class);
        waitFor("no card", () -> "未绑定".equals(text(unbound, R.id.name_text_get_money)));
    }

    @Test
    public void recordsWithTheirFilterAndDetail() throws Exception {
        User user = verifiedUser("13900000004");
        server.bills.creditWithdraw(user, 300, server.cards.currentCard(user), Calendar.getInstance());
        server.bills.reward(user, 20, "推荐奖励");
        login(user.phone, "123456");
        TransactionRecordTActivity all = start(TransactionRecordTActivity.class);
        rows(all, R.id.transaction_record_list, 2);
        click(all, R.id.right_select_text);
        ListView types = shadowOf(all.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_list);
        types.performItemClick(null, 0, 0);
        ListView list = rows(all, R.id.transaction_record_list, 1);
        assertEquals("交易记录（额度提现）", text(all, R.id.middle_title));
        assertEquals("支出-额度提现", text(all, R.id.record_item_title));
        assertEquals("-￥300.00", text(all, R.id.record_item_money));
        // a pull-down refresh keeps the filter
        Object shown = all.tAdapter;
        ((PullToRefreshListView) all.findViewById(R.id.transaction_record_list)).doPullRefreshing(true, 0);
        waitFor("refreshed", () -> all.tAdapter != shown);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        TransDetialTActivity detail = next(all, TransDetialTActivity.class);
        waitFor("bank", () -> "中国建设银行(2333)张三".equals(text(detail, R.id.recode_money_from_bank_detail)));
        assertEquals("交易成功", text(detail, R.id.record_status_detail));
        assertEquals("额度提现", text(detail, R.id.recode_title_detail));
        assertEquals("-300.00", text(detail, R.id.record_money_detail));
    }

    @Test
    public void withdrawalRecordsComeInPages() throws Exception {
        User user = verifiedUser("13900000005");
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < 12; i++) {
            day.add(Calendar.DAY_OF_MONTH, -1);
            server.bills.creditWithdraw(user, 100 + i, server.cards.currentCard(user), day);
        }
        login(user.phone, "123456");
        SubmitRecordTActiivty records = start(SubmitRecordTActiivty.class);
        ListView list = rows(records, R.id.sub_recode_list, 10);
        list.setSelection(9);
        waitFor("end of list", () -> list.getLastVisiblePosition() == 9);
        records.mPullListView.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        rows(records, R.id.sub_recode_list, 12);
        assertTrue("back at the top", list.getFirstVisiblePosition() > 0);
        assertEquals(111.0, ((com.telrano.bean.UserOrder) list.getAdapter().getItem(11)).getAmount(), 0);
    }

    @Test
    public void withdrawalsBreakingTheRulesAreRefused() throws Exception {
        User user = verifiedUser("13900000006");
        login(user.phone, "123456");
        Intent intent = new Intent(TelranoApp.getInstance(), GetMoneyTActivity.class).putExtra("activity", "main");
        GetMoneyTActivity get = start(GetMoneyTActivity.class, intent);
        String[][] refused = {{"2500", "123456", "提现金额超出可用额度"}, {"50", "123456", "单笔提现金额不能低于100.00元"},
                {"500", "654321", "交易密码错误"}};
        for (String[] attempt : refused) {
            withdraw(get, attempt[0], attempt[1]);
            waitFor(attempt[2], () -> attempt[2].equals(toast()));
        }
        assertEquals(0, server.bills.recordsOf(user).size());
        assertEquals(2000, account(user, "availableAmount"), 0);
        // three a day: the limits say so and a fourth is refused
        for (int i = 0; i < 3; i++) {
            server.bills.creditWithdraw(user, 100, server.cards.currentCard(user), Calendar.getInstance());
        }
        GetMoneyTActivity again = start(GetMoneyTActivity.class, intent);
        waitFor("limits", () -> text(again, R.id.get_money_shuoming).startsWith("本日还可以提现0次"));
        withdraw(again, "100", "123456");
        waitFor("count", () -> "今日提现次数已用完".equals(toast()));
        List<JSONObject> bills = server.bills.billsOf(user);
        assertEquals(1, bills.size());
        assertEquals(300, bills.get(0).getDouble("withdrawAmount"), 0);
    }
}
