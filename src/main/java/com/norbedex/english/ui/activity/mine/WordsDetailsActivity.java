/*
 * Shows a course's words as pages the user cannot swipe between, and lets the user record their
 * pronunciation of the current word and get a scored breakdown. initData fetches the opened word's
 * explanation, merges it into the word list passed in the intent, and hands the result to a
 * ViewPager2 adapter. A WordEvent posted through EventBus sets the current word and its reference
 * audio. Tapping record first asks the server how many attempts remain (timesNum) and only then
 * starts the evaluation engine. The engine's onScore callback opens a full-screen popup
 * (showDialogCore, which calls setResult) and uploads the scores (saveRecord). The path of the
 * user's last recording is kept in SPUtils under userId + "WordsDetailsActivity" + word, and both
 * the main screen and the popup read it back for replay.
 */
package com.norbedex.english.ui.activity.mine;

import android.content.Intent;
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.UrlSource;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norbedex.english.R;
import com.norbedex.english.bean.CheckBean;
import com.norbedex.english.bean.SentssBean;
import com.norbedex.english.bean.TimesBean;
import com.norbedex.english.bean.WordBean;
import com.norbedex.english.bean.WordsBean;
import com.norbedex.english.bean.YinBean;
import com.norbedex.english.event.WordEvent;
import com.norbedex.english.ui.adapter.lesson.YinAdapter;
import com.norbedex.english.ui.base.BaseActivity;
import com.norbedex.english.ui.fragment.lesson.WordsFragment;
import com.norbedex.english.ui.mine.LoginActivity;
import com.norbedex.english.ui.mine.VipActivity;
import com.norbedex.english.ui.view.CircleProgressView;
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
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.PostRequest;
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
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Callback;

public class WordsDetailsActivity extends BaseActivity {
    private LinearLayout iv_back;
    private TextView tv_over;
    private ImageView iv_head;
    private ViewPager2 mViewPager;
    private CircleProgressView cp_play;
    PopupWindow popupWindow;
    AnimationDrawable animationDrawable,animationDrawable_mine;
    /**
     * True while the evaluation engine is recording. The record button reads it to choose between
     * starting (timesNum) and stopping. timesNum sets it to true, and the stop branch of that
     * button sets it back to false.
     */
    private boolean isRecording;
    private ImageView iv_play;
    private ImageView iv_record;
    ImageView iv_mine, iv_shi_fan;
    private ImageView iv_play_hei;
    ImageView iv_bo;
    private RelativeLayout rl_play;
    /**
     * Page models built in initData, one per word in the intent list. MYFragmentStateAdapter reads
     * this list to size its pages and create them.
     */
    List<WordsBean.DataBean.ListBean> wordLists = new ArrayList<>();
    /**
     * Word id from the intent. It is sent to words/query_word and uploaded as channelId in
     * saveRecord.
     */
    int wordId;
    /**
     * Current word text, set by onMessageEvent. It is part of the stored-recording key, and
     * timesNum uses it as the text the engine evaluates.
     */
    String word = "";
    /**
     * Plays the user's own recording from the popup's ll_play. It is released and recreated on
     * every tap, and released again in onDestroy.
     */
    MediaPlayer mediaPlayer;
    /**
     * aliPlayer plays the phoneme video in the popup. aliPlayerWords plays the reference audio for
     * the current word. All three instances are created in onCreate and released in onDestroy.
     */
    private AliPlayer aliPlayer, aliPlayerWords, aliPlayerPath;
    ImageView iv_bg;
    /**
     * wordList is the raw JSON array from the intent, parsed only after query_word succeeds.
     * wordAudio is the reference audio URL, uploaded as originalAudio.
     */
    String wordList, wordAudio = "";
    List<WordsBean.DataBean.ListBean> courseWordList;
    /**
     * Index of the word that was opened. It is the only entry given the server's explanation, and
     * it is the page shown first.
     */
    int position;
    AlertDialog dialog;
    RelativeLayout rl_bg;
    /**
     * key is the SPUtils key for the current word's recording. remark receives the raw "result"
     * object of the last score as a string.
     */
    String key, remark, userId;
    TextureView surfaceView;
    /**
     * Set in timesNum for the word being evaluated. If true, spaces were sent to the engine as
     * hyphens, and setResult turns the hyphens back into spaces for display.
     */
    boolean isSpacebar;
    /**
     * Callbacks from the evaluation engine. Only onScore drives the UI; the other callbacks only
     * log or do nothing.
     */
    OnRecorderListener mOnRecorderListener = new OnRecorderListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onRecordEnd() {
            Log.e("17kouyu", "RecordEnd");
        }

        @Override
        public void onRecording(int errno, int volume) {
            Log.e("17kouyu", "音强===>" + volume);
        }

        @Override
        public void onTick(long ms, double vol) {

        }

