/*
 * Fills each row of a RecyclerView with one STBean speech-assessment result: the overall score,
 * sub-scores, speaking speed, the sentence-final tone, a wrapping list of words, and a breakdown
 * of one chosen word with a phoneme video. setData supplies the list, and getItemCount reports 0
 * until it does. Tapping a word in OralWordsAdapter calls showYin, which rebuilds that row's
 * phoneme list and points the row's JzvdStd player at a new video. Tapping the row's own-recording
 * button stops all Jzvd players and then plays the saved recording through mine(). Avatar, VIP
 * type and recording paths come from SPUtils preferences.
 */
package com.norbedex.english.ui.adapter.qsb;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.norbedex.english.R;
import com.norbedex.english.bean.STBean;
import com.norbedex.english.ui.mine.VipActivity;
import com.norbedex.english.utils.DisplayUtil;
import com.norbedex.english.utils.MapVideoUtils;
import com.norbedex.english.utils.SPUtils;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.List;

//句子

public class SentAdapter extends RecyclerView.Adapter {
    /**
     * Shared by every row. Each tap in mine() overwrites it, and a completion listener stops
     * the animation started by its own tap.
     */
    AnimationDrawable animationDrawable_mine;
    /**
     * Used for inflation, Glide requests, preference lookups and launching VipActivity.
     */
    private final Context context;
    /**
     * Stays null until setData is called; getItemCount guards against that, but onBindViewHolder
     * assumes it is set.
     */
    private List<STBean> stBeans;

    public SentAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView adds the row itself while the layout params
        // still come from the parent.
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.item_sent, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every later lookup in this bind reads stBean.getResult() directly, so a result missing
        // from the bean makes the bind throw.
        STBean stBean = stBeans.get(position);
        MyHolder myHolder = (MyHolder) holder;
        // The demo block is hidden on every bind, so recycled rows never show it.
        myHolder.ll_shi_fan.setVisibility(View.GONE);
        myHolder.tv_score.setText(String.valueOf(stBean.getResult().getOverall()));
        StringBuilder stringBuilder = new StringBuilder();
        // Appends the fluency, rhythm and integrity values in that fixed order, each after its own
        // label.
        stringBuilder.append("流畅  ").append(stBean.getResult().getFluency()).append("  准确").append("  ").append(stBean.getResult().getRhythm()).append("  完整  ").append(stBean.getResult().getIntegrity());
        myHolder.tv_liu_chang.setText(stringBuilder.toString());
        // A new wrapping, left-aligned layout manager and word adapter are built on every bind, so
        // a recycled holder never keeps the previous row's words.
        FlexboxLayoutManager flexboxLayoutManager1 = new FlexboxLayoutManager(context);
        flexboxLayoutManager1.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager1.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager1.setJustifyContent(JustifyContent.FLEX_START);
        myHolder.rl_list.setLayoutManager(flexboxLayoutManager1);
        // Besides the rear tone, liaison flag and word list, the adapter is given the row's four
        // liaison and stress TextViews.
        OralWordsAdapter oralWordsAdapter = new OralWordsAdapter(stBean.getResult().getRear_tone(),stBean.getResult().getLiaison(), myHolder.tv_liandu,myHolder.tv_lian_du_1, context, stBean.getResult().getWords(), myHolder.tv_zhong_du, myHolder.tv_zhong_du_1,"");
        myHolder.rl_list.setAdapter(oralWordsAdapter);
        StringBuilder stringBuilder1 = new StringBuilder();
        stringBuilder1.append("您的语速是").append(stBean.getResult().getSpeed()).append("词/分");
        myHolder.tv_yu_su_1.setText(stringBuilder1.toString());
        // Only the exact value "rise" selects the rising-tone text; any other non-null value, such
        // as "fall", shows the falling-tone text.
        if(stBean.getResult().getRear_tone().equals("rise")){
            myHolder.tv_yu_diao_1.setText("您在句末用了升调");
        }else {
            myHolder.tv_yu_diao_1.setText("您在句末用了降调");
        }

