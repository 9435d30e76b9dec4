/*
 * Lists a course's words in a RecyclerView, with an extra header row at the top that plays one
 * shared track whenever readAudioUrl is non-empty. Two AliPlayer instances work side by side:
 * aliPlayers drives the header's play button, seek bar, time labels and loop toggle, while
 * aliPlayer plays a single word's audio when a row's sound icon is tapped. Word rows are shifted
 * by one when the header exists, so getItemCount, getItemViewType, onCreateViewHolder and
 * onBindViewHolder must all apply the same readAudioUrl test. Row taps and sound taps pause the
 * header track through the shared isPlaying flag and the stored headViewHolder.
 */
package com.norbedex.english.ui.adapter.lesson;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.UrlSource;
import com.norbedex.english.R;
import com.norbedex.english.bean.CourseWordBean;
import com.norbedex.english.bean.WordsBean;
import com.norbedex.english.ui.activity.lesson.WordsCardH5Activity;
import com.norbedex.english.ui.activity.lesson.WordsViewPageActivity;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

// 单词列表界面
public class CourseWordsAdapter extends RecyclerView.Adapter {
    /**
     * Words shown in rows; with a header, row n shows list.get(n - 1), and without one, row n
     * shows list.get(n).
     */
    private List<WordsBean.DataBean.ListBean> list;
    private Context mContext;
    private final int type_zero = 0;
    private final int type_one = 1;
    /**
     * edition selects JSON-array explanations and WordsCardH5Activity, otherwise plain text and
     * WordsViewPageActivity; isPlaying mirrors the header play icon and is cleared by any row tap.
     */
    boolean edition,isPlaying;
    /**
     * Assigned each time the header is bound and left null when there is no header, which word
     * rows check before touching the play icon.
     */
    HeadViewHolder headViewHolder;
    private String courseId,courseIndex;
    /**
     * Player for the header track at readAudioUrl; it is given its source and prepared in the
     * constructor only when it is non-null.
     */
    AliPlayer aliPlayers;
    /**
     * Last seek bar value, updated by user drags and by the info listener's progress updates
     * alike, and sought to when a drag ends.
     */
    int mProgress;
    /**
     * Raw JSON of the word list, either parsed as CourseWordBean or passed through unchanged to
     * the detail screen.
     */
    private String wordList;
    AnimationDrawable animationDrawable;
    private String readAudioUrl;
    /**
     * Player for single word audio; playback begins from its prepared listener, not from the tap
     * itself.
     */
    private AliPlayer aliPlayer;
    /**
     * One UrlSource shared by the constructor and every sound-icon tap; each tap overwrites its
     * URI before handing it to aliPlayer.
     */
    private UrlSource urlSource;
    public OnItemClickListener mOnItemClickListener;
    String voiceType;



    public CourseWordsAdapter(boolean edition, Context context,boolean isPlaying, AliPlayer aliPlayers, String readAudioUrl, List<WordsBean.DataBean.ListBean> list, String wordList, AliPlayer aliPlayer, String courseId, String courseIndex) {
        this.mContext = context;
        this.list = list;
        this.edition = edition;
        this.isPlaying=isPlaying;
        this.courseId=courseId;
        this.wordList = wordList;
        this.aliPlayers = aliPlayers;
        this.aliPlayer = aliPlayer;
        urlSource = new UrlSource();
        this.courseIndex=courseIndex;
        this.readAudioUrl = readAudioUrl;
        urlSource.setUri(readAudioUrl);
        // Preparing here lets the header show the duration as soon as it binds; voiceType defaults
        // to "1" here, and in that case the volume is raised to 1.3f.
        if (aliPlayers!=null){
            aliPlayers.setDataSource(urlSource);
            aliPlayers.prepare();
            voiceType = SPUtils.getParam("voiceType","1").toString();
            if("1".equals(voiceType)){
                aliPlayers.setVolume(1.3f);
            }
        }
    }

