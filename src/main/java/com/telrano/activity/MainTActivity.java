package com.telrano.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.app.AppManager;
import com.telrano.app.BaseTActivity;
import com.telrano.fragment.BillFragment;
import com.telrano.fragment.MainFragment;
import com.telrano.manager.PrefManager;
import com.telrano.service.TelranoService;
import com.telrano.view.LoginDialog;

/**
 * 主界面: home and bill tabs in the bottom bar, and the "mine" panel that opens the user's screens.
 * Declared singleTask, so the LoginDialog and a tapped notification come back to this instance
 * through onNewIntent instead of stacking a second one.
 */
public class MainTActivity extends BaseTActivity {
    private TextView tv_main, tv_bill;
    private View menu_frame;
    private ImageView iv_message_tip;
    private BillFragment billFragment;
    private LoginDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        initView();
        initData();
        openMessage(getIntent());
        // Started here, where a login has been saved, so that the service binds push for the user.
        startService(new Intent(this, TelranoService.class));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openMessage(intent);
    }

    /**
     * A tapped push notification carries the message as "new_message"; it opens in the detail
     * screen.
     */
    private void openMessage(Intent intent) {
        if ("new_message".equals(intent.getAction())) {
            Intent detail = new Intent(this, MessageDetailTActivity.class);
            detail.putExtra("data", (Parcelable) intent.getParcelableExtra("new_message"));
            startActivity(detail);
        }
    }

    @Override
    public void initView() {
        tv_main = (TextView) findViewById(R.id.tv_main);
        tv_bill = (TextView) findViewById(R.id.bill_layout);
        menu_frame = findViewById(R.id.menu_frame);
        iv_message_tip = (ImageView) findViewById(R.id.iv_message_tip);
        int[] ids = { R.id.tv_main, R.id.bill_layout, R.id.my_linear_layout,
                R.id.user_info_detail_layout, R.id.message_linear_layout, R.id.my_money_pack,
                R.id.my_card, R.id.record_linear_layout, R.id.advice, R.id.tj_person, R.id.quit };
        for (int id : ids)
            findViewById(id).setOnClickListener(mOnClick);
    }

    /**
     * Each MainTActivity gets its own MainFragment: a finished one may still hold the fragment
     * until it is destroyed. The bill tab is added on its first use, after login.
     */
    @Override
    public void initData() {
        setFragmentContent(R.id.content_fragment);
        addFragment(0, new MainFragment());
        registerReceiver(messageTip, new IntentFilter("mine_message_tip"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(messageTip);
        super.onDestroy();
    }

    BroadcastReceiver messageTip = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            iv_message_tip.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Like MainFragment, the "login" preference decides; a logged-out user gets the login dialog.
     */
    private boolean isLogin() {
        if (readIntPreference("login") == 1)
            return true;
        if (dialog == null)
            dialog = new LoginDialog(this);
        dialog.show();
        return false;
    }

    private void selectTab(boolean home) {
        tv_main.setTextColor(home ? Color.parseColor("#2A8CE6") : Color.GRAY);
        tv_bill.setTextColor(home ? Color.GRAY : Color.parseColor("#2A8CE6"));
    }

    View.OnClickListener mOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.my_linear_layout) {
                if (isLogin())
                    SetVisibility(menu_frame, menu_frame.getVisibility() != View.VISIBLE);
                return;
            }
            menu_frame.setVisibility(View.GONE);
            Intent intent = new Intent();
            switch (v.getId()) {
            case R.id.tv_main:
                selectTab(true);
                showFragment(0);
                return;
            case R.id.bill_layout:
                if (isLogin()) {
                    if (billFragment == null) {
                        billFragment = BillFragment.getInstance();
                        addFragment(-1, billFragment);
                    }
                    selectTab(false);
                    showFragment(billFragment);
                }
                return;
            case R.id.quit:
                quit(MainTActivity.this);
                return;
            case R.id.user_info_detail_layout:
                intent.setClass(MainTActivity.this, UserInfoTActivity.class);
                break;
            case R.id.message_linear_layout:
                iv_message_tip.setVisibility(View.GONE);
                intent.setClass(MainTActivity.this, MessageTActivity.class);
                break;
            case R.id.my_money_pack:
                intent.setClass(MainTActivity.this, MyMoneyPackTActivity.class);
                break;
            case R.id.my_card:
                intent.setClass(MainTActivity.this, AddCardListTActivity.class);
                break;
            case R.id.record_linear_layout:
                intent.setClass(MainTActivity.this, TransactionRecordTActivity.class);
                break;
            case R.id.advice:
                intent.setClass(MainTActivity.this, AdviceTActivity.class);
                break;
            case R.id.tj_person:
                // Login stores "recommend" 2 when the user already has a referrer.
                intent.setClass(MainTActivity.this, readIntPreference("recommend") == 2
                        ? TjPersonTActivity.class : NoTjPersonTActivity.class);
                break;
            }
            startActivity(intent);
        }
    };

    /**
     * The log-out of UserInfoTActivity: the session and the stored password and userId are
     * cleared, the username is kept, and every screen closes before login opens.
     */
    public static void quit(final BaseTActivity activity) {
        new AlertDialog.Builder(activity).setMessage("你确定要退出当前账号？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        activity.getApp().reset();
                        activity.getApp().setUserBean(null);
                        activity.getApp().setLoginTag(false);
                        PrefManager.saveLoginInfo(activity,
                                activity.readStringPreference("username"), "", "");
                        activity.writeIntPreference("login", 0);
                        AppManager.getInstance().finishAllActivity();
                        activity.startActivity(new Intent(activity, LoginTActivity.class));
                    }
                }).setNegativeButton("取消", null).show();
    }
}