        // The avatar URL comes from preferences and is cropped to a circle.
        String pic = SPUtils.getParam("pic", "").toString();
        Glide.with(context)
                .load(pic)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(myHolder.iv_head);
        // With "NONE", the badge is hidden and the upsell banner appears only on the last row.
        // With 3 rows, only position 2 gets it. Any other value shows the badge and hides the
        // banner.
        String vipType = SPUtils.getParam("vipType", "NONE").toString();
        if("NONE".equals(vipType)){
            myHolder.iv_vip.setVisibility(View.GONE);
            if (position==stBeans.size()-1){
                myHolder.rl_vip.setVisibility(View.VISIBLE);
                showFreeNum(myHolder.tv_ji_hui,myHolder.rl_vip);
            }else {
                myHolder.rl_vip.setVisibility(View.GONE);
            }
        }else {
            myHolder.rl_vip.setVisibility(View.GONE);
            myHolder.iv_vip.setVisibility(View.VISIBLE);
        }
        // Only YEAR and KEEP set a badge image; any other non-NONE type keeps whatever image the
        // recycled view already had.
        if("YEAR".equals(vipType)){
            myHolder.iv_vip.setImageResource(R.mipmap.nian_bg);
        }
        if("KEEP".equals(vipType)){
            myHolder.iv_vip.setImageResource(R.mipmap.zhong_bg);
        }
        myHolder.videoplayer.setBack(true);
        // Passing -1 makes showYin pick the word itself, so each bind starts on the first weak
        // word.
        showYin(-1,myHolder.tv_yin_words,myHolder.videoplayer,stBean.getResult(),myHolder.tv_score_yin,myHolder.rl_yin);
        // The callback's position is a word index within this sentence, not an adapter position,
        // and it reuses the holder and bean captured by this bind.
        oralWordsAdapter.setOnItemClickListener(new OralWordsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                showYin(position,myHolder.tv_yin_words,myHolder.videoplayer,stBean.getResult(),myHolder.tv_score_yin,myHolder.rl_yin);
            }
        });

        myHolder.ll_mine.setOnClickListener(v -> {
            // Stopping every Jzvd player first keeps a phoneme video from playing over the
            // recording.
            Jzvd.releaseAllVideos();
            mine(stBean, myHolder.iv_mine);
        });
    }
    /**
     * Plays the user's own recording for this sentence, whose path is stored in preferences under
     * the record id. The animation is started first; if setting up playback throws, the player is
     * released and the icon returns to its idle frame.
     */
    private void mine( STBean stBean,ImageView iv) {
        // When nothing is stored under the record id, the default is passed on to setDataSource.
        String audioEntity = SPUtils.getParam(context, stBean.getRecordId(), "").toString();
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            iv.setImageResource(R.drawable.play_animations_2);
            AnimationDrawable animation = (AnimationDrawable) iv.getDrawable();
            animationDrawable_mine = animation;
            animation.start();
            mediaPlayer.setDataSource(audioEntity);
            // Preparation runs asynchronously, and playback starts only from the prepared
            // callback.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(mp -> mediaPlayer.start());
            // On completion, the player is released and this tap's own animation is stopped. The
            // icon is then reset to a fresh idle drawable.
            mediaPlayer.setOnCompletionListener(mp -> {
                mediaPlayer.release();
                animation.stop();
                iv.setImageResource(R.drawable.play_animations_2);
                // The shared field is updated only if no later tap has replaced it. If tap A is
                // followed by tap B, A's completion finds B's animation there and leaves it alone.
                if (animationDrawable_mine == animation) {
                    animationDrawable_mine = (AnimationDrawable) iv.getDrawable();
                }
            });
        } catch (Exception e) {
            // Resetting the image resource replaces the drawable whose animation was already
            // started.
            mediaPlayer.release();
            iv.setImageResource(R.drawable.play_animations_2);
        }
    }

    /**
     * Sets the prompt text and makes the whole banner open VipActivity.
     */
    private void showFreeNum( TextView tv_ji_hui, RelativeLayout rl_vip) {
        tv_ji_hui.setText("成为会员无限次使用");
        rl_vip.setOnClickListener(v->{
            context.startActivity(new Intent(context,VipActivity.class));
        });
    }

    /**
     * Shows the breakdown for one word. requestedIndex is the word index, or -1 to choose one
     * automatically.
     */
    private void showYin(int requestedIndex, TextView tv_yin_words, JzvdStd videoplayer, STBean.ResultBean result, TextView tv_score_yin, RecyclerView rl_yin) {
        int i = 0;
        int wordIndex = requestedIndex;
        if (wordIndex == -1){
            // Default to the first word unless a weak word is found
            wordIndex = 0;
            // The scan stops at the first word scoring below 80. With scores [90, 70, 50], word 1
            // is chosen if its phonics list is non-null. Otherwise the choice falls back to 0,
            // even though word 2 is also weak.
            for (int j = 0; j < result.getWords().size(); j++) {
                if(result.getWords().get(j).getScores().getOverall()<80 ) {
                    if( result.getWords().get(j).getPhonics() != null){
                        wordIndex = j;
                        break;
                    }else {
                        wordIndex = 0;
                        break;
                    }
                }
            }
        }
        FlexboxLayoutManager flexboxLayoutManager1 = new FlexboxLayoutManager(context);
        flexboxLayoutManager1.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager1.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager1.setJustifyContent(JustifyContent.FLEX_START);
        rl_yin.setLayoutManager(flexboxLayoutManager1);
        rl_yin.setHasFixedSize(true);
        // wordIndex is always valid for a non-empty list, but an empty word list throws here.
        OralYinWordsAdapter oralYinWordsAdapter = new OralYinWordsAdapter(context, result.getWords().get(wordIndex).getPhonemes());
        rl_yin.setAdapter(oralYinWordsAdapter);
        STBean.ResultBean.WordsBean wordsBean = result.getWords().get(wordIndex);
        // The word score is colored in three bands: 60 or less is red, above 60 and below 80 is
        // grey, and 80 or more is green. A score of 75, for example, is grey.
        if (wordsBean.getScores().getOverall()<= 60) {
            tv_score_yin.setTextColor(Color.parseColor("#ff0000"));
        }else  if (wordsBean.getScores().getOverall()> 60 && wordsBean.getScores().getOverall() < 80) {
            tv_score_yin.setTextColor(Color.parseColor("#333333"));
        }else {
            tv_score_yin.setTextColor(Color.parseColor("#5DC991"));
        }
        tv_score_yin.setText( wordsBean.getScores().getOverall()+"");
        StringBuilder stringBuilder = new StringBuilder();
        // Without phonemes, only the score and the phoneme list change. The text, video and click
        // handling keep what this holder showed before.
        if(wordsBean.getPhonemes()!=null) {
            // Spelling segments use the same three color bands, based on each phonic's overall
            // score. A null phonics list simply adds no spelling.
            for (i = 0; wordsBean.getPhonics() != null && i < wordsBean.getPhonics().size(); i++) {
                if(wordsBean.getPhonics().get(i).getOverall() <= 60) {
                    stringBuilder.append("<font color=\"#ff0000\">").append(wordsBean.getPhonics().get(i).getSpell()).append("</font>");
                } else if(wordsBean.getPhonics().get(i).getOverall() < 80){
                    stringBuilder.append("<font color=\"#333333\">").append(wordsBean.getPhonics().get(i).getSpell()).append("</font>");
                }else {
                    stringBuilder.append("<font color=\"#5DC991\">").append(wordsBean.getPhonics().get(i).getSpell()).append("</font>");
                }
            }
            // The text reads spelling, two spaces, then the colored phonemes between slashes, such
            // as "spelling  /phonemes/".
            stringBuilder.append("  /");
            for (i = 0; i < wordsBean.getPhonemes().size(); i++) {
                // Phonemes are banded by their pronunciation score rather than by overall.
                if (wordsBean.getPhonemes().get(i).getPronunciation() <= 60) {
                    stringBuilder.append("<font color=\"#ff0000\">").append(wordsBean.getPhonemes().get(i).getPhoneme()).append("</font>");
                } else if (wordsBean.getPhonemes().get(i).getPronunciation() < 80) {
                    stringBuilder.append("<font color=\"#333333\">").append(wordsBean.getPhonemes().get(i).getPhoneme()).append("</font>");
                }else {
                    stringBuilder.append("<font color=\"#5DC991\">").append(wordsBean.getPhonemes().get(i).getPhoneme()).append("</font>");
                }
            }
            stringBuilder.append("/");
            // Every click flag is cleared, then only the first phoneme is marked. An empty phoneme
            // list throws at get(0).
            for (int j = 0; j < wordsBean.getPhonemes().size(); j++) {
                wordsBean.getPhonemes().get(j).setClick(false);
            }
            wordsBean.getPhonemes().get(0).setClick(true);
            // FROM_HTML_MODE_LEGACY needs API level 24 or higher.
            tv_yin_words.setText(Html.fromHtml(stringBuilder.toString(), Html.FROM_HTML_MODE_LEGACY));
            // initWord runs before getString, which turns the phoneme into the video file name.
            MapVideoUtils.initWord();
            StringBuilder stringBuilder1 = new StringBuilder();
            stringBuilder1.append("http://dict.cdn.example/english_video/yin_biao/").append(MapVideoUtils.getString(result.getWords().get(wordIndex).getPhonemes().get(0).getPhoneme())).append(".mp4");
            // The 15dp corner radius is converted to pixels once, and these options are reused by
            // the phoneme click handler.
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtil.dip2px(context, 15.0F)));
            Glide.with(context)
                    .load(stringBuilder1.toString())
                    .apply(requestOptions)
                    .into(videoplayer.thumbImageView);
            Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT);
            // These Jzvd settings are static, so they apply to every player, not just this row's.
            Jzvd.TOOL_BAR_EXIST = false;
            // The player starts in normal, non-fullscreen mode with an empty title, showing the
            // first phoneme's video.
            videoplayer.setUp(stringBuilder1.toString(), "", Jzvd.SCREEN_NORMAL);
            videoplayer.fullscreenButton.setVisibility(View.GONE);
            videoplayer.setVideoFullShow(false);
            videoplayer.tv_yinsu.setVisibility(View.VISIBLE);
            videoplayer.setVideoYinShow(true);
            videoplayer.setBack(true);
            // Tapping a phoneme reloads the same player with that phoneme's video and thumbnail.
            oralYinWordsAdapter.setOnItemClickListener(new OralYinWordsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int phonemeIndex) {
                    // phonemeIndex indexes the word captured by this call. A later showYin call
                    // installs a new adapter and listener, which replaces this one.
                    StringBuilder stringBuilder1 = new StringBuilder();
                    stringBuilder1.append("http://dict.cdn.example/english_video/yin_biao/").append(MapVideoUtils.getString(wordsBean.getPhonemes().get(phonemeIndex).getPhoneme())).append(".mp4");
                    Glide.with(context)
                            .load(stringBuilder1.toString())
                            .apply(requestOptions)
                            .into(videoplayer.thumbImageView);
                    Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT);
                    Jzvd.TOOL_BAR_EXIST = false;
                    videoplayer.setUp(stringBuilder1.toString(), "", Jzvd.SCREEN_NORMAL);
                    videoplayer.fullscreenButton.setVisibility(View.GONE);
                    videoplayer.setVideoFullShow(false);
                    videoplayer.tv_yinsu.setVisibility(View.VISIBLE);
                    videoplayer.setVideoYinShow(true);
                    videoplayer.setBack(true);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // Returns 0 until setData supplies a list, so the RecyclerView shows an empty list.
        return stBeans == null ? 0 : stBeans.size();
    }

    /**
     * Only the list reference is stored, and no change is signaled. The caller must notify the
     * adapter, and later changes to the caller's list show up in this adapter.
     */
    public void setData(List<STBean> word) {
        this.stBeans = word;
    }

    /**
     * Caches the row's view lookups so binds avoid repeated findViewById calls.
     */
    private static class MyHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_mine;
        LinearLayout ll_shi_fan;
        ImageView iv_shi_fan,iv_mine;
        ImageView iv_vip;
        ImageView iv_head;
        TextView tv_yin_words;
        JzvdStd videoplayer;
        TextView tv_score_yin;
        TextView tv_yu_su_1, tv_yu_diao_1;
        TextView tv_score;
        RecyclerView rl_list;
        TextView tv_liu_chang;
        RecyclerView rl_yin;
        TextView tv_liandu,tv_lian_du_1;
        TextView tv_zhong_du, tv_zhong_du_1,tv_zhong;
        TextView tv_ji_hui;
        RelativeLayout rl_vip;
        LinearLayout ll_xin;
        /**
         * The lookups run once per inflated row, and every later bind reuses these references.
         */
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            ll_xin = itemView.findViewById(R.id.ll_xin);
            tv_ji_hui = itemView.findViewById(R.id.tv_ji_hui);
            rl_vip = itemView.findViewById(R.id.rl_vip);
            ll_mine = itemView.findViewById(R.id.ll_mine);
            ll_shi_fan = itemView.findViewById(R.id.ll_shi_fan);
            iv_mine = itemView.findViewById(R.id.iv_mine);
            iv_shi_fan = itemView.findViewById(R.id.iv_shi_fan);
            iv_vip = itemView.findViewById(R.id.iv_vip);
            iv_head = itemView.findViewById(R.id.iv_head);
            tv_yin_words = itemView.findViewById(R.id.tv_yin_words);
            videoplayer = itemView.findViewById(R.id.videoplayer);
            tv_score_yin = itemView.findViewById(R.id.tv_score_yin);
            tv_yu_su_1 = itemView.findViewById(R.id.tv_yu_su_1);
            tv_yu_diao_1 = itemView.findViewById(R.id.tv_yu_diao_1);
            tv_score = itemView.findViewById(R.id.tv_score);
            rl_list = itemView.findViewById(R.id.rl_list);
            tv_liu_chang = itemView.findViewById(R.id.tv_liu_chang);
            rl_yin = itemView.findViewById(R.id.rl_yin);
            tv_liandu = itemView.findViewById(R.id.tv_liandu);
            tv_lian_du_1 = itemView.findViewById(R.id.tv_lian_du_1);
            tv_zhong_du = itemView.findViewById(R.id.tv_zhong_du);
            tv_zhong_du_1 = itemView.findViewById(R.id.tv_zhong_du_1);
        }
    }
}
