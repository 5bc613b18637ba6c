package com.alvono.yw.main;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the web page named by the "url" extra (agreements, privacy policy).
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
