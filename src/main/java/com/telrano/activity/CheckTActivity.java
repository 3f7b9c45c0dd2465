/*
 * Shows the "under review" screen, with a number the user can tap to call. The "activity" extra
 * names the flow that opened it: "xuexin", "native" or "xuexincheck". On the toolbar back button
 * or the hardware Back key, the screen finishes the static instances of that flow's earlier
 * screens and then itself, so the user does not land back on those steps. Any other or missing
 * value closes only this screen.
 */
package com.telrano.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.app.BaseTActivity;

/**
 * 审核中
 */
public class CheckTActivity extends BaseTActivity {
    private TextView tvPhone;
    /**
     * Stays "" when the intent has no extras or no "activity" extra.
     */
    private String activity="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_t_check);
        initHeadView("审核中");
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        // getExtras() returns null when the intent carries no extras at all.
        if (getIntent().getExtras()!=null){
            activity = getIntent().getExtras().getString("activity", "");
        }
        left_image_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the earlier screens of the flow that opened this one, so leaving returns
                // past those steps. Apart from XueXinRegNextTActivity and, on the manual path (which
                // the check switch opens without StudentTActivity), StudentTActivity, each static
                // instance is used without a null check and must be set.
                if(activity.equals("xuexin")){
                    XueXinRegTActivity.instance.finish();
                    StudentTActivity.instance.finish();
                }
                if(activity.equals("native")){
                    NativeCheckTActivity.instance.finish();
                    if(StudentTActivity.instance!=null)
                        StudentTActivity.instance.finish();
                }
                // This path finishes XueXinRegNextTActivity only if it still has an instance.
                // XueXinCheckTActivity and StudentTActivity are always finished.
                if(activity.equals("xuexincheck")){
                   if(XueXinRegNextTActivity.instance!=null)
                       XueXinRegNextTActivity.instance.finish();
                    if(XueXinRegNextTActivity.instance!=null)
                        XueXinRegNextTActivity.instance.finish();
                    XueXinCheckTActivity.instance.finish();
                    StudentTActivity.instance.finish();
                }
                finish();
            }
        });
        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_CALL dials the number currently shown in tvPhone directly.
                Intent phoneIntent = new Intent("android.intent.action.CALL",
                        Uri.parse("tel:"+tvPhone.getText().toString()));
                startActivity(phoneIntent);
            }
        });
    }

    /**
     * Both overrides are empty because all setup happens in onCreate.
     */
    @Override
    public void initView() {
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs the same cleanup as the toolbar button for the Back key. Other keys skip it.
        if (keyCode==KeyEvent.KEYCODE_BACK){
            if(activity.equals("xuexin")){
                XueXinRegTActivity.instance.finish();
                StudentTActivity.instance.finish();
            }
            if(activity.equals("native")){
                NativeCheckTActivity.instance.finish();
                if(StudentTActivity.instance!=null)
                    StudentTActivity.instance.finish();
            }
            if(activity.equals("xuexincheck")){
                if(XueXinRegNextTActivity.instance!=null)
                    XueXinRegNextTActivity.instance.finish();
                if(XueXinRegNextTActivity.instance!=null)
                    XueXinRegNextTActivity.instance.finish();
                XueXinCheckTActivity.instance.finish();
                StudentTActivity.instance.finish();
            }
            finish();

        }
        // The event is still passed to the base class, even after this screen has finished itself.
        return super.onKeyDown(keyCode, event);
    }
}
