package com.telrano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.telrano.activity.ChangePassPwdFirstTActivity;
import com.telrano.activity.ChangePassPwdSecondTActivity;
import com.telrano.activity.ChangePassPwdThirdTActivity;
import com.telrano.activity.ChangePayPwdTActivity;
import com.telrano.activity.ForgetFirstPwdTActivity;
import com.telrano.activity.GetMoneyTActivity;
import com.telrano.activity.SetPayPwdTActivity;
import com.telrano.ui.TelranoApp;

import lendingserver.User;

import org.junit.Test;

public class PayPasswordTest extends AppTestBase {

    /** Logs the user in through the login screen; the user gets the pay password when not null. */
    static User login(String phone, String payPwd) throws Exception {
        User user = registeredUser(phone, "abc123");
        if (payPwd != null) {
            user.payPwd = payPwd;
            user.profile.put("payPwdStatus", 1).put("isNewPwd", 1);
        }
        loginAs(phone, "abc123");
        return user;
    }

    static Intent with(Class<?> screen, String... extras) {
        Intent intent = new Intent(TelranoApp.getInstance(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    static String pref(String key) {
        return PreferenceManager.getDefaultSharedPreferences(TelranoApp.getInstance()).getString(key, null);
    }

    /** The intent the screen starts for that class, without starting it. */
    static Intent started(Activity from, Class<?> screen) {
        Intent[] found = new Intent[1];
        waitFor(screen.getSimpleName(), () -> {
            Intent intent = shadowOf(from).getNextStartedActivity();
            while (intent != null && !screen.getName().equals(intent.getComponent().getClassName())) {
                intent = shadowOf(from).getNextStartedActivity();
            }
            return (found[0] = intent) != null;
        });
        return found[0];
    }

    @Test
    public void setPayPassword() throws Exception {
        User user = login("13900000001", null);
        ChangePayPwdTActivity first = start(ChangePayPwdTActivity.class, with(ChangePayPwdTActivity.class, "activity", "userInfo"));
        type(first, R.id.password_text2, "135790");
        SetPayPwdTActivity again = next(first, SetPayPwdTActivity.class);
        type(again, R.id.password_text2, "135790");
        waitFor("set", again::isFinishing);
        assertEquals("135790", user.payPwd);
        assertEquals(1, user.profile.getInt("payPwdStatus"));
        assertEquals("支付密码设置成功", toast());
        assertEquals("135790", pref("payPwd"));
        assertEquals("135790", TelranoApp.getInstance().getUserBean().getPayPwd());
    }

    @Test
    public void changePayPassword() throws Exception {
        User user = login("13900000002", "111111");
        ChangePassPwdFirstTActivity first = start(ChangePassPwdFirstTActivity.class,
                with(ChangePassPwdFirstTActivity.class, "activity", "userInfo"));
        type(first, R.id.password_text2, "111111");
        ChangePassPwdSecondTActivity second = next(first, ChangePassPwdSecondTActivity.class);
        type(second, R.id.password_text2, "246802");
        ChangePassPwdThirdTActivity third = next(second, ChangePassPwdThirdTActivity.class);
        type(third, R.id.password_text2, "246802");
        waitFor("changed", third::isFinishing);
        assertEquals("246802", user.payPwd);
        assertEquals("246802", third.readStringPreference("payPwd"));
        assertEquals(1, shadowOf(third).getResultCode());
    }

    @Test
    public void recoverPayPassword() throws Exception {
        User user = login("13900000003", "111111");
        user.profile.put("idCode", "11010519900307123X");
        Intent intent = with(ForgetFirstPwdTActivity.class, "activity", "main");
        ForgetFirstPwdTActivity forget = start(ForgetFirstPwdTActivity.class, intent.putExtra("isOld", true));
        click(forget, R.id.image_btn_two_f_yzm);
        waitFor("sms", () -> smsCode(user.phone) != null);
        type(forget, R.id.sfz_edit_name, "11010519900307123x");
        type(forget, R.id.f_yzm_edit_t, smsCode(user.phone));
        click(forget, R.id.f_yzm_next);
        ChangePayPwdTActivity first = next(forget, ChangePayPwdTActivity.class);
        type(first, R.id.password_text2, "975310");
        SetPayPwdTActivity again = next(first, SetPayPwdTActivity.class);
        type(again, R.id.password_text2, "975310");
        assertEquals("main", started(again, GetMoneyTActivity.class).getStringExtra("activity"));
        assertEquals("975310", user.payPwd);
    }

    @Test
    public void payPasswordRulesRefuseWrongEntries() throws Exception {
        User user = login("13900000004", "111111");
        user.profile.put("idCode", "110105199003071234");
        // a wrong old pay password does not lead on to the new one
        ChangePassPwdFirstTActivity first = start(ChangePassPwdFirstTActivity.class,
                with(ChangePassPwdFirstTActivity.class, "activity", "userInfo"));
        type(first, R.id.password_text2, "222222");
        waitFor("refusal", () -> "交易密码错误".equals(toast()));
        assertNull(shadowOf(first).getNextStartedActivity());
        // a pay password is not set again without the SMS and ID check, nor from two entries that differ
        SetPayPwdTActivity set = start(SetPayPwdTActivity.class, with(SetPayPwdTActivity.class, "paypwd", "333333"));
        type(set, R.id.password_text2, "333334");
        waitFor("mismatch", () -> "您两次输入的密码不一致".equals(toast()));
        set = start(SetPayPwdTActivity.class, with(SetPayPwdTActivity.class, "paypwd", "333333"));
        type(set, R.id.password_text2, "333333");
        waitFor("refusal", () -> "已设置交易密码，请先验证身份".equals(toast()));
        // the ID number must be the verified one, even with the right code
        ForgetFirstPwdTActivity forget = start(ForgetFirstPwdTActivity.class);
        click(forget, R.id.image_btn_two_f_yzm);
        waitFor("sms", () -> smsCode(user.phone) != null);
        type(forget, R.id.sfz_edit_name, "110105199003079999");
        type(forget, R.id.f_yzm_edit_t, smsCode(user.phone));
        click(forget, R.id.f_yzm_next);
        waitFor("refusal", () -> "身份证号与实名认证信息不符".equals(toast()));
        assertTrue(!forget.isFinishing());
        assertEquals("111111", user.payPwd);
    }
}
