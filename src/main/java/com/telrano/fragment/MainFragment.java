/*
 * Home screen of the app: it shows the user's credit figures, overdue count and avatar, and routes
 * taps on the add-money, get-money, overdue and web entries. On start, onActivityCreated runs
 * autoLogin, which draws the figures that initData reads from the app's cached user bean. For a
 * logged-in user, onResume sends a detail query and a bill query. Both replies arrive at the
 * shared callBack, whose onSuccess picks a branch by comparing userContext with the transaction
 * codes and redraws the views. The preferences "login", "authenticateStatus" and "isNewPwd" gate
 * the click actions. RefreshReceiver is registered with the activity in onAttach and unregistered
 * in onDestroy.
 */
package com.telrano.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.activity.ChangePayPwdTActivity;
import com.telrano.activity.ForgetFirstPwdTActivity;
import com.telrano.activity.GetMoneyTActivity;
import com.telrano.activity.LoginTActivity;
import com.telrano.activity.TaskTActivity;
import com.telrano.activity.WebActivity;
import com.telrano.bean.UserBean;
import com.telrano.bitmapLoader.AsyncImageBufferLoader;
import com.telrano.bitmapLoader.ImageCallback;
import com.telrano.engine.BasePtlCallBack;
import com.telrano.engine.HttpDataEngine;
import com.telrano.engine.HttpTransactionCode;
import com.telrano.fragment.base.BaseTFragment;
import com.telrano.manager.PrefManager;
import com.telrano.ui.CountView;
import com.telrano.util.JsonHandler;
import com.telrano.util.StringUtil;
import com.telrano.util.Utils;
import com.telrano.view.CircleImage;
import com.telrano.view.CircleProgress;
import com.telrano.view.LoginDialog;
import com.telrano.view.OverDueDialog;
import com.umeng.socialize.utils.Log;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 界面首页
 */
public class MainFragment extends BaseTFragment {
    private CircleImage circleImage;
    private CircleProgress circleProgress;
    private ImageView get_money, add_money, ivOverDueTip;
    private RelativeLayout get_money_relative, add_money_relative, chihewanle;
    /**
     * Overwritten by initData and update, from the account's available, credit and total amounts
     * and its overdue count; if those reads fail, the last values (initially zero) stay in use.
     */
    double able_money = 0.0;
    double all_money = 0.0;
    double free_money = 0.0;
    Integer totalOver = 0;
    private TextView text_one, text_one_num, text_two_num, text_three_name, test;
    private CountView user_can_use_money;
    private TextView can_use_money;
    private LoginDialog dialog;
    private Dialog mDialog;
    private PopupWindow overdueWindow;
    private double able_num = 0.0;

    /**
     * Formats with exactly two decimals and at least one integer digit, so 2000 becomes "2000.00"
     * and 0.5 becomes "0.50".
     */
    DecimalFormat df = new DecimalFormat("######0.00");

