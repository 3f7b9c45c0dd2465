/*
 * Shows one of three bundled HTML agreements in a WebView, chosen by the "type" int extra, and
 * sets a matching header title. It has no network loading; each page is read from the app's
 * assets.
 */
package com.telrano.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.telrano.R;
import com.telrano.app.AppManager;
import com.telrano.app.BaseTActivity;

public class RegisterProtocolActivity extends BaseTActivity {
    private WebView webView;
    private int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_protocol);
        AppManager.getInstance().addActivity(this);
        initView();
        initData();
    }

    @Override
    public void initView() {
        // Sets the default title; initData replaces it through the inherited middle_title_text for
        // types 0 to 2.
        initHeadView("附壹代注册协议");
        webView = (WebView) findViewById(R.id.webview);
    }

    @Override
    public void initData() {
        left_image_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // A missing extra gives 0, the registration agreement. This is what RegTActivity relies
        // on, since it starts this screen without the extra.
        type = getIntent().getIntExtra("type", 0);
        switch (type) {
            case 0://注册协议
                middle_title_text.setText("附壹代注册协议");
                webView.loadUrl("file:///android_asset/html/register.html");
                break;
            case 1://自动还款协议
                middle_title_text.setText("附壹代自动还款协议");
                webView.loadUrl("file:///android_asset/html/autorepay.html");
                break;
            case 2://授权协议
                middle_title_text.setText("授权协议");
                webView.loadUrl("file:///android_asset/html/xxauth.html");
                break;
            // Any other value leaves the WebView blank, with the title from initView.
            default:
                break;
        }

    }

}
