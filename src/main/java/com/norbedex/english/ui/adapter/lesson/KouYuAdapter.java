/*
 * Shows a list of spoken-sentence assessment results as cards, each with overall and sub-scores,
 * word chips, a phoneme breakdown with a pronunciation video, and buttons that replay the
 * learner's own recording, a model recording or one word's pronunciation. Playback uses several
 * players held as fields: the caller's MediaPlayer and AliPlayer for the learner and model clips,
 * and an adapter-owned AliPlayer with a MediaPlayer fallback for word audio. A word-audio tap asks
 * InternalSearchWordViewModel for a pronunciation. The observed answer stores the URL, flags the
 * matching row and rebinds, and onBindViewHolder then plays it once and clears the flag. showYin
 * fills a row's phoneme area for one chosen word, and its video tap hands the player on through
 * VideoEventPoster.
 */
package com.norbedex.english.ui.adapter.lesson;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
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
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.UrlSource;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.norbedex.english.AppConstants;
import com.norbedex.english.R;
import com.norbedex.english.bean.KouYuBean;
import com.norbedex.english.bean.SentssBean;
import com.norbedex.english.ui.activity.VideosActivity;
import com.norbedex.english.ui.adapter.expert.OralWordsAdapter;
import com.norbedex.english.ui.mine.VipActivity;
import com.norbedex.english.ui.view.HeadView;
import com.norbedex.english.utils.DeviceUtil;
import com.norbedex.english.utils.DisplayUtil;
import com.norbedex.english.utils.MapUtils;
import com.norbedex.english.utils.NetUtils;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.viewmodel.AudioBean;
import com.norbedex.english.viewmodel.InternalSearchWordUiAction;
import com.norbedex.english.viewmodel.InternalSearchWordViewModel;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.ObjectUtils;

public class KouYuAdapter extends RecyclerView.Adapter{
    /**
     * Key passed to SPUtils to look up the learner's recording URL when a bean carries none of its
     * own (see mine()).
     */
    String key;
    private Context mContext;
    private List<KouYuBean> kouYuBeans;
    /**
     * Player for the learner's own recording. It starts as the caller's player and is replaced by
     * a new instance on each "listen to myself" tap.
     */
    MediaPlayer mediaPlayer;
    String audioUrl;
    /**
     * Millisecond-style offset handed to seekTo when the model clip is replayed from the shared
     * urlSources.
     */
    int startTime;
    UrlSource urlSources;
    AliPlayer aliPlayer_shi_fan;
    /**
     * One-element array whose first entry is the model clip's stop point, compared in whole
     * seconds. The array object comes from the caller, so the write in the info listener is seen
     * by the caller too.
     */
    long[] endTime;
    /**
     * Only its length is read. With isXue set and a length below 12, the stop point is replaced by
     * the whole clip duration.
     */
    String timeInfo;
    private int showYinPos=-1;
    int timeNum;
    boolean isXue;
    /**
     * Animation on the model-audio icon. After each stop it is reassigned to the freshly set
     * drawable, so the next stop() acts on the drawable actually shown.
     */
    AnimationDrawable animationDrawable;
    AnimationDrawable animationDrawable_mine;

    private MediaPlayer mediaPlayer2;
    /**
     * Keeps the player passed in so that mine() releases only players it created itself, never the
     * caller's.
     */
    private MediaPlayer callerMediaPlayer;
    /**
     * Word-pronunciation player; on error the same URL is retried on mediaPlayer2.
     */
    private AliPlayer aliPlayer;
    InternalSearchWordViewModel viewModel;
    /**
     * Latest pronunciation URL from the view model; an empty string means none has arrived.
     */
    String wordAudioUrl=null;

