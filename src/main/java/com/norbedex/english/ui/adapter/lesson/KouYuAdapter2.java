/*
 * Binds a list of spoken-sentence assessment results into rows. Each row shows the overall score
 * and sub-scores, a per-word breakdown, phoneme detail with a pronunciation video, and the user's
 * VIP state. A row can play three things: the user's own recording through mediaPlayer, a model
 * recording through the caller's aliPlayer_shi_fan, or one word's pronunciation, whose URL comes
 * back from InternalSearchWordViewModel and is played by aliPlayer, with mediaPlayer2 as a
 * fallback. The players, animation drawables, showYinPos, wordAudioPos and wordAudioUrl are shared
 * across all rows, so starting one kind of playback stops the others. The word-audio path needs
 * the constructor to receive an AppCompatActivity that is not finishing; otherwise viewModel,
 * aliPlayer and mediaPlayer2 stay null.
 */
package com.norbedex.english.ui.adapter.lesson;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.UrlSource;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.norbedex.english.R;
import com.norbedex.english.bean.KouYuBean;
import com.norbedex.english.bean.SentssBean;
import com.norbedex.english.ui.adapter.expert.OralWordsAdapter;
import com.norbedex.english.ui.mine.VipActivity;
import com.norbedex.english.ui.view.HeadView;
import com.norbedex.english.utils.DisplayUtil;
import com.norbedex.english.utils.MapVideoUtils;
import com.norbedex.english.utils.NetUtils;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.viewmodel.InternalSearchWordUiAction;
import com.norbedex.english.viewmodel.InternalSearchWordViewModel;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.ObjectUtils;

/**
 * A raw RecyclerView.Adapter with a single view type, so onBindViewHolder casts every holder to
 * MyViewHolder.
 */
public class KouYuAdapter2 extends RecyclerView.Adapter {

    /**
     * Index of the word last tapped in any row's word list; -1 lets showYin pick a default word.
     */
    private int showYinPos = -1;
    private Context mContext;
    /**
     * Held by reference, not copied; the view-model observer rewrites the play flag of every bean
     * in this list.
     */
    private List<KouYuBean> kouYuBeans ;

    /**
     * mediaPlayer plays the user's recording and is replaced in mine(); callerMediaPlayer keeps
     * the instance passed in, so mine() never releases that one.
     */
    MediaPlayer mediaPlayer, callerMediaPlayer;
    /**
     * Kept in fields so any stop path can reset the model-playback icon last started;
     * animationDrawable_mine does the same for the user's recording icon.
     */
    AnimationDrawable animationDrawable;
    AnimationDrawable animationDrawable_mine;

    String audioUrl;
    AliPlayer aliPlayer_shi_fan;
    UrlSource urlSources;
    /**
     * Offset in milliseconds that shifan() seeks to when no audioUrl is given.
     */
    int startTime;
    int timeNum;
    boolean isXue;
    /**
     * Preferences key holding the user's recording URL, read when a bean carries none.
     */
    String key;
    String timeInfo;
    /**
     * One-element array shared with the caller, so the info listener's writes are seen there and
     * the caller's updates are seen here.
     */
    long[] endTime;

