/*
 * Shows a lesson's words as swipeable cards where the learner can hear a sample reading, record
 * their own reading and see a scored breakdown. init reads the starting word from the launching
 * intent, and onCreate sets up three AliPlayer instances and fetches the word list, after which
 * the pager opens on the card whose wordId matches. Each WordEvent received on the main thread
 * replaces word, cn, wordId, wordAudio and the per-word preference key, which the record, playback
 * and popup code all read later. Recording first asks the server how many attempts remain, then
 * runs SkEgnManager; its JSON result fills a full-screen popup with coloured phonemes, stress
 * hints and a phoneme video, and is also uploaded through saveRecord.
 */
package com.norbedex.english.ui.activity.lesson;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.UrlSource;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norbedex.english.AppConstants;
import com.norbedex.english.R;
import com.norbedex.english.bean.CheckBean;
import com.norbedex.english.bean.CourseWordBean;
import com.norbedex.english.bean.SentssBean;
import com.norbedex.english.bean.TimesBean;
import com.norbedex.english.bean.WordsBean;
import com.norbedex.english.bean.YinBean;
import com.norbedex.english.event.WordEvent;
import com.norbedex.english.ui.activity.shengtong.STActivity;
import com.norbedex.english.ui.adapter.lesson.YinAdapter;
import com.norbedex.english.ui.base.BaseActivity;
import com.norbedex.english.ui.fragment.lesson.WordsFragment;
import com.norbedex.english.ui.mine.VipActivity;
import com.norbedex.english.ui.view.CircleProgressView;
import com.norbedex.english.ui.view.HeadView;
import com.norbedex.english.ui.view.ProgressView;
import com.norbedex.english.ui.view.ProgressViews;
import com.norbedex.english.ui.view.TextureVideoViewOutlineProvider;
import com.norbedex.english.utils.APKVersionCodeUtils;
import com.norbedex.english.utils.DialogUtils;
import com.norbedex.english.utils.DisplayUtil;
import com.norbedex.english.utils.MapUtils;
import com.norbedex.english.utils.NetUtils;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.StatusBarUtil;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.utils.Utils;
import com.norbedex.english.utils.net.SignUtils;
import com.norbedex.english.utils.net.Url;
import com.norbedex.english.utils.netutils.HttpUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.stkouyu.SkEgnManager;
import com.stkouyu.listener.OnRecorderListener;
import com.stkouyu.setting.RecordSetting;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.ObjectUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Callback;

/**
 * Implements the EasyPermissions callbacks so that granting the microphone permission continues
 * straight into the recording flow through onPermissionsGranted.
 */
