/*
 * Hosts a web word-card page in an X5 WebView and adds native pronunciation practice for the
 * current word from the list passed in the intent. The page and the activity talk both ways: page
 * JavaScript calls JsInterface for user data and layout changes, and the activity calls page
 * functions such as loadWords and pauseAudio. A record tap asks CheckOperateViewModel for
 * remaining attempts, then SkEgnManager records and scores the word. The score callback saves the
 * recording path, uploads the scores and opens a result popup. The shared fields position, list,
 * word and wordId tie the navigation buttons, the popup and the players together.
 */
package com.norbedex.english.ui.activity.lesson;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.norbedex.english.AppConstants;
import com.norbedex.english.R;
import com.norbedex.english.Url_QQX;
import com.norbedex.english.bean.SentssBean;
import com.norbedex.english.bean.UserBean;
import com.norbedex.english.bean.WordIdBean;
import com.norbedex.english.bean.WordsBean;
import com.norbedex.english.bean.YinBean;
import com.norbedex.english.ui.adapter.lesson.YinAdapter;
import com.norbedex.english.ui.base.data.BaseWebViewActivity;
import com.norbedex.english.ui.mine.VipActivity;
import com.norbedex.english.ui.view.ProgressView;
import com.norbedex.english.ui.view.ProgressViews;
import com.norbedex.english.ui.view.TextureVideoViewOutlineProvider;
import com.norbedex.english.utils.APKVersionCodeUtils;
import com.norbedex.english.utils.AndroidBug5497Workaround;
import com.norbedex.english.utils.DialogUtils;
import com.norbedex.english.utils.DisplayUtil;
import com.norbedex.english.utils.MapUtils;
import com.norbedex.english.utils.NetUtils;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.SystemUtil;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.utils.Utils;
import com.norbedex.english.utils.netutils.HttpUtil;
import com.norbedex.english.utils.spreadfun.ViewFunKt;
import com.norbedex.english.viewmodel.lesson.CheckOperateUiAction;
import com.norbedex.english.viewmodel.lesson.CheckOperateViewModel;
import com.google.gson.Gson;
import com.stkouyu.SkEgnManager;
import com.stkouyu.listener.OnRecorderListener;
import com.stkouyu.setting.RecordSetting;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.UUID;

import org.apache.commons.lang3.ObjectUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Views such as mWebView, tv_up, tv_down, iv_record, iv_play, rl_play, cv_card and progressBar are
 * not declared here, so they are inherited from BaseWebViewActivity.
 */
public class WordsCardH5Activity extends BaseWebViewActivity {
    /**
     * Request code passed to EasyPermissions when asking for the microphone; it only tags that
     * request.
     */
    private static final int RECORD_AUDIO = 123;

    RelativeLayout rl_bg;
    ImageView iv_shi_fan, iv_mine, iv_bo, iv_bg;
    TextureView surfaceView;
    String user, userId;
    String url;
    Timer timer;
    /**
     * list holds the words from the intent and position indexes the card on screen. Most methods
     * read list.get(position), so position must stay within 0..list.size()-1.
     */
    List<WordsBean.DataBean.ListBean> list;
    int position;
    /**
     * animationDrawable drives the icon of the sample-audio button in the popup, and
     * animationDrawable_mine drives the icon of the replay button.
     */
    AnimationDrawable animationDrawable, animationDrawable_mine;
    CheckOperateViewModel checkOperateViewModel;
    String wordsType, courseId;
    /**
     * dialog is the hint shown when no attempts remain; onDestroy dismisses it if it is still
     * showing.
     */
    AlertDialog dialog;
    /**
     * Holds the result popup built by showDialogCore; iv_x dismisses it.
     */
    PopupWindow popupWindow;
    MediaPlayer mediaPlayer;
    /**
     * Decides whether initRecord starts a new attempt or stops the running one.
     */
    private boolean isRecording;
    /**
     * aliPlayer plays the per-phoneme video in the popup, and aliPlayerWords plays the reference
     * audio of the current word.
     */
    private AliPlayer aliPlayer, aliPlayerWords;
    String courseIndex;
    int wordId;
    /**
     * Count of attempts left after the current one, shown in the popup to users whose vip value is
     * "0".
     */
    int timeNum = 0;
    /**
     * True when the word contains a space. Such a word is sent to the engine with hyphens, and
     * setResult turns the hyphens back into spaces.
     */
    boolean isSpacebar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because it fills list, position and courseId from the intent,
        // and show() below reads them.
        initView();
        // Both players are created before show(), which sets the data source of aliPlayerWords.
        aliPlayer = AliPlayerFactory.createAliPlayer(this);
        aliPlayerWords = AliPlayerFactory.createAliPlayer(this);
        // Preparing the word audio starts it at once and pauses any audio in the page so the two
        // don't overlap. prepare() is called from the sample button in the popup.
        aliPlayerWords.setOnPreparedListener(() -> {
            aliPlayerWords.start();
            mWebView.loadUrl("javascript:pauseAudio()");
        });
        // When the word audio ends, the sample icon gets a fresh animation drawable, which resets
        // it to its idle state.
        aliPlayerWords.setOnCompletionListener(() -> {
            aliPlayerWords.stop();
            if (animationDrawable != null) {
                animationDrawable.stop();
                iv_shi_fan.setImageResource(R.drawable.play_animation);
                animationDrawable = (AnimationDrawable) iv_shi_fan.getDrawable();
            }
        });
        // Same prepare-then-start pattern for the phoneme video. setResult later replaces the
        // completion listener set on the next line.
        aliPlayer.setOnPreparedListener(() -> {
            aliPlayer.start();
            mWebView.loadUrl("javascript:pauseAudio()");
        });
        aliPlayer.setOnCompletionListener(() -> aliPlayer.stop());

