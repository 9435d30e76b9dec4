/*
 * A listening quiz page for one question: it plays the question's audio or video through its own
 * AliPlayer and lets the learner pick one of up to four options. The constructors take the
 * question, a MediaPlayer for the right-answer sound, and the caller's result and wrong-word
 * lists. onResume chooses audio or video playback by whether the media URL contains "mp3", and
 * initData binds the options and the continue button. A tap locks the options, marks the pick
 * right or wrong, and keeps a streak count under the SPUtils key "answer". Continue fills a
 * QuesResultsBean and posts a sticky ContinueEvent, or on the last question ends the drill.
 */
package com.norbedex.english.ui.fragment.expert;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.UrlSource;
import com.norbedex.english.AppConst;
import com.norbedex.english.AppConstants;
import com.norbedex.english.R;
import com.norbedex.english.bean.CommitXunBean;
import com.norbedex.english.bean.DanCiBean;
import com.norbedex.english.event.ContinueEvent;
import com.norbedex.english.event.DesEvent;
import com.norbedex.english.ui.activity.FeedbackActivity;
import com.norbedex.english.ui.base.BaseFragment;
import com.norbedex.english.ui.base.BasePresenter;
import com.norbedex.english.ui.view.DensityUtils;
import com.norbedex.english.utils.DialogUtils;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.SystemUtil;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.utils.Utils;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.ObjectUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * One instance handles one question; position and size tell it whether it is the last one, which
 * changes what the continue button does.
 */
public class XunTingWordsFragment extends BaseFragment {
    private ImageView iv_sound;
    /**
     * Streak of right answers, read from and written back to SPUtils "answer" in showAnswer; that
     * value outlives this fragment.
     */
    int answer;
    /**
     * Dialog for five right answers in a row, opened in showAnswer and dismissed in onDestroy if
     * it is still showing.
     */
    AlertDialog dialog;
    private RelativeLayout ll_11;
    private RelativeLayout rl_bg;
    private RelativeLayout rl_d;
    private RelativeLayout rl_c;
    private RelativeLayout rl_b;
    private RelativeLayout rl_a;
    private TextView tv_title;
    private TextView tv_a;
    private TextView tv_b;
    private TextView tv_c;
    private TextView tv_d;
    /**
     * Question data: media URL, option texts, correct letter, analysis text and ids, all copied
     * into the result bean on continue.
     */
    private DanCiBean.DataBean.ListBean listBean;
    private SurfaceView surface_view;
    private ImageView iv_bo;
    private ImageView iv_a;
    private ImageView iv_b;
    private ImageView iv_c;
    private ImageView iv_d;
    private TextView tv_continue;
    private AliPlayer aliPlayer;
    private RelativeLayout rl_surface_view;

    private UrlSource urlSource;
    private AnimationDrawable animationDrawable;
    /**
     * In video mode, true while the video plays; the play toggle, the completion listener and the
     * delayed overlay hide all read or set it. The audio branch also sets it on completion and on
     * position info.
     */
    boolean isPlaying;
    /**
     * Number of questions in the drill; show() compares position with size - 1 to detect the last
     * question.
     */
    private int size;
    private MediaPlayer mediaPlayer;
    private TextView tv_parse;
    private RelativeLayout rl_parse;
    /**
     * Zero-based index of this question; the feedback screen gets position + 1 and the Umeng event
     * gets "Lesson" + position.
     */
    private int position;
    /**
     * List passed in by the caller; when commitXunBean is non-null, this page appends its result
     * bean to it, which changes the caller's list.
     */
    private List<CommitXunBean.QuesResultsBean> quesResultsBeans;
    private CommitXunBean commitXunBean;
    /**
     * Letter the learner tapped, "" until an option is tapped; continue compares it with the
     * correct letter to build the result flag.
     */
    String quesAnswer = "";
    /**
     * Letter that show() highlights: the tapped letter on a right pick, the correct letter on a
     * wrong pick.
     */
    String quesAnswers = "";
    /**
     * Option texts of wrong picks, appended in place in the caller's list and joined into the
     * final ContinueEvent when commitXunBean is null.
     */
    List<String> wrongWords;
    int wordsDrillType;
    private Context mContext;
    private CommitXunBean.QuesResultsBean quesResultsBean;
    /**
     * Video-mode flag for the play button: false means the next play tap calls prepare(), true
     * means it resumes with start().
     */
    boolean isFirst;
    private ImageView iv_feedback;
    private ImageView iv_point;
    private TextView tv_tip;
    /**
     * Passed only by the second constructor; the first leaves it at 0. On the last question, -1
     * hands finishing to the host through ContinueEvent, and any other value calls commitData.
     */
    int drillCategory;