        // Valid JSON first opens the result popup and then uploads the scores. Any exception from
        // those two steps is swallowed, so a failure while building the popup also skips the
        // upload.
        @Override
        public void onScore(String json) {
            try {
                // throws if the score result is not valid JSON
                new JSONObject(json);
                Log.e("17kouyu", "返回json===>" + json);
                try {
                    showDialogCore(json);
                    saveRecord(json);
                } catch (Exception ignored) {
                }

            } catch (JSONException e) {
                // Reached only when the engine's result is not parseable JSON. In that case no
                // popup is shown and nothing is uploaded.
                NetUtils.crashInfo(WordsDetailsActivity.this, "词义卡打分", e);
            }
        }

        @Override
        public void onStartRecordFail(String error) {
        }

        @Override
        public void onPause() {

        }
    };
    /**
     * Attempts left after the current one, computed in timesNum as availableTimes - 1. For
     * example, 3 available gives 2. The popup shows this number to non-VIP users.
     */
    int timeNum = 0;
    /**
     * isPlaying tracks whether the popup's phoneme video is running. isFirst tells whether
     * aliPlayer has already been prepared for its current source: the play button calls prepare()
     * when it is false and start() when it is true.
     */
    boolean isPlaying = false;
    boolean isFirst = false;

    @Override
    protected void init() {
        StatusBarUtil.darkMode(this, true);
        wordList = getIntent().getStringExtra("wordList");
        this.wordId = getIntent().getIntExtra("wordId", 0);
        this.position = getIntent().getIntExtra("position", 0);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WordEvent msg) {
        Log.e("WordsDetailsActivity", msg.getVoiceUs());
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(msg.getVoiceUs());
        aliPlayerWords.setDataSource(urlSource);
        wordAudio = msg.getVoiceUs();
        word = msg.getWord();
        // For example, userId "42" and word "apple" give the key "42WordsDetailsActivityapple".
        // showDialogCore and the close handler build the same key, so all of them point at the
        // same stored path.
        key = userId + "WordsDetailsActivity" + word;
        String path = SPUtils.getParam(WordsDetailsActivity.this, key, "").toString();
        // An empty stored path means nothing has been recorded for this word, so the replay button
        // is hidden.
        if (!path.equals("")) {
            iv_play.setVisibility(View.VISIBLE);
            iv_play.setImageResource(R.mipmap.play);
            iv_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap creates its own player, which releases itself in its completion
                    // listener.
                    MediaPlayer mediaPlayer = new MediaPlayer();
                    try {
                        mediaPlayer.setDataSource(path);
                        mediaPlayer.prepareAsync();
                        // The prepared listener is attached after prepareAsync. The callback is
                        // delivered through the main thread's message loop, so it still reaches
                        // this listener.
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mediaPlayer.start();
                            }
                        });
                        iv_play.setImageResource(R.mipmap.bai_zan);
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mediaPlayer.stop();
                                mediaPlayer.release();
                                iv_play.setImageResource(R.mipmap.play);
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            iv_play.setVisibility(View.GONE);

        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout must be set before initView looks up views. The players are created after
        // initData, whose request completes asynchronously.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_words_details);
        initView();
        initData();
        aliPlayer = AliPlayerFactory.createAliPlayer(this);
        aliPlayerPath = AliPlayerFactory.createAliPlayer(this);
        aliPlayerWords = AliPlayerFactory.createAliPlayer(this);
        // Each player starts itself as soon as it is prepared, so calling prepare() alone is
        // enough to play.
        aliPlayerWords.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                aliPlayerWords.start();
            }
        });
        // Resets the reference-audio controls when playback finishes: triangle icon, progress at
        // 0, and the popup's animation reloaded so it shows its first frame instead of freezing
        // mid-way.
        aliPlayerWords.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                iv_play_hei.setImageResource(R.mipmap.san);
                cp_play.setProgress(0);
                aliPlayerWords.stop();
                if (animationDrawable != null) {
                    animationDrawable.stop();
                    iv_shi_fan.setImageResource(R.drawable.play_animation);
                    animationDrawable = (AnimationDrawable) iv_shi_fan.getDrawable();
                }
            }
        });
        aliPlayerPath.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                aliPlayerPath.start();
            }
        });
        aliPlayerPath.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                aliPlayerPath.stop();
                iv_play.setImageResource(R.mipmap.play);
            }
        });
        // setResult later replaces this completion listener with one that also resets the video
        // overlay.
        aliPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                aliPlayer.start();
            }
        });
        aliPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                aliPlayer.stop();
            }
        });
        aliPlayerWords.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                // Converts the playback position into a percentage of the duration. For example,
                // position 1500 ms with a 3000 ms duration gives 1500*100/3000 = 50. The 100L
                // makes the multiplication happen in long arithmetic.
                int all = (int) aliPlayerWords.getDuration();
                if (infoBean.getCode() == InfoCode.CurrentPosition) {
                    int count = (int) (infoBean.getExtraValue() * 100L / all);
                    cp_play.setProgress(count);
                }
            }
        });
    }

    /**
     * Posts the word id to words/query_word with signed JSON and the common headers (platform,
     * token, userId, app version). On code 200 it builds the pages; on 405 it sends the user to
     * the login screen and closes this one.
     */
    private void initData() {
        String token = SPUtils.getParam(WordsDetailsActivity.this, "token", "").toString();
        String userId = SPUtils.getParam(WordsDetailsActivity.this, "userId", "").toString();
        Map<String, Object> map = new HashMap<>();
        map.put("wordId", wordId);
        // The sign is computed over the map before "sign" is added, then a fresh map carries both
        // values. Locale.ROOT keeps the lower-casing the same whatever the device language.
        final String sign = SignUtils.sortLetterAndSign(map).toLowerCase(Locale.ROOT);
        map = new HashMap<>();
        map.put("wordId", wordId);
        map.put("sign", sign);
        String json = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Log.e("wx-reg-login", json);
        HttpHeaders headers = new HttpHeaders();
        headers.put("platform", "android");
        headers.put("token", token);
        headers.put("userId", userId);
        headers.put("version", APKVersionCodeUtils.getVerName(WordsDetailsActivity.this));

        OkGo.post(Url.QQXUEAPI + "words/query_word").tag(this).headers(headers).requestBody(body).
                execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        Log.e("WordsDetailsActivity", body);
                        WordBean wordBean = new Gson().fromJson(body, WordBean.class);
                        if (wordBean.getCode() == 200) {
                            Gson gson = new Gson();
                            // The intent's word list is parsed only here. If the request fails or
                            // returns another code, no pages are created.
                            courseWordList = gson.fromJson(wordList, new TypeToken<List<WordsBean.DataBean.ListBean>>() {
                            }.getType());
                            for (int i = 0; i < courseWordList.size(); i++) {
                                WordsBean.DataBean.ListBean courseWord = courseWordList.get(i);
                                WordsBean.DataBean.ListBean dataBean = new WordsBean.DataBean.ListBean();
                                // Only the word at the opened index gets wordExplain and detail
                                // from the server. The other pages get only id, text, phonetics
                                // and voice URLs from the course list.
                                if (position == i) {
                                    dataBean.setWordExplain(wordBean.getData().getWordExplain());
                                    dataBean.setDetail(wordBean.getData().getDetail());
                                }
                                dataBean.setWordId(courseWord.getWordId());
                                dataBean.setWord(courseWord.getWord());
                                // courseId is taken from the course entry's getId, not from its
                                // word id.
                                dataBean.setCourseId(courseWord.getId());
                                dataBean.setSpeechUk(courseWord.getSpeechUk());
                                dataBean.setSpeechUs(courseWord.getSpeechUs());
                                dataBean.setVoiceUk(courseWord.getVoiceUk());
                                dataBean.setVoiceUs(courseWord.getVoiceUs());

                                wordLists.add(dataBean);
                            }
                            // The adapter is only attached when there is at least one word.
                            // Swiping is turned off, and the pager jumps straight to the opened
                            // word without animation.
                            if (wordLists.size() > 0) {
                                MYFragmentStateAdapter myFragmentStateAdapter = new MYFragmentStateAdapter(WordsDetailsActivity.this);
                                mViewPager.setAdapter(myFragmentStateAdapter);
                                mViewPager.setUserInputEnabled(false);
                                mViewPager.setOffscreenPageLimit(1);
                                mViewPager.setCurrentItem(position, false);
                            }
                        }

                        if (wordBean.getCode() == 405) {
                            ToastUtils.showToast(WordsDetailsActivity.this, "登录凭证失效");
                            startActivity(new Intent(WordsDetailsActivity.this, LoginActivity.class));
                            finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception exception) {
                        super.onError(call, response, exception);
                    }


                });
    }
    
    
    /**
     * Caches one fragment per index in an array sized from wordLists when the adapter is
     * constructed. The page count stays at that size, and createFragment returns the cached
     * fragment for an index it has already built.
     */
    private class MYFragmentStateAdapter extends FragmentStateAdapter {
        Fragment fragments[];

        public MYFragmentStateAdapter(@NonNull WordsDetailsActivity activity) {
            super(activity);
            if (wordLists != null) {
                fragments = new Fragment[wordLists.size()];
            }
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            if (fragments[position] == null) {
                Fragment fragment = WordsFragment.newInstance("sCi", wordLists.get(position));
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
     * Binds the main-screen views, logs a Umeng page event, and loads the user's avatar as a
     * circle into the background of iv_head. It also sets up the reference-audio and record
     * buttons.
     */
    private void initView() {
        NetUtils.setUmeng(this,"lesson_word_explain");
        cp_play = (CircleProgressView) findViewById(R.id.cp_play);
        rl_play = (RelativeLayout) findViewById(R.id.rl_play);
        tv_over = (TextView) findViewById(R.id.tv_over);
        iv_back = (LinearLayout) findViewById(R.id.iv_back);
        iv_record = (ImageView) findViewById(R.id.iv_record);
        iv_play_hei = (ImageView) findViewById(R.id.iv_play_hei);
        iv_play = (ImageView) findViewById(R.id.iv_play);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        mViewPager = (ViewPager2) findViewById(R.id.viewPager);
        userId = SPUtils.getParam(WordsDetailsActivity.this, "userId", "").toString();
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String pic = SPUtils.getParam(WordsDetailsActivity.this, "pic", "").toString();

        // With no stored picture URL, the bundled default head image is shown instead.
        if (pic.equals("")) {
            Glide.with(WordsDetailsActivity.this)
                    .load(R.mipmap.head2)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            iv_head.setBackground(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
        } else {
            Glide.with(this).load(pic)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            iv_head.setBackground(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
        }

        // Swaps the icon and prepares the reference audio. Playback depends on onMessageEvent
        // having set a data source first.
        iv_play_hei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_play_hei.setImageResource(R.mipmap.lv_zan);
                aliPlayerWords.prepare();
            }
        });
        // Toggles recording. When not recording, timesNum checks the remaining attempts and may
        // start the engine. When recording, the engine is stopped, which leads it to deliver the
        // score through onScore, and the controls return to the idle layout.
        iv_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isRecording) {
                    timesNum();
                } else {
                    SkEgnManager.getInstance(WordsDetailsActivity.this).stopRecord();
                    tv_over.setVisibility(View.INVISIBLE);
                    iv_play_hei.setVisibility(View.VISIBLE);
                    cp_play.setVisibility(View.VISIBLE);
                    rl_play.setVisibility(View.VISIBLE);
                    iv_record.setImageResource(R.mipmap.hua);
                    // The idle layout uses 11.5 dp horizontal and 12 dp vertical padding; timesNum
                    // switches the icon to 18 dp on all sides while recording.
                    int iv = DisplayUtil.dip2px2(WordsDetailsActivity.this, 11.5f);
                    int iv1 = DisplayUtil.dip2px2(WordsDetailsActivity.this, 12f);
                    iv_record.setPadding(iv, iv1, iv, iv1);
                    isRecording = false;
                }
            }
        });

    }

    /**
     * Fills the result popup from the engine's JSON: overall score, stress hint, coloured phonetic
     * transcription, coloured spelling, a phoneme grid, and the phoneme video controls. Any parse
     * error is caught at the end, leaving the popup filled only up to that point.
     */
    private void setResult(ProgressView pr_score, TextView tv_hao, String json, TextView tv_score, ImageView iv_score, TextView tv_words, TextView tv_words_yin, TextView tv_hint, RecyclerView recyclerview) {
        StringBuilder tv_yin = new StringBuilder(), tv_word = new StringBuilder();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject result = jsonObject.getJSONObject("result");
            remark = jsonObject.getString("result");
            if (result.has("overall")) {
                int iScore = Integer.parseInt(result.getString("overall"));

                // Score bands used here and for every phoneme and letter below: 60 or less is the
                // low band, 61 to 79 the middle, 80 or more the high. For example, 75 falls in the
                // middle band.
                if (iScore <= 60) {
                    iv_score.setImageResource(R.mipmap.lingfen);
                    tv_hao.setText("再加把劲");
                } else if (iScore > 60 && iScore < 80) {
                    iv_score.setImageResource(R.mipmap.jige);
                    tv_hao.setText("还不错哦");
                } else {
                    iv_score.setImageResource(R.mipmap.jiushi);
                    tv_hao.setText("非常流利");
                }
                tv_score.setText(iScore + "");
                pr_score.setCurrentCount(iScore);
            }

            SentssBean sentssBean = new Gson().fromJson(json, SentssBean.class);
            List<Integer> list = new ArrayList<>();
            List<SentssBean.ResultBean.WordsBean.StressBean> stress = sentssBean.getResult().getWords().get(0).getScores().getStress();
            // sy ends as the 1-based number of the last syllable the user stressed, and ty as the
            // last syllable with reference stress 1. list collects the phoneme offsets of primary
            // (1) and secondary (2) reference stresses. For example, entries (stress 0, ref 1,
            // offset 0) and (stress 1, ref 0, offset 3) give sy=2, ty=1 and list=[0].
            int sy = 0, ty = 0;
            for (int i = 0; i < stress.size(); i++) {
                if (stress.get(i).getStress() == 1) {
                    sy = i + 1;
                }
                if (stress.get(i).getRef_stress() == 1) {
                    ty = i + 1;
                    list.add(stress.get(i).getPhoneme_offset());
                }
                if (stress.get(i).getRef_stress() == 2) {
                    list.add(stress.get(i).getPhoneme_offset());
                }
            }
            // If both values are 0 the first message is shown with 0. sy == 0 alone means the user
            // stressed nothing, so only the expected syllable is named.
            if (sy == ty) {
                tv_hint.setText(String.format("您重读了单词第 %s 个音节,读的不错,真棒", sy));
            } else if (sy == 0) {
                tv_hint.setText(String.format("应该重读单词第 %s 个音节哦", ty));
            } else {
                tv_hint.setText(String.format("您重读了单词第 %s 个音节,应该重读单词第 %s 个音节哦", sy, ty));
            }
            JSONArray words = result.getJSONArray("words");
            JSONArray phonemes = words.getJSONObject(0).getJSONArray("phonemes");
            tv_yin.append("/");
            List<YinBean> list1 = new ArrayList<>();
            // A stress mark is placed before each phoneme whose index matches a reference-stress
            // offset, and only when the word has more than one syllable. For example, list [0,3]
            // marks phonemes 0 and 3.
            for (int i = 0; i < phonemes.length(); i++) {
                for (int j = 0; j < list.size(); j++) {
                    if (stress.size() > 1 && (i == list.get(j))) {
                        tv_yin.append("ˈ");
                    }

                }
                int iScore = Integer.parseInt(phonemes.getJSONObject(i).getString("pronunciation"));

                String s = phonemes.getJSONObject(i).getString("phoneme");
                // Each phoneme is wrapped in a font colour by its band (red, dark grey, green) and
                // rendered with Html.fromHtml.
                if (iScore <= 60) {
                    tv_yin.append("<font color=\"#ff0000\">").append(s).append("</font>");
                } else if (iScore > 60 && iScore < 80) {
                    tv_yin.append("<font color=\"#333333\">").append(s).append("</font>");
                } else {
                    tv_yin.append("<font color=\"#5DC991\">").append(s).append("</font>");
                }
                YinBean bean = new YinBean();
                // Only the first phoneme starts flagged as clicked, matching the video loaded for
                // it below.
                if (i == 0) {
                    bean.setClick(true);
                }
                bean.setWords(s);
                bean.setScore(iScore + "");
                list1.add(bean);


            }
            tv_yin.append("/");
            tv_words_yin.setText(Html.fromHtml(tv_yin.toString()));

            JSONArray phonics = words.getJSONObject(0).getJSONArray("phonics");
            for (int i = 0; i < phonics.length(); i++) {
                int iScore = Integer.parseInt(phonics.getJSONObject(i).getString("overall"));
                if (iScore <= 60) {
                    tv_word.append("<font color=\"#ff0000\">").append(phonics.getJSONObject(i).getString("spell")).append("</font>");
                } else if (iScore > 60 && iScore < 80) {
                    tv_word.append("<font color=\"#333333\">").append(phonics.getJSONObject(i).getString("spell")).append("</font>");
                } else {
                    tv_word.append("<font color=\"#5DC991\">").append(phonics.getJSONObject(i).getString("spell")).append("</font>");
                }
            }
            // Undoes the space-to-hyphen substitution made in timesNum for multi-word entries, so
            // the user sees the words as typed.
            if (isSpacebar) {
                tv_words.setText(Html.fromHtml(tv_word.toString().replaceAll("-", " ")));
            } else {
                tv_words.setText(Html.fromHtml(tv_word.toString()));

            }
            YinAdapter yinAdapter = new YinAdapter(WordsDetailsActivity.this, list1);
            recyclerview.setAdapter(yinAdapter);
            recyclerview.setLayoutManager(new GridLayoutManager(WordsDetailsActivity.this, 4));
            // MapUtils.initWord runs before getString, which turns a phoneme into the name used in
            // the "oss/<name>.mp4" path. The same path is loaded by Glide as the rounded preview
            // image in iv_bg.
            MapUtils.initWord();
            UrlSource urlSource = new UrlSource();
            urlSource.setUri("oss/" + MapUtils.getString(list1.get(0).getWords()) + ".mp4");
            aliPlayer.setDataSource(urlSource);
            // A new source has not been prepared yet, so the next play tap must call prepare()
            // rather than start().
            isFirst = false;
            isPlaying = false;
            aliPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_TO_FILL);

            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtil.dip2px2(WordsDetailsActivity.this, 15f)));
            Glide.with(WordsDetailsActivity.this).load("oss/" + MapUtils.getString(list1.get(0).getWords()) + ".mp4").apply(options).into(iv_bg);
            // Switching phonemes stops the current video, loads the new source and thumbnail, and
            // restores the overlay. isFirst is cleared so the next tap prepares the new file.
            yinAdapter.setOnItemClickListener(new YinAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    aliPlayer.stop();
                    urlSource.setUri("oss/" + MapUtils.getString(list1.get(position).getWords()) + ".mp4");
                    aliPlayer.setDataSource(urlSource);
                    Glide.with(WordsDetailsActivity.this).load("oss/" + MapUtils.getString(list1.get(position).getWords()) + ".mp4").apply(options).into(iv_bg);
                    isFirst = false;
                    iv_bo.setImageResource(R.mipmap.bo);
                    rl_bg.setVisibility(View.VISIBLE);
                    iv_bo.setVisibility(View.VISIBLE);
                    iv_bg.setVisibility(View.VISIBLE);
                    isPlaying = false;
                }
            });
            // Replaces the completion listener set in onCreate: besides stopping, it resets the
            // flags and shows the play overlay again.
            aliPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
                @Override
                public void onCompletion() {
                    aliPlayer.stop();
                    isFirst = false;
                    iv_bo.setImageResource(R.mipmap.bo);
                    rl_bg.setVisibility(View.VISIBLE);
                    iv_bo.setVisibility(View.VISIBLE);
                    isPlaying = false;
                }
            });
            iv_bo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When idle, this hides the overlay and either prepares (first play of this
                    // source) or resumes. When playing, it pauses and shows the overlay, leaving
                    // the preview image hidden.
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
                }
            });
            surfaceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the video briefly shows the controls. After 2000 ms they are hidden
                    // again, but only if the video is still playing by then.
                    rl_bg.setVisibility(View.VISIBLE);
                    iv_bo.setVisibility(View.VISIBLE);
                    Handler handler1 = new Handler();
                    Runnable runable1 = new Runnable() {
                        @Override
                        public void run() {
                            if (isPlaying) {
                                rl_bg.setVisibility(View.GONE);
                                iv_bo.setVisibility(View.GONE);
                            }
                        }
                    };
                    handler1.postDelayed(runable1, 2000);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports one use of operateType "1" to user/record_operate, signing operateType and an empty
     * remark. timesNum calls it right after recording starts; only code 405 gets a response, a
     * toast.
     */
    private void record() {
        String token = SPUtils.getParam(WordsDetailsActivity.this, "token", "").toString();

        Log.e("token", token + "V " + APKVersionCodeUtils.getVerName(WordsDetailsActivity.this));

        Map<String, Object> map = new HashMap<>();
        map.put("operateType", "1");
        map.put("remark", "");

        final String sign = SignUtils.sortLetterAndSign(map).toLowerCase(Locale.ROOT);
        map = new HashMap<>();
        map.put("operateType", "1");
        map.put("remark", "");
        map.put("sign", sign);
        String json = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Log.e("wx-reg-login", json);
        HttpHeaders headers = new HttpHeaders();
        headers.put("platform", "android");
        headers.put("token", token);
        headers.put("userId", userId);
        headers.put("version", APKVersionCodeUtils.getVerName(WordsDetailsActivity.this));
        ((PostRequest) OkGo.post(Url.QQXUEAPI + "user/record_operate").tag(this).requestBody(body).headers(headers)).
                execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        Log.e("WordsDetailsActivity", body);
                        CheckBean timesBean = new Gson().fromJson(body, CheckBean.class);
                        timesBean.getCode();
                        if (timesBean.getCode() == 405) {
                            ToastUtils.showToast(WordsDetailsActivity.this, "登录凭证失效");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception exception) {
                        super.onError(call, response, exception);
                    }


                });
    }

    /**
     * Asks user/check_operate how many attempts remain. With more than zero it stores the
     * remainder, starts a word evaluation of the current word, switches the controls to the
     * recording layout, and reports the use via record(). With zero it shows a hint dialog and
     * does not record.
     */
    private void timesNum() {
        String token = SPUtils.getParam(WordsDetailsActivity.this, "token", "").toString();
        String userId = SPUtils.getParam(WordsDetailsActivity.this, "userId", "").toString();
        Log.e("token", token + "V " + APKVersionCodeUtils.getVerName(WordsDetailsActivity.this));
        Map<String, Object> map = new HashMap<>();
        map.put("operateType", "1");
        final String sign = SignUtils.sortLetterAndSign(map).toLowerCase(Locale.ROOT);
        map = new HashMap<>();
        map.put("operateType", "1");
        map.put("sign", sign);
        String json = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        HttpHeaders headers = new HttpHeaders();
        headers.put("platform", "android");
        headers.put("token", token);
        headers.put("userId", userId);
        headers.put("version", APKVersionCodeUtils.getVerName(WordsDetailsActivity.this));
        ((PostRequest) OkGo.post(Url.QQXUEAPI + "user/check_operate").tag(this).requestBody(body).headers(headers)).
                execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        Log.e("masmas", body);
                        TimesBean timesBean = new Gson().fromJson(body, TimesBean.class);
                        int code = timesBean.getCode();
                        if (code == 200) {
                            if (timesBean.getData().getAvailableTimes() > 0) {
                                timeNum = timesBean.getData().getAvailableTimes() - 1;
                                isSpacebar = Utils.getTextSpacebar(word.trim());
                                // For example, "ice cream" is evaluated as "ice-cream" when
                                // isSpacebar is set; a single word is passed unchanged.
                                String s = isSpacebar ? word.replaceAll(" ", "-") : word;
                                RecordSetting recoder = new RecordSetting("word.eval", s);
                                recoder.setDict_type("IPA88");
                                // Supplies a custom IPA88 pronunciation for the word "it",
                                // matching the IPA88 dictionary type set above.
                                recoder.setCustomized_pron("{\"type\":\"IPA88\",\"pron\":{\"it\":[ \"ɪt\"]}}");
                                recoder.setSlack(1.0);
                                recoder.setCoreProvideType("native");
                                Log.e("17kouyu", "=== onTouch_ACTION_DOWN===>startRecord:: ");
                                SkEgnManager.getInstance(WordsDetailsActivity.this).startRecord(recoder, mOnRecorderListener);
                                tv_over.setVisibility(View.VISIBLE);
                                iv_play_hei.setVisibility(View.INVISIBLE);
                                rl_play.setVisibility(View.INVISIBLE);
                                cp_play.setVisibility(View.INVISIBLE);
                                iv_record.setImageResource(R.mipmap.recording);
                                int iv = DisplayUtil.dip2px2(WordsDetailsActivity.this, 18f);
                                iv_record.setPadding(iv, iv, iv, iv);
                                isRecording = true;
                                record();
                            } else {
                                dialog = DialogUtils.showHintDialog(WordsDetailsActivity.this, "", "", "词义卡声通");
                            }

                        }
                        if (timesBean.getCode() == 405) {
                            ToastUtils.showToast(WordsDetailsActivity.this, "登录凭证失效");
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception exception) {
                        super.onError(call, response, exception);
                    }


                });
    }

    /**
     * Stores the engine's last recording path under this word's key before building the popup, so
     * the replay controls here and on the main screen find it. It then shows the full-screen
     * popup, assigns the shared view fields (iv_bo, rl_bg, iv_bg, surfaceView and others), wires
     * playback, and fills the scores through setResult.
     */
    private void showDialogCore(String json) {
        String key = userId + "WordsDetailsActivity" + word;
        SPUtils.setParam(WordsDetailsActivity.this, key, SkEgnManager.getInstance(this).getLastRecordPath());
        View view = LayoutInflater.from(this).inflate(R.layout.record_dialog, null, false);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        surfaceView = view.findViewById(R.id.surfaceView);
        RecyclerView recyclerview = view.findViewById(R.id.recyclerview);

        ImageView iv_score = view.findViewById(R.id.iv_score);
        ImageView iv_x = view.findViewById(R.id.iv_x);
        TextView tv_score = view.findViewById(R.id.tv_score);
        TextView tv_words = view.findViewById(R.id.tv_words);
        TextView tv_hint = view.findViewById(R.id.tv_hint);
        TextView tv_words_yin = view.findViewById(R.id.tv_words_yin);
        LinearLayout ll_play = view.findViewById(R.id.ll_play);
        LinearLayout ll_shi_fan = view.findViewById(R.id.ll_shi_fan);
        iv_shi_fan = view.findViewById(R.id.iv_shi_fan);
        iv_mine = view.findViewById(R.id.iv_mine);
        iv_bo = view.findViewById(R.id.iv_stop);
        iv_bg = view.findViewById(R.id.iv_bg);
        rl_bg = view.findViewById(R.id.rl_bg);
        TextView tv_hao = view.findViewById(R.id.tv_liu_li);
        ProgressViews pr_score_1 = view.findViewById(R.id.pr_score_1);
        ProgressView pr_score = view.findViewById(R.id.pr_score);
        // pr_score_1 is set to 100 of 100, while pr_score gets the same 100 maximum and is given
        // the overall score in setResult.
        pr_score_1.setMaxCount(100);
        pr_score_1.setCurrentCount(100);
        pr_score.setMaxCount(100);
        // Clips the video TextureView to a 15 dp outline, matching the 15 dp rounded corners
        // applied to the preview image.
        surfaceView.setOutlineProvider(new TextureVideoViewOutlineProvider(DisplayUtil.dip2px(WordsDetailsActivity.this, 15f)));
        surfaceView.setClipToOutline(true);
        // Dismissing the popup by any route stops the phoneme video.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                aliPlayer.stop();
            }
        });

        // Plays back the user's own recording. Any previous player is released before a new one is
        // made. A running phoneme video is paused so the two do not overlap.
        ll_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = SPUtils.getParam(WordsDetailsActivity.this, key, "").toString();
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
                            mediaPlayer.stop();
                            if (animationDrawable_mine != null) {
                                animationDrawable_mine.stop();
                                iv_mine.setImageResource(R.drawable.play_animations_1);
                                animationDrawable_mine = (AnimationDrawable) iv_mine.getDrawable();
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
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
        // Plays the reference audio with the speaker animation. The completion listener from
        // onCreate stops the animation, and a running phoneme video is paused first.
        ll_shi_fan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_shi_fan.setImageResource(R.drawable.play_animation);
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
        RelativeLayout rl_open_vip = view.findViewById(R.id.rl_open_vip);
        TextView tv_prompt = view.findViewById(R.id.tv_prompt);
        // A stored "vip" value of "0" shows the remaining-attempt count and a link to the VIP
        // screen, which is logged as a Umeng event with the userId. Any other value hides the
        // banner.
        if (SPUtils.getParam(WordsDetailsActivity.this, "vip", "").toString().equals("0")) {

            StringBuilder stringBuffer = new StringBuilder();
            stringBuffer.append("<font color=\"#7D581E\">").append("今日还有 ").append("</font>");
            stringBuffer.append("<font color=\"#F75C5C\">").append(timeNum + "").append("</font>");
            stringBuffer.append("<font color=\"#7D581E\">").append(" 次纠音机会 成为会员无限次").append("</font>");
            tv_prompt.setText(Html.fromHtml(stringBuffer.toString()));
            rl_open_vip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map1 = new HashMap<>();
                    map1.put("userId", SPUtils.getParam(WordsDetailsActivity.this, "userId", "").toString());
                    MobclickAgent.onEvent(WordsDetailsActivity.this, "vip_alert_go",  map1);
                    startActivity(new Intent(WordsDetailsActivity.this, VipActivity.class));
                }
            });
        } else {
            rl_open_vip.setVisibility(View.GONE);
        }
        // Must come after the field assignments above, because setResult attaches listeners to
        // iv_bo, rl_bg, iv_bg and surfaceView.
        setResult(pr_score, tv_hao, json, tv_score, iv_score, tv_words, tv_words_yin, tv_hint, recyclerview);
        // Closing refreshes the main screen's replay button from the path just stored, in the same
        // way as onMessageEvent, then dismisses the popup and stops the video.
        iv_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = userId + "WordsDetailsActivity" + word;

                String path = SPUtils.getParam(WordsDetailsActivity.this, key, "").toString();
                if (!path.equals("")) {
                    iv_play.setVisibility(View.VISIBLE);
                    iv_play.setImageResource(R.mipmap.play);
                    iv_play.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MediaPlayer mediaPlayer = new MediaPlayer();
                            try {
                                mediaPlayer.setDataSource(path);
                                mediaPlayer.prepareAsync();
                                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mp) {
                                        mediaPlayer.start();
                                    }
                                });
                                iv_play.setImageResource(R.mipmap.bai_zan);
                                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        mediaPlayer.stop();
                                        mediaPlayer.release();
                                        iv_play.setImageResource(R.mipmap.play);
                                    }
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

        // Hands the TextureView's surface to aliPlayer when it becomes available, and detaches and
        // releases it when it is destroyed. Returning true lets the TextureView release the
        // SurfaceTexture itself.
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
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        });


    }
    /**
     * Uploads the score fields from the engine result together with the stored voiceType, channel
     * "3", the word id as channelId, and the reference audio URL. The response is ignored;
     * failures and parse errors are only logged.
     */
    private void saveRecord(String json) {
        try {
            SentssBean bean = new Gson().fromJson(json, SentssBean.class);
            String s = SPUtils.getParam("voiceType", "").toString();
            Map<String, Object> map = new HashMap<>();
            map.put("voiceType", s);// 语音类型
            map.put("channel", "3");
            map.put("score", bean.getResult().getOverall());
            map.put("fluency", bean.getResult().getFluency());
            map.put("accuracy", bean.getResult().getPronunciation());
            map.put("integrity", bean.getResult().getIntegrity());
            map.put("recordId", bean.getRecordId());
            map.put("audioUrl",bean.getAudioUrl());
            map.put("channelId", wordId);
            map.put("originalText",bean.getRefText());
            map.put("originalAudio",wordAudio);
            HttpUtil.INSTANCE.getApiService().sysRecord(map).
                    enqueue(new Callback<String>() {
                        @Override
                        public void onFailure(retrofit2.Call<String> call, Throwable t) {
                            Log.e("saveRecord.onFailure", ">>>" + t.getMessage());
                        }

                        @Override
                        public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {

                        }
                    });
        } catch (Exception e) {
            Log.e("saveRecord", ">>>" + e.getMessage());
        }

    }


    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the registration in init, so no WordEvent reaches a
        // destroyed screen.
        super.onDestroy();
        EventBus.getDefault().unregister(WordsDetailsActivity.this);
        // A recording still running is dropped with the screen, so no score reaches it.
        if (isRecording) {
            SkEgnManager.getInstance(this).cancel();
        }
        // Each player is released and set to null, and the hint dialog from timesNum is dismissed
        // if it is still showing.
        if (aliPlayer != null) {
            aliPlayer.release();
            aliPlayer = null;
        }
        if (aliPlayerWords != null) {
            aliPlayerWords.release();
            aliPlayerWords = null;
        }
        if (aliPlayerPath != null) {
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
     * Only the phoneme video is paused when the screen leaves the foreground; the reference audio
     * and the user's own recording are left as they are.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (aliPlayer != null) {
            aliPlayer.pause();
        }
    }




}
