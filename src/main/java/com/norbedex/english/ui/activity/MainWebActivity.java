package com.norbedex.english.ui.activity;

import com.norbedex.english.ui.base.BaseActivity;
import com.tencent.smtt.sdk.WebView;

/**
 * Shows the page at the extra "location" (the privacy policy, the filing record).
 */
public class MainWebActivity extends BaseActivity {

    WebView webView;

    @Override
    protected void init() {
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("location"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
