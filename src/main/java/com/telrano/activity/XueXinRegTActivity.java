/*
 * Collects a student's school, real name, email and ID card number, checks them locally and, once
 * the agreement box is ticked, passes them to XueXinRegNextTActivity. The school is chosen in
 * ListTActivity, which is started for a result with an "activity" tag. The picker's reply fills
 * SchoolName and SchoolId in onActivityResult, and both go out with the submitted form. Each text
 * field has an image beside it that clears that field. The activity registers itself with
 * AppManager on creation and keeps its latest instance in a static field.
 */
package com.telrano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.app.AppManager;
import com.telrano.app.BaseTActivity;
import com.telrano.util.HttpUtils;
import com.telrano.util.IDCard;
import com.telrano.util.LogUtil;
import com.telrano.util.StringUtil;

/**
 * 学籍认证
 */
public class XueXinRegTActivity extends BaseTActivity {

    private TextView next_btn, hava_account, tv_register_protocol;
    private EditText id_name, real_name, email_name;
    private CheckBox checkBox;
    private ImageView real_name_image, id_name_image, email_name_image;
    private TextView school_name;// 学校
    private RelativeLayout school_name_text_relative;
    /**
     * Set to this in onCreate so other code can reach the current screen; it holds the last
     * created instance until another replaces it.
     */
    public static XueXinRegTActivity instance = null;
    private Thread mThread;
    HttpUtils utils;
    /**
     * SchoolId and SchoolName come only from the picker result in onActivityResult and stay null
     * until a school has been returned.
     */
    private String SchoolId;
    private String SchoolName;
    /**
     * Tag forwarded to ListTActivity; when empty, the default "xuexin" is sent instead.
     */
    private String activity = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_t_xx_reg);
        AppManager.getInstance().addActivity(this);
        instance = this;
        // The tag is read only when extras exist; otherwise activity stays "" and the school
        // picker receives "xuexin".
        if (getIntent().getExtras() != null) {
            activity = getIntent().getStringExtra("activity");
        }
        initView();
        initData();
    }

    @Override
    public void initView() {
        initHeadView("学籍认证");
        school_name_text_relative = (RelativeLayout) findViewById(R.id.school_name_text_relative);
        school_name = (TextView) findViewById(R.id.school_name_text);
        real_name = (EditText) findViewById(R.id.real_name);
        email_name = (EditText) findViewById(R.id.email_name_you);
        id_name = (EditText) findViewById(R.id.id_name);
        real_name_image = (ImageView) findViewById(R.id.image_btn_real_name);
        id_name_image = (ImageView) findViewById(R.id.image_btn_id_name);
        email_name_image = (ImageView) findViewById(R.id.image_btn_email_name);
        checkBox = (CheckBox) findViewById(R.id.reg_check_file);
        next_btn = (TextView) findViewById(R.id.next_text_btn_xx);
        tv_register_protocol = (TextView) findViewById(R.id.tv_register_protocol);
        tv_register_protocol.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XueXinRegTActivity.this, RegisterProtocolActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });
        hava_account = (TextView) findViewById(R.id.hava_account);
        hava_account.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing before starting XueXinCheckTActivity takes this form off the back
                // stack, so pressing back there does not return here.
                finish();
                Intent intent = new Intent(XueXinRegTActivity.this, XueXinCheckTActivity.class);
                startActivity(intent);
            }
        });
        // The three clear icons share one selector background, and setEditChangeListener pairs
        // each icon with its own field.
        setImageView(R.drawable.selector_cancal_btn_bg, real_name_image);
        setImageView(R.drawable.selector_cancal_btn_bg, email_name_image);
        setImageView(R.drawable.selector_cancal_btn_bg, id_name_image);
        setEditChangeListener(real_name_image, real_name);
        setEditChangeListener(id_name_image, id_name);
        setEditChangeListener(email_name_image, email_name);

        real_name_image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                real_name.setText("");

            }
        });

        id_name_image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                id_name.setText("");

            }
        });

        email_name_image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                email_name.setText("");

            }
        });

        next_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting runs only the local checks in checkSFZ, which opens the next step
                // itself when every check passes.
                checkSFZ();
            }
        });
        left_image_menu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                XueXinRegTActivity.this.finish();
            }
        });

        school_name_text_relative.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // A caller-supplied tag wins, so ListTActivity can tell which screen started it;
                // with none, "xuexin" marks this one.
                if (!StringUtil.isEmpty(activity)) {
                    intent.putExtra("activity", activity);
                } else {
                    intent.putExtra("activity", "xuexin");// 做标示传到ListActivity可以判断出是哪个回调
                }
                intent.putExtra("type", "school");
                intent.setClass(XueXinRegTActivity.this, ListTActivity.class);
                // Request code 0 is not checked in onActivityResult, so any result that carries
                // data is treated as a school pick.
                startActivityForResult(intent, 0);
            }
        });

    }

    /**
     * 身份校验
     */
    private void checkSFZ() {
        // Checks run in a fixed order and stop at the first failure with a single toast: school
        // label, name, email present, email format, ID present, ID validity, then the agreement
        // box. A non-empty string from IDCard.IDCardValidate is treated as the error text and
        // shown; an empty one counts as a pass.
        if (StringUtil.isEmpty(school_name.getText().toString())) {
            showToast("学校不能为空");
        } else if (StringUtil.isEmpty(real_name.getText().toString())) {
            showToast("姓名不能为空");
        } else if (StringUtil.isEmpty(email_name.getText().toString())) {
            showToast("邮箱不能为空");
        } else if (!StringUtil.isEmail(email_name.getText().toString())) {
            showToast("请输入正确地邮箱地址");
        } else if (StringUtil.isEmpty(id_name.getText().toString())) {
            showToast("身份证号不能为空");
        } else if (!StringUtil.isEmpty(IDCard.IDCardValidate(id_name.getText().toString().toLowerCase()))) {
            showToast(IDCard.IDCardValidate(id_name.getText().toString()));
        } else if (!checkBox.isChecked()) {
            showToast("请同意授权协议");
        } else {
            Intent intent = new Intent();
            intent.putExtra("real_name", real_name.getText().toString());
            // The ID number is lower-cased before it is sent, so a number ending in X is passed on
            // ending in x.
            intent.putExtra("id_name", id_name.getText().toString().toLowerCase());
            intent.putExtra("email_name", email_name.getText().toString());
            // The school id and name are those from the last picker result, not the text read from
            // the school label.
            intent.putExtra("schoolId", SchoolId);
            intent.putExtra("schoolName", SchoolName);
            intent.setClass(this, XueXinRegNextTActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void initData() {
        utils = new HttpUtils();
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            String temp = new HttpUtils().examSFZ(real_name.getText().toString(), id_name.getText().toString());
            LogUtil.v("temp", temp);
            if (temp.equals("1")) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = temp;
                mHandler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = 2;
                msg.obj = temp;
                mHandler.sendMessage(msg);
            }
        }
    };

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissDialog();
            if (msg.what == 1) {
                String obj = (String) msg.obj;
                dismissDialog();
                Intent intent = new Intent();
                intent.putExtra("schoolId", SchoolId);
                intent.putExtra("schoolName", SchoolName);
                intent.setClass(XueXinRegTActivity.this, XueXinCheckTActivity.class);
                startActivity(intent);
            }
            if (msg.what == 2) {
                Intent intent = new Intent();
                intent.putExtra("real_name", real_name.getText().toString());
                intent.putExtra("id_name", id_name.getText().toString());
                intent.putExtra("email_name", email_name.getText().toString());
                intent.putExtra("schoolId", SchoolId);
                intent.putExtra("schoolName", SchoolName);
                intent.setClass(XueXinRegTActivity.this, XueXinRegNextTActivity.class);
                startActivity(intent);
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Returning without data, for example by backing out of the picker, leaves the previous
        // school untouched.
        if (data != null) {
            SchoolName = data.getStringExtra("value");
            SchoolId = data.getStringExtra("schoolId");
            // Only a non-null name updates the label, but both fields are overwritten with
            // whatever the result carried.
            if (SchoolName != null) {
                school_name.setText(SchoolName);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onStop() {
        if (mThread != null) {
            mThread = null;
        }
        super.onStop();
    }

}
