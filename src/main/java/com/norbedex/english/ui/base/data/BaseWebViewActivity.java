package com.norbedex.english.ui.base.data;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.norbedex.english.R;
import com.norbedex.english.ui.view.LoadingLayout;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * Base of the activities that show an app web page with a card of native controls below it
 * (previous / next, sample audio, recording). onCreate sets the layout, finds the views and runs
 * initWebView, so subclasses can use every field after super.onCreate.
 */
public abstract class BaseWebViewActivity extends AppCompatActivity {

    protected WebView mWebView;
    protected ProgressBar progressBar;
    protected LoadingLayout ll_loading;
    protected CardView cv_card;
    protected TextView tv_up, tv_down, tv_tishi;
    protected View view_up, view_down;
    protected RelativeLayout rl_play;
    protected ImageView iv_play, iv_record;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web_view);
        mWebView = findViewById(R.id.mWebView);
        progressBar = findViewById(R.id.progressBar);
        ll_loading = findViewById(R.id.ll_loading);
        cv_card = findViewById(R.id.cv_card);
        tv_up = findViewById(R.id.tv_up);
        tv_down = findViewById(R.id.tv_down);
        tv_tishi = findViewById(R.id.tv_tishi);
        view_up = findViewById(R.id.view_up);
        view_down = findViewById(R.id.view_down);
        rl_play = findViewById(R.id.rl_play);
        iv_play = findViewById(R.id.iv_play);
        iv_record = findViewById(R.id.iv_record);
        initWebView();
    }

    /**
     * Settings the app pages need: JavaScript (they call back through a JavaScript interface),
     * DOM storage, and media that may start without a user gesture.
     */
    protected void initWebView() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
    }

    @Override
    protected void onDestroy() {
        // The web view is detached and destroyed so the page stops its audio and timers.
        if (mWebView != null) {
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
