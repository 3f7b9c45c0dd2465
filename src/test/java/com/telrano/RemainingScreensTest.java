package com.telrano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.telrano.activity.BillTActivity;
import com.telrano.activity.ChangePayPwdNextTActivity;
import com.telrano.activity.CheckDetialTActivity;
import com.telrano.activity.LoginTActivity;
import com.telrano.activity.MainTActivity;
import com.telrano.activity.MobileCheckTActivity;
import com.telrano.activity.RegXueXinTActivity;
import com.telrano.activity.SetCardPwdTActivity;
import com.telrano.activity.TestActivity;
import com.telrano.activity.WelcomeTActivity;
import com.telrano.activity.getPassWordNextTActivity;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

/** The screens no job reaches open, with the views they look up. */
public class RemainingScreensTest extends AppTestBase {

    @Test
    public void theyOpen() throws Exception {
        assertNotNull(start(MobileCheckTActivity.class).findViewById(R.id.yzm_code_edit));
        assertNotNull(start(RegXueXinTActivity.class).findViewById(R.id.reg_xx_idcard_right_edit));
        assertEquals("请输入旧密码以验证身份", text(start(ChangePayPwdNextTActivity.class), R.id.set_pay_pwd_text));
        assertNotNull(start(SetCardPwdTActivity.class));
        assertNotNull(start(getPassWordNextTActivity.class));
        assertNotNull(start(CheckDetialTActivity.class));

        WelcomeTActivity welcome = start(WelcomeTActivity.class);
        click(welcome, R.id.login_button);
        next(welcome, LoginTActivity.class);
        click(welcome, R.id.first_feel_button);
        next(welcome, MainTActivity.class);

        BillTActivity bills = start(BillTActivity.class);
        ViewPager pager = (ViewPager) bills.findViewById(R.id.bill_viewpager);
        assertEquals(6, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        assertEquals("2", ((TextView) pager.getChildAt(2).findViewById(R.id.bill_money_text)).getText());

        TestActivity test = start(TestActivity.class);
        assertEquals(4, ((ViewPager) test.findViewById(R.id.viewpager)).getAdapter().getCount());
        RoboMenu menu = new RoboMenu(test);
        assertTrue(test.onCreateOptionsMenu(menu));
        assertNotNull(menu.findItem(R.id.action_settings));
    }
}
