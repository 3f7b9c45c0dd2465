package com.telrano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.telrano.activity.AdviceTActivity;
import com.telrano.activity.ChangeLoginPwdTActivity;
import com.telrano.activity.ChangePayPwdTActivity;
import com.telrano.activity.ForgetLoginPasswordTActivity;
import com.telrano.activity.ForgetSecondPwdTActivity;
import com.telrano.activity.LoginTActivity;
import com.telrano.activity.MainTActivity;
import com.telrano.activity.NoTjPersonTActivity;
import com.telrano.activity.RegSuccessTActivity;
import com.telrano.activity.RegTActivity;
import com.telrano.activity.RegisterProtocolActivity;
import com.telrano.activity.TjPersonTActivity;
import com.telrano.activity.UserInfoTActivity;
import com.telrano.activity.getPassWordTActivity;
import com.telrano.manager.PrefManager;
import com.telrano.ui.StartUpActivity;

import java.io.InputStream;
import java.net.URL;

import lendingserver.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class AccountTest extends AppTestBase {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static User authedUser(String phone) throws Exception {
        User user = registeredUser(phone, "secret1");
        server.tasks.setTask(user, 0, 1, null);
        return user;
    }

    @Test
    public void registerWithReferrerThenLogsIn() throws Exception {
        authedUser("13900000001");
        RegTActivity reg = start(RegTActivity.class);
        click(reg, R.id.tv_register_protocol);
        RegisterProtocolActivity protocol = next(reg, RegisterProtocolActivity.class);
        assertEquals("附壹代注册协议", text(protocol, R.id.middle_title_text));
        assertEquals("file:///android_asset/html/register.html",
                shadowOf((android.webkit.WebView) protocol.findViewById(R.id.webview)).getLastLoadedUrl());
        protocol.getAssets().open("html/register.html").close();

        type(reg, R.id.put_edit_user_reg, "13900000002");
        type(reg, R.id.put_edit_reg, "abc123");
        click(reg, R.id.add_friends_layout);
        type(reg, R.id.put_edit_user_reg_r, "13900000001");
        click(reg, R.id.reg_next_text);
        getPassWordTActivity sms = next(reg, getPassWordTActivity.class);
        assertEquals("13900000002", text(sms, R.id.put_edit_phone));
        click(sms, R.id.image_btn_two_f_yzm);
        waitFor("sms", () -> smsCode("13900000002") != null);
        type(sms, R.id.f_yzm_edit_t, smsCode("13900000002"));
        click(sms, R.id.yzm_next_btn);
        RegSuccessTActivity success = next(sms, RegSuccessTActivity.class);

        User user = server.userByPhone("13900000002");
        assertEquals("abc123", user.password);
        assertFalse("password in a URL", inUrls("abc123"));
        assertEquals("13900000001", user.profile.getString("recommendedRecord"));
        assertEquals(5.0, server.account.awards.get(user.id), 0);
        assertEquals(user.id, prefs().getString("userId", null));
        click(success, R.id.lj_ty);
        next(success, MainTActivity.class);
    }

    @Test
    public void forgotPasswordSetsANewOne() throws Exception {
        registeredUser("13900000011", "oldpwd1");
        ForgetLoginPasswordTActivity first = start(ForgetLoginPasswordTActivity.class);
        type(first, R.id.put_edit_user_reg, "13900000011");
        click(first, R.id.image_btn_two_f_yzm);
        waitFor("sms", () -> smsCode("13900000011") != null);
        type(first, R.id.f_yzm_edit_t, smsCode("13900000011"));
        click(first, R.id.forget_login_pwd_next_btn);
        ForgetSecondPwdTActivity second = next(first, ForgetSecondPwdTActivity.class);
        type(second, R.id.put_edit_reg, "newpwd1");
        type(second, R.id.put_edit_reg2, "newpwd1");
        click(second, R.id.reg_next_text);
        waitFor("reset", second::isFinishing);
        assertEquals("密码重置成功!", toast());

        LoginTActivity old = start(LoginTActivity.class);
        type(old, R.id.put_edit_user_login, "13900000011");
        type(old, R.id.put_edit_login, "oldpwd1");
        click(old, R.id.login_btn);
        waitFor("refusal", () -> "手机号或密码错误".equals(toast()));
        loginAs("13900000011", "newpwd1");
    }

    @Test
    public void changeLoginPassword() throws Exception {
        registeredUser("13900000021", "first1");
        MainTActivity main = loginAs("13900000021", "first1");
        click(main, R.id.user_info_detail_layout);
        UserInfoTActivity info = next(main, UserInfoTActivity.class);
        click(info, R.id.change_login_pwd);
        ChangeLoginPwdTActivity change = next(info, ChangeLoginPwdTActivity.class);
        type(change, R.id.old_pwd_edit, "first1");
        type(change, R.id.new_pwd_edit, "second2");
        type(change, R.id.next_new_pwd_edit, "second2");
        click(change, R.id.check_pwd);
        next(change, UserInfoTActivity.class);
        assertEquals("second2", server.userByPhone("13900000021").password);
        // the next start logs in by itself with the new password
        PrefManager.saveVersion(RuntimeEnvironment.getApplication(), 1);
        next(next(start(StartUpActivity.class), LoginTActivity.class), MainTActivity.class);
    }

    @Test
    public void userInfoAvatarAndLogout() throws Exception {
        registeredUser("13900000031", "photo1");
        MainTActivity main = loginAs("13900000031", "photo1");
        click(main, R.id.user_info_detail_layout);
        UserInfoTActivity info = next(main, UserInfoTActivity.class);
        ShadowActivity shadow = shadowOf(info);
        click(info, R.id.set_money_pwd);
        assertEquals(ChangePayPwdTActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());

        click(info, R.id.my_photo);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pickPhotoBtn).performClick();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        waitFor("upload", () -> "头像更新成功".equals(toast()));

        String avatar = server.userByPhone("13900000031").profile.getString("avatar");
        assertTrue(avatar, avatar.startsWith(server.address() + "/fyd/upload/"));
        try (InputStream in = new URL(avatar).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
        MainTActivity home = start(MainTActivity.class);
        ImageView photo = home.findViewById(R.id.main_user_photo_image);
        waitFor("home avatar", () -> photo.getDrawable() instanceof BitmapDrawable);

        while (shadow.getNextStartedActivity() != null) {
            // the picker and crop intents have no component, which next() can't take
        }
        click(info, R.id.quit_account_info);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        next(info, LoginTActivity.class);
        assertEquals("", prefs().getString("password", null));
        assertEquals(0, prefs().getInt("login", -1));
    }

    @Test
    public void feedbackIsKeptAndEmptyRefused() throws Exception {
        User user = registeredUser("13900000041", "advice1");
        MainTActivity main = loginAs("13900000041", "advice1");
        click(main, R.id.advice);
        AdviceTActivity advice = next(main, AdviceTActivity.class);
        type(advice, R.id.advise_edit, "   ");
        click(advice, R.id.advise_submit);
        assertEquals("反馈信息不能为空", toast());
        type(advice, R.id.advise_edit, "还款提醒再早一天");
        click(advice, R.id.advise_submit);
        waitFor("sent", advice::isFinishing);
        assertEquals("反馈提交成功!", toast());
        assertEquals("还款提醒再早一天", server.account.feedback.get(user.id).get(0));
    }

    @Test
    public void referralSavedFromMenu() throws Exception {
        User referrer = authedUser("13900000051");
        User user = registeredUser("13900000052", "refer1");
        MainTActivity main = loginAs("13900000052", "refer1");
        click(main, R.id.tj_person);
        NoTjPersonTActivity noTj = next(main, NoTjPersonTActivity.class);
        waitFor("reward text", () -> text(noTj, R.id.tj_text).contains("5.00元"));
        type(noTj, R.id.tj_phone_edit_not, "13900000051");
        click(noTj, R.id.submit_btn);
        TjPersonTActivity tj = next(noTj, TjPersonTActivity.class);
        assertEquals("13900000051", text(tj, R.id.tj_phone_edit));
        waitFor("reward text", () -> text(tj, R.id.tj_text_tj).contains("5.00元"));
        assertEquals("13900000051", user.profile.getString("recommended"));
        assertEquals(5.0, server.account.awards.get(referrer.id), 0);
    }

    /** Codes and passwords the server must refuse: wrong SMS code, reset unverified, wrong old. */
    @Test
    public void wrongCodesAndPasswordsRefused() throws Exception {
        Intent reg = new Intent().putExtra("user_reg", "0").putExtra("user_reg_phone", "13900000061")
                .putExtra("user_reg_password", "abc123").putExtra("recommended", "");
        getPassWordTActivity sms = start(getPassWordTActivity.class, reg);
        type(sms, R.id.f_yzm_edit_t, "000000");
        click(sms, R.id.yzm_next_btn);
        waitFor("refusal", () -> "验证码错误".equals(toast()));
        assertNull(server.userByPhone("13900000061"));

        registeredUser("13900000062", "mine12");
        ForgetSecondPwdTActivity reset = start(ForgetSecondPwdTActivity.class,
                new Intent().putExtra("phone", "13900000062"));
        type(reset, R.id.put_edit_reg, "stolen1");
        type(reset, R.id.put_edit_reg2, "stolen1");
        click(reset, R.id.reg_next_text);
        waitFor("refusal", () -> "请先验证手机号".equals(toast()));

        loginAs("13900000062", "mine12");
        ChangeLoginPwdTActivity change = start(ChangeLoginPwdTActivity.class);
        type(change, R.id.old_pwd_edit, "guess12");
        type(change, R.id.new_pwd_edit, "second2");
        type(change, R.id.next_new_pwd_edit, "second2");
        click(change, R.id.check_pwd);
        waitFor("refusal", () -> "原密码错误".equals(toast()));
        assertEquals("mine12", server.userByPhone("13900000062").password);
    }

    /** A referrer must be registered and through the student check, at register and later. */
    @Test
    public void referrerWithoutStudentCheckRefused() throws Exception {
        registeredUser("13900000071", "nocheck1");
        RegTActivity reg = start(RegTActivity.class);
        type(reg, R.id.put_edit_user_reg, "13900000072");
        type(reg, R.id.put_edit_reg, "abc123");
        click(reg, R.id.add_friends_layout);
        type(reg, R.id.put_edit_user_reg_r, "13900000071");
        click(reg, R.id.reg_next_text);
        waitFor("refusal", () -> "推荐人未通过学籍认证".equals(toast()));
        assertNull(shadowOf(reg).getNextStartedActivity());

        registeredUser("13900000073", "refer1");
        loginAs("13900000073", "refer1");
        NoTjPersonTActivity noTj = start(NoTjPersonTActivity.class);
        type(noTj, R.id.tj_phone_edit_not, "13900000074");
        click(noTj, R.id.submit_btn);
        waitFor("refusal", () -> "该手机号不是平台用户".equals(toast()));
        assertEquals("", server.userByPhone("13900000073").profile.getString("recommendedRecord"));
    }
}