    /**
     * 通过判断显示类型，来创建不同的View
     *
     * @param position item的位置
     * @return type的值
     */
    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, and only when header audio exists; every other row is a
        // word row.
        if (readAudioUrl!=null&&!readAudioUrl.equals("")){
            if (position == 0) {
                return type_zero;
            } else {
                return type_one;
            }
        }else {
            return type_one;
        }
    }


    /**
     * 依据不同的type来创建不同的View
     *
     * @param parent   加载item的容器
     * @param viewType 加载的 item的类型
     * @return ViewHolder
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the same readAudioUrl test as getItemViewType, so the header layout is only
        // inflated when header audio exists.
        if (readAudioUrl!=null&&!readAudioUrl.equals("")){
            if (viewType == type_zero) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_words, parent, false);
                return new HeadViewHolder(view);
            } else {
                View view = LayoutInflater.from(mContext).inflate(R.layout.words_course_item, parent, false);
                return new MyHolder(view);
            }
        }else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.words_course_item, parent, false);
            return new MyHolder(view);
        }
    }

    /**
     * 依据不同的type绑定不同的ViewHolder
     *
     * @param holder   ViewHolder
     * @param position ViewHolder的位置
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {

        int viewType = holder.getItemViewType();
        switch (viewType) {
            case type_zero:
                // Stored so word rows can reset the header play icon when they pause aliPlayers.
                headViewHolder = (HeadViewHolder) holder;
                headViewHolder.iv_play.setImageResource(isPlaying ? R.mipmap.danci_bo_zan : R.mipmap.danci_bo);
                headViewHolder.ll_xun_huan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // An empty danci_xun_huan preference means looping is off; a tap flips the
                        // preference, the icon, the text color and aliPlayers.setLoop together.
                        if (SPUtils.getParam(mContext, "danci_xun_huan", "").toString().equals("")) {
                            headViewHolder.iv_xun_huan.setImageResource(R.mipmap.xun_huan);
                            headViewHolder.tv_xun_huan.setTextColor(Color.parseColor("#5DC991"));
                            SPUtils.setParam(mContext, "danci_xun_huan", "1");
                            aliPlayers.setLoop(true);
                        } else {
                            headViewHolder.iv_xun_huan.setImageResource(R.mipmap.wei_xun_huan);
                            headViewHolder.tv_xun_huan.setTextColor(Color.parseColor("#666666"));
                            SPUtils.setParam(mContext, "danci_xun_huan", "");
                            aliPlayers.setLoop(false);
                        }
                    }
                });
                // Reapplies the stored loop state on every bind so the icon and the player agree
                // after the row is recreated.
                if (!SPUtils.getParam(mContext, "danci_xun_huan", "").toString().equals("")) {
                    headViewHolder.iv_xun_huan.setImageResource(R.mipmap.xun_huan);
                    headViewHolder.tv_xun_huan.setTextColor(Color.parseColor("#5DC991"));
                    aliPlayers.setLoop(true);
                } else {
                    headViewHolder.iv_xun_huan.setImageResource(R.mipmap.wei_xun_huan);
                    headViewHolder.tv_xun_huan.setTextColor(Color.parseColor("#666666"));
                    aliPlayers.setLoop(false);
                }

                // Each tap alternates between pause and start on aliPlayers, flipping the icon and
                // isPlaying with it.
                headViewHolder.iv_play.setOnClickListener(view -> {
                    if (isPlaying){
                        aliPlayers.pause();
                        headViewHolder.iv_play.setImageResource(R.mipmap.danci_bo);
                        isPlaying=false;
                    }else{

                        headViewHolder.iv_play.setImageResource(R.mipmap.danci_bo_zan);
                        aliPlayers.start();
                        isPlaying=true;
                    }
                });
                // Preparation may finish after binding; this listener then fills in the seek bar
                // maximum and the end time, both in milliseconds.
                aliPlayers.setOnPreparedListener(() -> {
                    //当prepare完成后，获取duration
                    int duration = (int) aliPlayers.getDuration();
                    headViewHolder.sb_bar.setMax(duration);
                    headViewHolder.tv_end_time.setText(Utils.formatMillSecondClock(aliPlayers.getDuration()));

                });
                // Covers preparation that already finished before this bind, so the duration is
                // shown without waiting for the listener above.
                if (aliPlayers.getDuration() > 0) {
                    headViewHolder.sb_bar.setMax((int) aliPlayers.getDuration());
                    headViewHolder.tv_end_time.setText(Utils.formatMillSecondClock(aliPlayers.getDuration()));
                }
                // At the end of the track the time returns to 00:00, the bar empties, the play
                // icon is restored, and the player is prepared again so the next tap on play can
                // start it.
                aliPlayers.setOnCompletionListener(() -> {

                    aliPlayers.stop();
                    headViewHolder.tv_start_time.setText("00:00");
                    headViewHolder.sb_bar.setProgress(0);
                    aliPlayers.stop();
                    headViewHolder.iv_play.setImageResource(R.mipmap.danci_bo);
                    isPlaying=false;
                    aliPlayers.prepare();
                });

                // The CurrentPosition extra value is the playback position in milliseconds, the
                // same unit as the seek bar maximum, so it drives both the time label and the bar.
                aliPlayers.setOnInfoListener(info -> {
                    InfoCode code = info.getCode();
                    if (code == InfoCode.CurrentPosition) {
                        if (info.getExtraValue()==0){
                            headViewHolder.tv_start_time.setText("00:00");
                        }else {
                            headViewHolder.tv_start_time.setText(Utils.formatMillSecondClock(info.getExtraValue()));
                        }
                        headViewHolder.sb_bar.setProgress((int) info.getExtraValue());
                    }
                });

                // onProgressChanged records every change, so mProgress holds the dragged value
                // when the finger lifts and seekTo jumps there.
                headViewHolder.sb_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                        mProgress = i;
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        aliPlayers.seekTo(mProgress);
                    }
                });
                break;

            case type_one:
                // Without a header, position is raised by one so the shared position - 1 lookup
                // still starts at index 0; e.g. position 0 becomes 1 and reads list.get(0).
                if (readAudioUrl==null||readAudioUrl.equals("")){
                    position+=1;
                }
                final MyHolder myHolder = (MyHolder) holder;
                StringBuffer content = new StringBuffer();
                WordsBean.DataBean.ListBean listBean = list.get(position-1);
                myHolder.tv_word.setText(listBean.getWord());
                if (edition) {
                    try {
                        // In edition mode the explanation is a JSON array of strings joined with
                        // no separator; on a parse error the error is logged and the explanation
                        // stays empty.
                        List<String> strings = new Gson().fromJson(listBean.getWordExplain(), new TypeToken<List<String>>() {
                        }.getType());
                        for (int i = 0; i < strings.size(); i++) {
                            content.append(strings.get(i));
                        }
                    } catch (Exception e) {
                        Log.e("json parse error", ">>>" + e.getMessage());
                    }
                } else {
                    content.append(listBean.getWordExplain());
                }
                myHolder.tv_wordExplain.setText(content.toString());

                // voiceType "2" shows the US phonetic and any other value the UK one, wrapped in
                // slashes; the sound icon uses the same test to pick its audio.
                if (SPUtils.getParam(mContext,"voiceType","").toString().equals("2")){
                    myHolder.tv_word_small.setText("/" + listBean.getSpeechUs() + "/");
                }else {
                    myHolder.tv_word_small.setText("/" + listBean.getSpeechUk() + "/");
                }
                // Effectively final copy of the adjusted position, needed because the lambdas
                // below cannot capture the reassigned parameter.
                int finalPosition = position;
                // Opening a word first pauses the header audio and resets its icon and flag, so it
                // does not keep playing behind the detail screen.
                myHolder.itemView.setOnClickListener(view -> {
                    if (aliPlayers != null) {
                        aliPlayers.pause();
                    }
                    if (headViewHolder != null) {
                        headViewHolder.iv_play.setImageResource(R.mipmap.danci_bo);
                    }
                    isPlaying=false;

                    // edition opens WordsCardH5Activity with the words list parsed from wordList
                    // and passed as parcelables; otherwise WordsViewPageActivity receives the raw
                    // JSON plus the word id.
                    if (edition){
                        Intent intent = new Intent(mContext, WordsCardH5Activity.class);
                       intent.putParcelableArrayListExtra("wordList", (ArrayList<? extends Parcelable>) new Gson().fromJson(wordList,CourseWordBean.class).getData().getWordsList());
                        // finalPosition - 1 is the zero-based index into list, with or without a
                        // header.
                        intent.putExtra("position", finalPosition - 1);
                        intent.putExtra("courseId", courseId);
                        intent.putExtra("courseIndex", courseIndex);
                        intent.putExtra("wordsListBean", listBean);
                        mContext.startActivity(intent);
                    }else {
                        Intent intent = new Intent(mContext, WordsViewPageActivity.class);
                        intent.putExtra("wordList", wordList);
                        intent.putExtra("position", finalPosition - 1);
                        intent.putExtra("wordId", listBean.getWordId());
                        intent.putExtra("wordsListBean", listBean);
                        intent.putExtra("courseId", courseId);
                        intent.putExtra("courseIndex", courseIndex);
                        mContext.startActivity(intent);
                    }

                });

                // Playing one word pauses the header track, points the shared urlSource at the US
                // or UK voice, and prepares aliPlayer; the prepared listener set below starts
                // playback.
                myHolder.iv_sound.setOnClickListener(view ->{
                    if (headViewHolder!=null){
                        aliPlayers.pause();
                        headViewHolder.iv_play.setImageResource(R.mipmap.danci_bo);
                        isPlaying=false;
                    }

                    if (SPUtils.getParam(mContext,"voiceType","").toString().equals("2")){
                        urlSource.setUri(list.get(finalPosition -1).getVoiceUs());
                    }else {
                        urlSource.setUri(list.get(finalPosition -1).getVoiceUk());
                    }
                    aliPlayer.setDataSource(urlSource);
                    // The animation is taken from a freshly set drawable on each tap and stopped
                    // after a fixed 1200 ms, however long the word audio actually lasts.
                    myHolder.iv_sound.setImageResource(R.drawable.play_animation);
                    animationDrawable = (AnimationDrawable) myHolder.iv_sound.getDrawable();
                    animationDrawable.start();
                    aliPlayer.prepare();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animationDrawable.stop();
                            myHolder.iv_sound.setImageResource(R.drawable.play_animation);
                            animationDrawable = (AnimationDrawable) myHolder.iv_sound.getDrawable();
                        }
                    },1200);
                });

                // Starts the tapped word's audio as soon as aliPlayer finishes preparing it.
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
                break;
            default:
                break;

        }

    }
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header when header audio exists; e.g. 5 words give 6 rows with
        // readAudioUrl set and 5 without, and a null list gives 0 either way.
        if (readAudioUrl!=null&&!readAudioUrl.equals("")){
            return list != null ? (list.size() + 1) : 0;
        }else {
            return list != null ? (list.size() ) : 0;

        }

    }

    /**
     * Holder for a word row; its views are looked up once here and reused on every bind.
     */
    static class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_wordExplain;
        TextView tv_word;
        TextView tv_word_small;
        ImageView iv_star, iv_sound;


        public MyHolder(View view) {
            super(view);
            tv_wordExplain = view.findViewById(R.id.tv_wordExplain);
            tv_word = view.findViewById(R.id.tv_word);
            tv_word_small = view.findViewById(R.id.tv_word_small);
            iv_star = view.findViewById(R.id.iv_star);
            iv_sound = view.findViewById(R.id.iv_sound);
        }
    }

    /**
     * Holder for the header row's playback controls and loop toggle, bound only for type_zero.
     */
    private class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView tv_start_time,tv_end_time;
        SeekBar sb_bar;
        RelativeLayout rl_item;
        ImageView iv_play;
        LinearLayout ll_xun_huan;
        ImageView iv_xun_huan;
        TextView tv_xun_huan;


        public HeadViewHolder(View view) {
            super(view);
            tv_start_time = view.findViewById(R.id.tv_start_time);
            tv_end_time = view.findViewById(R.id.tv_end_time);
            sb_bar = view.findViewById(R.id.sb_bar);
            rl_item = view.findViewById(R.id.rl_item);
            iv_play = view.findViewById(R.id.iv_play);
            ll_xun_huan = view.findViewById(R.id.ll_xun_huan);
            iv_xun_huan = view.findViewById(R.id.iv_xun_huan);
            tv_xun_huan = view.findViewById(R.id.tv_xun_huan);

        }
    }
}