    /**
     * Creates this fragment's own AliPlayer, released in onDestroy. The prepared listener calls
     * start(), so every later prepare() also begins playback without a separate start call.
     */
    public XunTingWordsFragment(List<String> wrongWords, Context context,
                                DanCiBean.DataBean.ListBean listBean, MediaPlayer mediaPlayer
            , int size, int position, List<CommitXunBean.QuesResultsBean> quesResultsBeans
            , CommitXunBean commitXunBean, int wordsDrillType) {
        this.wordsDrillType = wordsDrillType;
        this.wrongWords = wrongWords;
        this.listBean = listBean;
        this.mediaPlayer = mediaPlayer;
        this.size = size;
        // The context parameter is used only to build the player; mContext is set later from
        // requireContext() in initView.
        aliPlayer = AliPlayerFactory.createAliPlayer(context);
        this.position = position;
        this.commitXunBean = commitXunBean;
        this.quesResultsBeans = quesResultsBeans;
        // One result bean per fragment, reused by every continue tap; the contains check before
        // adding keeps the list from growing on repeat taps.
        quesResultsBean = new CommitXunBean.QuesResultsBean();
        urlSource = new UrlSource();
        aliPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                aliPlayer.start();
            }
        });
        //监听错误事件的回调。
        aliPlayer.setOnErrorListener(errorInfo -> CrashReport.postCatchedException(new Throwable("听力训练" + errorInfo.getMsg() + urlSource.getUri() + AppConstants.USER_ID)));
    }


    /**
     * Same setup as the first constructor plus drillCategory, but without an error listener, so
     * only the audio branch of onResume installs one for this path.
     */
    public XunTingWordsFragment(List<String> wrongWords, Context context,
                                DanCiBean.DataBean.ListBean listBean, MediaPlayer mediaPlayer
            , int size, int position, List<CommitXunBean.QuesResultsBean> quesResultsBeans
            , CommitXunBean commitXunBean, int wordsDrillType, int drillCategory) {
        this.wordsDrillType = wordsDrillType;
        this.wrongWords = wrongWords;
        this.listBean = listBean;
        this.mediaPlayer = mediaPlayer;
        this.size = size;
        aliPlayer = AliPlayerFactory.createAliPlayer(context);
        this.position = position;
        this.commitXunBean = commitXunBean;
        this.quesResultsBeans = quesResultsBeans;
        this.drillCategory = drillCategory;
        quesResultsBean = new CommitXunBean.QuesResultsBean();
        urlSource = new UrlSource();
        aliPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                aliPlayer.start();
            }
        });
    }

    /**
     * Stops playback when the page leaves the foreground; onResume sets the data source and
     * prepares again, and the prepared listener restarts playback.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (aliPlayer != null) {
            aliPlayer.stop();
        }

    }

    /**
     * Releases the player and sets it to null so the null checks in onPause and here skip it
     * later. It also closes the streak dialog if it is still showing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (aliPlayer != null) {
            aliPlayer.stop();
            aliPlayer.release();
            aliPlayer = null;
        }
        if (ObjectUtils.isNotEmpty(dialog)){
            if (dialog.isShowing()){
                dialog.dismiss();
            }
        }
    }

    /**
     * Looks up every view and wires the feedback icon. A feedback tap opens FeedbackActivity with
     * the course, the question id and the one-based question number, saves "click_feedback" =
     * true, and hides the red dot and the tip.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState, ViewGroup container) {
        tv_title = view.findViewById(R.id.tv_title);
        tv_parse = view.findViewById(R.id.tv_parse);
        ll_11 = view.findViewById(R.id.ll_11);
        iv_sound = view.findViewById(R.id.iv_sound);
        surface_view = view.findViewById(R.id.surface_view);
        tv_continue = view.findViewById(R.id.tv_continue);
        rl_a = view.findViewById(R.id.rl_a);
        rl_b = view.findViewById(R.id.rl_b);
        rl_c = view.findViewById(R.id.rl_c);
        rl_d = view.findViewById(R.id.rl_d);
        iv_bg = view.findViewById(R.id.iv_bg);
        iv_bo = view.findViewById(R.id.iv_bo);
        tv_a = view.findViewById(R.id.tv_a);
        tv_b = view.findViewById(R.id.tv_b);
        tv_c = view.findViewById(R.id.tv_c);
        tv_d = view.findViewById(R.id.tv_d);
        rl_bg = view.findViewById(R.id.rl_bg);
        rl_surface_view = view.findViewById(R.id.rl_surface_view);
        iv_a = view.findViewById(R.id.iv_a);
        iv_b = view.findViewById(R.id.iv_b);
        iv_c = view.findViewById(R.id.iv_c);
        iv_d = view.findViewById(R.id.iv_d);
        rl_parse = view.findViewById(R.id.rl_parse);
        iv_feedback = view.findViewById(R.id.iv_feedback);
        iv_point = view.findViewById(R.id.iv_point);
        tv_tip = view.findViewById(R.id.tv_tip);
        mContext = requireContext();
        iv_feedback.setOnClickListener(view1 -> {
            FeedbackActivity.Companion.start(mContext, null, AppConst.channel, AppConst.quesCategory, AppConst.courseIndex + "", listBean.getQuesId(), position + 1);
            SPUtils.setParam("click_feedback", true);
            iv_point.setVisibility(View.GONE);
            tv_tip.setVisibility(View.GONE);
        });
    }

    private void isShow() {
        Boolean aBoolean = (Boolean) SPUtils.getParam("click_feedback", false);
    }

    /**
     * Runs on every resume, so the listeners set here are replaced each time. A media URL
     * containing "mp3" takes the audio branch and anything else takes the video branch, which
     * shows the SurfaceView.
     */
    @Override
    public void onResume() {
        super.onResume();
        tv_title.post(() -> isShow());
        if (listBean.getQuesMediaUrl().contains("mp3")) {
            //音频
            tv_title.setText("选择符合音频内容的选项");
            surface_view.setVisibility(View.GONE);
            rl_surface_view.setVisibility(View.GONE);
            // reset() clears the source left from an earlier resume before the same URL is set
            // again.
            aliPlayer.reset();
            urlSource.setUri(listBean.getQuesMediaUrl());
            aliPlayer.setDataSource(urlSource);
            iv_sound.setImageResource(R.drawable.play_animation_s);
            // The drawable is fetched again after setImageResource because the view now holds a
            // new drawable; the completion listener does the same so the next start() animates the
            // current one.
            animationDrawable = (AnimationDrawable) iv_sound.getDrawable();
            animationDrawable.start();
            aliPlayer.prepare();
            // Stops the player and the speaker animation when the audio ends and puts the icon
            // back on its first frame.
            aliPlayer.setOnCompletionListener(() -> {
                aliPlayer.stop();
                isPlaying = true;
                animationDrawable.stop();
                iv_sound.setImageResource(R.drawable.play_animation_s);
                animationDrawable = (AnimationDrawable) iv_sound.getDrawable();
            });
            aliPlayer.setOnInfoListener(infoBean -> {
                if (infoBean.getCode() == InfoCode.CurrentPosition) {
                    isPlaying = false;
                }
            });
            // Replays from the start: reset, set the same source, and prepare, and the prepared
            // listener then starts playback. Failures from a bad player state go to Bugly with the
            // device brand and model.
            iv_sound.setOnClickListener(view -> {
                try {
                    animationDrawable.start();
                    aliPlayer.reset();
                    aliPlayer.setDataSource(urlSource);
                    aliPlayer.prepare();
                } catch (Exception e) {
                    CrashReport.postCatchedException(new Throwable("播放器状态错误" + e.getMessage() + SystemUtil.getDeviceBrand() + SystemUtil.getSystemModel() + AppConstants.USER_ID));
                }
            });
            aliPlayer.setOnErrorListener(errorInfo -> CrashReport.postCatchedException(new Throwable("播放器错误code:" + errorInfo.getCode() + "Msg:" + errorInfo.getMsg() + "url:" + urlSource.getUri())));
        } else {
            //视频
            surface_view.setVisibility(View.VISIBLE);
            ll_11.setVisibility(View.INVISIBLE);
            urlSource.setUri(listBean.getQuesMediaUrl());
            aliPlayer.setDataSource(urlSource);
            rl_surface_view.setVisibility(View.VISIBLE);
            aliPlayer.prepare();
            iv_bo.setImageResource(R.mipmap.zanting);
            rl_bg.setVisibility(View.GONE);
            iv_bo.setVisibility(View.GONE);
            iv_bg.setVisibility(View.GONE);
            isPlaying = true;
            // Play/pause toggle. From paused, it hides the overlay and either prepares (isFirst
            // false, for example after completion stopped the player) or resumes with start().
            // From playing, it shows the overlay with the play icon and pauses.
            iv_bo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
            // A tap on the video shows the overlay and play button. After 2000 ms they hide again
            // only if the video is still playing, so a paused video keeps its controls.
            surface_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rl_bg.setVisibility(View.VISIBLE);
                    iv_bo.setVisibility(View.VISIBLE);

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isPlaying){
                                rl_bg.setVisibility(View.GONE);
                                iv_bo.setVisibility(View.GONE);
                            }
                        }
                    }, 2000);
                }
            });
            // After the video ends the player is stopped, so isFirst goes back to false, and the
            // next play tap uses prepare() instead of start().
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
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ting_xun_words;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * This page uses no presenter.
     */
    @Override
    protected BasePresenter createPresent() {
        return null;
    }

    /**
     * Connects the player to the SurfaceView's lifecycle, fills in the options, and wires the
     * option rows and the continue button.
     */
    @Override
    protected void initData() {
        tv_parse.setText(listBean.getAnalysis());
        surface_view.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                // Video frames need a surface: it is attached when created, resized through
                // surfaceChanged, and detached with null when destroyed.
                aliPlayer.setSurface(surfaceHolder.getSurface());
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
                aliPlayer.surfaceChanged();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                aliPlayer.setSurface(null);
            }
        });

        // Option texts go through Html.fromHtml, so markup inside them is rendered. Options C and
        // D with an empty text hide their rows, which leaves a two-option question.
        tv_a.setText(Html.fromHtml("A  " + listBean.getOptionA()));
        tv_b.setText(Html.fromHtml("B  " + listBean.getOptionB()));
        if (listBean.getOptionC().equals("")) {
            rl_c.setVisibility(View.GONE);
        } else {
            tv_c.setText(Html.fromHtml("C  " + listBean.getOptionC()));
        }
        if (listBean.getOptionD().equals("")) {
            rl_d.setVisibility(View.GONE);
        } else {
            tv_d.setText(Html.fromHtml("D  " + listBean.getOptionD()));
        }
        // The four option handlers follow the same pattern. Example: the correct answer is "B" and
        // A is tapped. quesAnswer becomes "A" and quesAnswers becomes "B", row A gets prssno_bg,
        // the device vibrates and the streak is set to 0, then show() highlights B and locks all
        // rows.
        rl_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quesAnswer = "A";
                // The analysis panel is shown only when the analysis text is non-null and
                // non-empty.
                if (listBean.getAnalysis() != null && !listBean.getAnalysis().equals("")) {
                    tv_parse.setVisibility(View.VISIBLE);
                    rl_parse.setVisibility(View.VISIBLE);
                } else {
                    tv_parse.setVisibility(View.GONE);
                    rl_parse.setVisibility(View.GONE);
                }
                tv_continue.setVisibility(View.VISIBLE);
                tv_a.setTextColor(Color.parseColor("#ffffff"));
                // A right pick gets the highlight and tick icon, updates the streak through
                // showAnswer, plays the right-answer sound, and lets rightChoose possibly post the
                // next-question event at once.
                if (listBean.getQuesAnswer().equals("A")) {
                    rl_a.setBackgroundResource(R.drawable.prss_bg);
                    quesAnswers = "A";
                    iv_a.setVisibility(View.VISIBLE);
                    showAnswer(rl_a);
                    Utils.showRight(mContext, mediaPlayer);
                    rightChoose();
                } else {
                    iv_a.setVisibility(View.GONE);
                    rl_a.setBackgroundResource(R.drawable.prssno_bg);
                    quesAnswers = listBean.getQuesAnswer();
                    Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(500);
                    vibrator.vibrate(new long[]{200, 200, 200}, -1);
                    SPUtils.setParam(mContext, "answer", 0);
                }
                // The other three rows go back to the default look first; show() then highlights
                // the letter in quesAnswers and disables every row, so only one answer counts.
                tv_b.setTextColor(Color.parseColor("#333333"));
                tv_c.setTextColor(Color.parseColor("#333333"));
                tv_d.setTextColor(Color.parseColor("#333333"));
                rl_b.setBackgroundResource(R.drawable.prs_bg);
                rl_c.setBackgroundResource(R.drawable.prs_bg);
                rl_d.setBackgroundResource(R.drawable.prs_bg);
                show();

            }
        });
        rl_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quesAnswer = "B";
                if (listBean.getAnalysis() != null && !listBean.getAnalysis().equals("")) {
                    tv_parse.setVisibility(View.VISIBLE);
                    rl_parse.setVisibility(View.VISIBLE);
                } else {
                    tv_parse.setVisibility(View.GONE);
                    rl_parse.setVisibility(View.GONE);
                }
                tv_continue.setVisibility(View.VISIBLE);
                tv_b.setTextColor(Color.parseColor("#ffffff"));
                if (listBean.getQuesAnswer().equals("B")) {
                    rl_b.setBackgroundResource(R.drawable.prss_bg);
                    iv_b.setVisibility(View.VISIBLE);
                    showAnswer(rl_b);
                    quesAnswers = "B";
                    Utils.showRight(mContext, mediaPlayer);
                    rightChoose();

                } else {
                    iv_b.setVisibility(View.GONE);
                    rl_b.setBackgroundResource(R.drawable.prssno_bg);
                    quesAnswers = listBean.getQuesAnswer();
                    Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(500);
                    vibrator.vibrate(new long[]{200, 200, 200}, -1);
                    SPUtils.setParam(mContext, "answer", 0);
                }
                tv_a.setTextColor(Color.parseColor("#333333"));
                tv_c.setTextColor(Color.parseColor("#333333"));
                tv_d.setTextColor(Color.parseColor("#333333"));
                rl_a.setBackgroundResource(R.drawable.prs_bg);
                rl_c.setBackgroundResource(R.drawable.prs_bg);
                rl_d.setBackgroundResource(R.drawable.prs_bg);
                show();


            }
        });
        rl_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quesAnswer = "C";
                if (listBean.getAnalysis() != null && !listBean.getAnalysis().equals("")) {
                    tv_parse.setVisibility(View.VISIBLE);
                    rl_parse.setVisibility(View.VISIBLE);
                } else {
                    tv_parse.setVisibility(View.GONE);
                    rl_parse.setVisibility(View.GONE);
                }
                tv_continue.setVisibility(View.VISIBLE);
                tv_c.setTextColor(Color.parseColor("#ffffff"));
                if (listBean.getQuesAnswer().equals("C")) {
                    rl_c.setBackgroundResource(R.drawable.prss_bg);
                    iv_c.setVisibility(View.VISIBLE);
                    showAnswer(rl_c);
                    quesAnswers = "C";
                    Utils.showRight(mContext, mediaPlayer);
                    rightChoose();
                } else {
                    iv_c.setVisibility(View.GONE);
                    rl_c.setBackgroundResource(R.drawable.prssno_bg);
                    quesAnswers = listBean.getQuesAnswer();
                    Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(500);
                    vibrator.vibrate(new long[]{200, 200, 200}, -1);
                    SPUtils.setParam(mContext, "answer", 0);

                }
                tv_a.setTextColor(Color.parseColor("#333333"));
                tv_b.setTextColor(Color.parseColor("#333333"));
                tv_d.setTextColor(Color.parseColor("#333333"));
                rl_b.setBackgroundResource(R.drawable.prs_bg);
                rl_a.setBackgroundResource(R.drawable.prs_bg);
                rl_d.setBackgroundResource(R.drawable.prs_bg);
                show();
            }
        });
        rl_d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quesAnswer = "D";
                if (listBean.getAnalysis() != null && !listBean.getAnalysis().equals("")) {
                    tv_parse.setVisibility(View.VISIBLE);
                    rl_parse.setVisibility(View.VISIBLE);
                } else {
                    tv_parse.setVisibility(View.GONE);
                    rl_parse.setVisibility(View.GONE);
                }
                tv_continue.setVisibility(View.VISIBLE);
                tv_d.setTextColor(Color.parseColor("#ffffff"));
                if (listBean.getQuesAnswer().equals("D")) {
                    iv_d.setVisibility(View.VISIBLE);
                    rl_d.setBackgroundResource(R.drawable.prss_bg);
                    showAnswer(rl_d);
                    quesAnswers = "D";
                    Utils.showRight(mContext, mediaPlayer);
                    rightChoose();
                } else {
                    iv_d.setVisibility(View.GONE);
                    rl_d.setBackgroundResource(R.drawable.prssno_bg);
                    quesAnswers = listBean.getQuesAnswer();
                    Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(500);
                    vibrator.vibrate(new long[]{200, 200, 200}, -1);
                    SPUtils.setParam(mContext, "answer", 0);

                }
                tv_a.setTextColor(Color.parseColor("#333333"));
                tv_b.setTextColor(Color.parseColor("#333333"));
                tv_c.setTextColor(Color.parseColor("#333333"));
                rl_b.setBackgroundResource(R.drawable.prs_bg);
                rl_a.setBackgroundResource(R.drawable.prs_bg);
                rl_c.setBackgroundResource(R.drawable.prs_bg);
                show();
            }
        });

        // Copies the question into the result bean, then follows one of two paths: commitXunBean
        // null collects wrong words, and non-null collects result beans.
        tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quesResultsBean.setQuesMediaUrl(listBean.getQuesMediaUrl());
                quesResultsBean.setAnalysis(listBean.getAnalysis());
                quesResultsBean.setCourseId(listBean.getCourseId());
                quesResultsBean.setOptionA(listBean.getOptionA());
                quesResultsBean.setOptionB(listBean.getOptionB());
                quesResultsBean.setOptionC(listBean.getOptionC());
                quesResultsBean.setOptionD(listBean.getOptionD());
                quesResultsBean.setQuesAnswer(listBean.getQuesAnswer());
                quesResultsBean.setQuesCategory(listBean.getQuesCategory() + "");
                quesResultsBean.setQuesTopic(listBean.getQuesTopic());
                quesResultsBean.setQuesType(listBean.getQuesType() + "");
                // Without a commit bean, results are only sent as events; on the last question
                // (label "完成", set by show()) the streak is reset and the wrong words are joined.
                if (commitXunBean == null) {
                    // quesAnswer holds a single letter, so at most one option text is added per
                    // question.
                    if (!quesAnswer.equals(listBean.getQuesAnswer())) {
                        if (quesAnswer.equals("A")) {
                            wrongWords.add(listBean.getOptionA());
                        }   if (quesAnswer.equals("B")) {
                            wrongWords.add(listBean.getOptionB());
                        }   if (quesAnswer.equals("C")) {
                            wrongWords.add(listBean.getOptionC());
                        }   if (quesAnswer.equals("D")) {
                            wrongWords.add(listBean.getOptionD());
                        }
                    }
                    if (tv_continue.getText().toString().equals("完成")) {
                        SPUtils.setParam(mContext, "answer", 0);
                        // Joins the wrong words. Example: ["cat", "dog"] has toString "[cat,
                        // dog]", which becomes "cat, dog" without the brackets and then "cat;
                        // dog".
                        EventBus.getDefault().postSticky(new ContinueEvent(true, wrongWords.toString()
                                .replace("[", "").replace("]", "")
                                .replaceAll(",", ";")));
                    } else {
                        // "1" marks a right answer and "-1" a wrong one.
                        quesResultsBean.setResultFlag(quesAnswer.equals(listBean.getQuesAnswer()) ? "1" : "-1");
                        EventBus.getDefault().postSticky(new ContinueEvent(false, ""));
                    }
                } else {
                    // Category "5" and type "10" replace the values copied from listBean above.
                    // The tapped letter is also stored as the user's answer.
                    quesResultsBean.setQuesCategory("5");
                    quesResultsBean.setQuesId(listBean.getQuesId());
                    quesResultsBean.setQuesType("10");
                    quesResultsBean.setResultFlag(quesAnswer.equals(listBean.getQuesAnswer()) ? "1" : "-1");
                    quesResultsBean.setUserAnswer(quesAnswer);
                    if (!quesResultsBeans.contains(quesResultsBean)) {
                        quesResultsBeans.add(quesResultsBean);
                    }

                        if (tv_continue.getText().toString().equals("完成")) {
                            // On the last question, the results list is placed into commitXunBean
                            // on both branches; only the non -1 branch resets the streak and
                            // finishes through commitData.
                            if (drillCategory == -1) {
                                commitXunBean.setQuesResults(quesResultsBeans);
                                EventBus.getDefault().postSticky(new ContinueEvent(true, ""));
                            }else {
                                SPUtils.setParam(mContext, "answer", 0);
                                commitXunBean.setQuesResults(quesResultsBeans);
                                commitData();
                            }
                        } else {
                            EventBus.getDefault().postSticky(new ContinueEvent(false, ""));
                        }

                }

            }
        });
    }

    /**
     * Only outside expert mode. It adds one to the stored streak, shows the toast from two in a
     * row upward, and opens the dialog at exactly five. Example: stored 4, a right pick saves 5,
     * so the dialog opens and "5连对" is shown.
     */
    private void showAnswer(RelativeLayout view) {
        if (!AppConstants.isExpert) {
            answer = (int) SPUtils.getParam(mContext, "answer", 0);
            answer++;
            SPUtils.setParam(mContext, "answer", answer);
            if ((int) SPUtils.getParam(mContext, "answer", 0) >= 2) {
                if ((int) SPUtils.getParam(mContext, "answer", 0) == 5) {
                    dialog = DialogUtils.showJiLiDialog(mContext, "连对5题，为你鼓掌");
                }
                showToast(view);
            }
        }
    }

    /**
     * The first Timer shows the toast right away and then every 3000 ms. The second one, after cnt
     * ms, cancels the toast and both timers. With cnt 500 the toast is shown once and cancelled
     * after half a second. Both timers run on their own background threads.
     */
    public void showMyToast(final Toast toast, final int cnt) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.show();
            }
        }, 0, 3000);
        final Timer timer2 = new Timer();
        timer2.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
                timer.cancel();
                timer2.cancel();
            }
        }, cnt);
    }

    /**
     * Builds the streak toast. If its default view is a LinearLayout whose first child is a
     * TextView, it gets the password_pop background and a large green streak number; if getView()
     * returns null, the plain padded text stays.
     */
    private void showToast(RelativeLayout row) {
        int answer = (int) SPUtils.getParam(mContext, "answer", 0);
        int[] location = new int[2];
        row.getLocationOnScreen(location);
        int x = location[0];  //控件左上角x坐标
        int y = location[1]; //控件左上角y坐标
        Toast toast = Toast.makeText(mContext, "               " + answer + "连对" , Toast.LENGTH_SHORT);
        showMyToast(toast, 500);
        if (ObjectUtils.isNotEmpty(toast.getView()) && toast.getView() instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) toast.getView();
            Log.e("位置：", linearLayout.getMeasuredWidth() + "==" + linearLayout.getMeasuredHeight());
            if (ObjectUtils.isNotEmpty(linearLayout) && linearLayout.getChildCount() > 0) {
                View view = linearLayout.getChildAt(0);
                if (view instanceof TextView) {
                    linearLayout.setBackgroundResource(R.drawable.password_pop);
                    TextView tipTextView = (TextView) view;
                    tipTextView.setText(Html.fromHtml("<font color=\"#5DC991\"><big>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + answer + "</big></font>连对"));
                    tipTextView.setGravity(Gravity.RIGHT);
                    tipTextView.setTextSize(20);
                    tipTextView.setTextColor(Color.parseColor("#5DC991"));
                }
            }
        }

        // Places the toast from the top left. x is the row width plus 50 px, and y is the row's
        // top minus twice 45 dp. Example: row top 800 px and 45 dp = 135 px, so y = 800 - 270 =
        // 530.
        toast.setGravity(Gravity.TOP | Gravity.LEFT, row.getMeasuredWidth() + 50, y - DensityUtils.dp2px(mContext, 45) * 2);
        toast.show();
    }

    /**
     * Background image of the video overlay, hidden while the video plays.
     */
    private ImageView iv_bg;

    /**
     * Only drill type 4 goes further after a right pick; other types wait for the continue button.
     */
    private void rightChoose() {
        if (wordsDrillType == 4) {
            wordModule();
        }
    }

    private void wordModule() {
        if (tv_continue.getText().toString().equals("完成")) {
            wordModule();
        } else {
            // Records the result flag and posts ContinueEvent(false, "") right after the pick, the
            // same event that continue posts for a question that is not the last.
            quesResultsBean.setResultFlag(quesAnswer.equals(listBean.getQuesAnswer()) ? "1" : "-1");
            if (quesResultsBean.getResultFlag().equals("-1")) {
                if (quesAnswer.equals("A")) {
                    wrongWords.add(listBean.getOptionA());
                }   if (quesAnswer.equals("B")) {
                    wrongWords.add(listBean.getOptionB());
                }   if (quesAnswer.equals("C")) {
                    wrongWords.add(listBean.getOptionC());
                }   if (quesAnswer.equals("D")) {
                    wrongWords.add(listBean.getOptionD());
                }
            }
            EventBus.getDefault().postSticky(new ContinueEvent(false, ""));
        }
    }

    /**
     * Logs a Umeng "submit_request" event with the lesson built from position, the model label and
     * the user id. It then shows the completion toast, posts a sticky DesEvent, and finishes the
     * host, which requires mContext to be an Activity.
     */
    private void commitData() {
        String token = SPUtils.getParam(mContext, "token", "").toString();
        String userId = SPUtils.getParam(mContext, "userId", "").toString();

        Map<String, String> map = new HashMap<String, String>();
        map.put("course", "Lesson" + position);
        map.put("model", "训练_听力训练");
        map.put("userId", (SPUtils.getParam(mContext, "userId", "").toString()));
        MobclickAgent.onEvent(mContext, "submit_request", map);
        ToastUtils.showToast(mContext, "恭喜您完成了听力训练");
        EventBus.getDefault().postSticky(new DesEvent(true, ""));
        ((Activity) mContext).finish();

    }

    /**
     * Highlights the letter in quesAnswers, which is the correct one even after a wrong pick. It
     * switches continue to "完成" on the last question; for example, size 10 and position 9 hits
     * that case. It then disables all four rows.
     */
    private void show() {
        switch (quesAnswers) {
            case "A":
                rl_a.setBackgroundResource(R.drawable.prss_bg);
                tv_a.setTextColor(Color.parseColor("#ffffff"));
                break;
            case "B":
                rl_b.setBackgroundResource(R.drawable.prss_bg);
                tv_b.setTextColor(Color.parseColor("#ffffff"));
                break;
            case "C":
                rl_c.setBackgroundResource(R.drawable.prss_bg);
                tv_c.setTextColor(Color.parseColor("#ffffff"));
                break;
            case "D":
                rl_d.setBackgroundResource(R.drawable.prss_bg);
                tv_d.setTextColor(Color.parseColor("#ffffff"));
                break;
        }
        if (position == size - 1) {
            tv_continue.setText("完成");
        }
        rl_a.setClickable(false);
        rl_b.setClickable(false);
        rl_c.setClickable(false);
        rl_d.setClickable(false);
    }
}