public class WordsViewPageActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Chooses what initRecord does: false starts the quota check and recording, true stops the
     * engine and puts the idle controls back.
     */
    private boolean isRecording;
    private ImageView iv_record, iv_play,iv_head;
    private ImageView iv_play_hei;
    private TextView tv_over;
    private CircleProgressView cp_play;
    private RelativeLayout rl_play;
    private LinearLayout iv_back;
    private LinearLayout ll_lu;

    /**
     * courseIndex goes into the word-list URL and the analytics labels, and courseId is part of
     * the per-word key under which the last recording path is stored.
     */
    String courseId;
    String courseIndex;
    int position;

    /**
     * Stays null until the word-list request succeeds; the adapter constructor and the page-change
     * callback both read it.
     */
    private CourseWordBean courseWordBean;

    private ViewPager2 mViewPager;
    /**
     * The word that opened this screen; its wordId picks the page the pager first shows.
     */
    WordsBean.DataBean.ListBean wordsListBean;
    /**
     * Replaced by onMessageEvent. Starting them as empty strings gives word.trim() in the record
     * flow a non-null value before any event arrives.
     */
    String word="",cn="",wordAudio="";
    /**
     * Starts as the intent word's id and is then replaced by each WordEvent; saveRecord sends it
     * as channelId.
     */
    int wordId;
    String userId;
    /**
     * The score popup; showDialogCore creates a new one for each scoring result.
     */
    PopupWindow popupWindow;
    RelativeLayout rl_bg;
    /**
     * These views sit inside the popup layout and are reassigned each time showDialogCore inflates
     * it; the listeners set in setResult read them through these fields.
     */
    ImageView iv_shi_fan,iv_mine,iv_bo, iv_bg;
    /**
     * Plays the learner's own recording from the popup; any previous instance is released before a
     * new one is made, and onDestroy releases the last one.
     */
    MediaPlayer mediaPlayer;
    private View view_zuo, view_zuo_1, view_you;
    /**
     * aliPlayer plays the phoneme video in the popup, aliPlayerWords plays the sample word audio
     * set by each WordEvent, and the completion listener of aliPlayerPath resets the iv_play icon.
     */
    private AliPlayer aliPlayer,aliPlayerWords,aliPlayerPath;
    /**
     * Set just before recording and before opening STActivity; setResult reads it to turn hyphens
     * back into spaces in the displayed spelling.
     */
    boolean isSpacebar;//是否包含空格
    /**
     * The TextureView in the popup that aliPlayer draws onto; its surface listener is attached in
     * showDialogCore.
     */
    TextureView surfaceView;
    /**
     * userId + courseId + word, used as the preference key for the saved recording path. For
     * example, userId "7", courseId "12" and word "apple" give "712apple".
     */
    String key;
    private TextView tv_tishi;
    /**
     * Frame animations for the sample button and the own-recording button in the popup; the
     * completion listeners reset them to their first frame.
     */
    AnimationDrawable animationDrawable,animationDrawable_mine;
    /**
     * Hint dialog shown when no attempts remain; onDestroy dismisses it if it is still showing.
     */
    AlertDialog dialog;

    /**
     * Reads the course fields and the starting word from the intent. It calls getWordId directly,
     * so the intent must carry wordsListBean. The EventBus registration here is matched by the
     * unregister in onDestroy.
     */
    @Override
    protected void init() {
        StatusBarUtil.darkMode(WordsViewPageActivity.this, true);
        courseId=getIntent().getStringExtra("courseId");
        courseIndex=getIntent().getStringExtra("courseIndex");
        position=getIntent().getIntExtra("position",0);

        wordsListBean=getIntent().getParcelableExtra("wordsListBean");
        wordId=wordsListBean.getWordId();
        EventBus.getDefault().register(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_words_view_page);
        initView();
        initData();

        // Analytics event for opening this card mode, labelled with "Lesson" plus courseIndex and
        // the stored userId.
        Map<String, String> map = new HashMap<>();
        map.put("course", "Lesson"+courseIndex);
        map.put("model","词义卡");
        map.put("userId", SPUtils.getParam(this,"userId","").toString());
        MobclickAgent.onEvent(this,"lesson_study", map);

        // Every player starts itself from its prepared listener, so the buttons only need to call
        // prepare() to begin playback.
        aliPlayer = AliPlayerFactory.createAliPlayer(this);
        aliPlayerPath = AliPlayerFactory.createAliPlayer(this);
        aliPlayerWords = AliPlayerFactory.createAliPlayer(this);
        aliPlayerWords.setOnPreparedListener(() -> {
            aliPlayerWords.start();
        });
        // At the end of the sample audio, the play icon and progress ring are reset and the sample
        // animation resource is reassigned. This leaves the drawable stopped on its first frame,
        // ready for the next start().
        aliPlayerWords.setOnCompletionListener(() -> {
            iv_play_hei.setImageResource(R.mipmap.san);
            cp_play.setProgress(0);
            //播放结束做相应的操作
            aliPlayerWords.stop();
            if (animationDrawable != null) {
                animationDrawable.stop();
                iv_shi_fan.setImageResource(R.drawable.play_animation);//播放动画
                animationDrawable = (AnimationDrawable) iv_shi_fan.getDrawable();
            }
        });
        aliPlayerPath.setOnPreparedListener(() -> {
            aliPlayerPath.start();
        });
        aliPlayerPath.setOnCompletionListener(() -> {
            aliPlayerPath.stop();
            iv_play.setImageResource(R.mipmap.play);
        });
        aliPlayer.setOnPreparedListener(() -> {
            aliPlayer.start();
        });
        aliPlayer.setOnCompletionListener(() -> {
            aliPlayer.stop();
        });
        // Drives the progress ring from CurrentPosition info events. The position is multiplied by
        // 100 before dividing by the duration so the integer percent keeps its precision; for
        // example, 450 ms of a 1500 ms clip gives 45000 / 1500 = 30.
        aliPlayerWords.setOnInfoListener(bean -> {
            if (bean.getCode() == InfoCode.CurrentPosition) {
                //当前的播放位置 currentPostion/ms
                long currentPostion = bean.getExtraValue();
                int total = (int) aliPlayerWords.getDuration();
                int percent = (int) (currentPostion * 100 / total);
                cp_play.setProgress(percent);
            }

        });

        // Shows or hides the edge indicators while scrolling: both left views are hidden on page 0
        // and the right view is hidden on the last page. With 5 words, position 4 hides view_you.
        // Pages exist only once the adapter is set, which happens after courseWordBean is
        // assigned.
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if (position == 0) {
                    view_zuo_1.setVisibility(View.GONE);
                    view_zuo.setVisibility(View.GONE);
                } else {
                    view_zuo.setVisibility(View.VISIBLE);
                    view_zuo_1.setVisibility(View.VISIBLE);
                }
                if (courseWordBean.getData().getWordsList().size() - 1 == position) {
                    view_you.setVisibility(View.GONE);
                } else {
                    view_you.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Fetches the lesson's word list as a static JSON file whose name is built from the chosen
     * book, the lesson index and the stored voice type. For example, chooseBook "1", courseIndex
     * "3" and voiceType "2" request .../api/course/1/word/list/3-2.json.
     */
    private void initData() {
        String chooseBook = SPUtils.getParam("chooseBook", "1").toString();
        String voiceType= (String) SPUtils.getParam("voiceType","1");
        OkGo.<String>get(Url.GCZOSS+"/api/course/"+ chooseBook +"/word/list/"+ courseIndex+"-"+ voiceType +".json")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String json, Call call, Response response) {
                        Log.e("WordFragment", json);
                        courseWordBean = new Gson().fromJson(json, CourseWordBean.class);

                        // The pager is set up only for code 200 with a non-empty list. The adapter
                        // is built after courseWordBean is assigned because its constructor sizes
                        // its fragment array from that list.
                        if (courseWordBean.getCode() == 200) {
                            if (courseWordBean.getData().getWordsList().size() > 0) {
                                courseWordBean = new Gson().fromJson(json, CourseWordBean.class);
                                mViewPager.setPageTransformer(new MarginPageTransformer(24));
                                MYFragmentStateAdapter ms = new MYFragmentStateAdapter(WordsViewPageActivity.this);
                                mViewPager.setAdapter(ms);
                                // Keeps up to 3 pages on each side of the current one alive, so
                                // neighbouring WordsFragments stay created while swiping.
                                mViewPager.setOffscreenPageLimit(3);
                                List<WordsBean.DataBean.ListBean> wordsList = courseWordBean.getData().getWordsList();
                                // Linear search for the starting word; the first matching wordId
                                // wins and the pager jumps there without animation. If nothing
                                // matches, the pager stays on page 0.
                                for (int i=0;i<wordsList.size();i++){
                                    if (wordsList.get(i).getWordId()==wordsListBean.getWordId()){
                                        mViewPager.setCurrentItem(i,false);
                                        break;
                                    }
                                }
                            }
                        }
                        // Code 405 shows a login-expired toast and builds no pager.
                        if (courseWordBean.getCode() == 405) {
                            ToastUtils.showToast(WordsViewPageActivity.this,"登录凭证失效");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * Looks up the main-screen views, loads the avatar and wires the play, score and
     * record-practice buttons.
     */
    private void initView() {
        NetUtils.setUmeng(this,"lesson_word_explain");
        ll_lu=findViewById(R.id.ll_lu_1);
        cp_play = findViewById(R.id.cp_play);
        rl_play = findViewById(R.id.rl_play);
        tv_over = findViewById(R.id.tv_over);
        iv_back = findViewById(R.id.iv_back);
        iv_record = findViewById(R.id.iv_record);
        iv_play_hei = findViewById(R.id.iv_play_hei);
        iv_play = findViewById(R.id.iv_play);
        iv_head= findViewById(R.id.iv_head);
        mViewPager = findViewById(R.id.mViewPager);
        view_zuo_1 = findViewById(R.id.view_zuo_1);
        view_zuo = findViewById(R.id.view_zuo);
        view_you = findViewById(R.id.view_you);
        tv_tishi=findViewById(R.id.tv_tishi);
        userId= SPUtils.getParam(this,"userId","").toString();
        // The tv_tishi hint disappears once the "kouyu" preference is non-empty. The record button
        // stores "1" there on its first tap, so the hint shows only until the learner first
        // scores.
        if (!"".equals(SPUtils.getParam("kouyu","").toString())){
            tv_tishi.setVisibility(View.GONE);
        }
        iv_back.setOnClickListener(view -> finish());
        // Both branches crop the avatar to a circle and set it as the background of iv_head. An
        // empty "pic" loads the bundled default image, and a failed load falls back to the
        // drawable that HeadView.getHead returns for userId.
        String pic= SPUtils.getParam(this,"pic","").toString();
        if (pic.equals("")){
            Glide.with(this).load(R.mipmap.head2)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())) // 设置为圆形头像
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            iv_head.setBackground(resource);
                        }
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            iv_head.setBackground((ResourcesCompat.getDrawable(getResources(), HeadView.getHead(userId),null)));
                        }

                    });
        }else {
            Glide.with(this).load(pic)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())) // 设置为圆形头像
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            iv_head.setBackground(resource);
                        }
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            iv_head.setBackground((ResourcesCompat.getDrawable(getResources(), HeadView.getHead(userId),null)));
                        }

                    });
        }

        // Shows the pause icon and prepares the sample audio; the prepared listener set in
        // onCreate starts it, and the completion listener restores the icon.
        iv_play_hei.setOnClickListener(view -> {
            iv_play_hei.setImageResource(R.mipmap.lv_zan);
            aliPlayerWords.prepare();
        });
        //语音打分
        iv_record.setOnClickListener(view -> {
            SPUtils.setParam("kouyu","1");
            tv_tishi.setVisibility(View.GONE);
            // Records only if the microphone permission is already held; otherwise it asks for it,
            // and the grant comes back through onPermissionsGranted.
            if (EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
                initRecord();
            } else {
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera),
                        RECORD_AUDIO, Manifest.permission.RECORD_AUDIO);
            }
        });
        //录音
        ll_lu.setOnClickListener(view -> {
            // Opens STActivity with the current word and meaning. When isSpacebar is true, spaces
            // become hyphens, so "ice cream" is sent as "ice-cream".
            isSpacebar = Utils.getTextSpacebar(word.trim());
            String words = "";
            if (isSpacebar) {
                words = word.replaceAll(" ", "-");
            } else {
                words = word ;
            }
            Intent intent=new Intent(this, STActivity.class);
            intent.putExtra("content",words);
            intent.putExtra("cn",cn);
            intent.putExtra("type","words");
            startActivity(intent);
        });
    }
    /**
     * Request code passed with the microphone permission request.
     */
    private static final int RECORD_AUDIO = 123;

    /**
     * Hands the result to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * When idle, it starts the quota check in timesNum, which begins recording only if attempts
     * remain. When recording, it stops the engine, whose result comes back through
     * mOnRecorderListener.onScore, and restores the idle controls.
     */
    private void initRecord(){
        if (!isRecording) {
            timesNum();

        } else {
            SkEgnManager.getInstance(this).stopRecord();
            tv_over.setVisibility(View.INVISIBLE);
            iv_play_hei.setVisibility(View.VISIBLE);
            cp_play.setVisibility(View.VISIBLE);
            rl_play.setVisibility(View.VISIBLE);
            iv_record.setImageResource(R.mipmap.hua);
            // The idle icon uses 11.5 dp horizontal and 12 dp vertical padding, converted to
            // pixels here; the recording state in timesNum uses 18 dp on every side.
            int px = DisplayUtil.dip2px2(this, 11.5f);
            int px1 = DisplayUtil.dip2px2(this, 12f);
            iv_record.setPadding(px,px1,px,px1);
            isRecording = false;
        }

    }
    /**
     * Any granted request resumes recording because requestCode is not checked; RECORD_AUDIO is
     * the only request this class makes.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        initRecord();
    }

    // 类必须以以下方式声明订阅方法，包括:
    // - 公开
    // - 一个参数(订阅事件类型)
    // - 事件订阅使用注解，并指定线程模型。默认为POSTING，

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WordEvent word) {
        // 在这里响应事件
        Log.e("WordsViewPageActivity", word.getVoiceUs());
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(word.getVoiceUs());
        aliPlayerWords.setDataSource(urlSource);
        wordAudio=word.getVoiceUs();

        this.word=word.getWord();
        this.cn=word.getCn();
        wordId=word.getWordId();
        // Rebuilt for the new word, so iv_play appears only when a recording was saved for this
        // user, course and word.
        key=userId+courseId+this.word;
       String path= SPUtils.getParam(this,key,"").toString();
       if (!path.equals("")){
           iv_play.setVisibility(View.VISIBLE);
           iv_play.setImageResource(R.mipmap.play);
           iv_play.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // A new MediaPlayer is created for each tap and released in its own completion
                   // listener, separate from the mediaPlayer field.
                   MediaPlayer mediaPlayer = new MediaPlayer();
                   try {
                       mediaPlayer.setDataSource(path);
                       mediaPlayer.prepareAsync();
                       mediaPlayer.setOnPreparedListener(mp -> {
                           mediaPlayer.start();
                       });
                       iv_play.setImageResource(R.mipmap.bai_zan);
                       mediaPlayer.setOnCompletionListener(mp -> {
                           //播放结束做相应的操作
                           mediaPlayer.stop();
                           mediaPlayer.release();
                           iv_play.setImageResource(R.mipmap.play);
                       });

                   } catch (IOException e) {
                       e.printStackTrace();
                   }                }
           });
       }else {
           iv_play.setVisibility(View.GONE);
       }

    }

    /**
     * Unregisters from EventBus, then releases each player and nulls its field so later null
     * checks skip it. The hint dialog is dismissed so its window does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if(aliPlayer != null) {
            aliPlayer.release();
            aliPlayer = null;
        }
        if(aliPlayerWords != null) {
            aliPlayerWords.release();
            aliPlayerWords = null;
        }
        if(aliPlayerPath != null) {
            aliPlayerPath.release();
            aliPlayerPath = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (ObjectUtils.isNotEmpty(dialog)) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
    /**
     * Nothing happens on denial; tapping the record button again asks for the permission again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }
    /**
     * Fills the popup from the scoring JSON. The overall score, each phoneme score and each
     * spelling segment all use the same bands: 60 or less is red, 61 to 79 is grey and 80 or more
     * is green. For example, an overall of 75 shows the middle icon and text.
     */
    private  void setResult(ProgressView progressView, TextView tv_liu_li,String json, TextView tv_score,ImageView iv_smile,
                            TextView tv_words,TextView tv_words_yin,TextView tv_chong,RecyclerView recyclerView){
        StringBuilder builder=new StringBuilder();
        StringBuilder builderyin=new StringBuilder();
        try {
            JSONObject jsonObject=new JSONObject(json);
            JSONObject data=jsonObject.getJSONObject("result");
            // Keeps the raw "result" object as a string in remark.
            remark=jsonObject.getString("result");
            if (data.has("overall")){
                int score= Integer.parseInt(data.getString("overall"));
                if (score<=60){
                    iv_smile.setImageResource(R.mipmap.lingfen);
                    tv_liu_li.setText("再加把劲");
                    tv_score.setTextColor(Color.parseColor("#EF2F2F"));
                }else if (score>60&&score<80) {
                    iv_smile.setImageResource(R.mipmap.jige);
                    tv_liu_li.setText("还不错呦");
                    tv_score.setTextColor(Color.parseColor("#333333"));
                }else {
                    iv_smile.setImageResource(R.mipmap.jiushi);
                    tv_liu_li.setText("非常流利");
                    tv_score.setTextColor(Color.parseColor("#5DC991"));
                }
                tv_score.setText(score+"");
                progressView.setCurrentCount(score);
            }
            // a becomes the 1-based index of the last syllable the learner stressed, and b becomes
            // that of the last syllable with ref_stress 1. The phoneme offsets of syllables with
            // ref_stress 1 or 2 are collected for the stress marks.
            SentssBean sentssBean=new Gson().fromJson(json, SentssBean.class);
            int a=0,b=0;
            List<Integer> list=new ArrayList<>();
            List<SentssBean.ResultBean.WordsBean.StressBean> stress=sentssBean.getResult().getWords().get(0).getScores().getStress();
            for (int i=0;i<stress.size();i++){
                if (stress.get(i).getStress()==1){
                    a=i+1;
                }
                if (stress.get(i).getRef_stress()==1){
                    b=i+1;
                    int pos=stress.get(i).getPhoneme_offset();
                    list.add(pos);
                }
                if (stress.get(i).getRef_stress()==2){
                    int pos=stress.get(i).getPhoneme_offset();
                    list.add(pos);
                }

            }
            // Example: stress entries {stress 0, ref 1, offset 0} and {stress 1, ref 0, offset 3}
            // give a=2, b=1 and list=[0], so the third message reports syllable 2 and asks for
            // syllable 1. When a and b are both 0, the first branch is taken.
            if (a==b){
                tv_chong.setText(String.format("您重读了单词第 %s 个音节,读的不错,真棒",a));
            }else if (a==0){
                tv_chong.setText(String.format("应该重读单词第 %s 个音节哦",b));
            }else {
                tv_chong.setText(String.format("您重读了单词第 %s 个音节,应该重读单词第 %s 个音节哦",a,b));
            }
            JSONArray jsonArray=data.getJSONArray("words");
            JSONArray arrayRy=jsonArray.getJSONObject(0).getJSONArray("phonemes");
            builderyin.append("/");
            List<YinBean> yinBeans=new ArrayList<>();
            // Builds "/.../" from the phonemes, colouring each one by its pronunciation score. A
            // stress mark goes before phoneme i when i is one of the collected offsets and either
            // the word has several syllables or the text contains a space.
            for (int i=0;i<arrayRy.length();i++){
                for (int j=0;j<list.size();j++){
                    if (stress.size()>1&&i==list.get(j)){
                        builderyin.append("ˈ");
                    }else if (stress.size()==1&&word.contains(" ")&&i==list.get(j)){
                        builderyin.append("ˈ");
                    }
                }
                int score= Integer.parseInt(arrayRy.getJSONObject(i).getString("pronunciation"));
                String word=arrayRy.getJSONObject(i).getString("phoneme");
                if (score<=60){
                    builderyin.append("<font color=\"#ff0000\">").append(word).append("</font>");
                }else if (score>60&&score<80) {
                    builderyin.append("<font color=\"#333333\">").append(word).append("</font>");
                }else {
                    builderyin.append("<font color=\"#5DC991\">").append(word).append("</font>");
                }
                // One YinBean per phoneme for the grid; only the first is marked as clicked.
                YinBean yinBean=new YinBean();
                if (i==0){
                    yinBean.setClick(true);
                }
                yinBean.setWords(word);
                yinBean.setScore(score+"");
                yinBeans.add(yinBean);
            }
            builderyin.append("/");//此处结束音标拼接
            tv_words_yin.setText(Html.fromHtml(builderyin.toString()));
            // Colours each spelling segment by its own overall score. When the word was sent
            // hyphenated, hyphens are turned back into spaces, so "ice-cream" segments display as
            // "ice cream".
            JSONArray array=jsonArray.getJSONObject(0).getJSONArray("phonics");
            for (int i=0;i<array.length();i++){
                int score= Integer.parseInt(array.getJSONObject(i).getString("overall"));
                if (score<=60){
                    builder.append("<font color=\"#ff0000\">").append(array.getJSONObject(i).getString("spell")).append("</font>");
                }else if (score>60&&score<80) {
                    builder.append("<font color=\"#333333\">").append(array.getJSONObject(i).getString("spell")).append("</font>");
                }else {
                    builder.append("<font color=\"#5DC991\">").append(array.getJSONObject(i).getString("spell")).append("</font>");
                }
            }
            if (isSpacebar){
                tv_words.setText(Html.fromHtml((builder.toString()).replaceAll("-"," ")));
            }else{
                tv_words.setText(Html.fromHtml((builder.toString()) ));
            }
            YinAdapter adapter = new YinAdapter(this, yinBeans);
            recyclerView.setAdapter(adapter);
            // Shows the phoneme grid with 4 columns.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 4));

            // Points the video player at the clip that MapUtils maps for the first phoneme and
            // loads the same URL into iv_bg with 15 dp rounded corners as a cover. Setting isFirst
            // to false makes the first play tap call prepare() rather than start().
            MapUtils.initWord();
            UrlSource urlSource = new UrlSource();
            urlSource.setUri("oss/" +  MapUtils.getString(yinBeans.get(0).getWords()) + ".mp4");
            aliPlayer.setDataSource(urlSource);//设置播放源
            isFirst=false;
            isPlaying=false;
            aliPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_TO_FILL);
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtil.dip2px2(this, 15f)));
            Glide.with(this).load("oss/" + MapUtils.getString(yinBeans.get(0).getWords()) + ".mp4").apply(options).into(iv_bg);

            // Switching phonemes stops the video, swaps the source and cover, and clears isFirst
            // and isPlaying, so the next play tap prepares the new clip from the start.
            adapter.setOnItemClickListener(position -> {
                aliPlayer.stop();
                urlSource.setUri("oss/" + MapUtils.getString(yinBeans.get(position).getWords()) + ".mp4");
                aliPlayer.setDataSource(urlSource);//设置播放源
                Glide.with(this).load("oss/" + MapUtils.getString(yinBeans.get(position).getWords())+".mp4").apply(options).into(iv_bg);
                isFirst=false;
                iv_bo.setImageResource(R.mipmap.bo);
                rl_bg.setVisibility(View.VISIBLE);
                iv_bo.setVisibility(View.VISIBLE);
                iv_bg.setVisibility(View.VISIBLE);
                isPlaying=false;
            });

            // Replaces the completion listener set in onCreate: when the clip ends, the cover
            // controls return and the next play tap prepares again.
            aliPlayer.setOnCompletionListener(() -> {
                aliPlayer.stop();
                isFirst=false;
                iv_bo.setImageResource(R.mipmap.bo);
                rl_bg.setVisibility(View.VISIBLE);
                iv_bo.setVisibility(View.VISIBLE);
                isPlaying=false;
            });

            // Toggles playback. Playing hides the overlay; the first tap for a source calls
            // prepare() (the prepared listener starts it), and later taps call start() to resume
            // after a pause. Pausing shows the overlay again but leaves the cover image hidden.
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
            // Tapping the video shows the controls, and after 2000 ms hides them again only if the
            // clip is still playing. The no-argument Handler posts to the looper of the current
            // thread.
            surfaceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rl_bg.setVisibility(View.VISIBLE);
                    iv_bo.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isPlaying) {
                                rl_bg.setVisibility(View.GONE);
                                iv_bo.setVisibility(View.GONE);
                            }
                        }
                    },2000);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Pauses the phoneme video when the activity leaves the foreground; the null check covers the
     * player already released in onDestroy.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(aliPlayer != null) {
            aliPlayer.pause();
        }
    }
    /**
     * Whether aliPlayer has been prepared for its current source; false means the next play tap
     * must call prepare().
     */
    boolean isFirst=false;
    /**
     * Attempts left after the current one, shown in the popup for non-VIP users. When the server
     * reports 3 available, this becomes 2.
     */
    int timeNum=0;
    /**
     * Listener passed to SkEgnManager.startRecord; onScore is the only callback here that does
     * work besides logging.
     */
    OnRecorderListener mOnRecorderListener = new OnRecorderListener() {

        @Override
        public void onStart() {

        }

        @Override
        public void onStartRecordFail(String message) {

        }

        // Building the JSONObject first acts as a check: invalid JSON jumps to the outer catch,
        // which reports it through NetUtils.crashInfo and skips the popup and analytics. The inner
        // catch swallows popup or upload errors so the analytics event is still sent.
        @Override
        public void onScore(String json) {


            try {
                JSONObject jsonObject = new JSONObject(json);
                Log.e("17kouyu", "返回json===>" + json);
                try {
                    showDialogCore(json);
                    saveRecord(json);
                } catch (Exception e) {
                }
                Map<String, String> map = new HashMap<>();
                map.put("content", word);
                map.put("course", "Lesson"+courseIndex);
                map.put("model", "词义卡口语");
                map.put("userId", SPUtils.getParam(WordsViewPageActivity.this,"userId","").toString());
                MobclickAgent.onEvent(WordsViewPageActivity.this,"audio_stkouyu", map);
            } catch (Exception e) {
                NetUtils.crashInfo(WordsViewPageActivity.this,"词义卡打分",e);
            }
        }

        @Override
        public void onPause() {

        }

        @Override
        public void onRecording(int index, int value) {
            Log.e("17kouyu", "音强===>" + String.valueOf(value));

        }

        @Override
        public void onRecordEnd() {
            Log.e("17kouyu", "RecordEnd");

        }

        @Override
        public void onTick(long l, double v) {

        }

    };

    /**
     * Posts a usage record (operateType "1", empty remark) to user/record_operate. The signature
     * is computed over the fields without sign, lower-cased, and then added to the body alongside
     * them.
     */
    private void record(){
        String token = SPUtils.getParam(this,"token","").toString();
        Log.e("token", "V "+APKVersionCodeUtils.getVerName(this));
        HashMap<String, Object> parmas = new HashMap<>();
        parmas.put("operateType", "1");
        parmas.put("remark", "");
        String  sign= SignUtils.sortLetterAndSign(parmas).toLowerCase(Locale.ROOT);
        Map<String, Object> parmasS = new HashMap<>();
        parmasS.put("operateType", "1");
        parmasS.put("remark", "");
        parmasS.put("sign",sign);
        String json = new Gson().toJson(parmasS);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Log.e("wx-reg-login", json);
        HttpHeaders httpHeaders =new HttpHeaders();
        httpHeaders.put("platform", "android");
        httpHeaders.put("token", token);
        httpHeaders.put("userId", userId);
        httpHeaders.put("version", APKVersionCodeUtils.getVerName(this));
        OkGo.<String>post(Url.QQXUEAPI + "user/record_operate")//
                .tag(this)//
                .requestBody(body)
                .headers(httpHeaders)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String json, Call call, Response response) {
                        Log.e("WordsViewPageActivity", json);

                        // Only code 405 leads to visible feedback, a login-expired toast.
                        CheckBean bean = new Gson().fromJson(json, CheckBean.class);
                        if (bean.getCode() == 200) {
                        }
                        if (bean.getCode()==405){
                            ToastUtils.showToast(WordsViewPageActivity.this,"登录凭证失效");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }
    /**
     * Asks user/check_operate how many attempts remain before recording. userId is read again from
     * preferences here, hiding the field of the same name.
     */
    private void timesNum() {
        String token = SPUtils.getParam(this,"token","").toString();
        String userId= SPUtils.getParam(WordsViewPageActivity.this,"userId","").toString();

        Log.e("token", "V "+APKVersionCodeUtils.getVerName(this));
        HashMap<String, Object> parmas = new HashMap<>();
        parmas.put( "operateType","1");
        String  sign= SignUtils.sortLetterAndSign(parmas).toLowerCase(Locale.ROOT);
        Map<String, Object> parmasS = new HashMap<>();
        parmasS.put("operateType", "1");
        parmasS.put("sign",sign);
        String json = new Gson().toJson(parmasS);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        HttpHeaders httpHeaders =new HttpHeaders();
        httpHeaders.put("platform", "android");
        httpHeaders.put("token", token);
        httpHeaders.put("userId", userId);
        httpHeaders.put("version", APKVersionCodeUtils.getVerName(this));

        OkGo.<String>post(Url.QQXUEAPI+"user/check_operate")
                .tag(this)
                .requestBody(body)
                .headers(httpHeaders)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String json, Call call, Response response) {
                        Log.e("masmas", json);
                        TimesBean bean =new Gson().fromJson(json,TimesBean.class);
                        if (bean.getCode()==200){
                            // With at least one attempt left, it starts the engine, switches to
                            // the recording UI and posts the usage record; with none, it shows the
                            // hint dialog instead.
                            if (bean.getData().getAvailableTimes()>0){
                                timeNum=(bean.getData().getAvailableTimes())-1;
                                isSpacebar = Utils.getTextSpacebar(word.trim());
                                String words ="";
                                if (isSpacebar) {
                                    words =word.replaceAll(" ", "-");
                                } else {
                                    words = word;
                                }

                                // Word-evaluation request for the possibly hyphenated word, using
                                // the IPA88 dictionary, a custom pronunciation entry for "it" and
                                // a slack of 1.0. The dialect comes from AppConstants.VOICE_TYPE,
                                // where "1" means en_br and anything else means en_us.
                                RecordSetting recordSetting = new RecordSetting("word.eval", words);
                                recordSetting.setDict_type("IPA88");
                                recordSetting.setCustomized_pron("{\"type\":\"IPA88\",\"pron\":{\"it\":[ \"ɪt\"]}}");
                                recordSetting.setSlack(1.0);
                                if ("1".equals(AppConstants.VOICE_TYPE)) {
                                    recordSetting.setDict_dialect("en_br");
                                } else {
                                    recordSetting.setDict_dialect("en_us");
                                }
                                // Uses the engine's native (local) core, going by its own comment.
                                recordSetting.setCoreProvideType("native");//init local
                                Log.e("17kouyu", "=== onTouch_ACTION_DOWN===>startRecord:: ");


                                SkEgnManager.getInstance(WordsViewPageActivity.this).startRecord(recordSetting, mOnRecorderListener);

                                // Switches to the recording look: the stop text appears, the
                                // sample controls are hidden and the record icon gets 18 dp
                                // padding.
                                tv_over.setVisibility(View.VISIBLE);
                                iv_play_hei.setVisibility(View.INVISIBLE);
                                rl_play.setVisibility(View.INVISIBLE);
                                cp_play.setVisibility(View.INVISIBLE);
                                iv_record.setImageResource(R.mipmap.recording);
                                int px = DisplayUtil.dip2px2(WordsViewPageActivity.this, 18f);
                                iv_record.setPadding(px,px,px,px);
                                isRecording = true;
                                WordsViewPageActivity.this.record();
                            }else {
                                dialog = DialogUtils.showHintDialog(WordsViewPageActivity.this, "", "", "词义卡声通");
                            }
                        }
                        if (bean.getCode()==405){
                            ToastUtils.showToast(WordsViewPageActivity.this,"登录凭证失效");
                        }
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }
    /**
     * Saves the engine's last recording path under the word key before anything else, so both the
     * popup's own-recording button and the main-screen iv_play can find it. It then inflates a
     * full-screen popup, stores its views in fields and calls setResult last, because the
     * listeners set there use those fields.
     */
    private void showDialogCore(String json) {
        String key=userId+courseId+this.word;
        SPUtils.setParam(this,key, SkEgnManager.getInstance(this).getLastRecordPath());
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.record_dialog, null, false);
        popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);

        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        surfaceView = v.findViewById(R.id.surfaceView);
        RecyclerView recyclerView=v.findViewById(R.id.rl_ll);
        ImageView iv_smile=v.findViewById(R.id.iv_touxiang);
        ImageView iv_x=v.findViewById(R.id.iv_x);
        TextView tv_score=v.findViewById(R.id.tv_score);
        TextView tv_words=v.findViewById(R.id.tv_words);
        TextView tv_chong=v.findViewById(R.id.tv_chong);
        TextView tv_words_yin=v.findViewById(R.id.tv_words_yin);
        LinearLayout ll_record=v.findViewById(R.id.ll_record_voice);
        LinearLayout ll_ll=v.findViewById(R.id.ll_shi_fan);
        iv_shi_fan=v.findViewById(R.id.iv_shi_fan);
        iv_mine=v.findViewById(R.id.iv_mine);
        iv_bo=v.findViewById(R.id.iv_stop);
        iv_bg=v.findViewById(R.id.iv_bg);
        rl_bg=v.findViewById(R.id.rl_bg);
        TextView tv_liu_li=v.findViewById(R.id.tv_liu_li);
        ProgressViews progressViews=v.findViewById(R.id.pr_score_1);
        ProgressView progressView=v.findViewById(R.id.pr_score);
        // progressViews is filled to its maximum of 100, while progressView gets the real score
        // later in setResult.
        progressViews.setMaxCount(100);
        progressViews.setCurrentCount(100);
        progressView.setMaxCount(100);
        //有圆角
        surfaceView.setOutlineProvider(new TextureVideoViewOutlineProvider(DisplayUtil.dip2px(this, 15)));
        surfaceView.setClipToOutline(true);
        // Closing the popup by any route stops the phoneme video.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                aliPlayer.stop();
            }
        });
        // Plays the saved recording with a fresh mediaPlayer, releasing the previous one first. An
        // empty path shows a toast asking the learner to record again. A playing phoneme video is
        // paused so the two do not overlap.
        ll_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String path = SPUtils.getParam(WordsViewPageActivity.this, key, "").toString();
                if (ObjectUtils.isNotEmpty(path)) {
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                    mediaPlayer = new MediaPlayer();
                    try {
                        iv_mine.setImageResource(R.drawable.play_animations_1);
                        animationDrawable_mine = (AnimationDrawable) iv_mine.getDrawable();
                        animationDrawable_mine.start();
                        mediaPlayer.setDataSource(path);
                        mediaPlayer.prepareAsync();
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mediaPlayer.start();
                            }
                        });

                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                //播放结束做相应的操作
                                mediaPlayer.stop();
                                if (animationDrawable_mine != null) {
                                    animationDrawable_mine.stop();
                                    iv_mine.setImageResource(R.drawable.play_animations_1);//播放动画
                                    animationDrawable_mine = (AnimationDrawable) iv_mine.getDrawable();
                                }

                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {
                    ToastUtils.showToast("抱歉，您的录音缓存已被删除，请重新录制您的口语");
                }
                if (isPlaying) {
                    iv_bo.setImageResource(R.mipmap.bo);
                    rl_bg.setVisibility(View.VISIBLE);
                    iv_bo.setVisibility(View.VISIBLE);
                    aliPlayer.pause();
                    isPlaying = false;
                }
            }
        });
        // Restarts the sample animation and prepares the sample audio set by the last WordEvent;
        // the completion listener in onCreate stops the animation. A playing phoneme video is
        // paused first.
        ll_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_shi_fan.setImageResource(R.drawable.play_animation);//播放动画
                animationDrawable = (AnimationDrawable) iv_shi_fan.getDrawable();
                animationDrawable.start();
                aliPlayerWords.prepare();
                if (isPlaying) {
                    iv_bo.setImageResource(R.mipmap.bo);
                    rl_bg.setVisibility(View.VISIBLE);
                    iv_bo.setVisibility(View.VISIBLE);
                    aliPlayer.pause();
                    isPlaying = false;
                }
            }
        });
        RelativeLayout rl_vip=v.findViewById(R.id.rl_open_vip);
        TextView tv_tis=v.findViewById(R.id.tv_prompt);
        // When the "vip" preference is "0", the banner shows timeNum in red within the
        // remaining-attempts message, and tapping it logs an event and opens VipActivity. Any
        // other value hides the banner.
        if (SPUtils.getParam(this,"vip","").toString().equals("0")){
            StringBuilder builder = new StringBuilder();
            builder.append("<font color=\"#7D581E\">").append("今日还有 ").append("</font>");
            builder.append("<font color=\"#F75C5C\">").append("" + timeNum).append("</font>");
            builder.append("<font color=\"#7D581E\">").append(" 次纠音机会 成为会员无限次").append("</font>");
            tv_tis.setText(Html.fromHtml(builder.toString()));
            rl_vip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, String> map = new HashMap<>();
                    map.put("userId", SPUtils.getParam(WordsViewPageActivity.this,"userId","").toString());
                    MobclickAgent.onEvent(WordsViewPageActivity.this,"vip_alert_go", map);
                    startActivity(new Intent(WordsViewPageActivity.this, VipActivity.class));
                }
            });
        }else {
            rl_vip.setVisibility(View.GONE);
        }
        setResult(progressView,tv_liu_li, json,tv_score,iv_smile,tv_words,tv_words_yin,tv_chong,recyclerView);

        // Before closing, it refreshes iv_play on the main screen so a recording saved for this
        // word just now becomes playable there. It then dismisses the popup and stops the video.
        iv_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String key=userId+courseId+word;
                String path = SPUtils.getParam(WordsViewPageActivity.this, key, "").toString();
                if (!path.equals("")) {
                    iv_play.setVisibility(View.VISIBLE);
                    iv_play.setImageResource(R.mipmap.play);
                    iv_play.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MediaPlayer mediaPlayer = new MediaPlayer();
                            try {
                                mediaPlayer.setDataSource(path);
                                mediaPlayer.prepareAsync();
                                mediaPlayer.setOnPreparedListener(mp -> {
                                    mediaPlayer.start();
                                });
                                iv_play.setImageResource(R.mipmap.bai_zan);
                                mediaPlayer.setOnCompletionListener(mp -> {
                                    //播放结束做相应的操作
                                    mediaPlayer.stop();
                                    mediaPlayer.release();
                                    iv_play.setImageResource(R.mipmap.play);
                                });

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    iv_play.setVisibility(View.GONE);
                }

                popupWindow.dismiss();
                aliPlayer.stop();
            }
        });
        // Connects aliPlayer to the popup's texture. A Surface wraps the texture when it becomes
        // available and is detached and released when the texture is destroyed; returning true
        // lets the TextureView release the SurfaceTexture itself.
        surfaceView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            Surface videoSurface;

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (ObjectUtils.isNotEmpty(aliPlayer)) {
                    videoSurface = new Surface(surface);
                    aliPlayer.setSurface(videoSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                if (ObjectUtils.isNotEmpty(aliPlayer)) {
                    aliPlayer.surfaceChanged();
                }

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (ObjectUtils.isNotEmpty(aliPlayer)) {
                    aliPlayer.setSurface(null);
                }
                if (videoSurface != null) {
                    videoSurface.release();
                    videoSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });

    }
    /**
     * Whether the phoneme video is playing; the sample and own-recording buttons read it to pause
     * the video.
     */
    boolean isPlaying = false;
    /**
     * Raw "result" object from the last score, set in setResult.
     */
    String remark;//记录打分结果
    /**
     * Caches one fragment per word in an array sized when the adapter is built, so getItemCount
     * stays fixed at that list size. initData builds it only after courseWordBean holds a
     * non-empty list.
     */
    private class MYFragmentStateAdapter extends FragmentStateAdapter {
        Fragment fragments[];

        public MYFragmentStateAdapter(WordsViewPageActivity wordsActivity) {
            super(wordsActivity);
            if (courseWordBean != null) {
                fragments = new Fragment[courseWordBean.getData().getWordsList().size()];
            }
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Creates each page's WordsFragment on first request, with its word and position, and
            // returns the cached one after that.
            if (fragments[position] == null) {
                WordsFragment fragment = WordsFragment.newInstance("", courseWordBean.getData().getWordsList().get(position));
                fragment.setPosition(position);
                fragments[position] = fragment;
            }

            return fragments[position];
        }

        @Override
        public int getItemCount() {
            return fragments.length;
        }


    }
    /**
     * Uploads the scores, the engine's record id and audio URL, the reference text, the sample
     * audio URL and wordId as channelId, with channel "3". Failures are only logged, and an
     * exception while building the map, such as a missing result, is caught and logged.
     */
    private void saveRecord(String json) {
        try {

            SentssBean sentssBean = new Gson().fromJson(json, SentssBean.class);
            String voiceType = SPUtils.getParam("voiceType", "").toString();
            Map<String, Object> parmas = new HashMap<>();
            parmas.put("voiceType", voiceType);
            parmas.put("channel", "3");
            parmas.put("score", sentssBean.getResult().getOverall());
            parmas.put("fluency", sentssBean.getResult().getFluency());
            parmas.put("accuracy", sentssBean.getResult().getPronunciation());
            parmas.put("integrity", sentssBean.getResult().getIntegrity());
            parmas.put("recordId", sentssBean.getRecordId());
            parmas.put("audioUrl", sentssBean.getAudioUrl());
            parmas.put("channelId", wordId);
            parmas.put("originalText", sentssBean.getRefText());
            parmas.put("originalAudio", wordAudio);
            HttpUtil.INSTANCE.getApiService().sysRecord(parmas).enqueue(new Callback<String>() {
                @Override
                public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
                }

                @Override
                public void onFailure(retrofit2.Call<String> call, Throwable t) {
                    //请求失败
                    Log.e("saveRecord.onFailure", ">>>" + t.getMessage());
                }
            });

        } catch (Exception e) {
            Log.e("saveRecord", ">>>" + e.getMessage());
        }

    }

}