    public KouYuAdapter2(boolean isXue,int timeNum,String key,String timeInfo, long[] endTime, MediaPlayer mediaPlayer, String audioUrl, AliPlayer aliPlayer_shi_fan, UrlSource urlSources, int startTime, Context mContext, List<KouYuBean> kouYuBeans) {
        this.timeNum = timeNum;
        this.isXue = isXue;
        this.key = key;
        this.timeInfo = timeInfo;
        this.endTime = endTime;
        this.mContext = mContext;
        this.kouYuBeans = kouYuBeans;
        this.mediaPlayer = mediaPlayer;
        this.callerMediaPlayer = mediaPlayer;
        this.audioUrl = audioUrl;
        this.aliPlayer_shi_fan = aliPlayer_shi_fan;
        this.urlSources = urlSources;
        this.startTime = startTime;

        // Only an activity context that is not finishing gets the view model and word-audio
        // players; any other context leaves them null.
        if (mContext instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) mContext;
            if (!ObjectUtils.isEmpty(activity) && !activity.isFinishing()) {
                // Cleared so a URL from an earlier screen is not replayed.
                wordAudioUrl = "";
                viewModel = new ViewModelProvider(activity).get(InternalSearchWordViewModel.class);
                // When a URL arrives, only the bean at audioBean.getPosition() gets play=true and
                // all others get false; for example, position 2 of 4 rows gives
                // false,false,true,false. The full rebind then lets onBindViewHolder start
                // playback for that row.
                viewModel.getUiState().getAudioUrl().observe(activity, audioBean -> {
                    if (!ObjectUtils.isEmpty(audioBean) && !ObjectUtils.isEmpty(audioBean.getUrl())) {
                        wordAudioUrl = audioBean.getUrl();
                        for (int i = 0; i < kouYuBeans.size(); i++) {
                            kouYuBeans.get(i).setPlay(i == audioBean.getPosition());
                        }
                        notifyDataSetChanged();
                    } else {
                        wordAudioUrl = "";
                    }
                });

                // Created once per adapter rather than per row; the lifecycle observer below
                // releases both players when the activity is destroyed.
                aliPlayer = AliPlayerFactory.createAliPlayer(mContext);
                mediaPlayer2 = new MediaPlayer();
                activity.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        aliPlayer.release();
                        mediaPlayer2.release();
                    }
                });
            }
        }

    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Reset on each attach so a newly attached list starts with no pending word audio.
        wordAudioUrl = "";
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_kou, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        KouYuBean kouYuBean = kouYuBeans.get(position);
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // The overall score picks one of three colours: below 60, 60 to 79, or above 79. For
        // example, 79 takes the last branch and 80 takes the middle one.
        myViewHolder.tv_score.setText(String.valueOf(kouYuBean.getSentssBean().getResult().getOverall()));

        if (kouYuBean.getSentssBean().getResult().getOverall()<60){
            myViewHolder.tv_score.setTextColor(Color.parseColor("#F75C5C"));
        }else if (kouYuBean.getSentssBean().getResult().getOverall()>79){
            myViewHolder.tv_score.setTextColor(Color.parseColor("#5DC991"));

        }else {
            myViewHolder.tv_score.setTextColor(Color.parseColor("#FCA114"));
        }

        StringBuilder s = new StringBuilder();
        // Fluency, rhythm and integrity are shown on one line, each after its own label.
        s.append("流畅  ").append(kouYuBean.getSentssBean().getResult().getFluency()).append("  准确  ").append(kouYuBean.getSentssBean().getResult().getRhythm()).append("  完整  ").append(kouYuBean.getSentssBean().getResult().getIntegrity());
        myViewHolder.tv_liu_chang.setText(s.toString());

        // A new wrapping, left-aligned layout manager and OralWordsAdapter are built on every
        // bind; that adapter gets the liaison and stress text views to fill.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(mContext);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        myViewHolder.rl_list.setLayoutManager(layoutManager);
        OralWordsAdapter statusAdapter = new OralWordsAdapter(kouYuBean.getSentssBean().getResult().getRear_tone(), kouYuBean.getSentssBean().getResult().getLiaison(),myViewHolder.tv_liandu,myViewHolder.tv_lian_du_1,mContext,kouYuBean.getSentssBean().getResult().getWords(),myViewHolder.tv_zhong_du,myViewHolder.tv_zhong_du_1,"");
        myViewHolder.rl_list.setAdapter(statusAdapter);

        StringBuilder s1 = new StringBuilder();
        s1.append("您的语速是").append(kouYuBean.getSentssBean().getResult().getSpeed()).append("词/分");
        myViewHolder.tv_yu_su_1.setText(s1.toString());

        // Only the exact value "rise" selects the first sentence; any other non-null value selects
        // the second. getRear_tone must not be null, or equals throws.
        if (kouYuBean.getSentssBean().getResult().getRear_tone().equals("rise")){
            myViewHolder.tv_yu_diao_1.setText("您在句末用了升调");
        }else {
            myViewHolder.tv_yu_diao_1.setText("您在句末用了降调");
        }

        // showYinPos is a single index for all rows. Rows with too few words for it use the
        // default choice instead.
        showYin(showYinPos < kouYuBean.getSentssBean().getResult().getWords().size() ? showYinPos : -1,myViewHolder.tv_yin_words,myViewHolder.videoplayer,kouYuBean.getSentssBean().getResult(),myViewHolder.tv_score_yin,myViewHolder.rl_yin);

        // A tap redraws only this row's phoneme detail and stores the index; other rows use it on
        // their next bind.
        statusAdapter.setOnItemClickListener(new OralWordsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position1) {
                showYin(position1,myViewHolder.tv_yin_words,myViewHolder.videoplayer, kouYuBean.getSentssBean().getResult(),myViewHolder.tv_score_yin,myViewHolder.rl_yin);
                showYinPos = position1;
            }
        });

        String vip = SPUtils.getParam("vip", "0").toString();
        String vipNew = SPUtils.getParam("vipNew", "0").toString();
        // A vip value of "0" shows the free-chance banner and hides the badge; any other value
        // does the reverse.
        if ("0".equals(vip)){
            myViewHolder.iv_vip.setVisibility(View.GONE);
            myViewHolder.rl_vip.setVisibility(View.VISIBLE);
            showFreeNum(myViewHolder.tv_ji_hui,kouYuBean.getNum(),myViewHolder.rl_vip);
        }else {
            myViewHolder.rl_vip.setVisibility(View.GONE);
            myViewHolder.iv_vip.setVisibility(View.VISIBLE);
        }

        // vip values 1 to 3 are checked before vipNew values 4, 5 and 9. If none match, the badge
        // keeps whatever image the recycled view last had. With vip "0" and vipNew "4", the vip_4
        // image is set but the badge stays hidden.
        if ("1".equals(vip)){
            myViewHolder.iv_vip.setImageResource(R.mipmap.vip_1);
        }else if ("2".equals(vip)){
            myViewHolder.iv_vip.setImageResource(R.mipmap.vip_2);
        }else if ("3".equals(vip)){
            myViewHolder.iv_vip.setImageResource(R.mipmap.vip_3);
        }else if ("4".equals(vipNew)){
            myViewHolder.iv_vip.setImageResource(R.mipmap.vip_4);
        }else if ("5".equals(vipNew)){
            myViewHolder.iv_vip.setImageResource(R.mipmap.vip_5);
        }else if ("9".equals(vipNew)){
            myViewHolder.iv_vip.setImageResource(R.mipmap.vip_9);
        }

        String pic = SPUtils.getParam("pic", "").toString();
        String userId = Objects.requireNonNull(SPUtils.getParam("userId", "")).toString();

        // The avatar is circle-cropped; if loading pic fails, a head image derived from userId is
        // shown instead.
        Glide.with(mContext).load(pic).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(HeadView.getHead(userId)).into(myViewHolder.iv_head);

        myViewHolder.ll_mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Releasing all Jzvd videos first keeps a phoneme video from playing over the
                // user's recording; the model-recording button does the same.
                Jzvd.releaseAllVideos();
                mine(kouYuBean,myViewHolder.iv_shi_fan,myViewHolder.iv_mine);

            }
        });
        myViewHolder.ll_shi_fan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Jzvd.releaseAllVideos();
                shifan(myViewHolder.iv_shi_fan,myViewHolder.iv_mine);

            }
        });

        // These listeners are set on the shared model player on each bind, so they refer to the
        // icons of whichever row was bound last.
        aliPlayer_shi_fan.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                aliPlayer_shi_fan.stop();
                if (animationDrawable!=null){
                    animationDrawable.stop();
                    myViewHolder.iv_shi_fan.setImageResource(R.drawable.play_animations_1);
                    // Setting the resource again gives a fresh drawable showing its first frame,
                    // and storing it means a later stop acts on the drawable actually on screen.
                    animationDrawable = (AnimationDrawable) myViewHolder.iv_shi_fan.getDrawable();
                }

            }
        });
        //监听当前播放位置的回调，position表示已经播放的位置，单位为毫秒。
        aliPlayer_shi_fan.setOnInfoListener(infoBean -> {

            // When isXue is set and timeInfo is shorter than 12 characters, the stop point becomes
            // the full duration. The write goes into the caller's endTime array, so the caller sees
            // it too.
            if (isXue){
                if (timeInfo.length()<12){
                    endTime[0] = aliPlayer_shi_fan.getDuration();
                }
            }

            // For CurrentPosition the extra value is the played position in milliseconds. For
            // example, with endTime[0] = 5000, a report of 5020 stops playback and resets the
            // icon.
            if (infoBean.getCode() == InfoCode.CurrentPosition) {
                // Playback stops once the reported position reaches or passes endTime[0].
                if (infoBean.getExtraValue() >= endTime[0]){
                    aliPlayer_shi_fan.stop();
                    if (animationDrawable!=null){
                        animationDrawable.stop();
                        myViewHolder.iv_shi_fan.setImageResource(R.drawable.play_animations_1);
                        animationDrawable = (AnimationDrawable) myViewHolder.iv_shi_fan.getDrawable();
                    }

                }

            }
        });

        // The ll_xin block is hidden on the first row only.
        if (position==0){
            myViewHolder.ll_xin.setVisibility(View.GONE);
        }else {
            myViewHolder.ll_xin.setVisibility(View.VISIBLE);
        }

        myViewHolder.iv_word_audio.setVisibility(View.GONE);
        myViewHolder.iv_word_audio.setOnClickListener(v -> {

            // The word is the text before the first "/" in tv_yin_words, which showYin fills as
            // spelling, then "  /", then the phonemes. For example, "cat  /kæt/" gives "cat". The
            // text must contain "/", or substring throws.
            String yinText = myViewHolder.tv_yin_words.getText().toString();
            String word = yinText.substring(0, yinText.indexOf("/")).trim();

            // The binding position goes with the request so the observer can mark the matching
            // bean to play.
            viewModel.handleAction(new InternalSearchWordUiAction.GetWordPronunciation(word,myViewHolder.getBindingAdapterPosition()));

        });

        // The play flag is used once: it is cleared before playing, so later rebinds of this row
        // do not restart the word. The other players are stopped first so only the word audio is
        // heard.
        if (kouYuBeans.get(position).isPlay()){
            if (mediaPlayer!=null){
                mediaPlayer.stop();
            }
            if (aliPlayer_shi_fan !=null){
                aliPlayer_shi_fan.stop();
            }
            Jzvd.releaseAllVideos();

            kouYuBeans.get(position).setPlay(false);
            wordAudioPos = position;
            play(myViewHolder.iv_word_audio);
        }else if (position == wordAudioPos) {
            // aliPlayer is shared by all rows, so only rebinding the row that started the word
            // audio resets it.
            pause();
        }
    }

    /**
     * Row that last started word audio; NO_POSITION until one has.
     */
    private int wordAudioPos = RecyclerView.NO_POSITION;
    private AliPlayer aliPlayer;
    private MediaPlayer mediaPlayer2;

    String wordAudioUrl;
    InternalSearchWordViewModel viewModel;

    /**
     * Resets the shared word player before setting the new source. The icon animates from prepared
     * to completion; on error, the same URL is retried through mediaPlayer2 via play2.
     */
    private void play(ImageView image) {

        UrlSource urlSource = new UrlSource();
        //设置播放地址，本地或在线地址
        urlSource.setUri(wordAudioUrl);
        aliPlayer.reset();
        //设置数据源。
        aliPlayer.setDataSource(urlSource);
        //准备播放
        aliPlayer.prepare();
        aliPlayer.setOnPreparedListener(() -> {
            start(image);
            aliPlayer.start();
        });
        aliPlayer.setOnCompletionListener(() -> {
            pause(image);
            aliPlayer.reset();
        });
        aliPlayer.setOnErrorListener(errorInfo -> {
            pause(image);
            play2(image);
        });

    }

    /**
     * The image's drawable must be an AnimationDrawable, or the cast throws.
     */
    private void start(ImageView image) {//开始动画
        AnimationDrawable animationDrawable = (AnimationDrawable) image.getDrawable();
        animationDrawable.start();
    }

    /**
     * Stops the animation and shows frame 0 so the icon looks idle.
     */
    private void pause(ImageView image) {//停止动画效果
        AnimationDrawable animationDrawable = (AnimationDrawable) image.getDrawable();
        animationDrawable.stop();
        animationDrawable.selectDrawable(0);
    }

    /**
     * Fallback player for wordAudioUrl. An exception while setting the source is caught and only
     * resets the icon. Returning false from the error listener lets MediaPlayer go on to call the
     * completion listener, which resets the player.
     */
    private void play2(ImageView image) {
        try {
            mediaPlayer2.reset();
            mediaPlayer2.setDataSource(wordAudioUrl);
            mediaPlayer2.prepareAsync();
            mediaPlayer2.setOnPreparedListener(mp -> {
                start(image);
                mp.start();
            });
            mediaPlayer2.setOnCompletionListener(mp -> {
                pause(image);
                mp.reset();
            });
            mediaPlayer2.setOnErrorListener((mp, what, extra) -> {
                pause(image);
                return false;
            });
        } catch (Exception ignored) {
            pause(image);
        }
    }

    /**
     * Resets the shared word player without touching any row's icon.
     */
    private void pause() {
        if (ObjectUtils.isNotEmpty(aliPlayer)) {
            aliPlayer.reset();
        }
    }

    /**
     * Builds an HTML line with the remaining count in its own colour, for example 3 between the
     * two text parts; tapping the banner opens VipActivity.
     */
    private void showFreeNum(TextView tv, int num, RelativeLayout rl) {
        StringBuilder s = new StringBuilder();

        s.append("<font color=\"#7D581E\">").append("今日还有 ").append("</font>");
        s.append("<font color=\"#F75C5C\">").append(num).append("</font>");
        s.append("<font color=\"#7D581E\">").append(" 次纠音机会 成为会员无限次").append("</font>");

        tv.setText(Html.fromHtml(s.toString()));

        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, VipActivity.class));
            }
        });
    }

    /**
     * Plays the bean's own recording URL when present; otherwise it reads the URL stored under
     * key. For example, an empty getUrlMySelf falls back to the preferences value.
     */
    private void mine(KouYuBean kouYuBean,ImageView iv_shi_fan,ImageView iv_mine) {
        String url;
        if (ObjectUtils.isNotEmpty(kouYuBean.getUrlMySelf())){
            url = kouYuBean.getUrlMySelf();
        }else {
            url = SPUtils.getParam(mContext, key, "").toString();
        }
        // A new MediaPlayer replaces the field on each tap, and other code stops playback through
        // this same field. The one made by the previous tap is released first.
        if (mediaPlayer != null && mediaPlayer != callerMediaPlayer) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            iv_mine.setImageResource(R.drawable.play_animations_2);
            animationDrawable_mine = (AnimationDrawable) iv_mine.getDrawable();
            animationDrawable_mine.start();

            mediaPlayer.setDataSource(url);
            //准备播放
            mediaPlayer.prepareAsync();
            // Playback starts only once async preparation finishes; on completion the player is
            // stopped and the icon reset.
            mediaPlayer.setOnPreparedListener(mp -> mediaPlayer.start());
            mediaPlayer.setOnCompletionListener(mp -> {
                mediaPlayer.stop();
                if (animationDrawable_mine!=null){
                    animationDrawable_mine.stop();
                    iv_mine.setImageResource(R.drawable.play_animations_2);
                    animationDrawable_mine = (AnimationDrawable) iv_mine.getDrawable();
                }

            });

            // Starting the user's recording stops the model player and resets its icon, so only
            // one plays at a time.
            if (aliPlayer_shi_fan !=null){
                aliPlayer_shi_fan.stop();
                if (animationDrawable!=null){
                    animationDrawable.stop();
                    iv_shi_fan.setImageResource(R.drawable.play_animations_1);
                    animationDrawable = (AnimationDrawable) iv_shi_fan.getDrawable();
                }
            }

        } catch (Exception e) {
            NetUtils.crashInfo(mContext,"声通",e);
        }
    }

    private void shifan(ImageView iv_shi_fan,ImageView iv_mine) {
        // With no audioUrl, the shared urlSources is played from startTime milliseconds. The listener
        // above then stops it at endTime[0].
        if (audioUrl != null && !audioUrl.equals("")){
            // With audioUrl, a fresh source is set and prepared, with no seek; both branches then
            // animate the model icon and stop the user's recording.
            UrlSource urlSource = new UrlSource();
            //设置播放地址，本地或在线地址
            urlSource.setUri(audioUrl);
            //设置数据源。
            aliPlayer_shi_fan.setDataSource(urlSource);
            //准备播放
            aliPlayer_shi_fan.prepare();

            iv_shi_fan.setImageResource(R.drawable.play_animations_1);
            animationDrawable = (AnimationDrawable) iv_shi_fan.getDrawable();
            animationDrawable.start();
            if (mediaPlayer!=null){
                mediaPlayer.stop();
                if (animationDrawable_mine!=null){
                    animationDrawable_mine.stop();
                    iv_mine.setImageResource(R.drawable.play_animations_2);
                    animationDrawable_mine = (AnimationDrawable) iv_mine.getDrawable();
                }
            }
        }else {
            aliPlayer_shi_fan.setDataSource(urlSources);
            aliPlayer_shi_fan.prepare();
            aliPlayer_shi_fan.start();

            aliPlayer_shi_fan.seekTo(startTime);

            iv_shi_fan.setImageResource(R.drawable.play_animations_1);
            animationDrawable = (AnimationDrawable) iv_shi_fan.getDrawable();
            animationDrawable.start();

            if (mediaPlayer!=null){
                mediaPlayer.stop();
                if (animationDrawable_mine!=null){
                    animationDrawable_mine.stop();
                    iv_mine.setImageResource(R.drawable.play_animations_2);
                    animationDrawable_mine = (AnimationDrawable) iv_mine.getDrawable();
                }
            }
        }

    }

    /**
     * Shows the phoneme detail for one word of a result. position -1 asks for a default: the first
     * word scoring below 80, or word 0 if that word has no phonics or none scores below 80. For
     * example, scores 90, 70 with phonics, 50 give 1. The word list must not be empty, or get(-1)
     * throws.
     */
    private void showYin(int position,TextView tv_yin_words, JzvdStd videoplayer, SentssBean.ResultBean result,TextView tv_score_yin,RecyclerView rl_yin) {

        // 未指定时，默认选中第一个低于80分且有拼读的单词，否则选第一个
        if (position==-1){
            for (int i = 0; i < result.getWords().size(); i++) {
                if (result.getWords().get(i).getScores().getOverall()<80){
                    position = i;
                    if (ObjectUtils.isEmpty(result.getWords().get(i).getPhonics())){
                        position = 0;
                    }
                    break;
                }else {
                    position = 0;
                }
            }
        }
        // A new wrapping layout manager and OralYinWordsAdapter are built on each call, so a tap
        // replaces the previous word's phoneme list.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(mContext);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        rl_yin.setLayoutManager(layoutManager);
        rl_yin.setHasFixedSize(true);

        OralYinWordsAdapter statusAdapter = new OralYinWordsAdapter(mContext,result.getWords().get(position).getPhonemes());
        rl_yin.setAdapter(statusAdapter);

        SentssBean.ResultBean.WordsBean wordsBean = result.getWords().get(position);
        // Word thresholds differ from the sentence ones: 60 or less, 61 to 79, and 80 or more. For
        // example, 60 takes the first colour and 80 the third.
        if (wordsBean.getScores().getOverall() <= 60) {
            tv_score_yin.setTextColor(Color.parseColor("#ff0000"));
        } else if (wordsBean.getScores().getOverall() > 60 && wordsBean.getScores().getOverall() < 80) {
            tv_score_yin.setTextColor(Color.parseColor("#333333"));
        } else {
            tv_score_yin.setTextColor(Color.parseColor("#5DC991"));
        }
        tv_score_yin.setText(wordsBean.getScores().getOverall()+"");

        StringBuilder wordsValue = new StringBuilder();
        // Builds "spelling  /phonemes/" as HTML; each spelling part and each phoneme is coloured
        // by its own score with the same thresholds.
        if (ObjectUtils.isNotEmpty(wordsBean.getPhonemes())){
            for (int j = 0; j < wordsBean.getPhonics().size(); j++) {
                if (wordsBean.getPhonics().get(j).getOverall() <= 60) {
                    wordsValue.append("<font color=\"#ff0000\">").append(wordsBean.getPhonics().get(j).getSpell()).append("</font>");
                } else if (wordsBean.getPhonics().get(j).getOverall() > 60 && wordsBean.getPhonics().get(j).getOverall() < 80) {
                    wordsValue.append("<font color=\"#333333\">").append(wordsBean.getPhonics().get(j).getSpell()).append("</font>");
                } else {
                    wordsValue.append("<font color=\"#5DC991\">").append(wordsBean.getPhonics().get(j).getSpell()).append("</font>");
                }
            }

            wordsValue.append("<font color=\"#333333\">  /</font>");

            for (int k = 0; k < wordsBean.getPhonemes().size(); k++) {
                if (wordsBean.getPhonemes().get(k).getPronunciation() <= 60) {
                    wordsValue.append("<font color=\"#ff0000\">").append(wordsBean.getPhonemes().get(k).getPhoneme()).append("</font>");
                } else if (wordsBean.getPhonemes().get(k).getPronunciation() > 60 && wordsBean.getPhonemes().get(k).getPronunciation() < 80) {
                    wordsValue.append("<font color=\"#333333\">").append(wordsBean.getPhonemes().get(k).getPhoneme()).append("</font>");
                } else {
                    wordsValue.append("<font color=\"#5DC991\">").append(wordsBean.getPhonemes().get(k).getPhoneme()).append("</font>");
                }
            }
            wordsValue.append("<font color=\"#333333\">/</font>");
            Log.e("wordsValue", ">>>" + wordsValue);

            // 初始化，默认第一个被选中
            for (int p = 0; p < wordsBean.getPhonemes().size(); p++) {
                wordsBean.getPhonemes().get(p).setClick(false);
            }
            wordsBean.getPhonemes().get(0).setClick(true);

            // FROM_HTML_MODE_LEGACY is used on API 24 and later, where the single-argument form is
            // deprecated.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tv_yin_words.setText(Html.fromHtml(wordsValue.toString(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                tv_yin_words.setText(Html.fromHtml(wordsValue.toString()));
            }

            // initWord must run before getString maps a phoneme to a video file name; the
            // resulting URL feeds both the thumbnail and the player.
            MapVideoUtils.initWord();
            StringBuilder s = new StringBuilder();
            s.append("http://dict.cdn.example/english_video/yin_biao/").append(MapVideoUtils.getString(wordsBean.getPhonemes().get(0).getPhoneme())).append(".mp4");

            RequestOptions ro = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtil.dip2px(mContext, 15)));
            Glide.with(mContext).load(s.toString()).apply(ro).into(videoplayer.thumbImageView);

            // These are static settings, so they affect every JzvdStd player, not only this row's.
            JzvdStd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT);
            JzvdStd.TOOL_BAR_EXIST = false;
            //setUp第二个参数是title，后面的参数都不用管
            videoplayer.setUp(s.toString(), "",  Jzvd.SCREEN_NORMAL);
            videoplayer.fullscreenButton.setVisibility(View.GONE);
            videoplayer.setVideoFullShow(false);
            videoplayer.tv_yinsu.setVisibility(View.VISIBLE);
            videoplayer.setVideoYinShow(true);

            videoplayer.getLayoutParams();

            // A phoneme tap swaps the thumbnail and video to that phoneme with the same player
            // setup; it does not change the stored selection flags.
            statusAdapter.setOnItemClickListener(new OralYinWordsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position1) {
                    StringBuilder s = new StringBuilder();
                    s.append("http://dict.cdn.example/english_video/yin_biao/").append(MapVideoUtils.getString(wordsBean.getPhonemes().get(position1).getPhoneme())).append(".mp4");
                    Glide.with(videoplayer.thumbImageView).load(s.toString()).apply(ro).into(videoplayer.thumbImageView);

                    JzvdStd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT);
                    JzvdStd.TOOL_BAR_EXIST = false;
                    //setUp第二个参数是title，后面的参数都不用管
                    videoplayer.setUp(s.toString(), "",  Jzvd.SCREEN_NORMAL);
                    videoplayer.fullscreenButton.setVisibility(View.GONE);
                    videoplayer.setVideoFullShow(false);
                    videoplayer.tv_yinsu.setVisibility(View.VISIBLE);
                    videoplayer.setVideoYinShow(true);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return kouYuBeans == null ? 0 : kouYuBeans.size();
    }

    /**
     * Caches each row's views once, so binding does no further lookups.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_again;
        LinearLayout ll_xin;
        TextView tv_ji_hui;
        RelativeLayout rl_vip;
        LinearLayout ll_mine,ll_shi_fan;
        ImageView iv_mine;
        ImageView iv_shi_fan;
        ImageView iv_vip;
        ImageView iv_head;
        TextView tv_zhong,tv_yin_words;
        JzvdStd videoplayer;
        TextView tv_score_yin,tv_yu_su_1,tv_yu_diao_1,tv_score;
        RecyclerView rl_list,rl_yin;
        TextView tv_liu_chang,tv_liandu,tv_lian_du_1,tv_zhong_du,tv_zhong_du_1;
        ImageView iv_word_audio;
        public MyViewHolder(View view) {
            super(view);
            ll_xin = (LinearLayout) view.findViewById(R.id.ll_xin);
            tv_ji_hui = (TextView) view.findViewById(R.id.tv_ji_hui);
            rl_vip = (RelativeLayout) view.findViewById(R.id.rl_vip);
            ll_mine = (LinearLayout) view.findViewById(R.id.ll_mine);
            ll_shi_fan = (LinearLayout) view.findViewById(R.id.ll_shi_fan);
            iv_mine = (ImageView) view.findViewById(R.id.iv_mine);
            iv_shi_fan = (ImageView) view.findViewById(R.id.iv_shi_fan);
            iv_vip = (ImageView) view.findViewById(R.id.iv_vip);
            iv_head = (ImageView) view.findViewById(R.id.iv_head);
            tv_zhong = (TextView) view.findViewById(R.id.tv_zhong);
            tv_yin_words = (TextView) view.findViewById(R.id.tv_yin_words);
            videoplayer = (JzvdStd) view.findViewById(R.id.videoplayer);
            tv_score_yin = (TextView) view.findViewById(R.id.tv_score_yin);
            tv_yu_su_1 = (TextView) view.findViewById(R.id.tv_yu_su_1);
            tv_yu_diao_1 = (TextView) view.findViewById(R.id.tv_yu_diao_1);
            tv_score = (TextView) view.findViewById(R.id.tv_score);
            rl_list = (RecyclerView) view.findViewById(R.id.rl_list);
            tv_liu_chang = (TextView) view.findViewById(R.id.tv_liu_chang);
            rl_yin = (RecyclerView) view.findViewById(R.id.rl_yin);
            tv_liandu = (TextView) view.findViewById(R.id.tv_liandu);
            tv_lian_du_1 = (TextView) view.findViewById(R.id.tv_lian_du_1);
            tv_zhong_du = (TextView) view.findViewById(R.id.tv_zhong_du);
            tv_zhong_du_1 = (TextView) view.findViewById(R.id.tv_zhong_du_1);
            iv_word_audio = (ImageView) view.findViewById(R.id.iv_word_audio);
        }
    }

}
