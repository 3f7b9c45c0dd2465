package com.telrano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.app.BaseTActivity;

/**
 * 绑卡失败: shows the reason from the "fail" extra; the button starts the card upload again.
 */
public class AddCardFailTActivity extends BaseTActivity {
    private TextView check_too, why_fail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_t_checkfail);
        initHeadView("绑卡失败");
        initView();
        initData();
    }

    @Override
    public void initView() {
        check_too = (TextView) findViewById(R.id.check_too);
        why_fail = (TextView) findViewById(R.id.why_fail_text);
        left_image_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        check_too.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same entry as a card task that has not started yet.
                Intent intent = new Intent();
                intent.putExtra("activity", "taskTActivity");
                intent.setClass(AddCardFailTActivity.this, UploadCardTActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        check_too.setText("重新绑卡");
        why_fail.setText(getIntent().getStringExtra("fail"));
    }
}
