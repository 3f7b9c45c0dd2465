package com.telrano.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.telrano.R;
import com.telrano.app.BaseTActivity;
import com.telrano.protocol.PtlConstDef;

/**
 * 吃喝玩乐: a page served from the app's own host.
 */
public class WebActivity extends BaseTActivity {
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initView();
        initData();
    }

    @Override
    public void initView() {
        initHeadView("吃喝玩乐");
        webView = (WebView) findViewById(R.id.webview);
        left_image_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // Built like the request URLs of the protocol classes, so it follows the host setting.
        webView.loadUrl(new Uri.Builder().scheme("http").appendEncodedPath(PtlConstDef.kHostUrl)
                .appendEncodedPath("h5/play.html").build().toString());
    }
}
