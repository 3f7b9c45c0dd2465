package com.telrano.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.app.BaseTActivity;

/**
 * 还款失败: both buttons return to the repayment screen, where the payment can be tried again.
 */
public class GiveMoneyFailTActivity extends BaseTActivity {
    private TextView give_money_fail_text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_t_givemoneyfail);
        initHeadView("还款失败");
        initView();
        initData();
    }

    @Override
    public void initView() {
        give_money_fail_text = (TextView) findViewById(R.id.give_money_fail_text);
        View.OnClickListener back = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        left_image_menu.setOnClickListener(back);
        give_money_fail_text.setOnClickListener(back);
    }

    @Override
    public void initData() {

    }
}
