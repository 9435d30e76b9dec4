/*
 * Plays one lesson's audio with AliPlayer and shows its sentences in a RecyclerView that scrolls
 * to and highlights the sentence at the current playback position. initView parses the JSON
 * argument and prepares the player. initData sets up the popups and calls playTextt, which
 * installs the player listeners, the seek bar and the speed and display popups, then calls
 * showData to fill the list and the start-time table listTime. The callbacks share state through
 * fields: isClick says whether audio should be running, hidden makes position events pause the
 * player, itemCoun is the highlighted row, and choose carries the selected label into choose().
 * Speed, display mode and font size are saved with SPUtils.
 */
package com.norbedex.english.ui.fragment.qsblesson;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.ViewDataBinding;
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
import com.norbedex.english.bean.TextQsbBean;
import com.norbedex.english.bean.ZhongBean;
import com.norbedex.english.databinding.FragmentTextQsbBinding;
import com.norbedex.english.event.FontSizeEvent;
import com.norbedex.english.ui.adapter.home.TextBookQsbAdapter;
import com.norbedex.english.ui.adapter.lesson.ZhongAdapter;
import com.norbedex.english.ui.fragment.BaseFragment;
import com.norbedex.english.ui.fragment.InternalSearchWordFragment;
import com.norbedex.english.ui.view.CenterLayoutManager;
import com.norbedex.english.ui.view.SetTextSizeView;
import com.norbedex.english.utils.DisplayUtil;
import com.norbedex.english.utils.NetUtils;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.SystemUtil;
import com.norbedex.english.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * Expects the JSON passed to newInstance. initView reads the sound URL from it and showData reads
 * the sentence list from the same string.
 */
public class TextQsbFragment extends BaseFragment {


