/*
 * Plays a lesson's audio with AliPlayer and keeps a scrolling list of timed sentences, an image
 * banner, a seek bar and time labels in step with the playback position. The newInstance arguments
 * supply the audio URL and the lesson JSON. initBeforeView creates and prepares the player, and
 * initView binds the views and builds the loop-mode popup. initData then wires the player
 * callbacks, the seek bar and the speed and display popups, and finally parses the sentences. Each
 * sentence's start time is read from characters 1 to 8 of its English text and stored in listTime
 * at the same index, so the position callback can map milliseconds to the sentence index kept in
 * itemCoun. Play state is shared through isClick, hidden and stop, which play, pause, the
 * lifecycle methods and EventBus messages all update; speed, font size and display mode are read
 * from and saved to SPUtils preferences.
 */
package com.norbedex.english.ui.fragment.lesson;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.UrlSource;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.norbedex.english.R;
import com.norbedex.english.bean.TextBookBean;
import com.norbedex.english.bean.ZhongBean;
import com.norbedex.english.event.FontSizeEvent;
import com.norbedex.english.event.TextBookPlayEvent;
import com.norbedex.english.ui.adapter.lesson.TextBookAdapter;
import com.norbedex.english.ui.adapter.lesson.ZhongAdapter;
import com.norbedex.english.ui.base.BaseFragment;
import com.norbedex.english.ui.base.BasePresenter;
import com.norbedex.english.ui.fragment.InternalSearchWordFragment;
import com.norbedex.english.ui.view.CenterLayoutManager;
import com.norbedex.english.ui.view.DensityUtils;
import com.norbedex.english.ui.view.SetTextSizeView;
import com.norbedex.english.utils.DialogUtils;
import com.norbedex.english.utils.DisplayUtil;
import com.norbedex.english.utils.NetUtils;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.SystemUtil;
import com.norbedex.english.utils.Utils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.ObjectUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页_课文fragment
 */
public class TextBookFragment extends BaseFragment {

    private TextView tv_start_time, tv_end_time, tv_zhong, tv_banner_num, tv_font, tv_dan, tv_bei;
    private ImageView iv_text_play;
    private ImageView tv_speed;
    private ImageView iv_text_zh, iv_dan, iv_mang_ting, iv_font;
    private SeekBar sb_bar;
    private Banner banner;
    /**
     * Copied from the arguments in initBeforeView; courseIndex is sent in the lesson_study
     * analytics event, and showData parses it as an integer when chooseBook is "1".
     */
    private String courseId, chooseBook, courseIndex;
    private RecyclerView rl_list;

    /**
     * voice is the audio URL handed to the player; courseJson is the lesson response that showData
     * parses into sentences.
     */
    String voice, voicePath, courseJson;
    /**
     * firstLesson makes the first prepared callback pause instead of start, and is then cleared
     * and saved as false; isDanJu selects the single-sentence branch of the position callback and
     * is set by choose().
     */
    boolean firstLesson, isDanJu, isDanWen;

    /**
     * Created in initBeforeView only when arguments exist; initData returns early when it is null,
     * and onDestroy releases it and clears the field.
     */
    private AliPlayer aliPlayer;
    String userId;
    AlertDialog dialog;
    /**
     * isHave stays true when every sentence has an empty Chinese text, which hides the
     * display-mode label; isHuaDong is set by a drag on the sentence list and stops auto-scrolling
     * until a background thread clears it three seconds later.
     */
    boolean isHave = true, isHuaDong;
    TextBookAdapter adapter;
    /**
     * Speed label such as "1.25x", loaded from the speed_sui_kewen preference and matched against
     * the speed popup entries and the cases in initSpeed and chooseBei.
     */
    String speedSui = "1.0x";

    /**
     * mProgress is the last seek bar value in milliseconds; itemCoun is the index of the current
     * sentence in both sentences and listTime; time is the audio duration in milliseconds and
     * serves as the seek bar maximum.
     */
    int mProgress, itemCoun, time;
    /**
     * Start time in milliseconds of each sentence, filled in showData in the same order as
     * sentences, so listTime.get(i) belongs to sentences.get(i).
     */
    List<Integer> listTime = new ArrayList<>();
    /**
     * hidden tells the position callback to pause playback; pause and onPause set it, and play and
     * onResume clear it. stop is set on completion so that play prepares the player again before
     * starting.
     */
    boolean hidden, isClickZh, stop;
    PopupWindow popupWindowXun;
    /**
     * Shared by the display popup and the loop-mode popup: whichever string was chosen last is
     * handled by choose(), which switches on both sets of values.
     */
    String choose = "中英对照";
    String chineseEnglish = "";
    private Context mContext;
    /**
     * Number shown after the slash in the banner page counter.
     */
    int bannerNum = 1;
    /**
     * Same list object that the TextBookAdapter displays, assigned in showList; highlighting, font
     * size and display mode reach the screen by changing flags on these items and then calling
     * notifyDataSetChanged.
     */
    List<TextBookBean.DataBean.SentencesBean> sentences;
    /**
     * True while audio is meant to be playing; the play button and TextBookPlayEvent choose
     * between play() and pause() based on it.
     */
    boolean isClick;