        // userId must be set before show(), which uses it in the key of the saved recording.
        userId = SPUtils.getParam(this, "userId", "").toString();
        show(list.get(position));
        initDataView();
    }

    /**
     * Wires the previous and next buttons, the record button and the view-model observers. It is
     * called once from onCreate, after the first show().
     */
    protected void initDataView() {
        tv_up.setOnClickListener(v -> {
            mWebView.loadUrl("javascript:pauseAudio()");
            // position is decremented before use, so on the second card (position 1) a tap loads
            // word 0. At position 0 a toast is shown and nothing else changes.
            if (position > 0 && ObjectUtils.isNotEmpty(list)) {
                WordIdBean wordIdBean = new WordIdBean();
                wordIdBean.setWordId(list.get(--position).getWordId());
                // wordsType must parse as an integer. It comes from the voiceType setting, with a
                // default of "1".
                wordIdBean.setWordsType(Integer.parseInt(wordsType));
                // The page is told which word to load, then show() refreshes the native audio
                // source and the replay button for the same index.
                mWebView.loadUrl("javascript:loadWords(" + new Gson().toJson(wordIdBean) + ")");

                show(list.get(position));
            } else {
                ToastUtils.showToast("当前是第一个单词");
            }
        });

        tv_down.setOnClickListener(v -> {
            mWebView.loadUrl("javascript:pauseAudio()");
            // The bound is size - 1, so the pre-increment never passes the last index. With 5
            // words, position 4 shows a toast instead.
            if (ObjectUtils.isNotEmpty(list) && position < list.size() - 1) {
                WordIdBean wordIdBean = new WordIdBean();
                wordIdBean.setWordId(list.get(++position).getWordId());
                wordIdBean.setWordsType(Integer.parseInt(wordsType));
                mWebView.loadUrl("javascript:loadWords(" + new Gson().toJson(wordIdBean) + ")");

                show(list.get(position));
            } else {
                ToastUtils.showToast("当前是最后一个单词");
            }
        });

        iv_record.setOnClickListener(v -> {
            // Marks that recording has been tried, so the first-use tip in onProgressChanged stops
            // appearing on later loads.
            SPUtils.setParam("kouyu", "1");
            tv_tishi.setVisibility(View.GONE);
            // With the microphone permission granted, initRecord starts or stops a recording.
            // Otherwise permission is requested with code RECORD_AUDIO and nothing more happens
            // here.
            if (EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
                initRecord();
            } else {
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera), RECORD_AUDIO,
                        Manifest.permission.RECORD_AUDIO);
            }
        });

        checkOperateViewModel = ViewModelProviders.of(this).get(CheckOperateViewModel.class);
        // Runs after initRecord sends GetData. A positive count of available attempts starts a
        // recording; zero or less shows a hint dialog instead.
        checkOperateViewModel.getUiState().getTimesBean().observe(this, timesBean -> {
            if (timesBean.getData().getAvailableTimes() > 0) {
                // timeNum is the count left after this attempt. For example, 3 available gives 2,
                // which the popup shows.
                timeNum = timesBean.getData().getAvailableTimes() - 1;
                //发音评测结构
                isSpacebar = Utils.getTextSpacebar(list.get(position).getWord().trim());

                String word = "";
                // Spaces become hyphens for the engine, so "ice cream" is evaluated as
                // "ice-cream".
                if (isSpacebar) {
                    word = list.get(position).getWord().replaceAll(" ", "-");
                } else {
                    word = list.get(position).getWord();
                }
                RecordSetting evalRecordSetting = new RecordSetting("word.eval", word);
                evalRecordSetting.setDict_type("IPA88");
                evalRecordSetting.setCustomized_pron("{\"type\":\"IPA88\",\"pron\":{\"it\":[ \"ɪt\"]}}");

                // AppConstants.VOICE_TYPE "1" selects the en_br dialect; any other value selects
                // en_us.
                if ("1".equals(AppConstants.VOICE_TYPE)) {
                    evalRecordSetting.setDict_dialect("en_br");
                } else {
                    evalRecordSetting.setDict_dialect("en_us");
                }

                evalRecordSetting.setSlack(1);
                evalRecordSetting.setNeedSoundIntensity(true);
                evalRecordSetting.setCoreProvideType("native");
                Log.e("17kouyu", "=== onTouch_ACTION_DOWN===>startRecord:: ");
                // Scores arrive later in mOnRecorderListener.onScore. The icon and isRecording
                // change here so the next tap on iv_record goes to stop().
                SkEgnManager.getInstance(this).startRecord(evalRecordSetting, mOnRecorderListener);
                iv_record.setImageResource(R.mipmap.recording);
                int padding15 = DisplayUtil.dip2px2(this, 15);
                iv_record.setPadding(padding15, padding15, padding15, padding15);
                isRecording = true;

                // Sends a GetRecord action to the view model once recording has started.
                checkOperateViewModel.handlerAction(new CheckOperateUiAction.GetRecord("1", ""));
            } else {
                dialog = DialogUtils.showHintDialog(this, "", "",
                        "词义卡声通");
            }
        });
        checkOperateViewModel.getUiState().getCheckBean().observe(this, checkBean -> {
        });
    }

    /**
     * Receives callbacks from the scoring engine. Only onRecording and onScore do work here.
     */
    public OnRecorderListener mOnRecorderListener = new OnRecorderListener() {

        @Override
        public void onRecordEnd() {
            Log.e("17kouyu", "RecordEnd");
        }

        @Override
        public void onRecording(int volum, int level) {
            Log.e("17kouyu", "音强===>" + level);
            // isStop is false only while volum is 1 and level is below 5 (for example volum 1,
            // level 3). Any other reading sets it to true.
            if (volum == 1 && level < 5) {
                isStop = false;
            } else {
                isStop = true;
            }
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onScore(String json) {
            try {
                // Parsing first checks that the reply is JSON. If it is not, the outer catch
                // reports it, and no popup, upload or analytics event happens.
                new JSONObject(json);
                Log.e("17kouyu", "返回json===>" + json);
                // This inner try lets the analytics event below still be sent when the popup or
                // the upload throws.
                try {
                    showDialogCore(json);
                    saveRecord(json);
                } catch (Exception e) {
                    NetUtils.crashInfo(WordsCardH5Activity.this, "声通结果", e);
                }

                // The analytics event records the word, the course as "Lesson" plus courseIndex,
                // and the user id.
                Map<String, String> map = new HashMap<>();
                map.put("content", list.get(position).getWord());
                map.put("course", "Lesson" + courseIndex);
                map.put("model", "词义卡口语");
                map.put("userId", SPUtils.getParam(WordsCardH5Activity.this, "userId", "").toString());

                MobclickAgent.onEvent(WordsCardH5Activity.this, "audio_stkouyu", map);
            } catch (Exception e) {
                NetUtils.crashInfo(WordsCardH5Activity.this, "词义卡打分", e);
            }
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onStartRecordFail(String message) {
        }

        @Override
        public void onTick(long duration, double tickLevel) {

        }
    };

    boolean isStop = true;

    /**
     * Ends the engine recording and restores the idle icon, padding and flag. Any score is
     * delivered later through onScore.
     */
    private void stop() {
        SkEgnManager.getInstance(this).stopRecord();
        iv_record.setImageResource(R.mipmap.hua);
        int padding11 = DisplayUtil.dip2px2(this, 11.5f);
        int padding12 = DisplayUtil.dip2px2(this, 12);
        iv_record.setPadding(padding11, padding12, padding11, padding12);
        isRecording = false;
    }

    /**
     * URL of the reference audio for the current word. show() sets it, and saveRecord sends it as
     * originalAudio.
     */
    String wordAudio = "";

    /**
     * Points the word-audio player at the US voice when the voiceType setting is "2", and at the
     * UK voice otherwise, including when the setting is unset. It then updates word, wordId and
     * the card's replay button. The player only gets a source here; playback starts when the
     * popup's sample button calls prepare().
     */
    private void show(WordsBean.DataBean.ListBean listBean) {
        String voiceType = SPUtils.getParam(this, "voiceType", "").toString();
        UrlSource urlSourceWord = new UrlSource();
        if (voiceType.equals("2")) {
            urlSourceWord.setUri(listBean.getVoiceUs());
            wordAudio = listBean.getVoiceUs();
        } else {
            urlSourceWord.setUri(listBean.getVoiceUk());
            wordAudio = listBean.getVoiceUk();
        }
        aliPlayerWords.setDataSource(urlSourceWord);

        word = listBean.getWord();
        wordId = listBean.getWordId();
        // The key of the saved recording is userId + courseId + word, the same key showDialogCore
        // writes. For example, user 7, course 12 and word cat give 712cat.
        String pathkey = userId + courseId + word;
        Log.e("pathkey", pathkey);
        String path = SPUtils.getParam(this, pathkey, "").toString();
        Log.e("path", word + path);
        // An empty saved path hides the replay row. Otherwise each tap builds a new MediaPlayer,
        // released when it completes or when setDataSource throws.
        if (!path.equals("")) {
            rl_play.setVisibility(View.VISIBLE);
            iv_play.setImageResource(R.mipmap.play);
            iv_play.setOnClickListener(v -> {
                mWebView.loadUrl("javascript:pauseAudio()");
                MediaPlayer mPlayer = new MediaPlayer();
                try {
                    mPlayer.setDataSource(path);
                    mPlayer.prepareAsync();            //让流媒体进行缓冲
                    //这里用Listener方法回调，表示已经缓冲完成
                    mPlayer.setOnPreparedListener(mp -> mPlayer.start());
                    iv_play.setImageResource(R.mipmap.bai_zan);
                    mPlayer.setOnCompletionListener(mp -> {
                        mPlayer.stop();
                        mPlayer.release();
                        iv_play.setImageResource(R.mipmap.play);
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    mPlayer.release();
                }
            });
        } else {
            rl_play.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles recording. When idle, it pauses page audio and asks the view model for attempts, and
     * the recording itself begins in the timesBean observer. When recording, it stops.
     */
    private void initRecord() {
        if (!isRecording) {
            mWebView.loadUrl("javascript:pauseAudio()");
            checkOperateViewModel.handlerAction(new CheckOperateUiAction.GetData("1"));
        } else {
            stop();
        }
    }

    /**
     * Reads the intent extras and sets up the WebView. list must be non-empty and position a valid
     * index, or list.get(position) throws.
     */
    protected void initView() {
        list = getIntent().getParcelableArrayListExtra("wordList");
        courseId = getIntent().getStringExtra("courseId");
        courseIndex = getIntent().getStringExtra("courseIndex");
        position = getIntent().getIntExtra("position", 0);
        // When the scben extra equals "shengciben", the previous and next buttons and their views
        // are hidden, so only the opening word is reachable.
        if ("shengciben".equals(getIntent().getStringExtra("scben"))) {
            tv_down.setVisibility(View.GONE);
            tv_up.setVisibility(View.GONE);
            view_up.setVisibility(View.GONE);
            view_down.setVisibility(View.GONE);
        }

        wordId = list.get(position).getWordId();
        // wordsType falls back to "1" when no voiceType is stored, while show() reads the same
        // setting with an empty default.
        wordsType = Objects.requireNonNull(SPUtils.getParam("voiceType", "1")).toString();
        AndroidBug5497Workaround.assistActivity(this);
        url = Url_QQX.common + "words";
        user = (String) SPUtils.getParam("userbean", "");
        // Exposes JsInterface to page scripts under the name android.
        mWebView.addJavascriptInterface(new JsInterface(), "android");
        ll_loading.showLoading();
        progressBar.setVisibility(View.VISIBLE);
        mWebView.setWebChromeClient(new WebChromeClient() {
            private View customView;

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                // At 100 percent the loading state goes away and the card appears. The first-use
                // tip shows only while the kouyu flag is still empty.
                if (newProgress == 100) {
                    ll_loading.removeStateView();
                    progressBar.setVisibility(View.GONE);
                    cv_card.setVisibility(View.VISIBLE);
                    String flag = SPUtils.getParam("kouyu", "").toString();
                    if ("".equals(flag)) {
                        tv_tishi.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                // Full-screen video from the page is shown in landscape by adding its view
                // straight to the window manager. customView is kept so onHideCustomView can
                // remove it.
                customView = view;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                ViewFunKt.hideNavbar(getWindow());
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                getWindowManager().addView(view, params);
                super.onShowCustomView(view, customViewCallback);
            }

            @Override
            public void onHideCustomView() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                ViewFunKt.showNavbar(getWindow());
                // Skips removal when customView was never set, that is, when there was a hide
                // without a prior show.
                if (ObjectUtils.isNotEmpty(customView)) {
                    getWindowManager().removeView(customView);
                }
                super.onHideCustomView();
            }

        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView rather than handed to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }
        });

        mWebView.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Back steps through the page history first. Only when there is no history does it
                // fall through to the activity.
                if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                    mWebView.goBack();
                    return true;
                }
            }
            return false;
        });
        // Uses & when the URL contains studyReport and ? otherwise before the statusBarHeight
        // parameter.
        if (url.contains("studyReport")) {
            mWebView.loadUrl(url + "&statusBarHeight=" + DisplayUtil.getStatusBarHeight());
        } else {
            mWebView.loadUrl(url + "?statusBarHeight=" + DisplayUtil.getStatusBarHeight());
        }
        Log.e("url", ">>>" + url);

    }

    @Override
    protected void initWebView() {
        super.initWebView();
    }

    /**
     * Builds a device id: "2" followed by the name-based UUID of the Android ID with its dashes
     * removed, 33 characters in all. The same Android ID always gives the same value.
     */
    public String getUdid() {
        return "2" + UUID.nameUUIDFromBytes(getAndroidID().getBytes()).toString().replace("-", "");
    }

    public String getAndroidID() {
        String androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // A null ID becomes an empty string so getUdid can still call getBytes on it.
        if (androidId == null) androidId = "";
        return androidId;
    }

    /**
     * True only when pageUrl has the same scheme and host as Url_QQX.common (ignoring case) and
     * the same port. A URL without a port reports -1, so it matches only a base that also has
     * none. A null URL, or one with no scheme or host, gives false.
     */
    private boolean isAppPage(String pageUrl) {
        if (pageUrl == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri base = Uri.parse(Url_QQX.common);
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(base.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(base.getHost())
                && page.getPort() == base.getPort();
    }

    /**
     * Methods here are called from page JavaScript on a WebView thread, not the main thread, so
     * view work is posted with runOnUiThread.
     */
    public class JsInterface {
        @JavascriptInterface
        public void backClick(Object arg) {
            finish();
        }

        //隐藏显示单词卡片
        @JavascriptInterface
        public void showWordsFooter(boolean arg) {
            // true shows the native card and reserves 65dp at the bottom of the WebView for it;
            // false hides the card and gives the WebView the full height.
            runOnUiThread(() -> {
                if (arg) {
                    cv_card.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
                    params.bottomMargin = DisplayUtil.dp2px(WordsCardH5Activity.this, 65);
                    mWebView.setLayoutParams(params);
                } else {
                    cv_card.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
                    params.bottomMargin = 0;
                    mWebView.setLayoutParams(params);
                }

            });
        }

        //获取用户信息
        @JavascriptInterface
        public void getUserInfo(Object arg) {
            runOnUiThread(() -> {
                // User data is handed over only when the URL the WebView shows at that moment
                // passes isAppPage.
                if (!isAppPage(mWebView.getUrl())) {
                    return;
                }
                // user is the stored JSON read in initView. If it parses to nothing, or has no
                // data, nothing is sent to the page.
                UserBean userBean = new Gson().fromJson(user, UserBean.class);
                if (ObjectUtils.isNotEmpty(userBean) && ObjectUtils.isNotEmpty(userBean.getData())) {
                    // Device brand and model, platform, the id from getUdid and the app version
                    // are added to the user data before it is serialised.
                    String devName = SystemUtil.getDeviceBrand() + SystemUtil.getSystemModel();
                    userBean.getData().setDeviceName(devName);
                    userBean.getData().setPlatform("android");
                    userBean.getData().setUuid(getUdid());
                    userBean.getData().setVersion(APKVersionCodeUtils.getVerName(WordsCardH5Activity.this));
                    String toJson = new Gson().toJson(userBean.getData());
                    WordIdBean wordIdBean = new WordIdBean();
                    wordIdBean.setWordId(wordId);
                    wordIdBean.setWordsType(Integer.parseInt(wordsType));
                    // setUserInfo is sent before loadWords for the current wordId, as two separate
                    // script calls.
                    mWebView.loadUrl("javascript:setUserInfo(" + toJson + ")");
                    mWebView.loadUrl("javascript:loadWords(" + new Gson().toJson(wordIdBean) + ")");
                }
            });
        }
    }

    /**
     * Uploads the scores of one attempt: overall, fluency, pronunciation as accuracy and
     * integrity, plus the engine's record id and audio URL, the word id as channelId, and both
     * texts. The call is queued and its reply is not read. Failures and parse errors are only
     * logged.
     */
    private void saveRecord(String json) {
        try {
            SentssBean sentssBean = new Gson().fromJson(json, SentssBean.class);

            String voiceType = SPUtils.getParam("voiceType", "").toString();
            Map<String, Object> mapParams = new HashMap<>();
            mapParams.put("voiceType", voiceType);
            mapParams.put("channel", "3");
            mapParams.put("score", sentssBean.getResult().getOverall());
            mapParams.put("fluency", sentssBean.getResult().getFluency());
            mapParams.put("accuracy", sentssBean.getResult().getPronunciation());
            mapParams.put("integrity", sentssBean.getResult().getIntegrity());
            mapParams.put("recordId", sentssBean.getRecordId());
            mapParams.put("audioUrl", sentssBean.getAudioUrl());
            mapParams.put("channelId", wordId);
            mapParams.put("originalText", sentssBean.getRefText());
            mapParams.put("originalAudio", wordAudio);
            Call<String> call = HttpUtil.INSTANCE.getApiService().sysRecord(mapParams);
            call.enqueue(new Callback<String>() {
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Log.e("saveRecord.onFailure", ">>>" + t.getMessage());
                }

                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                }
            });
        } catch (Exception e) {
            Log.e("saveRecord", ">>>" + e.getMessage());
        }
    }

    /**
     * Raw text of the result object, set at the start of setResult.
     */
    String remark;

    /**
     * Stores the path of the last recording under the userId + courseId + word key, then builds
     * the full-screen result popup. The popup holds a phoneme video, sample and replay buttons,
     * the VIP prompt, and the scores filled in by setResult. Closing it stops the video and calls
     * show(), so the card's replay button picks up the new recording.
     */
    private void showDialogCore(String json) {
        String path = SkEgnManager.getInstance(this).getLastRecordPath();
        String pathkey = userId + courseId + list.get(position).getWord();
        SPUtils.setParam(this, pathkey, path);

        View view = LayoutInflater.from(this).inflate(R.layout.record_dialog, null, false);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        // With a background drawable set, the focusable popup can be dismissed by an outside touch
        // or the back key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        surfaceView = view.findViewById(R.id.mSurface);

        RecyclerView rv_yin = view.findViewById(R.id.rv_yin);
        ImageView iv_level = view.findViewById(R.id.iv_level);
        ImageView iv_x = view.findViewById(R.id.iv_x);
        TextView tv_score_zong = view.findViewById(R.id.tv_score_zong);
        TextView tv_words = view.findViewById(R.id.tv_words);
        TextView tv_stress = view.findViewById(R.id.tv_stress);
        TextView tv_words_yin = view.findViewById(R.id.tv_words_yin);

        LinearLayout ll_replay = view.findViewById(R.id.ll_replay);
        LinearLayout ll_shi_fan = view.findViewById(R.id.ll_shi_fan);
        iv_shi_fan = view.findViewById(R.id.iv_shi_fan);
        iv_mine = view.findViewById(R.id.iv_mine);
        iv_bo = view.findViewById(R.id.iv_stop);
        iv_bg = view.findViewById(R.id.iv_bg);
        rl_bg = view.findViewById(R.id.rl_bg);
        TextView tv_liu_li = view.findViewById(R.id.tv_liu_li);
        ProgressViews pr_score_fluency = view.findViewById(R.id.pr_score_1);
        ProgressView pr_score = view.findViewById(R.id.pr_score);
        // The fluency bar is drawn full at 100 of 100. The overall bar's value is set later by
        // setResult.
        pr_score_fluency.setMaxCount(100f);
        pr_score_fluency.setCurrentCount(100f);
        pr_score.setMaxCount(100f);

        // Clips the video view to rounded corners of 15dp.
        surfaceView.setOutlineProvider(new TextureVideoViewOutlineProvider(DisplayUtil.dip2px(this, 15)));
        surfaceView.setClipToOutline(true);
        // Runs on every dismissal, including the one triggered by iv_x.
        popupWindow.setOnDismissListener(() -> {
            // 取消当前视频
            aliPlayer.stop();
            show(list.get(position));
        });

        ll_replay.setOnClickListener(v -> {
            // The recording is read back from the saved path; an empty value shows a toast
            // instead.
            String p = SPUtils.getParam(WordsCardH5Activity.this, pathkey, "").toString();
            if (ObjectUtils.isNotEmpty(p)) {
                //创建一个MediaPlayer对象
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
                try {
                    iv_mine.setImageResource(R.drawable.play_animations_1);
                    animationDrawable_mine = (AnimationDrawable) iv_mine.getDrawable();
                    animationDrawable_mine.start();
                    mediaPlayer.setDataSource(p);
                    mediaPlayer.prepareAsync();            //让流媒体进行缓冲
                    //这里用Listener方法回调，表示已经缓冲完成
                    mediaPlayer.setOnPreparedListener(mp -> mediaPlayer.start());
                    mediaPlayer.setOnCompletionListener(mp -> {
                        mediaPlayer.stop();
                        if (animationDrawable_mine != null) {
                            animationDrawable_mine.stop();
                            iv_mine.setImageResource(R.drawable.play_animations_1);
                            animationDrawable_mine = (AnimationDrawable) iv_mine.getDrawable();
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {
                ToastUtils.showToast("抱歉，您的录音缓存已被删除，请重新录制您的口语");
            }

            // Starting the replay pauses the phoneme video and brings back its play overlay.
            if (isPlaying) {
                iv_bo.setImageResource(R.mipmap.bo);
                rl_bg.setVisibility(View.VISIBLE);
                iv_bo.setVisibility(View.VISIBLE);
                aliPlayer.pause();
                isPlaying = false;
            }
        });

        ll_shi_fan.setOnClickListener(v -> {
            iv_shi_fan.setImageResource(R.drawable.play_animation);
            animationDrawable = (AnimationDrawable) iv_shi_fan.getDrawable();
            animationDrawable.start();

            // prepare() triggers the prepared listener from onCreate, which starts the word audio.
            // Its completion listener resets this animation.
            aliPlayerWords.prepare();
            if (isPlaying) {
                iv_bo.setImageResource(R.mipmap.bo);
                rl_bg.setVisibility(View.VISIBLE);
                iv_bo.setVisibility(View.VISIBLE);
                aliPlayer.pause();
                isPlaying = false;
            }
        });
        RelativeLayout rl_open_vip = view.findViewById(R.id.rl_open_vip);
        TextView tv_prompt = view.findViewById(R.id.tv_prompt);

        String vip = SPUtils.getParam(this, "vip", "").toString();
        // Users whose vip value is "0" see how many attempts remain (timeNum) and a button that
        // opens VipActivity; any other value hides that row.
        if (vip.equals("0")) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("<font color=\"#7D581E\">").append("今日还有 ").append("</font>");
            stringBuilder.append("<font color=\"#F75C5C\">").append(timeNum+"").append("</font>");
            stringBuilder.append("<font color=\"#7D581E\">").append(" 次纠音机会 成为会员无限次").append("</font>");
            tv_prompt.setText(Html.fromHtml(stringBuilder.toString()));
            rl_open_vip.setOnClickListener(v -> {
                Map<String, String> map = new HashMap<>();
                map.put("userId", SPUtils.getParam(WordsCardH5Activity.this, "userId", "").toString());
                MobclickAgent.onEvent(WordsCardH5Activity.this, "vip_alert_go", map);
                Intent intent1 = new Intent(WordsCardH5Activity.this, VipActivity.class);
                startActivity(intent1);
            });

        } else {
            rl_open_vip.setVisibility(View.GONE);
        }

        // setResult fills the scores and sets up aliPlayer, so it must run after the views above
        // are found.
        setResult(pr_score, tv_liu_li, json, tv_score_zong, iv_level, tv_words, tv_words_yin, tv_stress, rv_yin);

        iv_x.setOnClickListener(v -> {
            // Rebinds the card's replay button to the saved path before closing. The dismiss
            // listener then runs show(), which binds it again for the current word.
            String p = SPUtils.getParam(this, userId + courseId + list.get(position).getWord(), "").toString();
            if (!p.equals("")) {
                iv_play.setVisibility(View.VISIBLE);
                iv_play.setImageResource(R.mipmap.play);
                iv_play.setOnClickListener(v13 -> {
                    mWebView.loadUrl("javascript:pauseAudio()");
                    MediaPlayer mPlayer = new MediaPlayer();
                    try {
                        mPlayer.setDataSource(p);
                        mPlayer.prepareAsync();            //让流媒体进行缓冲
                        //这里用Listener方法回调，表示已经缓冲完成
                        mPlayer.setOnPreparedListener(mp -> mPlayer.start());
                        iv_play.setImageResource(R.mipmap.bai_zan);
                        mPlayer.setOnCompletionListener(mp -> {
                            mPlayer.stop();
                            mPlayer.release();
                            iv_play.setImageResource(R.mipmap.play);
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                        mPlayer.release();
                    }
                });
            } else {
                iv_play.setVisibility(View.GONE);
            }
            popupWindow.dismiss();
            aliPlayer.stop();
        });

        // The popup video draws into this TextureView. A Surface is made when the texture is ready
        // and released when the texture goes away.
        surfaceView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            Surface surface;

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
                if (ObjectUtils.isNotEmpty(aliPlayer)) {
                    surface = new Surface(surfaceTexture);
                    aliPlayer.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
                if (ObjectUtils.isNotEmpty(aliPlayer)) {
                    aliPlayer.surfaceChanged();
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                if (ObjectUtils.isNotEmpty(aliPlayer)) {
                    aliPlayer.setSurface(null);
                }
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        });
    }

    /**
     * Fills the popup from the engine JSON: the overall score band, the stress message, the
     * coloured phonemes and letters, a 4-column grid of phonemes, and the phoneme video. A parse
     * error or missing field drops into the catch, leaving the rest of the popup unfilled from
     * that point on.
     */
    private void setResult(ProgressView pr_score, TextView tv_liu_li, String json, TextView tv_score_zong, ImageView iv_level, TextView tv_words, TextView tv_words_yin, TextView tv_stress, RecyclerView rv_yin) {
        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder stringBuilder1 = new StringBuilder();
        try {
            JSONObject jObject = new JSONObject(json);
            JSONObject result = jObject.getJSONObject("result");
            remark = jObject.getString("result");
            // 总分
            if (result.has("overall")) {
                int zongFen = Integer.parseInt(result.getString("overall"));

                if (zongFen <= 60) {
                    iv_level.setImageResource(R.mipmap.lingfen);
                    tv_liu_li.setText("再加把劲");
                    tv_score_zong.setTextColor(Color.parseColor("#EF2F2F"));
                } else if (zongFen > 60 && zongFen < 80) {
                    iv_level.setImageResource(R.mipmap.jige);
                    tv_liu_li.setText("还不错呦");
                    tv_score_zong.setTextColor(Color.parseColor("#333333"));
                } else {
                    iv_level.setImageResource(R.mipmap.jiushi);
                    tv_liu_li.setText("非常流利");
                    tv_score_zong.setTextColor(Color.parseColor("#5DC991"));
                }
                tv_score_zong.setText(zongFen + "");
                pr_score.setCurrentCount(zongFen);
            }

            Gson gson = new Gson();
            SentssBean sentssBean = gson.fromJson(json, SentssBean.class);
            List<Integer> stressOffsets = new ArrayList<>();
            // Only the first entry of words is read, here and for phonemes and phonics below.
            List<SentssBean.ResultBean.WordsBean.StressBean> stress = sentssBean.getResult().getWords().get(0).getScores().getStress();
            int spokenStress = 0;
            int refStress = 0;
            // spokenStress is the 1-based index of the last syllable the speaker stressed.
            // refStress is the 1-based index of the last syllable with reference stress 1. For
            // example, reference stress on the second of three syllables gives refStress = 2.
            // stressOffsets collects the phoneme offsets of syllables with reference stress 1 or 2.
            for (int i = 0; i < stress.size(); i++) {
                if (stress.get(i).getStress() == 1) {
                    spokenStress = i + 1;
                }
                if (stress.get(i).getRef_stress() == 1) {
                    refStress = i + 1;
                    stressOffsets.add(stress.get(i).getPhoneme_offset());
                }
                if (stress.get(i).getRef_stress() == 2) {
                    stressOffsets.add(stress.get(i).getPhoneme_offset());
                }
            }

            // Equal indices give the praise message, including when both are 0; spokenStress 0
            // alone means no syllable was stressed. For example, stress 0,1,0 with ref_stress
            // 1,0,0 gives spokenStress 2 and refStress 1, so the third message names both.
            if (spokenStress == refStress) {
                tv_stress.setText(String.format("您重读了单词第 %s 个音节,读的不错,真棒", spokenStress));
            } else if (spokenStress == 0) {
                tv_stress.setText(String.format("应该重读单词第 %s 个音节哦", refStress));
            } else {
                tv_stress.setText(String.format("您重读了单词第 %s 个音节,应该重读单词第 %s 个音节哦", spokenStress, refStress));
            }

            JSONArray words = result.getJSONArray("words");
            JSONArray phonemes = words.getJSONObject(0).getJSONArray("phonemes");
            // The phonetic line is wrapped in slashes, and each phoneme is coloured by its
            // pronunciation score using the same 60/80 bands.
            stringBuilder.append("/");
            // 音
            List<YinBean> list = new ArrayList<>();
            for (int i = 0; i < phonemes.length(); i++) {
                //在重读音素前加上重音符号
                for (int j = 0; j < stressOffsets.size(); j++) {
                    // A stress mark goes before phoneme i only when i is one of the offsets in
                    // stressOffsets. Words of one syllable get it only when the word contains a
                    // space. word here is the unhyphenated text set in show().
                    if (stress.size() > 1 && i == stressOffsets.get(j)) {
                        stringBuilder.append("ˈ");
                    } else
                        if (stress.size() == 1 && word.contains(" ") && i == stressOffsets.get(j)){
                        stringBuilder.append("ˈ");
                    }
                }

                int fen = Integer.parseInt(phonemes.getJSONObject(i).getString("pronunciation"));
                String yin = phonemes.getJSONObject(i).getString("phoneme");
                if (fen <= 60) {
                    stringBuilder.append("<font color=\"#ff0000\">").append(yin).append("</font>");
                } else if (fen > 60 && fen < 80) {
                    stringBuilder.append("<font color=\"#333333\">").append(yin).append("</font>");
                } else {
                    stringBuilder.append("<font color=\"#5DC991\">").append(yin).append("</font>");
                }
                YinBean couBean = new YinBean();
                // The first phoneme starts out selected in the grid.
                if (i == 0) {
                    couBean.setClick(true);
                }
                couBean.setWords(yin);
                couBean.setScore(fen + "");
                list.add(couBean);
            }
            tv_words_yin.setText(Html.fromHtml(stringBuilder.append("/").toString()));

            // phonics holds the letter groups of the word, each with an overall score, coloured
            // with the same bands.
            JSONArray phonics = words.getJSONObject(0).getJSONArray("phonics");
            for (int i = 0; i < phonics.length(); i++) {
                int fen = Integer.parseInt(phonics.getJSONObject(i).getString("overall"));
                if (fen <= 60) {
                    stringBuilder1.append("<font color=\"#ff0000\">").append(phonics.getJSONObject(i).getString("spell")).append("</font>");
                } else if (fen > 60 && fen < 80) {
                    stringBuilder1.append("<font color=\"#333333\">").append(phonics.getJSONObject(i).getString("spell")).append("</font>");
                } else {
                    stringBuilder1.append("<font color=\"#5DC991\">").append(phonics.getJSONObject(i).getString("spell")).append("</font>");
                }
            }

            // The hyphens put in for the engine become spaces again.
            if (isSpacebar) {
                tv_words.setText(Html.fromHtml(stringBuilder1.toString().replaceAll("-", " ")));
            } else {
                tv_words.setText(Html.fromHtml(stringBuilder1.toString()));
            }
            YinAdapter adapter = new YinAdapter(this, list);
            rv_yin.setAdapter(adapter);
            rv_yin.setLayoutManager(new GridLayoutManager(this, 4));

            //加载视频
            MapUtils.initWord();
            UrlSource urlSource = new UrlSource();
            urlSource.setUri("oss/" + MapUtils.getString(list.get(0).getWords()) + ".mp4");
            aliPlayer.setDataSource(urlSource);
            // isFirst false means the next play tap calls prepare(), and the onCreate listener
            // then starts playback. Later play taps call start().
            isFirst = false;
            isPlaying = false;
            aliPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_TO_FILL);
            int dip2px = DisplayUtil.dip2px2(this, 15);
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(dip2px));
            Glide.with(this).load("oss/" + MapUtils.getString(list.get(0).getWords()) + ".mp4").apply(options).into(iv_bg);
            // Picking a phoneme stops the video, swaps the source and thumbnail, and returns to
            // the paused state so the next play tap prepares the new clip.
            adapter.setOnItemClickListener(position -> {
                aliPlayer.stop();
                urlSource.setUri("oss/" + MapUtils.getString(list.get(position).getWords()) + ".mp4");
                aliPlayer.setDataSource(urlSource);
                Glide.with(this).load("oss/" + MapUtils.getString(list.get(position).getWords()) + ".mp4").apply(options).into(iv_bg);
                isFirst = false;
                iv_bo.setImageResource(R.mipmap.bo);
                rl_bg.setVisibility(View.VISIBLE);
                iv_bo.setVisibility(View.VISIBLE);
                iv_bg.setVisibility(View.VISIBLE);
                isPlaying = false;
            });

            // Replaces the completion listener set in onCreate. After a clip ends, the overlay
            // returns and the clip will be prepared again.
            aliPlayer.setOnCompletionListener(() -> {
                aliPlayer.stop();
                isFirst = false;
                iv_bo.setImageResource(R.mipmap.bo);
                rl_bg.setVisibility(View.VISIBLE);
                iv_bo.setVisibility(View.VISIBLE);
                isPlaying = false;
            });

            // Toggles play and pause. The overlay and thumbnail hide while the video plays.
            iv_bo.setOnClickListener(v -> {
                if (!isPlaying) {
                    iv_bo.setImageResource(R.mipmap.zanting);
                    rl_bg.setVisibility(View.GONE);
                    iv_bo.setVisibility(View.GONE);
                    iv_bg.setVisibility(View.GONE);
                    isPlaying = true;
                    if (!isFirst) {
                        aliPlayer.prepare();
                        isFirst = true;
                    } else {
                        aliPlayer.start();
                    }
                } else {
                    iv_bo.setImageResource(R.mipmap.bo);
                    rl_bg.setVisibility(View.VISIBLE);
                    iv_bo.setVisibility(View.VISIBLE);
                    aliPlayer.pause();
                    isPlaying = false;
                }
            });

            // A tap on the video shows the overlay. After 2000 ms it hides again, but only if the
            // video is still playing.
            surfaceView.setOnClickListener(v -> {
                rl_bg.setVisibility(View.VISIBLE);
                iv_bo.setVisibility(View.VISIBLE);
                new Handler().postDelayed(() -> {
                    if (isPlaying) {
                        rl_bg.setVisibility(View.GONE);
                        iv_bo.setVisibility(View.GONE);
                    }
                }, 2000);
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isPlaying tracks whether the popup video is running; isFirst tracks whether its current
     * source has been prepared.
     */
    boolean isPlaying = false;
    boolean isFirst = false;
    /**
     * The current word as given, spaces included, set by show().
     */
    String word = "";

    /**
     * Releases both players and the MediaPlayer field and sets them to null, then closes the hint
     * dialog if it is showing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (aliPlayer != null) {
            aliPlayer.release();
            aliPlayer = null;
        }
        if (aliPlayerWords != null) {
            aliPlayerWords.release();
            aliPlayerWords = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (ObjectUtils.isNotEmpty(dialog) && dialog.isShowing()) {
            dialog.dismiss();
        }

    }
}
