/*
 * Binds one pronunciation-result row per STWordsBean from the list given to setData, and setData
 * must run before the RecyclerView lays out because getItemCount and onBindViewHolder read that
 * list directly. Each bind shows the overall score and a stress message built from the first
 * word's syllables. It also shows the avatar and VIP state read from SPUtils, then hands the
 * result to showYin. showYin picks one word, colors its spelling and phonemes by score, fills a
 * nested phoneme list through YinWordsAdapter and points the JzvdStd player at the selected
 * phoneme's video. Tapping the user's recording area stops every Jzvd video and plays the saved
 * recording through mine, which animates the play icon until playback completes.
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

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.aliyun.player.AliPlayer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.norbedex.english.R;
import com.norbedex.english.bean.STWordsBean;
import com.norbedex.english.ui.mine.VipActivity;
import com.norbedex.english.utils.DisplayUtil;
import com.norbedex.english.utils.MapVideoUtils;
import com.norbedex.english.utils.SPUtils;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.List;

public class WordsStAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * Player handed in by setData; the sample area's click calls prepare on it, so setData must
     * supply it before that area can be tapped.
     */
    AliPlayer aliPlayer;
    private List<STWordsBean> stWordsBeans;
    private String yinSu;
    /**
     * Animation of the most recent recording playback. Each call to mine replaces it, and a
     * completion only updates it while it still refers to that call's animation, so an older
     * playback never overwrites a newer one.
     */
    AnimationDrawable animationDrawableMine;

    public WordsStAdapter(Context context) {
        this.context = context;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; viewType is ignored.
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.item_word, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        STWordsBean item = stWordsBeans.get(position);
        MyHolder myHolder = (MyHolder) holder;
        // The sample area is hidden on every bind, although its click listener is still attached
        // below.
        myHolder.ll_shi_fan.setVisibility(View.GONE);
        myHolder.ll_shi_fan.setOnClickListener(v -> aliPlayer.prepare());
        myHolder.tv_score.setText(String.valueOf(item.getResult().getOverall()));
        // Stress comes only from the first word of the result, so the result needs at least one
        // word or get(0) throws IndexOutOfBoundsException.
        List<STWordsBean.ResultBean.WordsBean.ScoresBean.StressBean> stress = item.getResult().getWords().get(0).getScores().getStress();
        StringBuilder sb = new StringBuilder();
        int stressedIndex = 0;
        int refStressIndex = 0;
        // stressedIndex and refStressIndex end as the index of the last syllable with nonzero
        // actual and reference stress. Both stay 0 when none is marked. Example: ref_stress
        // [0,1,0] with stress [1,0,0] gives refStressIndex=1, stressedIndex=0, so the message says
        // syllable 1 was stressed but syllable 2 should be.
        for (int i = 0; i < stress.size(); i++) {
            int ref_stress = stress.get(i).getRef_stress();
            int actualStress = stress.get(i).getStress();
            if (ref_stress != 0) {
                refStressIndex = i;
            }
            if (actualStress != 0) {
                stressedIndex = i;
            }
        }
        // Equal indexes give the praise message with the reference syllable number, and this
        // includes the case where nothing is marked and both stay 0. Otherwise the message names
        // both 1-based syllable numbers.
        if (stressedIndex == refStressIndex) {
            sb.append("您重读了单词" + (refStressIndex + 1) + "个音节，真棒");

        } else {
            sb.append("您重读了单词第" + (stressedIndex + 1) + "个音节，应该重读第" + (refStressIndex + 1) + "个音节");
        }
        myHolder.tv_yu_su.setText(sb);
        // Avatar URL saved under "pic"; Glide crops it into a circle.
        String pic = SPUtils.getParam("pic", "").toString();
        Glide.with(context).load(pic).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(myHolder.iv_head);
        // A missing vipType counts as "NONE": the badge is hidden and only the last row shows the
        // membership prompt, e.g. with 3 rows only position 2 shows rl_vip. Any other value shows
        // the badge. YEAR and KEEP set their own images, and other values leave the badge image
        // unchanged.
        String vipType = SPUtils.getParam("vipType", "NONE").toString();
        if (vipType.equals("NONE")) {
            myHolder.iv_vip.setVisibility(View.GONE);
            if (position == stWordsBeans.size() - 1) {
                myHolder.rl_vip.setVisibility(View.VISIBLE);
                showFreeNum(myHolder.tv_ji_hui, myHolder.rl_vip);
            } else {
                myHolder.rl_vip.setVisibility(View.GONE);
            }
        } else {
            myHolder.rl_vip.setVisibility(View.GONE);
            myHolder.iv_vip.setVisibility(View.VISIBLE);
        }
        if (vipType.equals("YEAR")) {
            myHolder.iv_vip.setImageResource(R.mipmap.nian_bg);

        }
        if (vipType.equals("KEEP")) {
            myHolder.iv_vip.setImageResource(R.mipmap.zhong_bg);
        }
        myHolder.videoplayer.setBack(true);
        // Passing -1 lets showYin choose the word by score; the phoneme chips go into rl_yin.
        showYin(-1, myHolder.tv_yin_words, myHolder.videoplayer, item.getResult(), myHolder.tv_score_yin, myHolder.rl_yin);
        myHolder.ll_mine.setOnClickListener(v -> {
            // Stopping every Jzvd player first keeps the phoneme video from playing over the
            // recording.
            Jzvd.releaseAllVideos();
            mine(item, myHolder.iv_mine);
        });
    }

    private void mine(STWordsBean bean, ImageView iv_mine) {
        // The recording's file path is stored in SPUtils under the result's record id.
        String fileLocal = SPUtils.getParam(context, bean.getRecordId(), "").toString();
        // A new MediaPlayer is made per tap and released either on completion or when setup
        // throws.
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            iv_mine.setImageResource(R.drawable.play_animations_2);
            AnimationDrawable animation = (AnimationDrawable) iv_mine.getDrawable();
            animationDrawableMine = animation;
            animation.start();
            mediaPlayer.setDataSource(fileLocal);
            // Playback starts only in onPrepared, because prepareAsync returns before the source
            // is ready.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();

                }
            });
            // Completion stops the animation started by this tap and reloads the drawable so the
            // next tap starts from its first frame.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.release();
                    animation.stop();
                    iv_mine.setImageResource(R.drawable.play_animations_2);
                    if (animationDrawableMine == animation) {
                        animationDrawableMine = (AnimationDrawable) iv_mine.getDrawable();
                    }

                }
            });
        } catch (Exception e) {
            // On any setup failure the player is released and the icon gets a fresh copy of the
            // animation drawable.
            mediaPlayer.release();
            iv_mine.setImageResource(R.drawable.play_animations_2);

        }
    }

    /**
     * Uses the word at wordIndex, or one picked by score when it is -1, to fill the score text,
     * the colored spelling and phoneme line, the phoneme list and the video player. rv_list gets a
     * new layout manager and adapter on every call.
     */
    private void showYin(int wordIndex, TextView tv_yin_words, JzvdStd videoplayer, STWordsBean.ResultBean result, TextView tv_score_yin, RecyclerView rv_list) {
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        // pick the first word scoring below 80, otherwise fall back to the first word
        if (wordIndex == -1) {
            for (int i = 0; i < result.getWords().size(); i++) {
                if (result.getWords().get(i).getScores().getOverall() < 80) {
                    if (result.getWords().get(i).getPhonics() != null) {
                        wordIndex = i;
                        break;
                    } else {
                        wordIndex = 0;
                        break;
                    }

                }
                wordIndex = 0;
            }
        }
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        rv_list.setLayoutManager(layoutManager);
        rv_list.setHasFixedSize(true);
        YinWordsAdapter yinWordsAdapter = new YinWordsAdapter(context, result.getWords().get(wordIndex).getPhonemes());
        rv_list.setAdapter(yinWordsAdapter);
        STWordsBean.ResultBean.WordsBean wordsBean = result.getWords().get(wordIndex);
        // Same thresholds as the spelling and phoneme coloring below: 60 or less is red, 61 to 79
        // dark grey, 80 and up green; e.g. 72 shows dark grey.
        if (wordsBean.getScores().getOverall() <= 60) {
            tv_score_yin.setTextColor(Color.parseColor("#ff0000"));
        } else if (wordsBean.getScores().getOverall() > 60 && wordsBean.getScores().getOverall() < 80) {

            tv_score_yin.setTextColor(Color.parseColor("#333333"));
        } else {
            tv_score_yin.setTextColor(Color.parseColor("#5DC991"));
        }
        tv_score_yin.setText(wordsBean.getScores().getOverall() + "");
        StringBuilder yuIn = new StringBuilder();
        // Without phonemes, the colored line, the selection and the video setup are all skipped,
        // so those views keep whatever a previous bind left in them.
        if (wordsBean.getPhonemes() != null) {
            if (wordsBean.getPhonics() != null) {
                for (int i = 0; i < wordsBean.getPhonics().size(); i++) {
                    int overall = wordsBean.getPhonics().get(i).getOverall();
                    if (overall <= 60) {
                        yuIn.append("<font color=\"#ff0000\">").append(wordsBean.getPhonics().get(i).getSpell()).append("</font>");
                    } else if (overall < 80) {
                        yuIn.append("<font color=\"#333333\">").append(wordsBean.getPhonics().get(i).getSpell()).append("</font>");
                    } else {
                        yuIn.append("<font color=\"#5DC991\">").append(wordsBean.getPhonics().get(i).getSpell()).append("</font>");
                    }
                }
            }
            // The result reads as colored letters, two spaces, then the colored phonemes between
            // slashes.
            yuIn.append("  /");
            for (int i = 0; i < wordsBean.getPhonemes().size(); i++) {
                int pronunciation = wordsBean.getPhonemes().get(i).getPronunciation();
                if (pronunciation <= 60) {
                    yuIn.append("<font color=\"#ff0000\">").append(wordsBean.getPhonemes().get(i).getPhoneme()).append("</font>");
                } else if (pronunciation < 80) {
                    yuIn.append("<font color=\"#333333\">").append(wordsBean.getPhonemes().get(i).getPhoneme()).append("</font>");
                } else {
                    yuIn.append("<font color=\"#5DC991\">").append(wordsBean.getPhonemes().get(i).getPhoneme()).append("</font>");
                }
            }
            yuIn.append("/");
            // Clearing every flag and then marking the first phoneme makes each bind start with
            // the first chip selected in YinWordsAdapter. The phoneme list must be non-empty for
            // get(0).
            for (int i = 0; i < wordsBean.getPhonemes().size(); i++) {
                wordsBean.getPhonemes().get(i).setClick(false);
            }
            wordsBean.getPhonemes().get(0).setClick(true);
            tv_yin_words.setText(Html.fromHtml(yuIn.toString(), Html.FROM_HTML_MODE_LEGACY));
            // MapVideoUtils turns the phoneme symbol into a video file name, and the same URL
            // serves as both the thumbnail source and the player source.
            MapVideoUtils.initWord();
            StringBuilder yinss = new StringBuilder();
            yinss.append("http://dict.cdn.videos.example/english_video/yin_biao/").append(MapVideoUtils.getString(result.getWords().get(wordIndex).getPhonemes().get(0).getPhoneme())).append(".mp4");
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtil.dip2px(context, 15)));
            Glide.with(context).load(yinss.toString()).apply(options).into(videoplayer.thumbImageView);
            // These Jzvd settings are static, so they apply to every Jzvd player and not only to
            // this row.
            Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT);
            Jzvd.TOOL_BAR_EXIST = false;
            videoplayer.setUp(yinss.toString(), "", Jzvd.SCREEN_NORMAL);
            videoplayer.fullscreenButton.setVisibility(View.GONE);
            videoplayer.setVideoFullShow(false);
            videoplayer.tv_yinsu.setVisibility(View.VISIBLE);
            videoplayer.setVideoYinShow(true);
            videoplayer.setBack(true);

            // A tapped chip repoints the same player at that phoneme's video and reuses the
            // rounded-corner options. YinWordsAdapter has already moved the selection before this
            // runs.
            yinWordsAdapter.setOnItemClickListener(position -> {
                StringBuilder yinss2 = new StringBuilder();
                yinss2.append("http://dict.cdn.videos.example/english_video/yin_biao/").append(MapVideoUtils.getString(wordsBean.getPhonemes().get(position).getPhoneme())).append(".mp4");

                Glide.with(context).load(yinss2.toString()).apply(options).into(videoplayer.thumbImageView);
                Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT);
                Jzvd.TOOL_BAR_EXIST = false;
                videoplayer.setUp(yinss2.toString(), "", Jzvd.SCREEN_NORMAL);
                videoplayer.fullscreenButton.setVisibility(View.GONE);
                videoplayer.setVideoFullShow(false);
                videoplayer.tv_yinsu.setVisibility(View.VISIBLE);
                videoplayer.setVideoYinShow(true);
                videoplayer.setBack(true);

            });

        }

    }

    /**
     * Sets the prompt text and opens VipActivity when the prompt area is tapped.
     */
    private void showFreeNum(TextView tv_ji_hui, RelativeLayout rl_vip) {
        tv_ji_hui.setText("成为会员无限次使用");
        rl_vip.setOnClickListener(v -> {
            context.startActivity(new Intent(context, VipActivity.class));
        });
    }

    @Override
    public int getItemCount() {
        // stWordsBeans stays null until setData is called, so the list must be set before the
        // RecyclerView asks for a count.
        return stWordsBeans.size();
    }


    /**
     * Keeps the caller's list itself and does not call notifyDataSetChanged, so the caller must
     * refresh the adapter after setting or changing data.
     */
    public void setData(List<STWordsBean> stWordsBeans, String yinSu, AliPlayer aliPlayer) {
        this.stWordsBeans = stWordsBeans;
        this.yinSu = yinSu;
        this.aliPlayer = aliPlayer;

    }

    private static class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_yu_su_1;
        ImageView iv_shi_fan;
        ImageView iv_mine;
        JzvdStd videoplayer;
        TextView tv_score_yin;
        TextView tv_score;
        RecyclerView rl_list, rl_yin;
        ImageView iv_vip;
        ImageView iv_head;
        LinearLayout ll_xin;
        LinearLayout ll_mine;
        TextView tv_yin_words;
        LinearLayout ll_shi_fan;
        TextView tv_lian_du_1;
        TextView tv_liu_chang;
        TextView tv_yu_su;
        TextView tv_yu_diao_1;
        TextView tv_liandu;
        TextView tv_zhong_du;
        TextView tv_zhong_du_1;
        TextView tv_ji_hui;
        RelativeLayout rl_vip;

        /**
         * Looks up each view by id in item_word; the casts rely on the layout declaring matching
         * view types.
         */
        public MyHolder(View inflate) {
            super(inflate);
            tv_yu_su = (TextView) inflate.findViewById(R.id.tv_yu_su);
            ll_xin = (LinearLayout) inflate.findViewById(R.id.ll_xin);
            tv_ji_hui = (TextView) inflate.findViewById(R.id.tv_ji_hui);
            rl_vip = (RelativeLayout) inflate.findViewById(R.id.rl_vip);
            ll_mine = (LinearLayout) inflate.findViewById(R.id.ll_mine);
            ll_shi_fan = (LinearLayout) inflate.findViewById(R.id.ll_shi_fan);
            iv_mine = (ImageView) inflate.findViewById(R.id.iv_mine);
            iv_shi_fan = (ImageView) inflate.findViewById(R.id.iv_shi_fan);
            iv_vip = (ImageView) inflate.findViewById(R.id.iv_vip);
            iv_head = (ImageView) inflate.findViewById(R.id.iv_head);
            tv_yin_words = (TextView) inflate.findViewById(R.id.tv_yin_words);
            videoplayer = (JzvdStd) inflate.findViewById(R.id.videoplayer);
            tv_score_yin = (TextView) inflate.findViewById(R.id.tv_score_yin);
            tv_yu_su_1 = (TextView) inflate.findViewById(R.id.tv_yu_su_1);
            tv_yu_diao_1 = (TextView) inflate.findViewById(R.id.tv_yu_diao_1);
            tv_score = (TextView) inflate.findViewById(R.id.tv_score);
            rl_list = (RecyclerView) inflate.findViewById(R.id.rl_list);
            tv_liu_chang = (TextView) inflate.findViewById(R.id.tv_liu_chang);
            rl_yin = (RecyclerView) inflate.findViewById(R.id.rl_yin);
            tv_liandu = (TextView) inflate.findViewById(R.id.tv_liandu);
            tv_lian_du_1 = (TextView) inflate.findViewById(R.id.tv_lian_du_1);
            tv_zhong_du = (TextView) inflate.findViewById(R.id.tv_zhong_du);
            tv_zhong_du_1 = (TextView) inflate.findViewById(R.id.tv_zhong_du_1);

        }
    }
}
