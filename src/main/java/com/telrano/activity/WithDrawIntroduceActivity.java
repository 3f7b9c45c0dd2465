package com.telrano.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.app.BaseTActivity;

/**
 * 提现说明: the "type" extra is 2 for withdrawing from the credit line and 3 for the wallet.
 */
public class WithDrawIntroduceActivity extends BaseTActivity {
    private TextView instr_text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_draw_introduce);
        initView();
        initData();
    }

    @Override
    public void initView() {
        initHeadView(getString(R.string.withdraw_introduce));
        instr_text = (TextView) findViewById(R.id.instr_text);
        left_image_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        if (getIntent().getIntExtra("type", 2) == 3) {
            instr_text.setText(getString(R.string.wallet_withdraw_statement1) + "\n"
                    + getString(R.string.wallet_withdraw_statement2) + "\n"
                    + getString(R.string.wallet_withdraw_statement3) + "\n"
                    + getString(R.string.wallet_withdraw_statement4));
        } else {
            instr_text.setText(getString(R.string.withdraw_statement1) + "\n"
                    + getString(R.string.withdraw_statement2) + "\n"
                    + getString(R.string.withdraw_statement3) + "\n"
                    + getString(R.string.withdraw_statement4));
        }
    }
}
