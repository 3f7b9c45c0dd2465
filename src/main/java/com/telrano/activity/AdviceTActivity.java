/*
 * Lets the user type feedback and submit it to the server. A text watcher keeps a character
 * counter in step with the input. The submit button rejects blank input before calling submit.
 * submit starts a BaseHttpAsyncTask whose run sends the stored userId and the text. Its
 * onCompleteTask closes the screen on code 1 and otherwise shows the server message.
 */
package com.telrano.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.app.AppManager;
import com.telrano.app.BaseTActivity;
import com.telrano.async.BaseHttpAsyncTask;
import com.telrano.http.HttpRequestUtil;
import com.telrano.result.BaseResult;
import com.telrano.util.StringUtil;

/**
 * 意见反馈
 */
public class AdviceTActivity extends BaseTActivity {

    /**
     * Title text used for the header view.
     */
    private static final String ADVICE_HEAD = "意见反馈";
    private EditText advise_edit;
    private LinearLayout advise_linear;
    private TextView advise_edit_num;
    private TextView advise_submit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_t_advise);
        AppManager.getInstance().addActivity(this);

        initView();
        initHeadView(ADVICE_HEAD);
    }

    @Override
    public void initView() {

        advise_edit = (EditText) findViewById(R.id.advise_edit);
        advise_linear = (LinearLayout) findViewById(R.id.advise_linear);
        advise_edit_num = (TextView) findViewById(R.id.advise_edit_num);
        advise_submit=(TextView) findViewById(R.id.advise_submit);
        setLinearPadding(advise_linear);

        initHeadView(ADVICE_HEAD);
        // The back arrow in the header just closes the screen.
        findViewById(R.id.left_image_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        advise_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // The counter shows the full length as "n/150" and is only updated while the
                // length is at most 150. At 151 characters it stays at "150/150" from the previous
                // keystroke.
                int t = advise_edit.getText().toString().length();
                if (t <= 150) {
                    advise_edit_num.setText(t + "/150");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        advise_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input made only of spaces counts as empty because it is trimmed first. The text
                // actually sent is not trimmed.
                if (StringUtil.isEmpty(advise_edit.getText().toString().trim())) {
                    showToast("反馈信息不能为空");
                } else {
                    submit();
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    private void submit() {
        new BaseHttpAsyncTask<Void, Void, BaseResult>(this, false) {

            @Override
            protected void onCompleteTask(BaseResult result) {
                // If the edit field is gone, the result is ignored without a toast.
                if (advise_edit != null) {
                    // A code of 1 is treated as success. Any other code shows the message the
                    // server returned and keeps the screen open.
                    if (result.getCode() == 1) {
                        showToast("反馈提交成功!");
                        finish();
                    } else {
                        showToast(result.getMsg());
                    }
                }
            }

            @Override
            protected BaseResult run(Void... v) {
                // The user id comes from stored preferences under "userId", not from the request
                // data of this screen.
                return HttpRequestUtil.getInstance().faceback(readStringPreference("userId"), advise_edit.getText().toString());

            }

            @Override
            protected void finallyRun() {

            }
        }.execute();
    }
}
