package com.norbedex.english.ui.activity.mine;

import com.norbedex.english.Url_QQX;
import com.norbedex.english.ui.base.BaseActivity;
import com.tencent.smtt.sdk.WebView;

/**
 * The user agreement page of the app's H5 host, under the title its caller passes ("title").
 */
public class AgreementActivity extends BaseActivity {

    @Override
    protected void init() {
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(Url_QQX.common + "agreement");
    }
}
