package com.telrano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.telrano.activity.ChangePayPwdTActivity;
import com.telrano.activity.LoginTActivity;
import com.telrano.activity.MainTActivity;
import com.telrano.protocol.PtlConstDef;
import com.telrano.ui.TelranoApp;

import lendingserver.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTestBase {

    @Test
    public void loginLandsOnTheHomeTabWithTheUsersFigures() throws Exception {
        User user = registeredUser("13800000011", "pw1111");
        user.profile.put("authenticateStatus", 2).getJSONObject("userAccount")
                .put("availableAmount", 1234.5).put("creditAmount", 3000);
        LoginTActivity login = start(LoginTActivity.class);
        type(login, R.id.put_edit_user_login, "13800000011");
        type(login, R.id.put_edit_login, "pw1111");
        click(login, R.id.login_btn);
        MainTActivity main = next(login, MainTActivity.class);
        waitFor("figures", () -> "1234.50".equals(text(main, R.id.user_can_use_money)));
        assertFalse("password in a URL", inUrls("pw1111"));
        assertEquals("当前可用额度", text(main, R.id.can_use_money));
        waitFor("total credit", () -> "3000.0".equals(text(main, R.id.text_one)));
        // verified but no pay password yet: using money asks to set one first
        click(main, R.id.get_money);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(main, ChangePayPwdTActivity.class);
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        registeredUser("13800000012", "right1");
        LoginTActivity login = start(LoginTActivity.class);
        type(login, R.id.put_edit_user_login, "13800000012");
        type(login, R.id.put_edit_login, "wrong1");
        click(login, R.id.login_btn);
        waitFor("message", () -> "手机号或密码错误".equals(toast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void lostSessionGoesBackToLogin() throws Exception {
        MainTActivity main = loginAs("13800000013", "pw1313");
        // the server no longer knows the session: the home tab's next query answers -100
        TelranoApp.getInstance().getPersistentCookieStore().clear();
        PtlConstDef.cookie = null;
        main.sendBroadcast(new Intent("refresh_account"));
        next(main, LoginTActivity.class);
        assertTrue(main.isFinishing());
    }
}
