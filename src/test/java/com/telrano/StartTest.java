package com.telrano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.telrano.activity.LoginTActivity;
import com.telrano.activity.MainTActivity;
import com.telrano.manager.PrefManager;
import com.telrano.ui.StartUpActivity;
import com.telrano.ui.WelcomeActivity;
import com.telrano.view.LoginDialog;

import lendingserver.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTestBase {

    @Test
    public void firstLaunchShowsTheGuideThenLogin() throws Exception {
        WelcomeActivity guide = next(start(StartUpActivity.class), WelcomeActivity.class);
        click(guide, R.id.start_login);
        LoginTActivity login = next(guide, LoginTActivity.class);
        assertEquals("登录", text(login, R.id.middle_title_text));
        assertEquals("", text(login, R.id.put_edit_user_login));
        // the guide is shown once: the next launch goes to login
        next(start(StartUpActivity.class), LoginTActivity.class);
    }

    @Test
    public void secondLaunchLogsInWithTheSavedCredentials() throws Exception {
        User user = registeredUser("13800000002", "pass22");
        user.profile.put("authenticateStatus", 2).getJSONObject("userAccount").put("availableAmount", 88);
        // what the login of an earlier launch left behind
        Context app = RuntimeEnvironment.getApplication();
        PrefManager.saveVersion(app, 1);
        PrefManager.saveLoginInfo(app, "13800000002", "pass22", user.id);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("login", 1).commit();

        LoginTActivity login = next(start(StartUpActivity.class), LoginTActivity.class);
        MainTActivity main = next(login, MainTActivity.class);
        waitFor("figures", () -> "88.00".equals(text(main, R.id.user_can_use_money)));
    }

    @Test
    public void trialUserLogsInThroughTheLoginDialog() throws Exception {
        registeredUser("13800000003", "pass33");
        WelcomeActivity guide = start(WelcomeActivity.class);
        click(guide, R.id.start_learn);
        MainTActivity main = next(guide, MainTActivity.class);
        assertEquals("未激活额度", text(main, R.id.can_use_money));
        click(main, R.id.get_money);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoginDialog);
        ((TextView) dialog.findViewById(R.id.put_edit_user_login)).setText("13800000003");
        ((TextView) dialog.findViewById(R.id.put_edit_login)).setText("pass33");
        dialog.findViewById(R.id.login_btn).performClick();
        MainTActivity loggedIn = next(main, MainTActivity.class);
        assertFalse(dialog.isShowing());
        // a user not yet verified is asked to activate the credit before using money
        click(loggedIn, R.id.get_money);
        assertEquals("您的额度尚未激活，请先去激活",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text)).getText().toString());
    }
}
