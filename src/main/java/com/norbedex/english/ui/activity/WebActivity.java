package com.norbedex.english.ui.activity;

import com.norbedex.english.Url_QQX;
import com.norbedex.english.ui.base.BaseActivity;
import com.tencent.smtt.sdk.WebView;

/**
 * A web page of the app's H5 host: the page named by the extra "params" (NEW_FEATURE, the new
 * features in full), or without it the page for suggestions ("给建议" in Mine, supportClick of
 * the H5 pages).
 */
public class WebActivity extends BaseActivity {

    public static final String NEW_FEATURE = "newFeature";

    WebView webView;

    @Override
    protected void init() {
        String params = getIntent().getStringExtra("params");
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl(Url_QQX.common + (params == null ? "feedback" : params));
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
