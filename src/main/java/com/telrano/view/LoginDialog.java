/*
 * Shows a full-width login dialog whose account field takes a phone number or ID card number and
 * whose password field can be masked or shown. The main constructor inflates the layout, then
 * initView binds the widgets, initData links the clear and reveal icons through the hosting
 * BaseTActivity and fills in any saved account and password, and setListener attaches the shared
 * click handler. A login click builds a JSON body in doLogin and hands it to HttpDataEngine with
 * callBack, whose onSuccess stores the returned user on the app and in preferences, opens
 * MainTActivity and dismisses the dialog. The context must be a BaseTActivity, since nearly every
 * step casts to it.
 */
package com.telrano.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.activity.ForgetLoginPasswordTActivity;
import com.telrano.activity.MainTActivity;
import com.telrano.activity.RegTActivity;
import com.telrano.app.BaseTActivity;
import com.telrano.bean.UserBean;
import com.telrano.engine.BasePtlCallBack;
import com.telrano.engine.HttpDataEngine;
import com.telrano.engine.HttpTransactionCode;
import com.telrano.manager.PrefManager;
import com.telrano.util.IdcardUtils;
import com.telrano.util.JsonHandler;
import com.telrano.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginDialog extends Dialog {
    private static final String HEAD_TITLE_LOGIN = "登录";

    /**
     * Host context; every cast to BaseTActivity in this class needs it to be one, or a
     * ClassCastException is thrown.
     */
    private Context mContext;
    private TextView title_name_text;

    /**
     * Password input; its trimmed text is sent under the pwd key and saved after a successful
     * login.
     */
    private MyReFousableEditText put_edit_login;
    /**
     * Account input; its trimmed text is sent under the mphone key, whatever kind of number was
     * typed.
     */
    private MyReFousableEditText put_edit_user_login;
    private TextView login_problem_btn;
    private TextView login_btn;
    private TextView reg_btn;

    public TextView name_text_login;
    public TextView name_text_user_login;
    /**
     * Clear icon for the password field.
     */
    private ImageView image_btn_one_login;
    /**
     * Toggles the password between masked and plain; its image follows isCheck.
     */
    private ImageView image_btn_two_login;
    /**
     * Clear icon for the account field.
     */
    private ImageView image_btn_two_user_login;

    public IdcardUtils idUtils;

    private ImageView left_image;
    private RelativeLayout login_relative;
    public static final int TextEMS = 4;
    public static final String USER_RELATIVE_NAME = "账号";
    public static final String USER_HINT_EDIT_HINT = "手机号或身份证";
    public static final String PWD_RELATIVE_NAME = "密码";
    public static final String PWD_HINT_EDIT_HINT = "请输入用户密码";

    private CircleImageView user_photo;

    /**
     * Hint color shared by both input fields, read once in initView.
     */
    public int defTextColor;

    private View headView;

    /**
     * Order matters: initView must bind the widgets before initData and setListener use them, and
     * the view becomes the content only once it is filled.
     */
    public LoginDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen_White);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.activity_t_login, null);
        initView(view);
        initData();
        setListener();
        setContentView(view);
        // Registered after setListener, so this listener takes the place of mOnClick on login_btn:
        // a login starts only when both the account and password fields are non-empty.
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!put_edit_user_login.getText().toString().equals("") && !put_edit_login.getText().toString().equals("")) {
                    // Disables the button for one second so a double tap cannot send two login
                    // requests.
                    postViewEnableRunnable(login_btn);
                    doLogin();
                }
            }
        });
        // A tap outside the window closes the dialog.
        this.setCanceledOnTouchOutside(true);
        WindowManager windowManager = ((BaseTActivity) mContext).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Stretches the dialog to the full display width; the height keeps the value from the
        // theme.
        lp.width = display.getWidth(); //设置宽度
        this.getWindow().setAttributes(lp);
    }

    public LoginDialog(Context context, int theme) {
        super(context, theme);
    }

    public LoginDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Receives the login response; initData registers LOGIN_ACTION with it before any request is
     * sent.
     */
    BasePtlCallBack callBack = new BasePtlCallBack(mContext) {
        @Override
        public void PostError(int transID, Object message, Object usercontext) {
            super.PostError(transID, message, usercontext);
        }

        @Override
        public void onSuccess(int transID, Object message, Object usercontext, Object item) {
            // Only a response whose user context equals LOGIN_ACTION is handled; any other is
            // ignored.
            if (HttpTransactionCode.LOGIN_ACTION.equals(usercontext)) {
                ((BaseTActivity) mContext).dismissDialog();
                // The progress shown by doLogin is hidden first, whether or not parsing succeeds.
                JSONObject json = (JSONObject) message;
                try {
                    Log.v("ssss", "login response received");
                    // The user record is the JSON string under the content key; a missing key
                    // throws JSONException, caught below.
                    UserBean bean =
                            JsonHandler.ObjectExecutor(json.getString("content").toString(),
                                    UserBean.class);
                    // A null bean leaves the dialog open with nothing stored.
                    if (bean != null) {
                        ((BaseTActivity) mContext).getApp().reset();
                        ((BaseTActivity) mContext).getApp().setUserBean(bean);
                        ((BaseTActivity) mContext).getApp().setLoginTag(true);
                        // Saves the trimmed account and password as typed, together with the user
                        // id from the response.
                        PrefManager.saveLoginInfo(mContext, put_edit_user_login.getText().toString().trim(),
                                put_edit_login.getText().toString().trim(), bean.getId());
                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
                        // Each value goes through its own editor and commit, so the two writes are
                        // applied synchronously one after the other.
                        sp.edit().putString("mphone", bean.getMphone()).commit();
                        sp.edit().putInt("isNewPwd", bean.getIsNewPwd()).commit();
                        ((BaseTActivity) mContext).writeIntPreference("login", 1);
                        ((BaseTActivity) mContext).writeStringPreference("payPwd", bean.getPayPwd());
                        ((BaseTActivity) mContext).writeIntPreference("authenticateStatus",
                                bean.getAuthenticateStatus());
                        // Starts MainTActivity, then dismisses the dialog so it does not remain
                        // over the new screen.
                        Intent intent = new Intent();
                        intent.setClass(((BaseTActivity) mContext).getApplication(), MainTActivity.class);
                        mContext.startActivity(intent);
                        LoginDialog.this.dismiss();
                    }
                } catch (JSONException e) {
                    // A parse failure stores nothing and hides the progress.
                    e.printStackTrace();
                    ((BaseTActivity) mContext).dismissDialog();
                }

            }
        }

        // A generic error only hides the progress, with no message.
        @Override
        public void error(Object usercontext) {
            ((BaseTActivity) mContext).dismissDialog();
        }

        // Network failures hide the progress and show the message that was passed in.
        @Override
        public void onNetError(Object usercontext, String msg) {
            ((BaseTActivity) mContext).dismissDialog();
            ((BaseTActivity) mContext).showToast(msg);
        }

        // Shows the login_error string resource as a toast.
        @Override
        public void onLoginError(Object usercontext) {
            ((BaseTActivity) mContext).showToast(R.string.login_error);
        }

        @Override
        public void onHttpRequstError(Object usercontext, String msg) {
            ((BaseTActivity) mContext).dismissDialog();
            ((BaseTActivity) mContext).showToast(msg);
        }

    };

    /**
     * 设置view短时间内不能点击
     *
     * @param v
     */
    public void postViewEnableRunnable(final View v) {
        // Disables v at once and posts a task that re-enables it 1000 ms later on the view's
        // queue; taps in between are ignored.
        v.setEnabled(false);
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setEnabled(true);
            }
        }, 1000);
    }

    /**
     * 登录
     */
    private void doLogin() {
        ((BaseTActivity) mContext).showDialog();
        // Both values are trimmed, so leading or trailing spaces never reach the server; the
        // account always goes under mphone.
        JSONObject json = new JSONObject();
        try {
            json.put("mphone", put_edit_user_login.getText().toString().trim());
            json.put("pwd", put_edit_login.getText().toString().trim());
            // onSuccess in callBack only handles responses whose user context equals this same
            // code.
            HttpDataEngine.getInstance().doLogin(HttpTransactionCode.LOGIN_ACTION, callBack, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * True while the password is masked; each tap on image_btn_two_login flips it.
     */
    private boolean isCheck = true;

    private ImageView ivClose;

    public void initView(View view) {
        ivClose = (ImageView) view.findViewById(R.id.iv_close);
        headView = view.findViewById(R.id.login_head_layout);
        user_photo = (CircleImageView) view.findViewById(R.id.user_photo);
        left_image = (ImageView) view.findViewById(R.id.left_image);
        name_text_login = (TextView) view.findViewById(R.id.name_text_login);
        put_edit_login = (MyReFousableEditText) view.findViewById(R.id.put_edit_login);
        image_btn_one_login = (ImageView) view.findViewById(R.id.image_btn_one_login);
        image_btn_two_login = (ImageView) view.findViewById(R.id.image_btn_two_login);
        name_text_user_login = (TextView) view.findViewById(R.id.name_text_user_login);
        put_edit_user_login = (MyReFousableEditText) view.findViewById(R.id.put_edit_user_login);
        image_btn_two_user_login = (ImageView) view.findViewById(R.id.image_btn_two_user_login);
        defTextColor = mContext.getResources().getColor(R.color.base_text_color);
        put_edit_login.setHintTextColor(defTextColor);
        put_edit_user_login.setHintTextColor(defTextColor);

        login_relative = (RelativeLayout) view.findViewById(R.id.login_relative);

        login_problem_btn = (TextView) view.findViewById(R.id.login_problem_btn);
        login_btn = (TextView) view.findViewById(R.id.login_btn);
        reg_btn = (TextView) view.findViewById(R.id.reg_btn);

        name_text_user_login.setText(USER_RELATIVE_NAME);
        put_edit_user_login.setHint(USER_HINT_EDIT_HINT);
        // Both labels get a width of TextEMS ems so the two input rows line up.
        name_text_user_login.setEms(TextEMS);

        name_text_login.setText(PWD_RELATIVE_NAME);
        put_edit_login.setHint(PWD_HINT_EDIT_HINT);
        name_text_login.setEms(TextEMS);
        ((BaseTActivity) mContext).setImageView(R.drawable.selector_cancal_btn_bg, image_btn_two_user_login);
        ((BaseTActivity) mContext).setImageView(R.drawable.selector_cancal_btn_bg, image_btn_one_login);
        // The back image and header are hidden and the close icon shown; iv_close dismisses the
        // dialog through mOnClick.
        left_image.setVisibility(View.GONE);
        headView.setVisibility(View.GONE);
        ivClose.setVisibility(View.VISIBLE);

    }

    /**
     * Passes each icon, together with the field it acts on, to the host's setEditChangeListener;
     * the reveal icon is paired with the password field just like its clear icon.
     */
    public void initData() {
        ((BaseTActivity) mContext).setEditChangeListener(image_btn_two_user_login, put_edit_user_login);
        ((BaseTActivity) mContext).setEditChangeListener(image_btn_one_login, put_edit_login);
        ((BaseTActivity) mContext).setEditChangeListener(image_btn_two_login, put_edit_login);
        // Starts with the masked image to match isCheck being true.
        image_btn_two_login.setImageResource(R.drawable.pwd_invisiable);

        callBack.addRequestCode(HttpTransactionCode.LOGIN_ACTION);
        // Prefills from saved credentials; a null result or an empty username or password leaves
        // that field blank.
        JSONObject json = PrefManager.getUserAndPwd(mContext);
        if (json != null) {
            String username = json.optString("username");
            String pwd = json.optString("password");
            if (!StringUtil.isEmpty(username)) {
                put_edit_user_login.setText(username);
                // Puts the cursor after the filled text, so an 11-character account places it at
                // index 11.
                put_edit_user_login.setSelection(username.length());
            }
            if (!StringUtil.isEmpty(pwd)) {
                put_edit_login.setText(pwd);
                put_edit_login.setSelection(pwd.length());
            }
        }
    }

    /**
     * Every button shares mOnClick, which dispatches on the view id.
     */
    public void setListener() {
        login_btn.setOnClickListener(mOnClick);
        login_problem_btn.setOnClickListener(mOnClick);
        reg_btn.setOnClickListener(mOnClick);
        image_btn_two_login.setOnClickListener(mOnClick);
        image_btn_two_user_login.setOnClickListener(mOnClick);
        image_btn_one_login.setOnClickListener(mOnClick);
        ivClose.setOnClickListener(mOnClick);
    }


    View.OnClickListener mOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_close:
                    LoginDialog.this.dismiss();
                    break;
                case R.id.image_btn_two_user_login:
                    // Clearing a field also hides its clear icon.
                    put_edit_user_login.setText("");
                    ((BaseTActivity) mContext).setImageVisiable(image_btn_two_user_login, View.INVISIBLE);
                    break;
                case R.id.image_btn_one_login:
                    put_edit_login.setText("");
                    ((BaseTActivity) mContext).setImageVisiable(image_btn_one_login, View.INVISIBLE);
                    break;
                case R.id.image_btn_two_login:
                    if (isCheck) {
                        // Masked to plain: HideReturnsTransformationMethod shows the characters
                        // while still hiding carriage returns.
                        put_edit_login.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        isCheck = false;
                        image_btn_two_login.setImageResource(R.drawable.pwd_visiable);
                    } else {
                        // Plain to masked: re-applies the password transformation, redraws, then
                        // moves the cursor back to the end, because setting a transformation
                        // method moves it to the start.
                        put_edit_login.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        isCheck = true;
                        put_edit_login.postInvalidate();
                        CharSequence charSequence = put_edit_login.getText();
                        if (charSequence instanceof Spannable) {
                            Spannable spanText = (Spannable) charSequence;
                            Selection.setSelection(spanText, charSequence.length());
                        }
                        image_btn_two_login.setImageResource(R.drawable.pwd_invisiable);
                    }
                    break;
                case R.id.login_btn:
                    if (put_edit_user_login.getText().toString().equals("")) {
                        ((BaseTActivity) mContext).showToast(R.string.please_input_phone);
                    } else if (put_edit_login.getText().toString().equals("")) {
                        ((BaseTActivity) mContext).showToast(R.string.please_input_pwd);
                    } else {
                        postViewEnableRunnable(login_btn);
                    }
                    doLogin();
                    break;
                case R.id.login_problem_btn:
                    /**跳转到忘记密码界面*/
                    Intent intent1 = new Intent();
                    // Opens the forgot-password screen and leaves both the host activity and the
                    // dialog in place.
                    intent1.setClass(mContext, ForgetLoginPasswordTActivity.class);
                    mContext.startActivity(intent1);
                    break;
                case R.id.reg_btn:
                    /**跳转到注册界面*/
                    Intent intent = new Intent();
                    // Opens the registration screen and then finishes the host BaseTActivity,
                    // unlike the forgot-password path.
                    intent.setClass(mContext, RegTActivity.class);
                    mContext.startActivity(intent);
                    ((BaseTActivity) mContext).finish();
                    break;
            }
        }
    };
}
