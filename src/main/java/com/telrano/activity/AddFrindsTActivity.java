/*
 * Collects a phone number and links the matching user as a contact in two chained server requests.
 * A click on the check button validates the number and calls findFriends. When the lookup
 * succeeds, onSuccess parses a UserBean and calls addFriends with that user's name. When the add
 * succeeds, the screen closes. One shared callBack receives every reply and tells them apart by
 * transaction code. It must have both codes registered in initData and is detached in onDestroy.
 */
package com.telrano.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.app.AppManager;
import com.telrano.app.BaseTActivity;
import com.telrano.bean.AuthClassmate;
import com.telrano.bean.UserBean;
import com.telrano.engine.BasePtlCallBack;
import com.telrano.engine.HttpDataEngine;
import com.telrano.engine.HttpTransactionCode;
import com.telrano.util.JsonHandler;
import com.telrano.util.LogUtil;
import com.telrano.util.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加联系人
 *
 */
public class AddFrindsTActivity extends BaseTActivity {

    private EditText put_edit_user_add;

    private TextView add_friends_check_btn;

    private String linkName;

    /**
     * Set from the lookup reply, and its name becomes the linkName of the add request that
     * follows.
     */
    UserBean user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_t_addfriends);
        AppManager.getInstance().addActivity(this);

        initView();
        initData();
    }

    @Override
    public void initView() {

        put_edit_user_add = (EditText) findViewById(R.id.put_edit_user_add);

        add_friends_check_btn = (TextView) findViewById(R.id.add_friends_check_btn);
        // mOnClick is an instance field initialised when the activity is constructed, so it
        // already exists when onCreate reaches initView.
        add_friends_check_btn.setOnClickListener(mOnClick);

        initHeadView("关联同学");
        left_image_menu.setOnClickListener(mOnClick);
    }

    View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.left_image_menu:
                    finish();
                    break;
                case R.id.add_friends_check_btn:
                    // Checks run in order: empty input, then the format test in isMobileNum. Only
                    // a number that passes both starts the lookup-then-add chain.
                    if (put_edit_user_add.getText().toString().equals("") ||
                            put_edit_user_add.getText().toString() == null) {
                        showToast("关联手机号不能为空");
                    } else if (!isMobileNum(put_edit_user_add.getText().toString())) {
                        showToast("请输入正确手机号");
                    } else {
                        // 先按手机号查出用户，成功后再关联
                        findFriends(put_edit_user_add.getText().toString());
                    }

                default:
                    break;
            }
        }
    };

    @Override
    public void initData() {

        // Both codes are registered on callBack here. onSuccess then matches the userContext it
        // receives against these same two codes to pick a branch.
        callBack.addRequestCode(HttpTransactionCode.ADD_FRIEDNS);
        callBack.addRequestCode(HttpTransactionCode.Find_Friends);

    }

    /**
     * 新增联系人
     *
     */
    private void addFriends(String mIPhone, String linkName) {
        JSONObject json = new JSONObject();
        try {
            //id
            json.put("id", "");
            //userId	用户ID
            json.put("userId", getApp().getUserId_2());
            // relation	当前申请人与联系人关系
            json.put("relation", "4");
            //linkPhone	联系人手机号码
            json.put("linkPhone", mIPhone);
            //linkName	联系人姓名
            json.put("linkName", linkName);

            // The ADD_FRIEDNS code routes the reply to the first branch of onSuccess. If building
            // the JSON throws, only a stack trace is printed, with no request and no toast.
            HttpDataEngine.getInstance().AddFriends(HttpTransactionCode.ADD_FRIEDNS, callBack, json);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 检测用户
     */
    private void findFriends(String mPhone) {
        JSONObject json = new JSONObject();
        try {
            // The lookup request carries only the number, under the key "mPhone".
            json.put("mPhone", mPhone);

            HttpDataEngine.getInstance().FindFriendsByPhone(HttpTransactionCode.Find_Friends, callBack, json);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    BasePtlCallBack callBack = new BasePtlCallBack(this) {

        @Override
        public void onSuccess(int transID, Object message, Object userContext, Object item) {
            // Only the add reply dismisses the dialog here. The lookup branch leaves it alone
            // because the add request follows straight after.
            if (HttpTransactionCode.ADD_FRIEDNS.equals(userContext)) {
                dismissDialog();

                try {
                    JSONObject jsObject = new JSONObject(message.toString());
                    String content = jsObject.optString("content");
                    // If content is empty, the screen stays open and no message is shown. Only a
                    // non-empty content closes it.
                    if (!StringUtil.isEmpty(content)) {
                        AuthClassmate authMate = JsonHandler.ObjectExecutor(content, AuthClassmate.class);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (HttpTransactionCode.Find_Friends.equals(userContext)) {
                try {
                    JSONObject jsObject = new JSONObject(message.toString());
                    String content = jsObject.optString("content");
                    if (!StringUtil.isEmpty(content)) {
                        user = JsonHandler.ObjectExecutor(content, UserBean.class);
                        // The phone number is read again from the input field rather than carried
                        // over from findFriends. The name comes from the looked-up user.
                        addFriends(put_edit_user_add.getText().toString(), user.getName());
                        LogUtil.v("name",user.getName());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void error(Object userContext) {
            // Every failure path dismisses the dialog. This one shows no message, while the others
            // below show the error text or the login string.
            dismissDialog();

        }

        @Override
        public void onNetError(Object usercontext, String errorMessage) {
            dismissDialog();
            showToast(errorMessage);
        }

        @Override
        public void onLoginError(Object userContext) {
            dismissDialog();
            showToast(R.string.login_error);
        }

        @Override
        public void onHttpRequstError(Object userContext, String errorMessage) {
            dismissDialog();
            showToast(errorMessage);
        }
    };

    @Override
    protected void onDestroy() {

        // Detaches callBack from the shared engine before the activity is torn down.
        HttpDataEngine.getInstance().removeCallBack(callBack);
        super.onDestroy();
    }

    /**
     * 验证手机号码
     */
    private boolean isMobileNum(String mobiles) {
        // Accepts exactly 11 digits: a prefix from 13x, 14x, 15x (except 154), 17x or 18x, then 8
        // more digits. For example, 15912345678 matches, while 15412345678 and 16012345678 fail.
        Pattern p = Pattern.compile("^((13[0-9])|(14[0-9])|(15[0-35-9])|(17[0-9])|(18[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
}