    /**
     * Inflates the layout and caches every view in the fields. initData and update dereference
     * these fields, so they rely on this method having run first.
     */
    @Override
    public View setView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.main_fragment_layout, null, false);
        circleImage = (CircleImage) view.findViewById(R.id.main_user_photo_image);
        circleProgress = (CircleProgress) view.findViewById(R.id.circle_progress);
        test = (TextView) view.findViewById(R.id.test);
        text_one = (TextView) view.findViewById(R.id.text_one);
        text_one_num = (TextView) view.findViewById(R.id.text_one_num);
        text_two_num = (TextView) view.findViewById(R.id.text_two_num);
        text_three_name = (TextView) view.findViewById(R.id.text_three_name);
        add_money_relative = (RelativeLayout) view.findViewById(R.id.add_money_relative);
        get_money_relative = (RelativeLayout) view.findViewById(R.id.get_money_relative);
        add_money = (ImageView) view.findViewById(R.id.add_money);
        get_money = (ImageView) view.findViewById(R.id.get_money);
        user_can_use_money = (CountView) view.findViewById(R.id.user_can_use_money);
        can_use_money = (TextView) view.findViewById(R.id.can_use_money);
        ivOverDueTip = (ImageView) view.findViewById(R.id.iv_overdue);
        chihewanle = (RelativeLayout) view.findViewById(R.id.chihewanle);
        chihewanle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in gets the single LoginDialog, which is created lazily
                // and shown again only when hidden, so repeated taps do not stack dialogs.
                if (readIntPreference("login") != 1) {
                    if (dialog == null) {
                        dialog = new LoginDialog(getActivity());
                        dialog.show();
                    } else if (!dialog.isShowing()) {
                        dialog.show();
                    }
                } else {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    startActivity(intent);
                }
            }
        });
        return view;
    }

    /**
     * Shows the progress dialog, adds the three codes to callBack, then requests the bill summary
     * for the current user id with empty start and end values; the GET_ALL_USER_BILL branch of
     * onSuccess dismisses the dialog.
     */
    public void getAllBill() {
        showDialog();
        callBack.addRequestCode(HttpTransactionCode.GET_ALL_USER_BILL);
        callBack.addRequestCode(HttpTransactionCode.LOGIN_ACTION_SIMULATION2);
        callBack.addRequestCode(HttpTransactionCode.QUERY_USER_DETAIL10);
        JSONObject json = new JSONObject();
        try {

            json.put("userId", getAppUser().getId());
            json.put("start", "");
            json.put("end", "");
            HttpDataEngine.getInstance().getAllUserBill(HttpTransactionCode.GET_ALL_USER_BILL, callBack, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * One callback instance serves every request this fragment sends; onSuccess chooses its branch
     * by comparing userContext with the transaction code the request was sent with.
     */
    BasePtlCallBack callBack = new BasePtlCallBack(getActivity()) {
        @Override
        public void onSuccess(int transID, Object message, Object userContext, Object item) {
            // Login reply: "content" is parsed into a UserBean, the app state is reset and
            // replaced, the id is saved, and initData redraws from the new bean; a null bean
            // leaves everything unchanged.
            if (HttpTransactionCode.LOGIN_ACTION_SIMULATION2.equals(userContext)) {
                dismissDialog();
                JSONObject json = (JSONObject) message;
                try {
                    String loginData = json.getString("content")
                            .toString();
                    UserBean userBean = JsonHandler.ObjectExecutor(loginData,
                            UserBean.class);
                    if (userBean != null) {
                        getApp().reset();
                        getApp().setUserBean(userBean);
                        getApp().setLoginTag(true);
                        PrefManager.saveLoginUserId(getActivity(), userBean.getId());
                        initData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (HttpTransactionCode.GET_ALL_USER_BILL.equals(userContext)) {
                dismissDialog();


                JSONObject json = (JSONObject) message;
                Log.v("TAS", json.toString());
                JSONObject contentObject = json.optJSONObject("content");
                setDoubleText(text_one, contentObject.optDouble("totalCredit"));
                setDoubleText(text_one_num, contentObject.optDouble("availCredit"));
                setDoubleText(text_two_num, contentObject.optDouble("totalAmount"));
                setDoubleText(text_three_name, contentObject.optDouble("totalOverdue"));
            } else if (HttpTransactionCode.QUERY_USER_DETAIL10.equals(userContext)) {
                JSONObject json = (JSONObject) message;
                android.util.Log.d("QUERY_USER_DETAIL10", "sss:" + json.toString());
                try {
                    String loginData = json.getString("content").toString();
                    UserBean userBean = JsonHandler.ObjectExecutor(loginData,
                            UserBean.class);
                    if (userBean != null) {
                        getApp().reset();
                        getApp().setUserBean(userBean);
                        getApp().setLoginTag(true);
                        writeIntPreference("authenticateStatus", userBean.getAuthenticateStatus());
                        update(userBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void error(Object userContext) {
            // Every failure path closes the progress dialog except onHttpRequstError.
            dismissDialog();
        }

        @Override
        public void onNetError(Object usercontext, String errorMessage) {
            dismissDialog();
            showToast(errorMessage);
        }

        // Auto-login failures stay silent; for every other code the userContext text itself is
        // shown as the toast.
        public void onLoginError(Object userContext) {
            dismissDialog();
            if (!HttpTransactionCode.LOGIN_ACTION_SIMULATION2.equals(userContext))
                showToast(userContext.toString());
        }

        // The same rule as onLoginError: a failed auto-login request shows no toast, and any other
        // request shows its error content.
        public void onHttpRequstError(Object userContext, String content) {
            if (!HttpTransactionCode.LOGIN_ACTION_SIMULATION2.equals(userContext))
                showToast(content);
        }
    };
    /**
     * Filled on the first getInstance call, which then returns this same fragment every time.
     */
    public static MainFragment instance;
    RefreshReceiver receiver;

    @Override
    public void onAttach(Activity activity) {
        // Registered with the activity for three actions. onReceive has no branch for
        // "refresh_main_status", so that action is received but does nothing.
        receiver = new RefreshReceiver();
        IntentFilter i = new IntentFilter();
        i.addAction("change_photo");
        i.addAction("refresh_account");
        i.addAction("refresh_main_status");
        activity.registerReceiver(receiver, i);
        super.onAttach(activity);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    public static MainFragment getInstance() {
        if (instance == null)
            instance = new MainFragment();
        return instance;
    }

    /**
     * Re-queries the user detail; the reply redraws through update.
     */
    public void refresh() {
        QueryUserDetail();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // autoLogin dismisses this dialog right away and draws from the cached bean, so the screen
        // is filled without waiting for the network.
        showDialog();
        autoLogin();
        super.onActivityCreated(savedInstanceState);
    }

    public MainFragment() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

        // Fixed start values for the ring: a progress of 5 out of 100, while update sets 20.
        circleProgress.setProgress(5);
        circleProgress.setMax(100);
        circleProgress.setCricleColor(Color.parseColor("#87CEEB"));
        circleProgress.setCricleProgressColor(Color.parseColor("#3ea7fd"));
        add_money.setOnClickListener(mOnClickListener);
        get_money.setOnClickListener(mOnClickListener);
        ivOverDueTip.setOnClickListener(mOnClickListener);
        // Any failure here, such as a missing user bean or account, is only logged and leaves the
        // previous amounts in place.
        try {
            able_money = getApp().getUserBean().getUserAccount().getAvailableAmount();
            all_money = getApp().getUserBean().getUserAccount().getCreditAmount();
            free_money = getApp().getUserBean().getUserAccount().getTotalAmount();
            totalOver = getApp().getUserBean().getUserAccount().getTotalOverdue();
        } catch (Exception e) {
            android.util.Log.e("able", e.toString() + "");
        }
        // For an unverified user (any status other than 2) a fixed 2000 is shown as the quota. For
        // a verified one the rounded available amount is animated, and the credit amount is
        // formatted, for example 1500 becomes "¥1500.00".
        if (readIntPreference("authenticateStatus") != 2) {
            can_use_money.setText("未激活额度");
            user_can_use_money.showNumberWithAnimation(2000);
            text_one_num.setText("¥" + df.format(2000));
        } else {
            can_use_money.setText("当前可用额度");
            user_can_use_money.showNumberWithAnimation((float) Utils.getTwoDouble(able_money));
            text_one_num.setText("¥" + df.format(all_money));
        }
        text_two_num.setText("¥" + df.format(free_money));
        // The overdue total is shown as a plain integer with no currency sign.
        text_three_name.setText("" + totalOver);
        updateAvatar();
    }

    /**
     * Sends the saved "userId" preference as "id". No dialog is shown here, which matches the
     * detail branch not dismissing one.
     */
    public void QueryUserDetail() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", readStringPreference("userId"));

            HttpDataEngine.getInstance().Query_User_Detail(HttpTransactionCode.QUERY_USER_DETAIL10, callBack, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors initData, but works from the freshly received bean and its own authenticate status.
     * It sets the quota text directly with no animation, and it neither attaches the overdue
     * listener nor reloads the avatar.
     */
    private void update(UserBean userBean) {
        circleProgress.setProgress(20);
        circleProgress.setMax(100);
        circleProgress.setCricleColor(Color.parseColor("#87CEEB"));
        circleProgress.setCricleProgressColor(Color.parseColor("#3ea7fd"));
        add_money.setOnClickListener(mOnClickListener);
        get_money.setOnClickListener(mOnClickListener);
        try {
            able_money = userBean.getUserAccount().getAvailableAmount();
            all_money = userBean.getUserAccount().getCreditAmount();
            free_money = userBean.getUserAccount().getTotalAmount();
            totalOver = userBean.getUserAccount().getTotalOverdue();
        } catch (Exception e) {
            android.util.Log.e("able", e.toString() + "");
        }

        // The same 2000 placeholder rule as in initData, with the value written as plain text.
        if (userBean.getAuthenticateStatus() != 2) {
            can_use_money.setText("未激活额度");
            user_can_use_money.setText("" + df.format(2000));
            text_one_num.setText("¥" + df.format(2000));
        } else {
            can_use_money.setText("当前可用额度");
            user_can_use_money.setText("" + df.format(able_money));
            text_one_num.setText("¥" + df.format(all_money));
        }

        text_two_num.setText("¥" + df.format(free_money));
        text_three_name.setText("" + totalOver);
    }

    /**
     * Shared by add_money, get_money and iv_overdue. The intent field is reused across taps and is
     * read later by the dialog button callbacks.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        Intent intent;

        @Override
        public void onClick(View v) {
            // Every action requires the "login" preference to equal 1. Otherwise the shared login
            // dialog is shown and the tap ends there.
            if (readIntPreference("login") != 1) {
                if (dialog == null) {
                    dialog = new LoginDialog(getActivity());
                    dialog.show();
                } else if (!dialog.isShowing()) {
                    dialog.show();
                }
                return;
            }
            switch (v.getId()) {
                case R.id.iv_overdue:
                    OverDueDialog overDueDialog = new OverDueDialog(getActivity());
                    overDueDialog.show();
                    break;
                case R.id.add_money://点击添加钱
                    intent = new Intent();
                    // This branch decides on the app's login flag rather than the "login"
                    // preference: TaskTActivity opens with the "main" extra, and LoginTActivity
                    // opens otherwise.
                    if (getApp().isLogin()) {
                        intent.putExtra("activity", "main");
                        intent.setClass(getActivity(), TaskTActivity.class);
                    } else {
                        intent.setClass(getActivity(), LoginTActivity.class);
                    }
                    startActivity(intent);
                    break;
                case R.id.get_money://点击用钱
                    intent = new Intent();
                    if (readIntPreference("login") != 1) {
                        intent.setClass(getActivity(), LoginTActivity.class);
                        startActivity(intent);
                        return;
                    } else {
                        // Withdrawal checks in order: verification status 2, then the "isNewPwd"
                        // preference. A value of -1 offers to set a pay password, 0 offers to
                        // reset it through ForgetFirstPwdTActivity with "isOld" set to true, and
                        // any other value opens GetMoneyTActivity.
                        if (readIntPreference("authenticateStatus") != 2) {
                            showNotAuthCard();
                        } else {
                            if (readIntPreference("isNewPwd") == -1) {
                                new AlertDialog.Builder(getActivity()).setMessage("先设置付壹代支付密码,才能进行提现").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        intent = new Intent(getActivity(), ChangePayPwdTActivity.class);
                                        intent.putExtra("activity", "main");
                                        startActivity(intent);
                                    }
                                }).create().show();
                            } else if (readIntPreference("isNewPwd") == 0) {
                                new AlertDialog.Builder(getActivity()).setMessage("为了方便使用，系统交易密码升级，请重新设置，给您带来不便敬请谅解").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        intent = new Intent();
                                        intent.putExtra("activity", "main");
                                        intent.putExtra("isOld", true);
                                        intent.setClass(getActivity(), ForgetFirstPwdTActivity.class);
                                        startActivity(intent);
                                    }
                                }).create().show();
                            } else {
                                intent.putExtra("activity", "main");
                                intent.setClass(getActivity(), GetMoneyTActivity.class);
                                startActivity(intent);
                            }
                        }
                    }

                // The get_money case has no break and falls into default, which only breaks, so no
                // other action runs.
                default:
                    break;
            }
        }
    };

    /**
     * A bitmap already in the cache is returned at once and shown straight away. Otherwise the
     * callback sets the image later, but only if the view's tag still equals the URL, so a late
     * download of an older avatar cannot replace a newer one.
     */
    private void getNetImageView(String path) {
        android.util.Log.d("头像图片:", "url:" + path);
        Bitmap cacheBitmap = AsyncImageBufferLoader.getInstance().loadDrawable(
                circleImage, path, new ImageCallback() {

                    @Override
                    public void imageLoaded(ImageView imageView, Bitmap bitmap,
                                            String imageUrl) {
                        Object tag = imageView.getTag();
                        if (imageUrl.equals(tag)) {
                            if (bitmap != null)
                                circleImage.setImageBitmap(bitmap);
                        }

                    }

                    // The tag-based overload is left empty; only the ImageView overload updates
                    // the avatar.
                    @Override
                    public void imageLoaded(String imageTag, Bitmap bitmap,
                                            String imageUrl) {

                    }
                });
        if (cacheBitmap != null) {
            circleImage.setImageBitmap(cacheBitmap);
        }
    }

    /**
     * The tag must be set before getNetImageView runs, because the load callback compares against
     * it. An empty avatar shows the bundled default image instead. Both paths dismiss the progress
     * dialog.
     */
    public void updateAvatar() {
        if (!StringUtil.isEmpty(getAppUser().getAvatar()) && circleImage != null) {
            dismissDialog();
            android.util.Log.v("TAS", getApp().getUserBean().getAvatar());
            circleImage.setTag(getApp().getUserBean().getAvatar());
            getNetImageView(getApp().getUserBean().getAvatar());
        } else {
            if (circleImage != null) {
                dismissDialog();
                circleImage.setImageResource(R.drawable.txx);
            }

        }
    }

    @Override
    public String getFragmentTag() {
        // Returns no tag for this fragment.
        return null;
    }

    public class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only "change_photo", "dologin" and "refresh_account" trigger work; the other listed
            // actions fall into empty branches.
            if (intent.getAction().equals("change_photo")) {
                updateAvatar();
            } else if ("new_message".equals(intent.getAction()) || "new_reward".equals(intent.getAction())) {
            } else if ("dologin".equals(intent.getAction())) {
                doThingsAfterLogin();
            } else if ("refresh_account".equals(intent.getAction())) {
                QueryUserDetail();
            } else if ("do_loginout".equals(intent.getAction())) {
            } else if ("bill_broadcast".equals(intent.getAction())) {
            } else if ("update_sildingmenu".equals(intent.getAction())) {
            } else if ("auto_login".equals(intent.getAction())) {
                if (getApp().getUserBean() == null) {
                }
            }
        }
    }

    private void doThingsAfterLogin() {
        // After a login broadcast, only the auto-login code is added to callBack; no request is
        // sent from here.
        initParamdata();
    }

    private void initParamdata() {
        callBack.addRequestCode(HttpTransactionCode.LOGIN_ACTION_SIMULATION2);
    }

    /**
     * No network call happens here: the three codes are added to callBack and the views are drawn
     * from whatever the app's user bean already holds.
     */
    private void autoLogin() {
        dismissDialog();
        android.util.Log.v("TASSS", getApp().isLogin() + "");
        callBack.addRequestCode(HttpTransactionCode.GET_ALL_USER_BILL);
        callBack.addRequestCode(HttpTransactionCode.LOGIN_ACTION_SIMULATION2);
        callBack.addRequestCode(HttpTransactionCode.QUERY_USER_DETAIL10);
        initData();
    }

    @Override
    public void onResume() {
        // Refreshes only for a logged-in user: the QUERY_USER_DETAIL10 reply then redraws through
        // update, and the GET_ALL_USER_BILL reply fills the totals.
        if (readIntPreference("login") == 1) {
            refresh();
            getAllBill();
            updateAvatar();
        }
        super.onResume();
    }
    //初始化广播接受者，监听一些请求
    private void initBroast() {
        // Builds a second receiver for eleven actions on the in-process local broadcast channel.
        // It also replaces the receiver field, which is the object onDestroy passes to
        // unregisterReceiver.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
                .getInstance(getActivity());
        receiver = new RefreshReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("change_photo");
        intentFilter.addAction("refresh_message");
        intentFilter.addAction("new_message");
        intentFilter.addAction("new_reward");
        intentFilter.addAction("dologin");
        intentFilter.addAction("refresh_account");
        intentFilter.addAction("refresh_main_status");
        intentFilter.addAction("do_loginout");
        intentFilter.addAction("bill_broadcast");
        intentFilter.addAction("update_sildingmenu");
        intentFilter.addAction("auto_login");
        localBroadcastManager.registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        // Unregisters whatever receiver the field currently holds from the activity, then hands
        // callBack to the engine's removeCallBack before the superclass teardown runs.
        getActivity().unregisterReceiver(receiver);
        HttpDataEngine.getInstance().removeCallBack(callBack);
        super.onDestroy();
    }

    private void login_resume() {
        // Nothing happens unless saved credentials exist, auto-login is enabled and both the
        // username and password are non-empty. Only then is the dialog shown and a login sent with
        // "mphone" and "pwd"; the login branch of onSuccess dismisses the dialog and calls
        // initData.
        JSONObject userAndPwd = PrefManager.getUserAndPwd(getActivity());
        JSONObject json = new JSONObject();
        if (userAndPwd != null && PrefManager.getAutoLogin(getActivity())) {
            String username = userAndPwd.optString("username");
            String pwd = userAndPwd.optString("password");
            if (StringUtil.isEmpty(username) || StringUtil.isEmpty(pwd)) {

            } else {
                showDialog();
                try {
                    json.put("mphone", username);
                    json.put("pwd", pwd);
                    HttpDataEngine.getInstance().doLogin(HttpTransactionCode.LOGIN_ACTION_SIMULATION2, callBack, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Uses Double's default string form, so 1500 shows as "1500.0" and NaN shows as "NaN", with no
     * currency sign or fixed two decimals as df would give.
     */
    public void setDoubleText(TextView textView, Double num) {
        textView.setText(String.valueOf(num));
    }
}