    /**
     * Packs the lesson parameters into the fragment arguments, which initBeforeView reads back;
     * courseJson must be the full lesson response that showData parses.
     */
    public static TextBookFragment newInstance(String voice, boolean firstLesson, String chooseBook, String courseId, String courseIndex, String courseJson) {
        TextBookFragment fragment = new TextBookFragment();
        Bundle args = new Bundle();
        args.putString("voice", voice);
        args.putBoolean("firstLesson", firstLesson);
        args.putString("chooseBook", chooseBook);
        args.putString("courseId", courseId);
        args.putString("courseIndex", courseIndex);
        args.putString("courseJson", courseJson);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initBeforeView(Bundle savedInstanceState) {
        super.initBeforeView(savedInstanceState);
        // Without arguments no player is created, so initData returns at once and the sentence
        // list is never filled.
        if (getArguments() != null) {
            voice = getArguments().getString("voice");
            firstLesson = getArguments().getBoolean("firstLesson");
            chooseBook = getArguments().getString("chooseBook");
            courseId = getArguments().getString("courseId");
            courseIndex = getArguments().getString("courseIndex");
            courseJson = getArguments().getString("courseJson");
            aliPlayer = AliPlayerFactory.createAliPlayer(requireContext());
            UrlSource urlSource = new UrlSource();
            urlSource.setUri(voice);
            aliPlayer.setDataSource(urlSource);
            // Preparation starts here; the duration, the seek bar maximum and the first start or
            // pause are handled by the OnPreparedListener registered in initData.
            aliPlayer.prepare();
            // Looping on by default matches the "课文循环" entry that showPopupWindow marks as
            // selected; choose() turns it off for "课文顺序".
            aliPlayer.setLoop(true);
            // Read here, before initView runs, so that initSpeed can apply the saved speed to the
            // player and its icon.
            speedSui = Objects.requireNonNull(SPUtils.getParam("speed_sui_kewen", "1.0x")).toString();
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState, ViewGroup container) {
        mContext = requireContext();
        NetUtils.setUmeng(mContext, "lesson_text");
        iv_mang_ting = view.findViewById(R.id.iv_mang_ting);
        RequestOptions options = new RequestOptions().fitCenter().
                diskCacheStrategy(DiskCacheStrategy.DATA);
        Glide.with(mContext).asGif().load(R.mipmap.wave).apply(options).into(iv_mang_ting);
        // Registered here and unregistered in onDestroy; onMessageEvent receives TextBookPlayEvent
        // on the main thread.
        EventBus.getDefault().register(this);
        iv_dan = view.findViewById(R.id.iv_dan);
        tv_dan = view.findViewById(R.id.tv_dan);
        tv_zhong = view.findViewById(R.id.tv_zhong);
        tv_bei = view.findViewById(R.id.tv_bei);
        tv_banner_num = view.findViewById(R.id.tv_banner_num);
        tv_start_time = view.findViewById(R.id.tv_start_time);
        tv_end_time = view.findViewById(R.id.tv_end_time);
        banner = view.findViewById(R.id.banner);
        rl_list = view.findViewById(R.id.rl_list);
        iv_text_zh = view.findViewById(R.id.iv_text_zh);
        iv_text_play = view.findViewById(R.id.iv_text_play);
        sb_bar = view.findViewById(R.id.sb_bar);
        iv_font = view.findViewById(R.id.iv_font);
        tv_speed = view.findViewById(R.id.tv_speed);
        tv_font = view.findViewById(R.id.tv_font);
        userId = SPUtils.getParam(mContext, "userId", "").toString();
        // Runs after tv_speed is bound because it sets that view's icon as well as the player
        // speed.
        initSpeed();
        banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Banner positions are zero-based, so page 0 shows as "1/" followed by bannerNum.
                tv_banner_num.setText(position + 1 + "/" + bannerNum);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        Map<String, String> map = new HashMap<>();
        map.put("course", "Lesson" + courseIndex);
        map.put("model", "课文");
        map.put("userId", SPUtils.getParam(mContext, "userId", "").toString());
        MobclickAgent.onEvent(mContext, "lesson_study", map);
        tv_dan.setText("课文循环");
        // Builds popupWindowXun once; the click listeners below only show it.
        showPopupWindow();
        //循环方式
        iv_dan.setOnClickListener(v -> popupWindowXun.showAsDropDown(v, -50, -10, Gravity.TOP));
        // The label forwards its taps to the icon, so both open the same popup.
        tv_dan.setOnClickListener(view1 -> iv_dan.performClick());
        //监听滑动状态
        rl_list.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                isHuaDong = true;
            }
            return false;
        });
        //文本
        iv_font.setOnClickListener(this::showFontPopupWindow);
        tv_font.setOnClickListener(view1 -> iv_font.performClick());
    }

    /**
     * Shows the font size picker above v. The slider and the three-item list both store an index
     * from 0 to 2 in font_size, copy it to every sentence, update the radio buttons and refresh
     * the list, so sentences must already be loaded by showData.
     */
    private void showFontPopupWindow(View v) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.font_popupwindow, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, DisplayUtil.dip2px2(mContext, 86),
                DisplayUtil.dip2px2(mContext, 157));
        RecyclerView rl_list_page = contentView.findViewById(R.id.rl_list);
        SetTextSizeView textSizeView = contentView.findViewById(R.id.textSizeView);
        // Defaults to 1, the middle entry; the same index preselects the slider and the matching
        // list item below.
        int size = (int) SPUtils.getParam("font_size", 1);
        textSizeView.setCurrentProgress(size);
        textSizeView.setOnPointResultListener(index -> {
            for (int i = 0; i < sentences.size(); i++) {
                sentences.get(i).setFontSize(index);
            }
            SPUtils.setParam("font_size", index);
            chooseFont(contentView, index);
            adapter.notifyDataSetChanged();
            SystemUtil.vibrateShort();
        });
        // Item position equals the stored index: 0, 1 and 2 map to the three entries in this
        // order.
        List<ZhongBean> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ZhongBean zhongBean = new ZhongBean();
            switch (i) {
                case 0:
                    zhongBean.setName("小");
                    break;
                case 1:
                    zhongBean.setName("中");
                    break;
                case 2:
                    zhongBean.setName("大");
                    break;
            }
            if (i == size) {
                zhongBean.setClick(true);
            }
            list.add(zhongBean);
        }
        ZhongAdapter zhongAdapter = new ZhongAdapter(mContext, list, "speed");
        zhongAdapter.setOnItemClickListener(index -> {
            for (int i = 0; i < sentences.size(); i++) {
                sentences.get(i).setFontSize(index);
            }
            SPUtils.setParam("font_size", index);
            chooseFont(contentView, index);
            adapter.notifyDataSetChanged();
            popupWindow.dismiss();
        });
        rl_list_page.setAdapter(zhongAdapter);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        // The vertical offset of 177dp is the 157dp popup height plus 20dp, which moves the window
        // up so it opens above the anchor.
        popupWindow.showAsDropDown(v, -86, -DisplayUtil.dip2px2(mContext, 177), Gravity.BOTTOM);
    }

    /**
     * Checks the radio button for index 0, 1 or 2 in the popup view (any other value checks none),
     * resets the font icon and posts a FontSizeEvent for other subscribers; this fragment itself
     * subscribes only to TextBookPlayEvent.
     */
    private void chooseFont(View view, int index) {
        RadioButton rbSmall = view.findViewById(R.id.rb_small);
        RadioButton rbMedium = view.findViewById(R.id.rb_medium);
        RadioButton rbLarge = view.findViewById(R.id.rb_large);
        switch (index) {
            case 0:
                rbSmall.setChecked(true);
                break;
            case 1:
                rbMedium.setChecked(true);
                break;
            case 2:
                rbLarge.setChecked(true);
                break;
        }
        iv_font.setImageResource(R.mipmap.aaa);
        EventBus.getDefault().post(new FontSizeEvent(index));
    }

    /**
     * Applies the saved speedSui to the player and the speed icon; a string that is not one of the
     * six cases leaves both unchanged.
     */
    private void initSpeed() {
        switch (speedSui) {
            case "0.5x":
                tv_speed.setImageResource(R.mipmap.bei_05);
                aliPlayer.setSpeed(0.5f);
                break;
            case "0.75x":
                tv_speed.setImageResource(R.mipmap.bei_075);
                aliPlayer.setSpeed(0.75f);
                break;
            case "1.0x":
                tv_speed.setImageResource(R.mipmap.bei_10);
                aliPlayer.setSpeed(1f);
                break;
            case "1.25x":
                tv_speed.setImageResource(R.mipmap.bei_125);
                aliPlayer.setSpeed(1.25f);
                break;
            case "1.5x":
                tv_speed.setImageResource(R.mipmap.bei_15);
                aliPlayer.setSpeed(1.5f);
                break;
            case "2.0x":
                tv_speed.setImageResource(R.mipmap.bei_0);
                aliPlayer.setSpeed(2f);
                break;
        }
    }

    /**
     * Builds the loop-mode popup with three entries, the first preselected to match the looping
     * set in initBeforeView. A click marks the chosen entry alone, stores its name in choose and
     * calls choose(), which updates isDanJu and the player's looping; this choice is not written
     * to preferences.
     */
    private void showPopupWindow() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.seed_popupwindow_zhong, null);
        popupWindowXun = new PopupWindow(contentView, DisplayUtil.dip2px2(mContext, 110),
                DisplayUtil.dip2px2(mContext, 100));
        List<ZhongBean> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ZhongBean zhongBean = new ZhongBean();
            switch (i) {
                case 0:
                    zhongBean.setName("课文循环");
                    zhongBean.setIv_name(R.mipmap.kexun);
                    zhongBean.setClick(true);
                    break;
                case 1:
                    zhongBean.setName("单句循环");
                    zhongBean.setIv_name(R.mipmap.danju);
                    break;
                case 2:
                    zhongBean.setName("课文顺序");
                    zhongBean.setIv_name(R.mipmap.keshun);
                    break;
            }
            list.add(zhongBean);
        }
        RecyclerView rl_list_zhong = contentView.findViewById(R.id.rl_list_zhong);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl_list_zhong.setLayoutManager(mLinearLayoutManager);
        ZhongAdapter adapters = new ZhongAdapter(mContext, list, "");
        rl_list_zhong.setAdapter(adapters);
        adapters.setOnItemClickListener(new ZhongAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int po) {
                for (int i = 0; i < list.size(); i++) {
                    if (po == i) {
                        list.get(i).setClick(true);
                    } else {
                        list.get(i).setClick(false);
                    }
                }
                adapters.notifyDataSetChanged();
                choose = list.get(po).getName();
                choose();
                popupWindowXun.dismiss();
            }
        });
        popupWindowXun.setFocusable(true);
        popupWindowXun.setBackgroundDrawable(new BitmapDrawable());
        popupWindowXun.setTouchable(true);
    }

    /**
     * InitData
     */
    @Override
    protected void initData() {
        NetUtils.setUmeng(mContext, "lesson_text_listen_mode");
        // No arguments means no player, and none of the listeners, popups or data below are set
        // up.
        if (aliPlayer == null) return;
        // Fires after each preparation finishes, the one started in initBeforeView and the one
        // play() starts after completion.
        aliPlayer.setOnPreparedListener(() -> {
            time = (int) aliPlayer.getDuration();
            sb_bar.setMax(time);
            tv_end_time.setText(Utils.formatMillSecondClock(aliPlayer.getDuration()));
            // On a first lesson the player stays paused and the flag is saved as false, so later
            // openings start playing once prepared.
            if (firstLesson) {
                isClick = false;
                iv_text_play.setImageResource(R.mipmap.text_play);
                aliPlayer.pause();
                SPUtils.setParam(mContext, "firstLesson", false);
                firstLesson = false;
            } else {
                // Starting only in the RESUMED state keeps audio from starting when preparation
                // ends while the fragment is not in front.
                if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                    aliPlayer.start();
                }
            }
        });
        // stop() rather than pause() means the player must be prepared again, and stop = true
        // makes the next play() do that; the list then scrolls to and highlights the first
        // sentence.
        aliPlayer.setOnCompletionListener(() -> {
            aliPlayer.stop();
            tv_start_time.setText("00:00");
            isClick = false;
            iv_text_play.setImageResource(R.mipmap.text_play);
            Glide.with(mContext).load(R.mipmap.wave_bg).into(iv_mang_ting);
            sb_bar.setProgress(0);
            stop = true;
            MobclickAgent.onEvent(mContext, "text_finish_95");
            itemCoun = 0;
            rl_list.smoothScrollToPosition(itemCoun);
            sentences.get(itemCoun).setColor(true);
            adapter.notifyDataSetChanged();
            // The preference key is the user id itself; an empty value means this user has not
            // finished a lesson yet, so the dialog is shown and the key is set to "0", which keeps
            // it from showing again.
            if (SPUtils.getParam(mContext, userId, "").toString().equals("")) {
                dialog = DialogUtils.showJiLiDialog(mContext, "听完一节课，真棒！");
                SPUtils.setParam(mContext, userId, "0");
            }
        });
        // The catch covers only registering the listener; exceptions thrown later inside the
        // callback do not reach it.
        try {
            // One-element array so the lambda can keep the end boundary of the looping sentence
            // between callbacks.
            final int[] times2 = {0};
            aliPlayer.setOnInfoListener(infoBean -> {
                // For CurrentPosition reports the code treats getExtraValue as the playback
                // position in milliseconds.
                if (infoBean.getCode() == InfoCode.CurrentPosition) {
                    //单句循环
                    if (isDanJu) {
                        sb_bar.setProgress((int) infoBean.getExtraValue());
                        //取下句开始时间（最后一句取总时长），到达时回到本句开头重新播放
                        if (sentences != null) {
                            // The boundary is the next sentence's start time, or the total
                            // duration for the last sentence. Example: if sentence 3 is current
                            // and sentence 4's text holds 00:12.34 at characters 1 to 8, times2[0]
                            // becomes 12340.
                            if (itemCoun < sentences.size() - 1) {
                                String text = sentences.get(itemCoun + 1).getTextEn().substring(1, 9);
                                times2[0] = timeShow(text);
                            } else {
                                times2[0] = (int) aliPlayer.getDuration();
                            }
                        }
                        // hidden is set by pause() and onPause, so a position report that arrives
                        // after either one pauses again and resets the play icon.
                        if (hidden) {
                            isClick = false;
                            iv_text_play.setImageResource(R.mipmap.text_play);
                            Glide.with(mContext).load(R.mipmap.wave_bg).into(iv_mang_ting);
                            aliPlayer.pause();
                            Log.e("setImageResource", "" + hidden);
                        }
                        if (infoBean.getExtraValue() == 0) {
                            tv_start_time.setText("00:00");
                        } else {
                            tv_start_time.setText(Utils.formatMillSecondClock(infoBean.getExtraValue()));
                        }
                        sb_bar.setProgress((int) infoBean.getExtraValue());
                        // After the user drags the list, no auto-scroll happens and a thread
                        // clears isHuaDong after 3000 ms; otherwise the list, the highlight and
                        // the banner follow itemCoun.
                        if (isHuaDong) {
                            new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    try {
                                        Thread.sleep(3000);
                                        isHuaDong = false;
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }.start();
                        } else {
                            rl_list.smoothScrollToPosition(itemCoun);
                            if (ObjectUtils.isNotEmpty(sentences)) {
                                sentences.get(itemCoun).setColor(true);
                            }
                            adapter.notifyDataSetChanged();
                            // The banner page comes from the sentence's picNo, and the counter
                            // shows that same number before the slash.
                            banner.setCurrentItem(sentences.get(itemCoun).getPicNo());
                            tv_banner_num.setText(sentences.get(itemCoun).getPicNo() + "/" + bannerNum);
                        }
                        // Both values are compared in whole seconds, so the jump back happens on
                        // any report within the boundary's second. Example: a boundary of 12340 ms
                        // gives t = 12, so positions from 12000 to 12999 ms seek back to the start
                        // of the current sentence.
                        int tiem = (int) (infoBean.getExtraValue() / 1000);
                        int t = times2[0] / 1000;
                        if (tiem == t) {
                            if (ObjectUtils.isNotEmpty(sentences)) {
                                // Restarts the current sentence by seeking to its own start time,
                                // parsed from its text.
                                String text = sentences.get(itemCoun).getTextEn().substring(1, 9);
                                aliPlayer.seekTo(timeShow(text));
                            }
                        }
                    } else {//课文循环
                        Log.e("CurrentPosition", "" + infoBean.getExtraValue());
                        if (hidden) {
                            isClick = false;
                            iv_text_play.setImageResource(R.mipmap.text_play);
                            Glide.with(mContext).load(R.mipmap.wave_bg).into(iv_mang_ting);
                            aliPlayer.pause();
                            Log.e("setImageResource", "" + hidden);
                        }
                        if (infoBean.getExtraValue() == 0) {
                            tv_start_time.setText("00:00");
                        } else {
                            tv_start_time.setText(Utils.formatMillSecondClock(infoBean.getExtraValue()));
                        }
                        sb_bar.setProgress((int) infoBean.getExtraValue());
                        // The local time shadows the duration field. The loop clears every
                        // highlight and picks the sentence whose start is strictly below the
                        // position and whose successor's start is strictly above it, or the last
                        // sentence once the position passes its start. Example: with listTime [0,
                        // 5000, 9000], 6000 ms gives itemCoun 1 and 9500 ms gives 2; a position
                        // exactly equal to a start leaves itemCoun unchanged.
                        int time = (int) infoBean.getExtraValue();
                        for (int i = 0; i < listTime.size(); i++) {
                            sentences.get(i).setColor(false);
                            if (i != listTime.size() - 1) {
                                if (time > listTime.get(i) && time < listTime.get(i + 1)) {
                                    itemCoun = i;
                                }
                            } else {
                                if (time > listTime.get(i)) {
                                    itemCoun = i;
                                }
                            }
                        }
                        // Same drag handling as in the single-sentence branch.
                        if (isHuaDong) {
                            new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    try {
                                        Thread.sleep(3000);
                                        isHuaDong = false;
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }.start();
                        } else {
                            // The highlight set here is the one visible after
                            // notifyDataSetChanged, because the loop above cleared all the others.
                            if (!ObjectUtils.isEmpty(rl_list) && !ObjectUtils.isEmpty(sentences)) {
                                rl_list.smoothScrollToPosition(itemCoun);
                                sentences.get(itemCoun).setColor(true);
                                adapter.notifyDataSetChanged();
                                banner.setCurrentItem(sentences.get(itemCoun).getPicNo());
                                tv_banner_num.setText(sentences.get(itemCoun).getPicNo() + "/" + bannerNum);
                            }
                        }
                    }
                }
            });
        } catch (Exception ignored) {
        }
        sb_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                mProgress = progress;
                tv_start_time.setText(Utils.formatMillSecondClock(mProgress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // In single-sentence mode the dragged position also picks a new current sentence
                // by the same rule as the position callback, so the loop restarts the sentence the
                // user moved to; in the other modes the next position report does this.
                if (isDanJu) {
                    for (int i = 0; i < listTime.size(); i++) {
                        sentences.get(i).setColor(false);
                        if (i != listTime.size() - 1) {
                            if (mProgress > listTime.get(i) && mProgress < listTime.get(i + 1)) {
                                itemCoun = i;
                            }
                        } else {
                            if (mProgress > listTime.get(i)) {
                                itemCoun = i;
                            }
                        }
                    }
                }
                aliPlayer.seekTo(mProgress);
            }
        });
        // Speed popup with six entries from fastest to slowest, the one equal to speedSui
        // preselected; a click marks that entry alone, then chooseBei saves and applies the speed.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.seed_popupwindow, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, DisplayUtil.dip2px2(mContext, 90),
                DisplayUtil.dip2px2(mContext, 232));
        RecyclerView rl_list_bei = contentView.findViewById(R.id.rl_list_bei);
        List<ZhongBean> listBei = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            ZhongBean zhongBean = new ZhongBean();
            switch (i) {
                case 0:
                    zhongBean.setName("2.0x");
                    break;
                case 1:
                    zhongBean.setName("1.5x");
                    break;
                case 2:
                    zhongBean.setName("1.25x");
                    break;
                case 3:
                    zhongBean.setName("1.0x");
                    break;
                case 4:
                    zhongBean.setName("0.75x");
                    break;
                case 5:
                    zhongBean.setName("0.5x");
                    break;
            }
            if (speedSui.equals(zhongBean.getName())) {
                zhongBean.setClick(true);
            }
            listBei.add(zhongBean);
        }
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl_list_bei.setLayoutManager(mLinearLayoutManager);
        // Within initData this local adapter shadows the TextBookAdapter field of the same name.
        ZhongAdapter adapter = new ZhongAdapter(mContext, listBei, "speed");
        rl_list_bei.setAdapter(adapter);
        adapter.setOnItemClickListener(new ZhongAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int po) {
                for (int i = 0; i < listBei.size(); i++) {
                    if (po == i) {
                        listBei.get(i).setClick(true);
                    } else {
                        listBei.get(i).setClick(false);
                    }
                }
                adapter.notifyDataSetChanged();
                chooseBei(listBei.get(po).getName());
                popupWindow.dismiss();
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        tv_speed.setOnClickListener(v -> {
            popupWindow.showAsDropDown(v, 0, 0, Gravity.TOP);
            NetUtils.setUmeng(mContext, "home_lesson_rate");
        });
        tv_bei.setOnClickListener(view1 -> tv_speed.performClick());
        //点击中英
        View contentViews = LayoutInflater.from(mContext).inflate(R.layout.seed_popupwindow_zhong, null);
        final PopupWindow popupWindowZhong = new PopupWindow(contentViews, DisplayUtil.dip2px2(mContext, 110),
                DisplayUtil.dip2px2(mContext, 175));
        chineseEnglish = (String) SPUtils.getParam("chinese_english_comparison", "中英对照");
        List<ZhongBean> list = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            ZhongBean zhongBean = new ZhongBean();
            switch (i) {
                case 0:
                    zhongBean.setName("中英对照");
                    zhongBean.setIv_name(R.mipmap.zhongying);
                    break;
                case 1:
                    zhongBean.setName("只显中文");
                    zhongBean.setIv_name(R.mipmap.zhong_hui);
                    break;
                case 2:
                    zhongBean.setName("只显英文");
                    zhongBean.setIv_name(R.mipmap.ying);
                    break;
                case 3:
                    zhongBean.setName("盲听");
                    zhongBean.setIv_name(R.mipmap.mang);
                    break;
            }
            zhongBean.setClick(zhongBean.getName().equals(chineseEnglish));
            list.add(zhongBean);
        }
        RecyclerView rl_list_zhong = contentViews.findViewById(R.id.rl_list_zhong);
        LinearLayoutManager mLinearLayoutManagers = new LinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl_list_zhong.setLayoutManager(mLinearLayoutManagers);
        ZhongAdapter adapters = new ZhongAdapter(mContext, list, "");
        rl_list_zhong.setAdapter(adapters);
        adapters.setOnItemClickListener(new ZhongAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int p) {
                for (int i = 0; i < list.size(); i++) {
                    if (p == i) {
                        list.get(i).setClick(true);
                    } else {
                        list.get(i).setClick(false);
                    }
                }
                adapters.notifyDataSetChanged();
                choose = list.get(p).getName();
                SPUtils.setParam("chinese_english_comparison", choose);
                choose();
                popupWindowZhong.dismiss();
            }
        });
        popupWindowZhong.setFocusable(true);
        popupWindowZhong.setBackgroundDrawable(new BitmapDrawable());
        popupWindowZhong.setTouchable(true);
        iv_text_zh.setOnClickListener(v -> popupWindowZhong.showAsDropDown(v, -50, -10, Gravity.TOP));
        tv_zhong.setOnClickListener(view1 -> iv_text_zh.performClick());
        //展示数据
        showData();
        iv_text_play.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // isClick decides whether a tap pauses or plays; showData sets it true, and the
                // first prepared callback of a first lesson sets it false.
                if (isClick) {
                    pause();
                } else {
                    play();
                }
            }

        });
    }

    /**
     * Sets hidden so that any position report still arriving pauses again, then shows the play
     * icon and a static wave image.
     */
    private void pause() {
        hidden = true;
        isClick = false;
        iv_text_play.setImageResource(R.mipmap.text_play);
        Glide.with(mContext).load(R.mipmap.wave_bg).into(iv_mang_ting);
        aliPlayer.pause();
    }

    /**
     * Saves the label to speed_sui_kewen, then sets the matching icon and player speed; the
     * speedSui field keeps its earlier value.
     */
    private void chooseBei(String bei) {
        SPUtils.setParam("speed_sui_kewen", bei);
        switch (bei) {
            case "0.5x":
                tv_speed.setImageResource(R.mipmap.bei_05);
                aliPlayer.setSpeed(0.5f);
                break;
            case "0.75x":
                tv_speed.setImageResource(R.mipmap.bei_075);
                aliPlayer.setSpeed(0.75f);
                break;
            case "1.0x":
                tv_speed.setImageResource(R.mipmap.bei_10);
                aliPlayer.setSpeed(1f);
                break;
            case "1.25x":
                tv_speed.setImageResource(R.mipmap.bei_125);
                aliPlayer.setSpeed(1.25f);
                break;
            case "1.5x":
                tv_speed.setImageResource(R.mipmap.bei_15);
                aliPlayer.setSpeed(1.5f);
                break;
            case "2.0x":
                tv_speed.setImageResource(R.mipmap.bei_0);
                aliPlayer.setSpeed(2f);
                break;
        }
    }

    /**
     * Applies the string in choose. The first four cases change how sentences render through their
     * zhong and show flags, except "盲听", which only shows the wave image and leaves the flags as
     * they were; the last three set the loop mode. Example: "只显中文" sets show to false and zhong to
     * true on every sentence. A string that matches no case only resets the label color.
     */
    private void choose() {
        tv_zhong.setTextColor(Color.parseColor("#999999"));
        if (ObjectUtils.isNotEmpty(choose)) {
            switch (choose) {
                case "中英对照":
                    iv_mang_ting.setVisibility(View.GONE);
                    iv_text_zh.setImageResource(R.mipmap.yinghan_0);
                    tv_zhong.setText("中英对照");
                    for (int i = 0; i < sentences.size(); i++) {
                        sentences.get(i).setZhong(false);
                        sentences.get(i).setShow(false);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case "只显中文":
                    iv_mang_ting.setVisibility(View.GONE);
                    iv_text_zh.setImageResource(R.mipmap.zhong_0);
                    tv_zhong.setText("只显中文");
                    for (int i = 0; i < sentences.size(); i++) {
                        sentences.get(i).setShow(false);
                        sentences.get(i).setZhong(true);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case "只显英文":
                    iv_mang_ting.setVisibility(View.GONE);
                    iv_text_zh.setImageResource(R.mipmap.aaa);
                    tv_zhong.setText("只显英文");
                    for (int i = 0; i < sentences.size(); i++) {
                        sentences.get(i).setZhong(false);
                        sentences.get(i).setShow(true);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case "盲听":
                    iv_text_zh.setImageResource(R.mipmap.man_0);
                    tv_zhong.setText("  盲听");
                    iv_mang_ting.setVisibility(View.VISIBLE);
                    break;
                case "课文循环":
                    iv_dan.setImageResource(R.mipmap.kexun);
                    tv_dan.setText("课文循环");
                    aliPlayer.setLoop(true);
                    isDanJu = false;
                    break;
                case "单句循环":
                    iv_dan.setImageResource(R.mipmap.danju);
                    tv_dan.setText("单句循环");
                    // Player looping stays as it was; the position callback repeats the sentence
                    // by seeking back.
                    isDanJu = true;
                    break;
                case "课文顺序":
                    iv_dan.setImageResource(R.mipmap.keshun);
                    tv_dan.setText("课文顺序");
                    aliPlayer.setLoop(false);
                    isDanJu = false;
                    break;
            }
        }
    }

    /**
     * 时间转换
     */
    private int timeShow(String s) {
        // Parses an 8-character time: characters 0 and 1 are minutes, 3 and 4 seconds, 6 and 7
        // hundredths, and the separators are not checked. Example: "01:23.45" gives 60000 + 23000
        // + 450 = 83450 ms. A short or non-numeric string is reported through NetUtils.crashInfo
        // and yields 0.
        int times = 0;
        try {
            String str1 = s.substring(0, 2);
            String str2 = s.substring(3, 5);
            String str3 = s.substring(6, 8);
            times = Integer.parseInt(str1) * 60 * 1000 + Integer.parseInt(str2) * 1000 + Integer.parseInt(str3) * 10;
        } catch (Exception e) {
            NetUtils.crashInfo(mContext, "课文播放", e);
        }
        return times;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears hidden without starting playback; audio resumes only through play().
        hidden = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Setting hidden as well as pausing makes the position callback pause again if a report
        // arrives after this.
        hidden = true;
        if (aliPlayer != null) {
            isClick = false;
            iv_text_play.setImageResource(R.mipmap.text_play);
            aliPlayer.pause();
            Glide.with(mContext).load(R.mipmap.wave_bg).into(iv_mang_ting);
        }
    }

    /**
     * 展示数据
     */
    private void showData() {
        // courseJson comes from the arguments; the sentences are shown only when the response code
        // is 200.
        TextBookBean textBookBean = new Gson().fromJson(courseJson, TextBookBean.class);
        if (textBookBean.getCode() == 200) {
            // For book "1", even lesson numbers get a padded banner with a colored background.
            if (chooseBook.equals("1")) {
                if (Integer.parseInt(courseIndex) % 2 == 0) {
                    int padding = DensityUtils.dp2px(mContext, 10);
                    banner.setPadding(padding, padding, padding, padding);
                    banner.setBackgroundColor(Color.parseColor("#FFD3A1"));
                }
            }
            showList(textBookBean.getData().getSentences());
            Glide.with(mContext).asGif().load(R.mipmap.wave).into(iv_mang_ting);
            // Marks playback as active before any tap, in line with the player starting once
            // prepared.
            isClick = true;
            // Fills listTime in the same order as sentences from characters 1 to 8 of each English
            // text; a failed parse stores 0.
            for (int i = 0; i < sentences.size(); i++) {
                String text = sentences.get(i).getTextEn();
                String text1 = text.substring(1, 9);
                int time = timeShow(text1);
                listTime.add(time);
            }
        }
    }

    /**
     * 展示
     */
    private void showList(List<TextBookBean.DataBean.SentencesBean> sentences) {
        // Keeps the same list that the adapter receives, so flag changes made elsewhere show after
        // notifyDataSetChanged.
        this.sentences = sentences;
        CenterLayoutManager mCenterLayoutManager = new CenterLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rl_list.setLayoutManager(mCenterLayoutManager);
        adapter = new TextBookAdapter(mContext, this.sentences);
        rl_list.setAdapter(adapter);
        // A tapped word opens InternalSearchWordFragment; playback pauses when it shows and
        // resumes on dismiss only if it was playing when the word was tapped.
        adapter.setOnItemWordClickListener(words -> {
            if (isAdded()) {
                boolean wasPlaying = isClick;
                InternalSearchWordFragment dialog = InternalSearchWordFragment.newInstance(words);
                dialog.show(getChildFragmentManager(), "InternalSearchWordFragment");
                dialog.setOnShowListener(() -> {
                    pause();
                });
                dialog.setOnDismissListener(() -> {
                    if (!wasPlaying) return;
                    play();
                });
            }
        });
        // Applies the current value of choose before the saved display mode is read;
        // initChineseEnglish below applies it again with the saved value.
        choose();
        //文本点击事件
        adapter.setOnItemClickListener(po -> {
            String text = sentences.get(po).getTextEn();
            String textEn = text.substring(1, 9);
            itemCoun = po;
            int time = timeShow(textEn);
            aliPlayer.seekTo(time);
            for (int i = 0; i < sentences.size(); i++) {
                sentences.get(i).setColor(false);
            }
            sentences.get(po).setColor(true);
            adapter.notifyDataSetChanged();
        });
        //判断中文是空还是不为空
        for (int i = 0; i < sentences.size(); i++) {
            if (!sentences.get(i).getTextCn().equals("")) {
                isHave = false;
                break;
            }
        }
        if (isHave) {
            iv_text_zh.setImageResource(R.mipmap.no_zh);
            tv_zhong.setVisibility(View.GONE);
        } else {
            iv_text_zh.setImageResource(R.mipmap.zhongying);
        }
        initChineseEnglish();
        initFontSize();
    }

    /**
     * Reads the saved display mode, defaulting to "中英对照", into chineseEnglish and choose, then
     * applies it.
     */
    private void initChineseEnglish() {
        chineseEnglish = (String) SPUtils.getParam("chinese_english_comparison", "中英对照");
        choose = chineseEnglish;
        choose();
    }

    /**
     * Copies the saved font size index, defaulting to 1, onto every sentence.
     */
    private void initFontSize() {
        int size = (int) SPUtils.getParam("font_size", 1);
        for (int i = 0; i < sentences.size(); i++) {
            sentences.get(i).setFontSize(size);
        }
    }

    /**
     * EventBus delivers this on the main thread, so the player and views can be touched here. A
     * state of "tab" pauses; any other state toggles the same way the play button does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TextBookPlayEvent event) {
        if ("tab".equals(event.getState())) { // tab切换 停止播放
            pause();
            return;
        }
        if (isClick) {
            pause();
        } else {
            play();
        }
    }

    /**
     * Clears hidden first so the position callback does not pause again; after completion the
     * player was stopped, so it is prepared again before start.
     */
    private void play() {
        hidden = false;
        isClick = true;
        iv_text_play.setImageResource(R.mipmap.text_pause);
        Glide.with(mContext).asGif().load(R.mipmap.wave).into(iv_mang_ting);
        if (stop) {
            aliPlayer.prepare();
            stop = false;
        }
        aliPlayer.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player and clears the field, which onPause checks for null.
        if (aliPlayer != null) {
            aliPlayer.release();
            aliPlayer = null;
        }
        // Dismisses the completion dialog if it is still showing, so it does not outlive the
        // fragment.
        if (ObjectUtils.isNotEmpty(dialog) && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Matches the registration in initView.
        EventBus.getDefault().unregister(this);
    }


    /**
     * This fragment uses no presenter.
     */
    @Override
    protected BasePresenter createPresent() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_text;
    }

    /**
     * Left empty; setup runs in the no-argument initData.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