    /**
     * Everything after the first block runs only when the context is a live AppCompatActivity.
     * Otherwise viewModel, aliPlayer and mediaPlayer2 stay null, and the word-audio features that
     * use them cannot run.
     */
    public KouYuAdapter(boolean isXue,int timeNum,String key,String timeInfo,long[] endTime,MediaPlayer mediaPlayer, String audioUrl, AliPlayer aliPlayer_shi_fan, UrlSource urlSources, int startTime,Context context,List<KouYuBean> kouYuBeans) {
        this.timeNum=timeNum;
        this.isXue=isXue;
        this.key=key;
        this.timeInfo=timeInfo;
        this.endTime=endTime;
        this.mContext=context;
        this.kouYuBeans=kouYuBeans;
        this.mediaPlayer=mediaPlayer;
        this.callerMediaPlayer=mediaPlayer;
        this.audioUrl=audioUrl;
        this.aliPlayer_shi_fan=aliPlayer_shi_fan;
        this.urlSources=urlSources;
        this.startTime=startTime;
        if(!(mContext instanceof AppCompatActivity)) return;
        AppCompatActivity appCompatActivity=((AppCompatActivity)mContext);
        if (ObjectUtils.isEmpty(appCompatActivity) || appCompatActivity.isFinishing()) {
            return;
        }

        wordAudioUrl="";
        viewModel = new ViewModelProvider(appCompatActivity).get(InternalSearchWordViewModel.class);
        //监听声音
        viewModel.getUiState().getAudioUrl().observe(appCompatActivity, new androidx.lifecycle.Observer<AudioBean>() {
            @Override
            public void onChanged(AudioBean audioBean) {
                if (ObjectUtils.isEmpty(audioBean) || ObjectUtils.isEmpty(audioBean.getUrl())) {
                    wordAudioUrl = "";
                    return;
                }
                wordAudioUrl = audioBean.getUrl();

                for (int i = 0; i < kouYuBeans.size(); i++) {
                    kouYuBeans.get(i).setPlay(i == audioBean.getPosition());
                }

                notifyDataSetChanged();
            }
        });

        aliPlayer = AliPlayerFactory.createAliPlayer(mContext);
        mediaPlayer2 = new MediaPlayer();
        // Only the two adapter-owned players are released here; the caller's players are left to
        // the caller.
        appCompatActivity.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                aliPlayer.release();
                mediaPlayer2.release();
            }
        });

    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        wordAudioUrl="";
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.item_kou,viewGroup,false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        KouYuBean kouYuBean = kouYuBeans.get(i);
        MyViewHolder myViewHolder=(MyViewHolder)viewHolder;
        // Color thresholds for the sentence score: below 60, above 79, and the middle band 60–79,
        // so 60 and 79 both take the third color.
        if (kouYuBean.getSentssBean().getResult().getOverall() < 60) {
            myViewHolder.tv_score.setTextColor(Color.parseColor("#F75C5C"));

        }else if (kouYuBean.getSentssBean().getResult().getOverall() > 79) {
            myViewHolder.tv_score.setTextColor(Color.parseColor("#5DC991"));

        } else {
            myViewHolder.tv_score.setTextColor(Color.parseColor("#FCA114"));

        }
        myViewHolder.tv_score.setText(String.valueOf(kouYuBean.getSentssBean().getResult().getOverall()));

        StringBuffer sbf = new StringBuffer();
        sbf.append("流畅  ")
                .append(kouYuBean.getSentssBean().getResult().getFluency())
                .append("  准确  ")
                .append(kouYuBean.getSentssBean().getResult().getRhythm())
                .append("  完整  ")
                .append(kouYuBean.getSentssBean().getResult().getIntegrity());
        myViewHolder.tv_liu_chang.setText(sbf.toString());

        // A new wrapping flex layout and OralWordsAdapter are built on every bind, so a recycled
        // holder always shows this row's words rather than the previous row's.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(mContext);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        myViewHolder.rl_list.setLayoutManager(manager);

        OralWordsAdapter adapter=new OralWordsAdapter(kouYuBean.getSentssBean().getResult().getRear_tone(),kouYuBean.getSentssBean().getResult().getLiaison(),myViewHolder.tv_liandu,myViewHolder.tv_lian_du_1,mContext,kouYuBean.getSentssBean().getResult().getWords(),myViewHolder.tv_zhong_du,myViewHolder.tv_zhong_du_1,"");
        myViewHolder.rl_list.setAdapter(adapter);

        StringBuffer sbf2 = new StringBuffer();
        sbf2.append("您的语速是").append(kouYuBean.getSentssBean().getResult().getSpeed()).append("词/分");
        myViewHolder.tv_yu_su_1.setText(sbf2.toString());

        // Only the exact string "rise" selects the rising-tone text; every other value shows the
        // falling-tone text.
        if (kouYuBean.getSentssBean().getResult().getRear_tone().equals("rise")) {
            myViewHolder.tv_yu_diao_1.setText("您在句末用了升调");
        } else {
            myViewHolder.tv_yu_diao_1.setText("您在句末用了降调");
        }


        // showYinPos is one field for the whole adapter. A word picked in any row becomes the word
        // shown for every row bound after that that has enough words, and -1 means pick
        // automatically.
        showYin(showYinPos < kouYuBean.getSentssBean().getResult().getWords().size() ? showYinPos : -1,myViewHolder.tv_yin_words,myViewHolder.videoplayer,kouYuBean.getSentssBean().getResult(),myViewHolder.tv_score_yin,myViewHolder.rl_yin);
        // Tapping a word chip redraws this row's phoneme panel at once and remembers the index for
        // later binds.
        adapter.setOnItemClickListener(new OralWordsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                showYin(position,myViewHolder.tv_yin_words,myViewHolder.videoplayer,kouYuBean.getSentssBean().getResult(),myViewHolder.tv_score_yin,myViewHolder.rl_yin);
                showYinPos= position;
            }
        });

        // Both values are read on every bind with default "0". A vip of "0" shows the free-count
        // banner; any other value shows the badge. vipNew picks the badge image for 1–5 and 9
        // only. Any other value leaves whatever image the recycled view already held.
        String vip = SPUtils.getParam("vip","0").toString();
        String vipNew = SPUtils.getParam("vipNew","0").toString();

        // 判断会员的类型
        if ("0".equals(vip)) {
            myViewHolder.iv_vip.setVisibility(View.GONE);
            myViewHolder.rl_vip.setVisibility(View.VISIBLE);

            showFreeNum(myViewHolder.tv_ji_hui, kouYuBean.getNum(), myViewHolder.rl_vip);
        } else {
            myViewHolder.rl_vip.setVisibility(View.GONE);
            myViewHolder.iv_vip.setVisibility(View.VISIBLE);
        }
        if ("1".equals(vipNew)) {
            myViewHolder.iv_vip.setImageResource(R.mipmap.vip_1);
        } else if ("2".equals(vipNew)) {
            myViewHolder.iv_vip.setImageResource(R.mipmap.vip_2);
        } else if ("3".equals(vipNew)) {
            myViewHolder.iv_vip.setImageResource(R.mipmap.vip_3);
        } else if ("4".equals(vipNew)) {
            myViewHolder.iv_vip.setImageResource(R.mipmap.vip_4);
        } else if ("5".equals(vipNew)) {
            myViewHolder.iv_vip.setImageResource(R.mipmap.vip_5);
        }else if ("9".equals(vipNew)) {
            myViewHolder.iv_vip.setImageResource(R.mipmap.vip_9);
        }

        //显示头像
        String pic = SPUtils.getParam("pic", "").toString();
        // requireNonNull makes a null from SPUtils fail here rather than inside Glide; on a load
        // error the avatar falls back to HeadView.getHead(userId).
        String userId = Objects.requireNonNull(SPUtils.getParam("userId", "")).toString();
        Glide.with(mContext)
                .load(pic)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .error(HeadView.getHead(userId))
                .into(myViewHolder.iv_head);

        //听自己
        myViewHolder.ll_mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any phoneme video is stopped before the learner's recording plays, so only one
                // source is heard.
                Jzvd.releaseAllVideos();
                mine(kouYuBean,myViewHolder.iv_shi_fan,myViewHolder.iv_mine);
            }
        });
        //听示范
        myViewHolder.ll_shi_fan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any phoneme video is stopped before the model clip plays.
                Jzvd.releaseAllVideos();
                shifan(myViewHolder.iv_shi_fan,myViewHolder.iv_mine);

            }
        });
        // Every bind registers these listeners again on the shared model player, each time
        // capturing this row's model icon. On completion the player stops and the icon is reset to
        // a fresh first-frame animation.
        aliPlayer_shi_fan.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                aliPlayer_shi_fan.stop();
                if(animationDrawable!=null){
                    animationDrawable.stop();
                    myViewHolder.iv_shi_fan.setImageResource(R.drawable.play_animations_1);//设置图片给ImagView。
                    animationDrawable = (AnimationDrawable) myViewHolder.iv_shi_fan.getDrawable();
                }
            }
        });

        aliPlayer_shi_fan.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                if (infoBean.getCode() == InfoCode.BufferedPosition) {

                } else if (infoBean.getCode() == InfoCode.CurrentPosition) {

                }

                // This check runs on every info callback, not just position updates, so the stop
                // point tracks getDuration while isXue holds.
                if(isXue){
                    if(timeInfo.length()<12){
                        endTime[0] =aliPlayer_shi_fan.getDuration();

                    }
                }
                // Positions are compared after integer division by 1000. For example, 12 400 ms
                // and 12 900 ms both give 12, so playback stops at any tick inside the end second.
                if (infoBean.getCode() == InfoCode.CurrentPosition) {
                    // 播放到结束时间（按秒比较）时停止
                    if(infoBean.getExtraValue()/1000==endTime[0]/1000){
                        aliPlayer_shi_fan.stop();

                        if(animationDrawable!=null){
                            animationDrawable.stop();
                            myViewHolder.iv_shi_fan.setImageResource(R.drawable.play_animations_1);//设置图片给ImagView。
                            animationDrawable = (AnimationDrawable) myViewHolder.iv_shi_fan.getDrawable();
                        }
                    }
                }
            }
        });

        // The first row hides ll_xin; every later row shows it.
        if (i == 0) {
            myViewHolder.ll_xin.setVisibility(View.GONE);
        } else {
            myViewHolder.ll_xin.setVisibility(View.VISIBLE);
        }

        //显示播放声音
        myViewHolder.iv_word_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the text before the first "/" of the phoneme line and trims it. showYin
                // writes spellings, then "  /", then phonemes, so "cat  /kæt/" yields "cat". The
                // holder's current adapter position travels with the request, and the observer
                // uses it to pick the row to play.
                String text = myViewHolder.tv_yin_words.getText().toString();
                String word = text.substring(0, text.indexOf("/")).trim();
                viewModel.handleAction(new InternalSearchWordUiAction.GetWordPronunciation(word, myViewHolder.getBindingAdapterPosition()));
            }
        });

        // The play flag is consumed: it is cleared before playing, so a later rebind of this row
        // does not replay. The learner player, the model player and any video are stopped first so
        // only the word audio is heard.
        if (kouYuBeans.get(i).isPlay()) {
            if(mediaPlayer!=null){
                mediaPlayer.stop();
            }
            if(aliPlayer_shi_fan!=null){
                aliPlayer_shi_fan.stop();
            }
            Jzvd.releaseAllVideos();
            kouYuBeans.get(i).setPlay(false);
            //播放
            play(myViewHolder.iv_word_audio);
        } else {
            pause(myViewHolder.iv_word_audio);
        }
    }


    /**
     * Resets aliPlayer and loads wordAudioUrl. Audio and the icon animation start only in the
     * prepared callback. On completion the icon returns to its first frame and the player is
     * reset. On an error the same URL is retried through play2.
     */
    private void play(ImageView voiceImageView) {
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(wordAudioUrl);
        aliPlayer.reset();
        aliPlayer.setDataSource(urlSource);
        aliPlayer.prepare();
        aliPlayer.setOnPreparedListener(() -> {
            start(voiceImageView);
            aliPlayer.start();
        });
        aliPlayer.setOnCompletionListener(() -> {
            pause(voiceImageView);
            aliPlayer.reset();
        });
        aliPlayer.setOnErrorListener(infoBean -> {
            pause(voiceImageView);
            play2(voiceImageView);
        });
    }

    /**
     * The ImageView's drawable must be an AnimationDrawable; any other drawable makes this cast
     * throw.
     */
    private void start(ImageView voiceImageView) {
        AnimationDrawable animationDrawable = (AnimationDrawable) voiceImageView.getDrawable();
        animationDrawable.start();
    }

    /**
     * Stopping alone would freeze the icon mid-animation. selectDrawable(0) puts it back on the
     * first frame.
     */
    private void pause(ImageView voiceImageView) {
        AnimationDrawable animationDrawable = (AnimationDrawable) voiceImageView.getDrawable();
        animationDrawable.stop();
        animationDrawable.selectDrawable(0);
    }

    /**
     * MediaPlayer fallback with the same callbacks as play(). Exceptions from setDataSource or
     * prepareAsync only reset the icon. Returning false from onError makes MediaPlayer also call
     * the completion listener, which resets the player.
     */
    private void play2(ImageView voiceImageView) {
        try {
            mediaPlayer2.reset();
            mediaPlayer2.setDataSource(wordAudioUrl);
            mediaPlayer2.prepareAsync();
            mediaPlayer2.setOnPreparedListener(mediaPlayer -> {
                start(voiceImageView);
                mediaPlayer2.start();
            });
            mediaPlayer2.setOnCompletionListener(mediaPlayer -> {
                pause(voiceImageView);
                mediaPlayer2.reset();
            });
            mediaPlayer2.setOnErrorListener((mediaPlayer, i, i1) -> {
                pause(voiceImageView);
                return false;
            });
        } catch (Exception exception) {
            pause(voiceImageView);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return kouYuBeans ==null?0:kouYuBeans.size();
    }

    /**
     * Looks up each row view once per holder, so binds don't search the view tree again.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView iv_again;
        LinearLayout ll_xin;
        TextView tv_ji_hui;
        RelativeLayout rl_vip;
        LinearLayout ll_mine;
        LinearLayout ll_shi_fan;
        ImageView iv_mine;
        ImageView iv_shi_fan;
        ImageView iv_vip;
        ImageView iv_head;
        TextView tv_zhong;
        TextView tv_yin_words;
        JzvdStd videoplayer;
        TextView tv_score_yin;
        TextView tv_yu_su_1;
        TextView tv_yu_diao_1;
        TextView tv_score;
        RecyclerView rl_list;
        TextView tv_liu_chang;
        RecyclerView rl_yin;
        TextView tv_liandu;
        TextView tv_lian_du_1;
        TextView tv_zhong_du;
        TextView tv_zhong_du_1;
        ImageView iv_word_audio;

        public MyViewHolder(View itemView) {
            super(itemView);

            ll_xin=itemView.findViewById(R.id.ll_xin);
            tv_ji_hui=itemView.findViewById(R.id.tv_ji_hui);
            rl_vip=itemView.findViewById(R.id.rl_vip);
            ll_mine=itemView.findViewById(R.id.ll_mine);
            ll_shi_fan=itemView.findViewById(R.id.ll_shi_fan);
            iv_mine=itemView.findViewById(R.id.iv_mine);
            iv_shi_fan=itemView.findViewById(R.id.iv_shi_fan);
            iv_vip=itemView.findViewById(R.id.iv_vip);
            iv_head=itemView.findViewById(R.id.iv_head);
            tv_zhong=itemView.findViewById(R.id.tv_zhong);
            tv_yin_words=itemView.findViewById(R.id.tv_yin_words);
            videoplayer=itemView.findViewById(R.id.videoplayer);
            tv_score_yin=itemView.findViewById(R.id.tv_score_yin);
            tv_yu_su_1=itemView.findViewById(R.id.tv_yu_su_1);
            tv_yu_diao_1=itemView.findViewById(R.id.tv_yu_diao_1);
            tv_score=itemView.findViewById(R.id.tv_score);
            rl_list=itemView.findViewById(R.id.rl_list);
            tv_liu_chang=itemView.findViewById(R.id.tv_liu_chang);
            rl_yin=itemView.findViewById(R.id.rl_yin);
            tv_liandu=itemView.findViewById(R.id.tv_liandu);
            tv_lian_du_1=itemView.findViewById(R.id.tv_lian_du_1);
            tv_zhong_du=itemView.findViewById(R.id.tv_zhong_du);
            tv_zhong_du_1=itemView.findViewById(R.id.tv_zhong_du_1);
            iv_word_audio=itemView.findViewById(R.id.iv_word_audio);
        }
    }
    /**
     * Builds three font spans, with the remaining count colored differently from the labels around
     * it. For num 3 the text reads "今日还有 3 次纠音机会 成为会员无限次": three correction chances left today,
     * unlimited for members. A tap on the banner opens VipActivity.
     */
    private void showFreeNum(TextView tv_integral,int num, RelativeLayout rl_vip) {
        StringBuilder sb = new StringBuilder();
        sb.append("<font color=\"#7D581E\">").append("今日还有 ").append("</font>");
        sb.append("<font color=\"#F75C5C\">").append(num).append("</font>");
        sb.append("<font color=\"#7D581E\">").append(" 次纠音机会 成为会员无限次").append("</font>");
        Spanned spanned = Html.fromHtml(sb.toString());
        tv_integral.setText(spanned);

        rl_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, VipActivity.class));
            }
        });
    }

    //听自己
    private void mine(KouYuBean kouYuBean,ImageView shifan,ImageView mine) {
        String url = "";
        if (ObjectUtils.isNotEmpty(kouYuBean.getUrlMySelf())) {
            url = kouYuBean.getUrlMySelf();
        } else {
            url = SPUtils.getParam(mContext, key, "").toString();
        }
        if (mediaPlayer != null && mediaPlayer != callerMediaPlayer) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            mine.setImageResource(R.drawable.play_animations_2);//设置图片给ImagView。
            animationDrawable_mine = (AnimationDrawable) mine.getDrawable();
            animationDrawable_mine.start();
            //使用 MediaPlayer 来播放音频
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();//异步prepare ,按照官方解释这个方法不会阻塞当前进程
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
                    if(animationDrawable_mine!=null){
                        animationDrawable_mine.stop();
                        mine.setImageResource(R.drawable.play_animations_2);//设置图片给ImagView。
                        animationDrawable_mine = (AnimationDrawable) mine.getDrawable();
                    }
                }
            });
            if(aliPlayer_shi_fan!=null){
                aliPlayer_shi_fan.stop();
                if(animationDrawable!=null){
                    animationDrawable.stop();
                    shifan.setImageResource(R.drawable.play_animations_1);//设置图片给ImagView。
                    animationDrawable = (AnimationDrawable) shifan.getDrawable();
                }
            }
        } catch (Exception e) {
            NetUtils.crashInfo(mContext,"声通",e);
        }

    }

    // 听示范
    private void shifan(ImageView shifan,ImageView mine) {
        String modelAudioUrl=this.audioUrl;
        // With no dedicated model URL, the shared source is replayed from offset startTime. The end
        // point is enforced by the info listener against endTime[0].
        if (modelAudioUrl==null||modelAudioUrl.equals("")) {
            aliPlayer_shi_fan.setDataSource(urlSources);
            aliPlayer_shi_fan.prepare();
            aliPlayer_shi_fan.seekTo(startTime);
            shifan.setImageResource(R.drawable.play_animations_1);//设置图片给ImagView。
            animationDrawable = (AnimationDrawable) shifan.getDrawable();
            animationDrawable.start();
            if(mediaPlayer!=null){
                mediaPlayer.stop();
                if(animationDrawable_mine!=null){
                    animationDrawable_mine.stop();
                    mine.setImageResource(R.drawable.play_animations_2);//设置图片给ImagView。
                    animationDrawable_mine = (AnimationDrawable) mine.getDrawable();
                }
            }
        }else{
            UrlSource urlSource = new UrlSource();
            urlSource.setUri(modelAudioUrl);
            aliPlayer_shi_fan.setDataSource(urlSource);
            aliPlayer_shi_fan.prepare();
            shifan.setImageResource(R.drawable.play_animations_1);//设置图片给ImagView。
            animationDrawable = (AnimationDrawable) shifan.getDrawable();
            animationDrawable.start();
            if(mediaPlayer!=null){
                mediaPlayer.stop();
                if(animationDrawable_mine!=null){
                    animationDrawable_mine.stop();
                    mine.setImageResource(R.drawable.play_animations_2);//设置图片给ImagView。
                    animationDrawable_mine = (AnimationDrawable) mine.getDrawable();
                }
            }
        }
    }

    /**
     * When showPostion is -1, the word index j is the first word scoring under 80 if it has
     * phonics, otherwise 0. If no word is under 80, j stays 0. For example, scores 90, 70, 50 with
     * phonics on the second word give j=1. Any other showPostion is used as given, so the caller
     * must pass an index within the word list.
     */
    private void showYin(int showPostion,TextView tv_yin,JzvdStd videoplayer,SentssBean.ResultBean resultBean, TextView tv_score, RecyclerView rl_yin) {
        int j=0;
        if(showPostion==-1){
            for (int i = 0; i < resultBean.getWords().size(); i++) {
                if (resultBean.getWords().get(i).getScores().getOverall() < 80) {
                    if(ObjectUtils.isNotEmpty(resultBean.getWords().get(i).getPhonics())){
                        j=i;
                    }else{
                        j=0;
                    }
                    break;
                }
            }
        }else{
            j=showPostion;
        }
        // A fresh layout manager and OralYinWordsAdapter are built each call, so the phoneme chips
        // always belong to word j.
        FlexboxLayoutManager manager1 = new FlexboxLayoutManager(mContext);
        manager1.setFlexDirection(FlexDirection.ROW);
        manager1.setFlexWrap(FlexWrap.WRAP);
        manager1.setJustifyContent(JustifyContent.FLEX_START);
        rl_yin.setLayoutManager(manager1);
        rl_yin.setHasFixedSize(true);//设置固定大小

        //创建适配器，将数据传递给适配器
        OralYinWordsAdapter adapter = new OralYinWordsAdapter(mContext,resultBean.getWords().get(j).getPhonemes());
        //设置适配器
        rl_yin.setAdapter(adapter);

        final SentssBean.ResultBean.WordsBean wordsBean = resultBean.getWords().get(j);
        // Word score thresholds differ from the sentence ones: 60 or less, 61–79, and 80 or more.
        // For example, 60 takes the first color here, while a 60 sentence score takes the middle
        // color.
        if(wordsBean.getScores().getOverall() <= 60){
            tv_score.setTextColor(Color.parseColor("#ff0000"));
        } else if (wordsBean.getScores().getOverall() > 60
                && wordsBean.getScores().getOverall() < 80) {
            tv_score.setTextColor(Color.parseColor("#333333"));
        } else {
            tv_score.setTextColor(Color.parseColor("#5DC991"));

        }
        tv_score.setText(wordsBean.getScores().getOverall() + "");

        // Builds "spellings  /phonemes/" as HTML, each part colored by its own score with the same
        // thresholds; a phonic scoring 55 gets the first color. Everything from here to the end,
        // including text, video and chip taps, runs only when the word has phonemes. Otherwise
        // tv_yin and the video keep their earlier contents.
        StringBuffer phonicsStr = new StringBuffer();
        if(ObjectUtils.isNotEmpty(wordsBean.getPhonemes())){
            for (int k = 0; k < wordsBean.getPhonics().size(); k++) {
                int overall = wordsBean.getPhonics().get(k).getOverall();
                if (overall <= 60) {
                    phonicsStr.append("<font color=\"#ff0000\">")
                            .append(wordsBean.getPhonics().get(k).getSpell()).append("</font>");
                } else if (overall > 60 && overall < 80) {
                    phonicsStr.append("<font color=\"#333333\">")
                            .append(wordsBean.getPhonics().get(k).getSpell()).append("</font>");
                } else {
                    phonicsStr.append("<font color=\"#5DC991\">")
                            .append(wordsBean.getPhonics().get(k).getSpell()).append("</font>");
                }
            }
            phonicsStr.append("  /");
            for (int k = 0; k < wordsBean.getPhonemes().size(); k++) {
                int pronunciation = wordsBean.getPhonemes().get(k).getPronunciation();
                if (pronunciation <= 60) {
                    phonicsStr.append("<font color=\"#ff0000\">")
                            .append(wordsBean.getPhonemes().get(k).getPhoneme()).append("</font>");
                } else if (pronunciation > 60 && pronunciation < 80) {
                    phonicsStr.append("<font color=\"#333333\">")
                            .append(wordsBean.getPhonemes().get(k).getPhoneme()).append("</font>");
                } else {
                    phonicsStr.append("<font color=\"#5DC991\">")
                            .append(wordsBean.getPhonemes().get(k).getPhoneme()).append("</font>");
                }
            }
            phonicsStr.append("/");
            // Clearing every flag before marking the first phoneme keeps exactly one chip
            // selected, matching the phoneme-0 video loaded below.
            for (int k = 0; k < wordsBean.getPhonemes().size(); k++) {
                wordsBean.getPhonemes().get(k).setClick(false);
            }
            wordsBean.getPhonemes().get(0).setClick(true);
            // The two-argument Html.fromHtml overload exists only from API 24, so older devices
            // use the one-argument form.
            if (Build.VERSION.SDK_INT >= 24) {
                tv_yin.setText(Html.fromHtml(phonicsStr.toString(), 0));
            } else
                tv_yin.setText(Html.fromHtml(phonicsStr.toString()));
            MapUtils.initWord();

            // The video path is "oss/", then MapUtils' string for the first phoneme, then ".mp4".
            // The same path serves as both the thumbnail source and the player URL.
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("oss/")
                    .append(MapUtils
                            .getString(resultBean.getWords().get(j).getPhonemes().get(0).getPhoneme()))
                    .append(".mp4");
            // These options are also reused for thumbnails when a phoneme chip is tapped.
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtil.dip2px(mContext, 15)));
            Glide.with(videoplayer.thumbImageView)
                    .load(stringBuffer.toString())
                    .apply(requestOptions)
                    .into(videoplayer.thumbImageView);

            // TOOL_BAR_EXIST is a static Jzvd setting, so this applies to every player, not just
            // this row's.
            Jzvd.TOOL_BAR_EXIST = false;
            videoplayer.setUp(stringBuffer.toString(), "", Jzvd.SCREEN_NORMAL);
            videoplayer.setVideoFullShow(true);
            videoplayer.tv_yinsu.setVisibility(View.VISIBLE);
            videoplayer.setVideoYinShow(true);
            // The height is 0.56 of a screen dimension minus 32dp. For example, on a phone 1080 px
            // wide at density 3, (1080 − 96) × 0.56 = 551.04, giving 551 px. Tablets use the
            // height and convert the result with px2dip.
            ViewGroup.LayoutParams lp = videoplayer.getLayoutParams();
            //根据硬件判断 做适配
            if (DeviceUtil.isPad()) {
                lp.height = DisplayUtil.px2dip(mContext,(float)((AppConstants.PHONE_HEIGHT - DisplayUtil.dip2px(mContext, 32)) * 0.56));
            } else
                lp.height = (int) ((AppConstants.PHONE_WITH - DisplayUtil.dip2px(mContext, 32)) * 0.56);

            // Opens VideosActivity with the URL, playback position (0 when no media interface
            // exists yet) and player state. About 100 ms later, VideoEventPoster posts this player
            // as a sticky event for the new screen to pick up.
            videoplayer.setOnItemClickListener(() -> {
                StringBuilder fullUrl = new StringBuilder();
                fullUrl.append(stringBuffer);
                Intent intent = new Intent(mContext, VideosActivity.class);
                intent.putExtra("fullUrl", fullUrl.toString());
                intent.putExtra("status", "-1");
                intent.putExtra("currentPosition", videoplayer.mediaInterface == null ? 0L : videoplayer.mediaInterface.getCurrentPosition());
                intent.putExtra("state", videoplayer.state);
                intent.putExtra("title", "音素详解");
                mContext.startActivity(intent);

                new Handler().postDelayed(new VideoEventPoster(this,videoplayer),100);

            });


            // Tapping a phoneme chip reloads the thumbnail and player for that phoneme. It also
            // sets the fill-parent display type, which is a static Jzvd setting shared by all
            // players.
            adapter.setOnItemClickListener(new OralYinWordsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {

                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append("oss/")
                            .append(MapUtils
                                    .getString(wordsBean.getPhonemes().get(position).getPhoneme()))
                            .append(".mp4");


                    Glide.with(mContext)
                            .load(stringBuffer.toString())
                            .apply(requestOptions)
                            .into(videoplayer.thumbImageView);

                    JzvdStd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT);
                    Jzvd.TOOL_BAR_EXIST = false;
                    videoplayer.setUp(stringBuffer.toString(), "", Jzvd.SCREEN_NORMAL);
                    videoplayer.setVideoFullShow(true);
                    videoplayer.tv_yinsu.setVisibility(View.VISIBLE);
                    videoplayer.setVideoYinShow(true);


                }
            });

        }


    }

}