    /**
     * Created in showList. choose(), the font popups and the player callbacks all call
     * notifyDataSetChanged on it, so they depend on showList having run.
     */
    TextBookQsbAdapter adapter;
    /**
     * Label of the current playback speed. initView overwrites it with the value saved under
     * "speed_sui_kewen", and initSpeed applies it only if it matches one of the six labels.
     */
    String speedSui = "1.0x";
    /**
     * The same list object the adapter displays. Highlight, display and font flags are set on its
     * beans and appear after notifyDataSetChanged.
     */
    List<TextQsbBean.DataBean.ContentBean> sentences;
    FragmentTextQsbBinding binding;
    AliPlayer aliPlayer;
    /**
     * Saved display mode. It only marks the matching row in the display popup and is reloaded in
     * initChineseEnglish.
     */
    String chineseEnglish="";
    /**
     * True while playback should be running. The play button chooses between pause() and play() by
     * it, and the word dialog resumes playback only if it was true when the dialog opened.
     */
    boolean isClick;
    /**
     * Track duration in milliseconds, set when the player is prepared and used as the seek bar
     * maximum.
     */
    int time;
    /**
     * Last seek bar value in milliseconds, sought to when the user releases the thumb.
     */
    int mProgress;
    /**
     * Index of the highlighted sentence. It is changed by row taps, seek bar releases, the
     * position callback in normal mode, and completion, which resets it to 0.
     */
    int itemCoun;
    /**
     * Set on any ACTION_MOVE touch over the list. While it is true, position events skip the auto
     * scroll and highlight. A background thread clears it after 3000 ms.
     */
    boolean isHuaDong;
    /**
     * Start time in milliseconds of each sentence, in the same order as sentences. It is filled
     * once in showData and used to find the sentence that contains a playback position.
     */
    List<Long>listTime=new ArrayList<>();
    /**
     * Loop-mode popup. It is built in showPopupWindow before the ivDan click listener that shows
     * it.
     */
    PopupWindow popupWindowXun;
    /**
     * Label passed to choose(). Both the loop-mode popup and the display popup write into it, so
     * it holds whichever was picked last.
     */
    String choose="中英对照";
    /**
     * True when the "单句循环" row is chosen. It switches the position callback to repeat the current
     * sentence.
     */
    boolean isDanJu;
    boolean isHave=true;
    /**
     * Set by onPause and pause(). While it is true, each position event pauses the player again.
     * play() and onResume clear it.
     */
    boolean hidden;
    /**
     * Set after the completion listener stops the player, so that play() calls prepare again
     * before start.
     */
    boolean stop;
    AlertDialog dialog;
    /**
     * Raw argument string, parsed once in initView and again in showData.
     */
    String json;
    /**
     * Stores the lesson JSON under the "json" key that initView reads. A fragment created without
     * arguments gets no player, and playTextt then sets nothing up.
     */
    public static TextQsbFragment newInstance(String json) {
        TextQsbFragment fragment = new TextQsbFragment();
        Bundle bundle = new Bundle();
        bundle.putString("json",json);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected int initLayout() {
        return R.layout.fragment_text_qsb;
    }

    @Override
    protected void initView(ViewDataBinding binding) {
        // Casts the generic binding to this layout's binding, which every other method uses
        // through the field.
        this.binding=(FragmentTextQsbBinding)binding;
        if (getArguments()!=null){
            json=getArguments().getString("json");
            //课文音频
            TextQsbBean textQsbBean=new Gson().fromJson(json,TextQsbBean.class);
            // Builds the player from the sound URL in the JSON. Playback starts later, from the
            // prepared listener that playTextt sets.
            aliPlayer = AliPlayerFactory.createAliPlayer(requireContext());
            UrlSource urlSource = new UrlSource();
            urlSource.setUri(textQsbBean.getData().getSound());
            aliPlayer.setDataSource(urlSource);

            aliPlayer.prepare();
            // Looping matches "课文循环", the loop mode whose row the loop popup shows as checked at
            // first.
            aliPlayer.setLoop(true);
            // Reads the saved speed label, default "1.0x". initSpeed applies it in initData.
            speedSui =SPUtils.getParam("speed_sui_kewen","1.0x").toString();
        }
    }

    @Override
    protected void initData() {
        // Needs aliPlayer and speedSui, which initView sets.
        initSpeed();
        RequestOptions requestOptions = new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.DATA);
        // Shows the animated wave GIF. DiskCacheStrategy.DATA caches the source data rather than
        // decoded frames.
        Glide.with(requireContext()).asGif().load(R.mipmap.wave).apply(requestOptions).into(binding.ivMangTing);
        binding.tvDan.setText("课文循环");
        // Builds popupWindowXun, which the ivDan click listener on the next line shows.
        showPopupWindow();
        binding.ivDan.setOnClickListener(view -> popupWindowXun.showAsDropDown(view,-50,-10, Gravity.TOP));
        binding.tvDan.setOnClickListener(view -> binding.ivDan.performClick());
        // Returns false so the RecyclerView still handles the touch and scrolls. The listener only
        // records that a move happened.
        binding.rlList.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction()==  MotionEvent.ACTION_MOVE){//滑动的时候禁止自动滚动
                isHuaDong=true;
            }
            return false;
        });
        // The font popup is built again on every click.
        binding.ivFont.setOnClickListener(this::showFontPopupWindow);
        binding.tvFont.setOnClickListener(view -> binding.ivFont.performClick());
        playTextt();

    }
    /**
     * Does nothing when initView made no player. Otherwise it wires the player callbacks, the seek
     * bar and the speed and display popups, then calls showData. The play button and these popups
     * therefore stay inactive without a player.
     */
    private void playTextt() {
        if (aliPlayer!=null){
            // The duration in milliseconds becomes the seek bar maximum. Playback starts only if
            // the fragment is resumed, so audio does not begin while it is paused.
            aliPlayer.setOnPreparedListener(() -> {
                time= (int) aliPlayer.getDuration();
                binding.sbBar.setMax(time);
                binding.tvEndTime.setText(Utils.formatMillSecondClock(aliPlayer.getDuration()));
                if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                    aliPlayer.start();

                }
            });

            // Stops instead of pausing and sets stop, so that play() calls prepare again. The UI
            // is reset to 00:00, the play icon and the first row highlighted; this needs at least
            // one sentence.
            aliPlayer.setOnCompletionListener(() -> {
                aliPlayer.stop();
                binding.tvStartTime.setText("00:00");
                isClick=false;
                binding.ivTextPlay.setImageResource(R.mipmap.text_play);
                Glide.with(requireContext()).load(R.mipmap.wave_bg).into(binding.ivMangTing);
                binding.sbBar.setProgress(0);
                stop=true;
                itemCoun=0;
                binding.rlList.smoothScrollToPosition(itemCoun);
                sentences.get(itemCoun).setColor(true);
                adapter.notifyDataSetChanged();
            });

            try {
                // A single-element array so the lambda can keep the current sentence's end time
                // between events; a local variable captured by the lambda cannot be reassigned.
                long[] times = {0};
                aliPlayer.setOnInfoListener(infoBean -> {
                    // Only CurrentPosition events are handled. Their extra value is the playback
                    // position in milliseconds.
                    if (infoBean.getCode() == InfoCode.CurrentPosition) {
                        // Sentence-loop mode. The end time is the EndTiming of row itemCoun, or
                        // the track duration for the last row. Example: itemCoun 2 with EndTiming
                        // "12.5" gives 12500.
                        if (isDanJu){
                            binding.sbBar.setProgress((int) infoBean.getExtraValue());
                            if (sentences!=null){
                                if (itemCoun<sentences.size()-1){
                                    String endTim=sentences.get(itemCoun).getEndTiming();
                                    times[0] =timeShow(endTim);
                                }else {
                                    times[0] = (int)aliPlayer.getDuration();
                                }
                            }
                            // A position event can still arrive after onPause or pause() set
                            // hidden, so the player is paused again here and the icons are reset.
                            if (hidden){
                                isClick=false;
                                binding.ivTextPlay .setImageResource(R.mipmap.text_play);
                                Glide.with(requireContext()).load(R.mipmap.wave_bg).into(binding.ivMangTing);
                                aliPlayer.pause();
                                Log.e("setImageResource",""+hidden);
                            }
                            if (infoBean.getExtraValue()==0){//当前播放时间
                                binding.tvStartTime.setText("00:00");
                            }else {
                                binding.tvStartTime.setText(Utils.formatMillSecondClock(infoBean.getExtraValue()));
                            }
                            binding.sbBar.setProgress((int) infoBean.getExtraValue());
                            // While the move flag is set, each position event starts another
                            // thread that clears it after 3000 ms.
                            if (isHuaDong){
                                new Thread(){
                                    @Override
                                    public void run() {
                                        super.run();
                                        try {
                                            Thread.sleep(3000);
                                            isHuaDong=false;
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }.start();
                            }else {//自动滚动
                                // In this mode itemCoun is not recalculated from the position. It
                                // changes only through row taps and seek bar releases.
                                binding.rlList.smoothScrollToPosition(itemCoun);
                                if (ObjectUtils.isNotEmpty(sentences)){
                                    sentences.get(itemCoun).setColor(true);
                                }
                                adapter.notifyDataSetChanged();
                            }
                            // Compares whole seconds. With end 12500, any position from 12000 to
                            // 12999 gives 12, so playback jumps back to the sentence's Timing as
                            // soon as it enters that second.
                            if (infoBean.getExtraValue()/1000==times[0]/1000){
                                if (ObjectUtils.isNotEmpty(sentences)){
                                    String timing=sentences.get(itemCoun).getTiming();
                                    aliPlayer.seekTo(timeShow(timing));
                                }
                            }
                        }else {
                            // Normal and ordered modes: the highlighted row follows the playback
                            // position through listTime.
                            Log.e("CurrentPosition",""+infoBean.getExtraValue());
                            if (hidden){
                                isClick=false;
                                binding.ivTextPlay .setImageResource(R.mipmap.text_play);
                                Glide.with(requireContext()).load(R.mipmap.wave_bg).into(binding.ivMangTing);
                                aliPlayer.pause();
                                Log.e("setImageResource",""+hidden);
                            }

                            if (infoBean.getExtraValue()==0){//当前播放时间
                                binding.tvStartTime.setText("00:00");
                            }else {
                                binding.tvStartTime.setText(Utils.formatMillSecondClock(infoBean.getExtraValue()));
                            }
                            binding.sbBar.setProgress((int) infoBean.getExtraValue());
                            int currentPosition = (int) infoBean.getExtraValue();
                            // Clears every highlight, then picks the row whose start is below the
                            // position and whose next start is above it. For the last row only the
                            // lower bound applies. Example: with listTime [0, 3000, 7000],
                            // position 5000 gives row 1 and 8000 gives row 2. Because the
                            // comparisons are strict, a position exactly equal to a start time,
                            // such as 0, matches no row and keeps the previous itemCoun.
                            for (int i=0;i<listTime.size();i++){
                                sentences.get(i).setColor(false);
                                if (i!=listTime.size()-1){
                                    if (currentPosition>listTime.get(i) && currentPosition<listTime.get(i+1)){
                                        itemCoun=i;
                                    }
                                }else {
                                    if (currentPosition>listTime.get(i)){
                                        itemCoun=i;
                                    }
                                }
                            }
                            if (isHuaDong){
                                new Thread(){
                                    @Override
                                    public void run() {
                                        super.run();
                                        try {
                                            Thread.sleep(3000);
                                            isHuaDong=false;
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }.start();
                            }else {//自动滚动
                                // Scrolls and highlights only when there are sentences to index.
                                if (!ObjectUtils.isEmpty(binding.rlList)&&!ObjectUtils.isEmpty(sentences)){
                                    binding.rlList.smoothScrollToPosition(itemCoun);
                                    sentences.get(itemCoun).setColor(true);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });
            }catch (Exception ignored){ }

            // onProgressChanged also runs for the setProgress calls in the position callback, so
            // the time label follows playback as well as dragging.
            binding.sbBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    mProgress = progress;
                    binding.tvStartTime.setText(Utils.formatMillSecondClock(mProgress));
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // In sentence-loop mode the position callback never moves itemCoun, so the
                    // release picks the new current row here with the same strict range rule.
                    if (isDanJu){
                        for (int i=0;i<listTime.size();i++){
                            sentences.get(i).setColor(false);
                            if (i!=listTime.size()-1){
                                if (mProgress>listTime.get(i) && mProgress<listTime.get(i+1)){
                                    itemCoun=i;
                                }
                            }else {
                                if (mProgress>listTime.get(i)){
                                    itemCoun=i;
                                }
                            }
                        }
                    }
                    // Seeks to the dragged position, in milliseconds, in every mode.
                    aliPlayer.seekTo(mProgress);
                }
            });
            View speed = LayoutInflater.from(requireContext()).inflate(R.layout.seed_popupwindow, null);
            // Speed popup, 90 by 232 dp, built once and reused on every tvSpeed click.
            final PopupWindow popupWindow = new PopupWindow(speed, DisplayUtil.dip2px2(requireContext(),90), DisplayUtil.dip2px2(requireContext(),232));
            RecyclerView rlListBei = speed.findViewById(R.id.rl_list_bei);
            List<ZhongBean>list=new ArrayList<>();
            // Six speed rows, fastest first. The row whose label equals speedSui starts checked.
            for (int i=0;i<6;i++){
                ZhongBean bean=new ZhongBean();
                switch (i){
                    case 0:
                        bean.setName("2.0x");
                        break;
                    case 1:
                        bean.setName("1.5x");
                        break;
                    case 2:
                        bean.setName("1.25x");
                        break;
                    case 3:
                        bean.setName("1.0x");
                        break;
                    case 4:
                        bean.setName("0.75x");
                        break;
                    case 5:
                        bean.setName("0.5x");
                        break;
                }
                if (speedSui.equals(bean.getName())){
                    bean.setClick(true);
                }
                list.add(bean);
            }

            LinearLayoutManager manager=new LinearLayoutManager(requireContext());
            manager.setOrientation(RecyclerView.VERTICAL);
            rlListBei.setLayoutManager(manager);
            ZhongAdapter zhongAdapter=new ZhongAdapter(requireContext(),list,"speed");
            rlListBei.setAdapter(zhongAdapter);

            // Single selection: checks the tapped row and unchecks the others, then chooseBei
            // applies and saves the speed.
            zhongAdapter.setOnItemClickListener(position -> {
                for (int i=0;i<list.size();i++){
                    if (position==i){
                        list.get(i).setClick(true);
                    }else {
                        list.get(i).setClick(false);
                    }
                }
                zhongAdapter.notifyDataSetChanged();
                chooseBei(list.get(position).getName());
                popupWindow.dismiss();
            });
            popupWindow.setFocusable(true);
            // A background drawable together with focusable lets a touch outside the popup dismiss
            // it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setTouchable(true);
            binding.tvSpeed.setOnClickListener(view -> {
                popupWindow.showAsDropDown(view,0,0,Gravity.TOP);
                // Also reports a "home_lesson_rate" event through NetUtils.
                NetUtils.setUmeng(requireContext(),"home_lesson_rate");
            });
            // Tapping the label acts like tapping the speed icon.
            binding.tvBei.setOnClickListener(view -> binding.tvSpeed.performClick());
            //选择中英
            View view = LayoutInflater.from(requireContext()).inflate(R.layout.seed_popupwindow_zhong, null);
            // Display-mode popup, 110 by 175 dp.
            final PopupWindow popupWindowZhong = new PopupWindow(view, DisplayUtil.dip2px2(requireContext(),110), DisplayUtil.dip2px2(requireContext(),175));
            chineseEnglish= (String) SPUtils.getParam("chinese_english_comparison","中英对照");
            List<ZhongBean>listZhong=new ArrayList<>();
            // Four display rows. The row equal to the saved mode starts checked.
            for (int i=0;i<4;i++){
                ZhongBean bean=new ZhongBean();
                switch (i){
                    case 0:
                        bean.setName("中英对照");
                        bean.setIv_name(R.mipmap.zhongying);
                        break;
                    case 1:
                        bean.setName("只显中文");
                        bean.setIv_name(R.mipmap.zhong_hui);
                        break;
                    case 2:
                        bean.setName("只显英文");
                        bean.setIv_name(R.mipmap.ying);
                        break;
                    case 3:
                        bean.setName("盲听");
                        bean.setIv_name(R.mipmap.mang);
                        break;
                }
                bean.setClick(bean.getName().equals(chineseEnglish));
                listZhong.add(bean);
            }
            RecyclerView rlListZhong = view.findViewById(R.id.rl_list_zhong);
            LinearLayoutManager manager1=new LinearLayoutManager(requireContext());
            manager.setOrientation(RecyclerView.VERTICAL);
            rlListZhong.setLayoutManager(manager1);
            ZhongAdapter adapterZhong=new ZhongAdapter(requireContext(),listZhong,"");
            rlListZhong.setAdapter(adapterZhong);
            // Saves the picked label under "chinese_english_comparison" and applies it through
            // choose(). It overwrites the same choose field the loop popup uses, but choose() only
            // changes the display views for these labels.
            adapterZhong.setOnItemClickListener(position -> {
                for (int i=0;i<listZhong.size();i++){
                    if (position==i){
                        listZhong.get(i).setClick(true);
                    }else {
                        listZhong.get(i).setClick(false);
                    }
                }
                adapterZhong.notifyDataSetChanged();
                choose=listZhong.get(position).getName();
                SPUtils.setParam("chinese_english_comparison",choose);
                choose();
                popupWindowZhong.dismiss();
            });

            popupWindowZhong.setFocusable(true);
            popupWindowZhong.setBackgroundDrawable(new BitmapDrawable());
            popupWindowZhong.setTouchable(true);
            binding.ivTextZh.setOnClickListener(view1 -> popupWindowZhong.showAsDropDown(view1,-50,-10,Gravity.TOP));
            binding.tvZhong.setOnClickListener(view1 -> binding.ivTextZh.performClick());

            // Builds sentences, adapter and listTime. The listeners above read these fields when
            // they fire.
            showData();


            // isClick decides between pause and play. showData sets it true, so the first tap
            // pauses.
            binding.ivTextPlay .setOnClickListener(view1 -> {
                if (isClick){
                    pause();
                }else {
                    play();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only clears hidden so position events stop pausing. It does not restart playback.
        hidden=false;
    }

    @Override
    public void onDestroyView() {
        // Releases the player and nulls it before super, so the null-checked code paths skip it
        // afterward.
        if (aliPlayer!=null){
            aliPlayer.release();
            aliPlayer=null;
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Sets hidden so position events that arrive after the pause keep the player paused. The
        // play icon and the static wave image are shown.
        hidden=true;
        if (aliPlayer!=null){
            isClick=false;
            binding.ivTextPlay .setImageResource(R.mipmap.text_play);
            aliPlayer.pause();
            Glide.with(requireContext()).load(R.mipmap.wave_bg).into(binding.ivMangTing);
        }

    }
    //选择倍速
    private void chooseBei(String s) {
        // Saves the label first, so a label not in the switch is stored but changes neither the
        // icon nor the speed. The mapping is the same as initSpeed's.
        SPUtils.setParam("speed_sui_kewen",s);
        switch (s){
            case "2.0x":
                binding.tvSpeed.setImageResource(R.mipmap.bei_0);
                aliPlayer.setSpeed(2f);
                break;
            case "1.5x":
                binding.tvSpeed.setImageResource(R.mipmap.bei_15);
                aliPlayer.setSpeed(1.5f);
                break;
            case "1.25x":
                binding.tvSpeed.setImageResource(R.mipmap.bei_125);
                aliPlayer.setSpeed(1.25f);
                break;
            case "1.0x":
                binding.tvSpeed.setImageResource(R.mipmap.bei_10);
                aliPlayer.setSpeed(1f);
                break;
            case "0.75x":
                binding.tvSpeed.setImageResource(R.mipmap.bei_075);
                aliPlayer.setSpeed(0.75f);
                break;
            case "0.5x":
                binding.tvSpeed.setImageResource(R.mipmap.bei_05);
                aliPlayer.setSpeed(0.5f);
                break;
        }
    }
    /**
     * Converts a seconds string to milliseconds: "3.25" gives 3250. Null or unparsable text gives
     * 0 because any exception is caught. The cast truncates, so "1.0005" gives 1000.
     */
    private long timeShow(String timing) {
        double d=0;
        try {
            d=Double.parseDouble(timing);
        }catch (Exception e){
            return 0;
        }
        return (long) (d*1000);
    }
    private void play() {
        // Clears hidden first so the next position event does not pause playback again. After
        // completion, stop forces prepare before start.
        hidden=false;
        isClick=true;
        binding.ivTextPlay .setImageResource(R.mipmap.text_pause);
        Glide.with(requireContext()).asGif().load(R.mipmap.wave).into(binding.ivMangTing);
        if (stop){
            aliPlayer.prepare();
            stop=false;
        }
        aliPlayer.start();

    }
    private void pause() {
        // Sets hidden so position events that are still arriving keep the player paused.
        hidden=true;
        isClick=false;
        binding.ivTextPlay .setImageResource(R.mipmap.text_play);
        Glide.with(requireContext()).load(R.mipmap.wave_bg).into(binding.ivMangTing);
        aliPlayer.pause();

    }

    //展示数据
    private void showData() {
        // Parses the argument JSON again. Only code 200 fills the list. Otherwise sentences stays
        // null and listTime stays empty.
        TextQsbBean textQsbBean=new Gson().fromJson(json,TextQsbBean.class);
        if (textQsbBean.getCode()==200){
            showList(textQsbBean.getData().getContent());
            Glide.with(requireContext()).asGif().load(R.mipmap.wave).into(binding.ivMangTing);
            // Marks playback as running. Audio actually starts only from the prepared listener,
            // and only if the fragment is resumed.
            isClick=true;
            // Appends one start time per sentence in list order. This runs once, so index i of
            // listTime matches index i of sentences.
            for (int i=0;i<sentences.size();i++){
                long timeShow = timeShow(sentences.get(i).getTiming());
                listTime.add(timeShow);
            }
        }
    }

    //选择课文列表数据
    private void showList(List<TextQsbBean.DataBean.ContentBean>list){
        // The adapter gets the same list object, so flag changes made on its beans anywhere in
        // this class show after notifyDataSetChanged.
        sentences=list;
        final CenterLayoutManager manager1=new CenterLayoutManager(requireContext(), RecyclerView.VERTICAL,false);
        binding.rlList.setLayoutManager(manager1);
        adapter=new TextBookQsbAdapter(requireContext(),sentences);
        binding.rlList.setAdapter(adapter);
        // Opens the word lookup dialog only while the fragment is attached. isClick is captured
        // before showing, the dialog's show callback pauses, and dismissing resumes only if audio
        // was playing before.
        adapter.setOnItemWordClickListener(s -> {
            if (isAdded()) {
                boolean wasPlaying = isClick;
                InternalSearchWordFragment internalSearchWordFragment = InternalSearchWordFragment.newInstance(s);
                internalSearchWordFragment.show(getChildFragmentManager(), "InternalSearchWordFragment");
                internalSearchWordFragment.setOnShowListener(this::pause);
                internalSearchWordFragment.setOnDismissListener(() -> {
                    if (!wasPlaying) {
                        return;
                    }
                    play();
                });
            }
        });
        // Applies the field's current choose value before initChineseEnglish loads the saved
        // display mode.
        choose();
        // A row tap seeks to that row's Timing, makes it itemCoun and leaves only it highlighted.
        adapter.setOnItemClickListener(position -> {

            String timing = list.get(position).getTiming();
            itemCoun = position;
            long timeShow=timeShow(timing);
            aliPlayer.seekTo(timeShow);
            for (int i=0;i<list.size();i++){
                list.get(i).setColor(false);
            }
            list.get(position).setColor(true);
            adapter.notifyDataSetChanged();

        });
        // Loads the saved display mode into choose, then sets the saved font index on every bean.
        initChineseEnglish();
        initFontSize();
    }
    //选择中英对照
    private void initChineseEnglish(){
        // Both fields get the same saved value, default "中英对照".
        chineseEnglish=choose= (String) SPUtils.getParam("chinese_english_comparison","中英对照");
        choose();
    }
    //初始化字体大小
    private void initFontSize() {
        // Saved font index 0, 1 or 2, default 1, stored on every bean for the adapter to use.
        int font_size = (int) SPUtils.getParam("font_size", 1);
        for (int i=0;i<sentences.size();i++){
            sentences.get(i).setFontSize(font_size);
        }
    }
    /**
     * Same label-to-speed mapping as chooseBei, without saving. A label not listed leaves the icon
     * and the player speed unchanged.
     */
    private void initSpeed() {
        switch (speedSui){
            case "2.0x":
                binding.tvSpeed.setImageResource(R.mipmap.bei_0);
                aliPlayer.setSpeed(2f);
                break;
            case "1.5x":
                binding.tvSpeed.setImageResource(R.mipmap.bei_15);
                aliPlayer.setSpeed(1.5f);
                break;
            case "1.25x":
                binding.tvSpeed.setImageResource(R.mipmap.bei_125);
                aliPlayer.setSpeed(1.25f);
                break;
            case "1.0x":
                binding.tvSpeed.setImageResource(R.mipmap.bei_10);
                aliPlayer.setSpeed(1f);
                break;
            case "0.75x":
                binding.tvSpeed.setImageResource(R.mipmap.bei_075);
                aliPlayer.setSpeed(0.75f);
                break;
            case "0.5x":
                binding.tvSpeed.setImageResource(R.mipmap.bei_05);
                aliPlayer.setSpeed(0.5f);
                break;
        }
    }

    /**
     * 设置字体大小（点选）
     */
    private void showFontPopupWindow(View v) {
        // 一个自定义的布局，作为显示的内容
        final View view = LayoutInflater.from(requireContext()).inflate(R.layout.font_popupwindow, null);
        // Font popup, 86 by 157 dp, built again on every click.
        final PopupWindow popupWindowFont = new PopupWindow(view, DisplayUtil.dip2px2(requireContext(),86), DisplayUtil.dip2px2(requireContext(),157));
        RecyclerView rlListFont = view.findViewById(R.id.rl_list_font);
        SetTextSizeView textSizeView = view.findViewById(R.id.textSizeView);
        // The saved index presets both the slider and the checked row.
        int font_size = (int) SPUtils.getParam("font_size", 1);
        textSizeView.setCurrentProgress(font_size);
        // Slider result: stores the index on every bean, saves it, updates the radio buttons and
        // icon, refreshes the list and gives a short vibration.
        textSizeView.setOnPointResultListener(currentPosition -> {
            for (int i=0;i<sentences.size();i++){
                sentences.get(i).setFontSize(currentPosition);
            }
            SPUtils.setParam("font_size",currentPosition);
            chooseFont(view,currentPosition);
            adapter.notifyDataSetChanged();
            SystemUtil.vibrateShort();
        });
        List<ZhongBean>list=new ArrayList<>();
        // Row indices 0 to 2 are the font indices, so i == font_size marks the current size.
        for (int i=0;i<3;i++){
            ZhongBean bean=new ZhongBean();
            switch (i){
                case 0:
                    bean.setName("小");
                    break;
                case 1:
                    bean.setName("中");
                    break;
                case 2:
                    bean.setName("大");
                    break;
            }
            if (i==font_size){
                bean.setClick(true);
            }
            list.add(bean);
        }
        ZhongAdapter zhongAdapter=new ZhongAdapter(requireContext(),list,"speed");
        // A row tap does the same as the slider, without vibration, and then closes the popup.
        zhongAdapter.setOnItemClickListener(currentPosition -> {
            for (int i=0;i<sentences.size();i++){
                sentences.get(i).setFontSize(currentPosition);
            }
            SPUtils.setParam("font_size",currentPosition);
            chooseFont(view,currentPosition);
            adapter.notifyDataSetChanged();
            popupWindowFont.dismiss();
        });
        rlListFont.setAdapter(zhongAdapter);
        popupWindowFont.setFocusable(true);
        popupWindowFont.setBackgroundDrawable(new BitmapDrawable());
        popupWindowFont.setTouchable(true);
        // Negative offsets shift the popup left of and above the anchor. The 177 dp vertical shift
        // is larger than the popup's 157 dp height.
        popupWindowFont.showAsDropDown(v,-86,-DisplayUtil.dip2px2(requireContext(),177), Gravity.BOTTOM);
    }
    /**
     * Checks the radio button for index 0, 1 or 2; any other index checks none. Then it posts a
     * FontSizeEvent to EventBus so other subscribers can follow the size.
     */
    private void chooseFont(View view,int currentPosition) {
        RadioButton rb_font_small = view.findViewById(R.id.rb_font_small);
        RadioButton rb_font_zhong = view.findViewById(R.id.rb_font_zhong);
        RadioButton rb_font_big = view.findViewById(R.id.rb_font_big);
        switch (currentPosition){
            case 0:
                rb_font_small.setChecked(true);
                break;
            case 1:
                rb_font_zhong.setChecked(true);
                break;
            case 2:
                rb_font_big.setChecked(true);
                break;
        }
        binding.ivFont.setImageResource(R.mipmap.aaa);
        EventBus.getDefault().post(new FontSizeEvent(currentPosition));
    }
    //展示循环方式选择
    private void showPopupWindow() {
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.seed_popupwindow_zhong, null);
        // Loop-mode popup, built once. "课文循环" starts checked; the loop mode is not loaded from
        // saved settings.
        popupWindowXun = new PopupWindow(view, DisplayUtil.dip2px2(requireContext(),110), DisplayUtil.dip2px2(requireContext(),100));
        List<ZhongBean>list=new ArrayList<>();
        for (int i=0;i<3;i++){
            ZhongBean bean=new ZhongBean();
            switch (i){
                case 0:
                    bean.setName("课文循环");
                    bean.setIv_name(R.mipmap.kexun);
                    bean.setClick(true);
                    break;
                case 1:
                    bean.setName("单句循环");
                    bean.setIv_name(R.mipmap.danju);
                    break;
                case 2:
                    bean.setName("课文顺序");
                    bean.setIv_name(R.mipmap.keshun);
                    break;
            }
            list.add(bean);
        }
        RecyclerView rlListZhong = view.findViewById(R.id.rl_list_zhong);
        LinearLayoutManager manager=new LinearLayoutManager(requireContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        rlListZhong.setLayoutManager(manager);
        ZhongAdapter adapters=new ZhongAdapter(requireContext(),list,"");
        rlListZhong.setAdapter(adapters);
        // Single selection as in the other popups. It then puts the label in choose and applies
        // it; the loop mode is not saved.
        adapters.setOnItemClickListener(new ZhongAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                for (int i=0;i<list.size();i++){
                    if (position==i){
                        list.get(i).setClick(true);
                    }else {
                        list.get(i).setClick(false);
                    }
                }
                adapters.notifyDataSetChanged();
                choose=list.get(position).getName();
                choose();
                popupWindowXun.dismiss();
            }
        });
        popupWindowXun.setFocusable(true);
        popupWindowXun.setBackgroundDrawable(new BitmapDrawable());
        popupWindowXun.setTouchable(true);
    }
    /**
     * Handles both kinds of label. Loop labels change player looping and isDanJu. Display labels
     * change the mode icon, the wave view and each sentence's flags. The caption color is reset to
     * grey first in every case, and an unknown or empty label changes nothing else.
     */
    private void choose() {
        binding.tvZhong.setTextColor(Color.parseColor("#999999"));
        if (ObjectUtils.isNotEmpty(choose)){
            switch (choose){
                case "课文循环":
                    binding.ivDan.setImageResource(R.mipmap.kexun);
                    binding.tvDan.setText("课文循环");
                    aliPlayer.setLoop(true);
                    isDanJu=false;
                    break;
                case "单句循环":
                    binding.ivDan.setImageResource(R.mipmap.danju);
                    binding.tvDan.setText("单句循环");
                    // Sets isDanJu without calling setLoop, so the player keeps the looping set by
                    // the previous loop mode.
                    isDanJu=true;
                    break;
                case "课文顺序":
                    binding.ivDan.setImageResource(R.mipmap.keshun);
                    binding.tvDan.setText("课文顺序");
                    aliPlayer.setLoop(false);
                    isDanJu=false;
                    break;
                case "盲听":
                    // Shows the wave view and leaves each sentence's display flags as they were.
                    binding.ivTextZh.setImageResource(R.mipmap.man_0);
                    binding.tvZhong.setText("  盲听");
                    binding.ivMangTing.setVisibility(View.VISIBLE);
                    break;
                case "只显中文":
                    binding.ivMangTing.setVisibility(View.GONE);
                    binding.ivTextZh.setImageResource(R.mipmap.zhong_0);
                    binding.tvZhong.setText("只显中文");
                    // "只显中文" sets show false and zhong true on every bean. The adapter is
                    // refreshed once per sentence inside the loop.
                    for (int i=0;i<sentences.size();i++){
                        sentences.get(i).setShow(false);
                        sentences.get(i).setZhong(true);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case "只显英文":
                    binding.ivMangTing.setVisibility(View.GONE);
                    binding.ivTextZh.setImageResource(R.mipmap.aaa);
                    binding.tvZhong.setText("只显英文");
                    // "只显英文" sets zhong false and show true on every bean.
                    for (int i=0;i<sentences.size();i++){
                        sentences.get(i).setZhong(false);
                        sentences.get(i).setShow(true);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case "中英对照":
                    binding.ivMangTing.setVisibility(View.GONE);
                    binding.ivTextZh.setImageResource(R.mipmap.yinghan_0);
                    binding.tvZhong.setText("中英对照");
                    // "中英对照" sets both flags false on every bean. This label is also the default
                    // when nothing is saved.
                    for (int i=0;i<sentences.size();i++){
                        sentences.get(i).setZhong(false);
                        sentences.get(i).setShow(false);
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }
}
