package com.telrano;

import static com.telrano.PayPasswordTest.login;
import static com.telrano.PayPasswordTest.with;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.telrano.activity.AddFrindsTActivity;
import com.telrano.activity.CheckFailTActivity;
import com.telrano.activity.CheckSuccessTActivity;
import com.telrano.activity.CheckTActivity;
import com.telrano.activity.ContactSuccessTActivity;
import com.telrano.activity.ListTActivity;
import com.telrano.activity.NativeCheckTActivity;
import com.telrano.activity.NativeNextTActivity;
import com.telrano.activity.StudentTActivity;
import com.telrano.activity.TaskTActivity;
import com.telrano.activity.XueXinCheckTActivity;
import com.telrano.activity.XueXinRegNextTActivity;
import com.telrano.activity.XueXinRegTActivity;
import com.telrano.ui.TelranoApp;

import java.util.Calendar;

import lendingserver.User;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class TaskTest extends AppTestBase {
    // valid ID numbers (check digit included): a man's and a woman's
    private static final String MAN = "110105200303071236", WOMAN = "110105200405122348";

    /** Opens the picker behind the row, picks the choice at the position and hands it back. */
    private static void pick(Activity form, int row, int position) {
        click(form, row);
        Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
        ListTActivity picker = start(ListTActivity.class, request);
        ListView list = picker.findViewById(R.id.selector_list);
        waitFor("choices", () -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        list.performItemClick(null, position, position);
        shadowOf(form).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Sends a manual check as NativeCheckTActivity hands it on: name, ID, school, faculty, year, years. */
    private static void submitManual(String... form) throws Exception {
        NativeNextTActivity confirm = start(NativeNextTActivity.class, with(NativeNextTActivity.class, "name", form[0],
                "sfz", form[1], "sex", "0", "school", form[2], "faculty", form[3], "data", form[4], "year", form[5], "cap", ""));
        click(confirm, R.id.submit_btn_native);
        next(confirm, CheckTActivity.class);
    }

    private static TaskTActivity taskList(int row, String mark) {
        TaskTActivity tasks = start(TaskTActivity.class);
        waitFor(mark, () -> text(tasks, row).equals(mark));
        return tasks;
    }

    private static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void taskListRouting() throws Exception {
        User user = login("13900000001", null);
        TaskTActivity tasks = taskList(R.id.mark_xx_text, "任务可进行");
        assertEquals("+¥20", text(tasks, R.id.money_xx_text));
        assertEquals("任务不可进行", text(tasks, R.id.mark_card_text));
        assertEquals("任务不可进行", text(tasks, R.id.mark_contact_text));
        click(tasks, R.id.xuexin_check);
        next(tasks, StudentTActivity.class);
        server.tasks.setTask(user, 0, 2, "未找到所填学校");
        TaskTActivity failed = taskList(R.id.mark_xx_text, "任务失败");
        click(failed, R.id.xuexin_check);
        assertEquals("未找到所填学校", text(next(failed, CheckFailTActivity.class), R.id.why_fail_text));
        assertTrue(failed.isFinishing());
    }

    @Test
    public void cardRowOpensOnReturnOnceTheStudentCheckPasses() throws Exception {
        User user = login("13900000007", null);
        ActivityController<TaskTActivity> shown = Robolectric.buildActivity(TaskTActivity.class).setup();
        TaskTActivity tasks = shown.get();
        waitFor("card closed", () -> text(tasks, R.id.mark_card_text).equals("任务不可进行"));
        server.tasks.setTask(user, 0, 1, null);
        shown.pause().resume();
        waitFor("card open", () -> text(tasks, R.id.mark_card_text).equals("任务可进行"));
        assertTrue(tasks.findViewById(R.id.card_check).isClickable());
    }

    @Test
    public void onlineCheck() throws Exception {
        User user = login("13900000002", null);
        StudentTActivity student = start(StudentTActivity.class);
        click(student, R.id.xuexin_check_relative);
        XueXinRegTActivity reg = next(student, XueXinRegTActivity.class);
        pick(reg, R.id.school_name_text_relative, 1);
        assertEquals("南山师范学院", text(reg, R.id.school_name_text));
        type(reg, R.id.real_name, "李四");
        type(reg, R.id.email_name_you, "lisi@example.com");
        type(reg, R.id.id_name, MAN);
        ((CheckBox) reg.findViewById(R.id.reg_check_file)).setChecked(true);
        click(reg, R.id.next_text_btn_xx);
        XueXinRegNextTActivity password = next(reg, XueXinRegNextTActivity.class);
        assertEquals("学信网账号：13900000002", text(password, R.id.user_name_text_reg_xuexin));
        type(password, R.id.password, "xx1234");
        click(password, R.id.submit_xx_btn);
        next(password, CheckTActivity.class);
        assertEquals(1, server.tasks.task(user, 0).getInt("taskStatus"));
        assertEquals(0, server.tasks.task(user, 1).getInt("taskStatus"));
        assertEquals(MAN, user.profile.getString("idCode"));
        // the phone has a student-information account now: the log-in form
        click(student, R.id.xuexin_check_relative);
        next(student, XueXinCheckTActivity.class);
    }

    @Test
    public void manualCheck() throws Exception {
        User user = login("13900000003", null);
        shadowOf(TelranoApp.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) TelranoApp.getInstance().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.52);
        fix.setLongitude(114.31);
        fix.setAccuracy(15);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        NativeCheckTActivity.instance = null;
        StudentTActivity student = start(StudentTActivity.class);
        click(student, R.id.rengong_check);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        NativeCheckTActivity form = next(student, NativeCheckTActivity.class);
        type(form, R.id.name_edit_native, "王五");
        type(form, R.id.sfz_edit_native, MAN);
        pick(form, R.id.sex_relative, 0);
        pick(form, R.id.school_relative, 0);
        pick(form, R.id.cap_relative, 1);
        pick(form, R.id.data_relative, 6);
        pick(form, R.id.year_relative, 3);
        assertEquals("经济管理学院", text(form, R.id.cap_edit_native));
        click(form, R.id.native_next_btn);
        NativeNextTActivity confirm = next(form, NativeNextTActivity.class);
        assertTrue(text(confirm, R.id.name_text_native).contains("院系：经济管理学院\n入学时间：2026\n学制：5"));
        click(confirm, R.id.submit_btn_native);
        next(confirm, CheckTActivity.class);
        assertEquals(1, server.tasks.task(user, 0).getInt("taskStatus"));
        JSONObject record = server.tasks.checks.get(user.id).getJSONObject("backupAuthAuthenticate");
        assertEquals("东海大学", record.getString("schoolName"));
        assertEquals("1", record.getString("sex"));
    }

    @Test
    public void resultScreens() throws Exception {
        login("13900000004", null);
        submitManual("赵六", "110105200405122349", "3", "32", "2025", "4");
        TaskTActivity failed = taskList(R.id.mark_xx_text, "任务失败");
        click(failed, R.id.xuexin_check);
        CheckFailTActivity fail = next(failed, CheckFailTActivity.class);
        assertEquals("身份证号码不正确", text(fail, R.id.why_fail_text));
        click(fail, R.id.check_too);
        next(fail, StudentTActivity.class);
        String entry = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        submitManual("赵六", WOMAN, "3", "32", entry, "4");
        TaskTActivity done = taskList(R.id.mark_xx_text, "任务已完成");
        click(done, R.id.xuexin_check);
        ListView list = next(done, CheckSuccessTActivity.class).findViewById(R.id.check_success_list);
        waitFor("fields", () -> list.getAdapter() != null);
        String[] shown = {"赵六", "1101**********2348", "女", "西江理工大学", "外国语学院", entry, "4"};
        for (int i = 0; i < shown.length; i++) {
            assertEquals(shown[i], row(list, i, R.id.text_content_item));
        }
        assertEquals("身份证号码", row(list, 1, R.id.text_title_item));
    }

    @Test
    public void classmateContact() throws Exception {
        User mate = registeredUser("13900000015", "abc123");
        mate.profile.put("name", "周七");
        server.tasks.setTask(mate, 0, 1, null);
        User user = login("13900000005", null);
        server.tasks.setTask(user, 0, 1, null);
        server.tasks.setTask(user, 1, 1, null);
        TaskTActivity tasks = taskList(R.id.mark_contact_text, "任务可进行");
        click(tasks, R.id.contact_friends_check);
        AddFrindsTActivity add = next(tasks, AddFrindsTActivity.class);
        type(add, R.id.put_edit_user_add, "13900000015");
        click(add, R.id.add_friends_check_btn);
        waitFor("linked", add::isFinishing);
        assertEquals("4", server.tasks.classmates.get(user.id).getString("relation"));
        assertEquals(2, user.profile.getInt("authenticateStatus"));
        JSONObject account = user.profile.getJSONObject("userAccount");
        assertEquals(2000, account.getDouble("creditAmount"), 0);
        assertEquals(40, account.getDouble("walletAmount"), 0);
        TaskTActivity done = taskList(R.id.mark_contact_text, "任务已完成");
        click(done, R.id.contact_friends_check);
        ContactSuccessTActivity shown = next(done, ContactSuccessTActivity.class);
        waitFor("classmate", () -> text(shown, R.id.contact_friends_name).equals("周七"));
        assertEquals("139****0015", text(shown, R.id.contact_friends_phone));
    }

    /**
     * Each rule of the review fails the check with its reason; an online failure sends the retry to
     * the manual check; a wrong student-information password is refused.
     */
    @Test
    public void studentCheckRules() throws Exception {
        User user = login("13900000006", null);
        String[][] cases = {
                {"孙八", "110105200303071235", "1", "11", "2025", "4", "身份证号码不正确"},
                {"孙八", MAN, "9", "11", "2025", "4", "未找到所填学校"},
                {"孙八", MAN, "1", "21", "2025", "4", "所选院系不属于该学校"},
                {"孙八", MAN, "1", "11", "2020", "2", "入学年份与学制不符，不是在读学生"}};
        for (String[] form : cases) {
            submitManual(form);
            assertEquals(2, server.tasks.task(user, 0).getInt("taskStatus"));
            assertEquals(form[6], server.tasks.task(user, 0).getString("authFailMsg"));
        }
        XueXinRegNextTActivity reg = start(XueXinRegNextTActivity.class, with(XueXinRegNextTActivity.class,
                "real_name", "孙八", "id_name", "110105200303071235", "schoolId", "1", "schoolName", "东海大学"));
        type(reg, R.id.password, "xx1234");
        click(reg, R.id.submit_xx_btn);
        next(reg, CheckTActivity.class);
        CheckFailTActivity fail = start(CheckFailTActivity.class);
        click(fail, R.id.check_too);
        next(fail, NativeCheckTActivity.class);
        // the manual check opened without StudentTActivity: its review screen still closes
        StudentTActivity.instance = null;
        CheckTActivity review = start(CheckTActivity.class, with(CheckTActivity.class, "activity", "native"));
        click(review, R.id.left_image_menu);
        assertTrue(review.isFinishing());
        XueXinCheckTActivity login = start(XueXinCheckTActivity.class);
        type(login, R.id.put_edit_user_login_xx, user.phone);
        type(login, R.id.put_edit_login_xx, "wrong1");
        click(login, R.id.login_btn_xuexin);
        waitFor("refused", () -> "学信网账号或密码错误".equals(toast()));
        assertEquals("身份证号码不正确", server.tasks.task(user, 0).getString("authFailMsg"));
    }

    @Test
    public void schoolPickerErrorClosesDialog() {
        ListTActivity picker = start(ListTActivity.class, with(ListTActivity.class, "type", "school", "activity", "native"));
        waitFor("error", () -> toast() != null);
        assertEquals(picker.getString(R.string.login_error), toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
