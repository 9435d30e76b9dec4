/*
 * Runs one listening fill-in question. It plays the question's audio or video through an
 * AliPlayer, lays the sentence out as word chips, and lets the learner drop option texts into the
 * blanks. initView builds the chips and option buttons, and onResume then picks the audio or video
 * path from the media URL and starts loading it. An option tap goes through changeViewState, which
 * fills the first blank and calls show. show grades once every blank is full and arms the continue
 * button, whose handler continueDown appends a result bean to the list shared with the host and
 * posts an EventBus event.
 */
package com.norbedex.english.ui.fragment.expert;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.UrlSource;
import com.norbedex.english.AppConst;
import com.norbedex.english.AppConstants;
import com.norbedex.english.R;
import com.norbedex.english.bean.CommitXunBean;
import com.norbedex.english.bean.DanCiBean;
import com.norbedex.english.bean.TianBean;
import com.norbedex.english.bean.XunTiBean;
import com.norbedex.english.event.ContinueEvent;
import com.norbedex.english.event.DesEvent;
import com.norbedex.english.ui.activity.FeedbackActivity;
import com.norbedex.english.ui.adapter.expert.YufaWordsAdapter;
import com.norbedex.english.ui.mvp.MvpFragment;
import com.norbedex.english.ui.mvp.contract.GrammarListenCommitContract;
import com.norbedex.english.utils.NetUtils;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.SystemUtil;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.utils.Utils;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class XunYuFaTingFragment extends MvpFragment<GrammarListenCommitContract.GrammarListenCommitPresenter> implements GrammarListenCommitContract.IGrammarListenView {


    boolean quesAnswer = false; //答对答错
    String userAnswer = ""; //用户所选答案
    /**
     * Snapshot of userAnswer taken when show grades; continueDown stores it as the user answer and
     * then empties it.
     */
    String comUserAnswer;
    /**
     * Index of this question within the set (the startId passed in). It is compared with size - 1
     * to find the last question, and it also feeds the one-based feedback number and the analytics
     * course label.
     */
    private int position;
    private int size;
    private ImageView iv_sound;
    private MediaPlayer mediaPlayer;
    private Context mContext;
    private SurfaceView surface_view;
    private ImageView iv_bo, iv_bg;
    /**
     * In video mode, true while the video counts as playing, so an iv_bo tap pauses it and the
     * controls auto-hide; the audio-mode listeners also write it.
     */
    boolean isPlaying;
    private RelativeLayout rl_bg;
    private AliPlayer aliPlayer;
    private RelativeLayout ll_11, rl_surface_view;
    private AnimationDrawable animationDrawable;
    private RecyclerView rl_list;
    private RelativeLayout rl_parse;
    private TextView tv_a, tv_b, tv_c, tv_d, tv_parse, tv_tip;
    private TextView tv_continue, tv_title;
    private int currentItem;
    private CommitXunBean commitXunBean;
    private List<CommitXunBean.QuesResultsBean> quesResultsBeans;
    /**
     * Video mode only: true while the player still holds a prepared source, so a play tap can just
     * call start. Completion stops the player and clears it, so the next tap must prepare again.
     */
    boolean isFirst;
    /**
     * -1 makes the final continue hand the whole result set back through a ContinueEvent; any
     * other value ends the drill inside this fragment.
     */
    int drillCategory;
    private DanCiBean.DataBean.ListBean listBean;
    /**
     * One result object per fragment; continueDown fills it and appends it to quesResultsBeans.
     */
    private CommitXunBean.QuesResultsBean quesResultsBean;
    private ImageView iv_feedback, iv_point;
    private UrlSource urlSource;

    /**
     * The context argument is used only to create the player; the mContext field is assigned later
     * from requireContext in initView. quesResultsBeans and commitXunBean are kept by reference,
     * so results appended here reach whoever passed them in.
     */
    public XunYuFaTingFragment(Context mContext, DanCiBean.DataBean.ListBean listBean, MediaPlayer mediaPlayer,
                               int listSize, int startId, List<CommitXunBean.QuesResultsBean> quesResultsBeans,
                               CommitXunBean commitXunBean, int drillCategory) {
        aliPlayer = AliPlayerFactory.createAliPlayer(mContext);
        this.listBean = listBean;
        this.mediaPlayer = mediaPlayer;
        this.size = listSize;
        this.position = startId;
        this.commitXunBean = commitXunBean;
        this.quesResultsBeans = quesResultsBeans;
        this.drillCategory = drillCategory;
        quesResultsBean = new CommitXunBean.QuesResultsBean();
        urlSource = new UrlSource();
        // Every prepare call ends in playback through this listener, which is why the replay and
        // play handlers below only need to prepare.
        aliPlayer.setOnPreparedListener(() -> aliPlayer.start());
        // Playback errors are sent to CrashReport as a caught exception carrying the error
        // message, the media URL and the user id; nothing is shown on screen.
        aliPlayer.setOnErrorListener(errorInfo -> CrashReport.postCatchedException(new Throwable("选填听力训练" + errorInfo.getMsg() + urlSource.getUri() + AppConstants.USER_ID)));
    }

    @Override
    public void onDrillSubmitted(XunTiBean xunTiBean) {
        xunTiBean.getCode();
    }

    @Override
    public void onDrillSubmitFailed(Throwable e) {

    }

    @Override
    public void onPause() {
        super.onPause();
        if (aliPlayer != null) {
            aliPlayer.stop();
        }
    }

    @Override
    protected GrammarListenCommitContract.GrammarListenCommitPresenter createPresent() {
        return new GrammarListenCommitContract.GrammarListenCommitPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (aliPlayer != null) {
            aliPlayer.stop();
            aliPlayer.release();
            aliPlayer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listBean.getQuesMediaUrl().contains("mp3")) {
            tv_title.setText("选择符合音频内容的选项");
            surface_view.setVisibility(View.GONE);
            urlSource.setUri(listBean.getQuesMediaUrl());
            aliPlayer.setDataSource(urlSource);
            iv_sound.setImageResource(R.drawable.play_animation_s);
            // The animation is read back from the ImageView after the resource is set, because the
            // click and completion handlers start and stop this instance.
            animationDrawable = (AnimationDrawable) iv_sound.getDrawable();
            animationDrawable.start();
            //播放器准备
            aliPlayer.prepare();
            //设置播放器监听事件
            aliPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
                @Override
                public void onCompletion() {
                    // On completion the player is stopped, and the sound icon's drawable is
                    // reloaded and read again so a later tap starts a stopped animation.
                    aliPlayer.stop();
                    isPlaying = true;
                    animationDrawable.stop();
                    iv_sound.setImageResource(R.drawable.play_animation_s);
                    animationDrawable = (AnimationDrawable) iv_sound.getDrawable();
                }
            });
            aliPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
                @Override
                public void onInfo(InfoBean infoBean) {
                    //获取当前的位置变化
                    if (infoBean.getCode() == InfoCode.CurrentPosition) {
                        isPlaying = false;
                    }
                }
            });
            //声音的点击监听
            iv_sound.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //开始播放
                    try {
                        animationDrawable.start();
                        // Replay works by preparing again; the prepared listener set in the
                        // constructor then starts playback.
                        aliPlayer.prepare();
                    } catch (Exception e) {
                        NetUtils.crashInfo(requireContext(), "播放器错误",e);
                    }
                }
            });
        } else if (listBean.getQuesMediaUrl().contains("mp4")) {
            // Video mode hides the audio block and starts loading at once with the play controls
            // hidden, so isFirst and isPlaying both start as true.
            surface_view.setVisibility(View.VISIBLE);
            ll_11.setVisibility(View.INVISIBLE);
            urlSource.setUri(listBean.getQuesMediaUrl());
            aliPlayer.setDataSource(urlSource);
            rl_surface_view.setVisibility(View.VISIBLE);
            aliPlayer.prepare();
            isFirst = true;
            iv_bo.setImageResource(R.mipmap.zanting);
            rl_bg.setVisibility(View.GONE);
            iv_bo.setVisibility(View.GONE);
            iv_bg.setVisibility(View.GONE);
            isPlaying = true;

            iv_bo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is a toggle. When paused, it hides the controls and either resumes with
                    // start or, after completion has cleared isFirst, reloads with prepare. When
                    // playing, it shows the play icon and overlay and pauses.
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
            surface_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the video shows the controls. Two seconds later they are hidden
                    // again only if the video is still playing, so a paused video keeps its
                    // controls visible.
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
                    }, 2000);
                }
            });
            // After the video ends the player is stopped, so isFirst is cleared and the next play
            // tap goes through prepare.
            aliPlayer.setOnCompletionListener(() -> {
                        aliPlayer.stop();
                        isFirst = false;
                        iv_bo.setImageResource(R.mipmap.bo);
                        rl_bg.setVisibility(View.VISIBLE);
                        iv_bo.setVisibility(View.VISIBLE);
                        isPlaying = false;
                    }
            );
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ting_yufa;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState, ViewGroup container) {
        mContext = requireContext();
        iv_sound = rootView.findViewById(R.id.iv_sound);
        surface_view = rootView.findViewById(R.id.surface_view);
        ll_11 = rootView.findViewById(R.id.ll_11);
        rl_parse = rootView.findViewById(R.id.rl_parse);
        tv_parse = rootView.findViewById(R.id.tv_parse);
        tv_title = rootView.findViewById(R.id.tv_title);
        tv_continue = rootView.findViewById(R.id.tv_continue);
        rl_list = rootView.findViewById(R.id.rl_list);
        tv_d = rootView.findViewById(R.id.tv_d);
        tv_c = rootView.findViewById(R.id.tv_c);
        tv_b = rootView.findViewById(R.id.tv_b);
        tv_a = rootView.findViewById(R.id.tv_a);
        iv_bg = rootView.findViewById(R.id.iv_bg);
        iv_bo = rootView.findViewById(R.id.iv_bo);
        rl_bg = rootView.findViewById(R.id.rl_bg);
        rl_surface_view = rootView.findViewById(R.id.rl_surface_view);
        iv_feedback = rootView.findViewById(R.id.iv_feedback);
        iv_point = rootView.findViewById(R.id.iv_point);
        tv_tip = rootView.findViewById(R.id.tv_tip);
        // Opens feedback for this question with its one-based number, stores that feedback was
        // clicked, and hides the hint dot and tip.
        iv_feedback.setOnClickListener(v -> {
            //点击了便不显示提示了
            FeedbackActivity.Companion.start(mContext, null, AppConst.channel, Integer.valueOf(AppConst.quesCategory), "0", listBean.getQuesId(), position + 1);
            SPUtils.setParam("click_feedback", true);
            iv_point.setVisibility(View.GONE);
            tv_tip.setVisibility(View.GONE);
        });
        // Binds the player's output to the SurfaceView's surface while that surface exists and
        // detaches it on destruction, so video frames have a target only between these callbacks.
        surface_view.getHolder().addCallback(new SurfaceHolder.Callback() {
                                                 @Override
                                                 public void surfaceCreated(SurfaceHolder surfaceHolder) {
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
                                             }
        );
        // The chips come from passing the question text through Utils.formatPunctuation and then
        // Utils.formatPartition. Later code treats a chip whose words start with a space as an
        // empty blank, and uses isClick to pick the chips that take and grade answers.
        final List<TianBean> tianBeans = Utils.formatPartition(Utils.formatPunctuation(listBean.getQuesTopic()));
        // A wrapping row flexbox lets the chips flow left to right across lines like a sentence.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(mContext);
        // 设置主轴排列方式
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        // 设置对齐方式
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        rl_list.setLayoutManager(layoutManager);
        final YufaWordsAdapter adapter = new YufaWordsAdapter(mContext, tianBeans);
        rl_list.setAdapter(adapter);
        rl_list.setHasFixedSize(true);
        rl_list.setNestedScrollingEnabled(false);

        // The listener's position parameter shadows the field, so wordsClick receives the tapped
        // chip's index, not the question index.
        adapter.setOnItemClickListener(new YufaWordsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                wordsClick(tianBeans, adapter, position);
            }
        });
        tv_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeViewState(tv_a, tianBeans, adapter);
            }
        });
        tv_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeViewState(tv_b, tianBeans, adapter);
            }
        });
        tv_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeViewState(tv_c, tianBeans, adapter);
            }
        });
        tv_d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeViewState(tv_d, tianBeans, adapter);
            }
        });
        // An empty option string hides its button, but show still reads all four option getters
        // when it builds its comparison list.
        if (!listBean.getOptionA().equals("")) {
            tv_a.setText(listBean.getOptionA().trim());
        } else {
            tv_a.setVisibility(View.GONE);
        }
        if (!listBean.getOptionB().equals("")) {
            tv_b.setText(listBean.getOptionB().trim());
        } else {
            tv_b.setVisibility(View.GONE);
        }
        if (!listBean.getOptionC().equals("")) {
            tv_c.setText(listBean.getOptionC().trim());
        } else {
            tv_c.setVisibility(View.GONE);
        }
        if (!listBean.getOptionD().equals("")) {
            tv_d.setText(listBean.getOptionD().trim());
        } else {
            tv_d.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            isShow();
        }
    }


    private void isShow() {
    }

    /**
     * Undoes a fill, and acts only on a clickable chip that currently holds text. Any option whose
     * text equals that chip's words gets its normal color back, which lets changeViewState use it
     * again. The chip becomes ten spaces, marking it as a blank once more.
     */
    private void wordsClick(List<TianBean> tianBeans, YufaWordsAdapter adapter, int position) {
        //点击单词后去掉它，并让选项文字回到未点击的状态
        if (tianBeans.get(position).isClick() && !tianBeans.get(position).getWords().startsWith(" ")) {
            if (tv_a.getText().toString().equals(tianBeans.get(position).getWords())) {
                tv_a.setTextColor(Color.parseColor("#333333"));
            }
            if (tv_b.getText().toString().equals(tianBeans.get(position).getWords())) {
                tv_b.setTextColor(Color.parseColor("#333333"));
            }
            if (tv_c.getText().toString().equals(tianBeans.get(position).getWords())) {
                tv_c.setTextColor(Color.parseColor("#333333"));
            }
            if (tv_d.getText().toString().equals(tianBeans.get(position).getWords())) {
                tv_d.setTextColor(Color.parseColor("#333333"));
            }
            tianBeans.get(position).setColor(Color.parseColor("#333333"));
            tianBeans.get(position).setWords("          ");
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * An option already dimmed to the translucent gray has been used and is ignored. Otherwise the
     * first blank in chip order is filled, the option is dimmed, and show is asked to grade. The
     * return keeps one tap to one blank; if no blank is left, nothing changes.
     */
    private void changeViewState(TextView textView, List<TianBean> tianBeans, YufaWordsAdapter adapter) {
        //遍历无色字体，找出一个含有空格的项，将选项的文字替换上
        int alphaTextColor = Color.parseColor("#69333333");
        if (textView.getCurrentTextColor() != alphaTextColor) {
            for (int i = 0; i < tianBeans.size(); i++) {
                if (tianBeans.get(i).getWords().startsWith(" ")) {
                    // Non-space characters left in the blank are kept after the option text, so a
                    // blank of '   .' filled with 'went' becomes 'went.'.
                    String words = tianBeans.get(i).getWords().replaceAll(" ", "");
                    tianBeans.get(i).setWords(textView.getText().toString() + words);
                    adapter.notifyDataSetChanged();
                    textView.setTextColor(Color.parseColor("#69333333"));
                    show(tianBeans, adapter);
                    return;
                }
            }
        }

    }

    /**
     * Grades by position: the k-th clickable chip must equal the k-th option, taken from A through
     * D, so the options are expected in the order the blanks appear.
     */
    private void show(List<TianBean> tianBeans, YufaWordsAdapter adapter) {
        //获取正确答案的集合,排列好的字符串做比较
        List<TianBean> combinations = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            TianBean tianBean = new TianBean();
            if (i == 0) {
                tianBean.setWords(listBean.getOptionA().trim());
            }
            if (i == 1) {
                tianBean.setWords(listBean.getOptionB().trim());
            }
            if (i == 2) {
                tianBean.setWords(listBean.getOptionC().trim());
            }
            if (i == 3) {
                tianBean.setWords(listBean.getOptionD().trim());
            }
            combinations.add(tianBean);
        }
        // A blank is any item whose words still start with a space. Evaluation waits until every
        // blank is filled, so a partial answer never gets marked.
        for (int i = 0; i < tianBeans.size(); i++) {
            if (tianBeans.get(i).getWords().startsWith(" ")) {
                return;
            }
        }
        // Each graded chip removes the head of combinations, so the next chip is compared with the
        // next option. Example: A is 'is' and B is 'going', and the chips hold 'going' then 'is'.
        // They are compared with 'is' and 'going', both turn red, and userAnswer becomes 'going is
        // '.
        int number = 0;//已填入的空数
        for (int i = 0; i < tianBeans.size(); i++) {
            if (tianBeans.get(i).isClick()) {
                userAnswer += tianBeans.get(i).getWords() + " ";
                if (combinations.get(0).getWords().equals(tianBeans.get(i).getWords())) { //正确
                    tianBeans.get(i).setColor(Color.parseColor("#5DC991"));
                } else {
                    tianBeans.get(i).setColor(Color.parseColor("#ff0000"));
                }
                combinations.remove(combinations.get(0));
                number++;
            }
        }

        rl_parse.setVisibility(View.VISIBLE);
        tv_parse.setVisibility(View.VISIBLE);
        tv_parse.setText(listBean.getAnalysis());
        tv_continue.setVisibility(View.VISIBLE);

        adapter.notifyDataSetChanged();
        // The expected string is the first number options joined together, and spaces are stripped
        // from both sides before comparing. In the example, 'goingis' against 'isgoing' fails, so
        // the answer is wrong.
        String optionsAnswer = "";
        if (number == 1) { //1个选项
            optionsAnswer = listBean.getOptionA();
        }
        if (number == 2) { //2个选项
            optionsAnswer = listBean.getOptionA() + listBean.getOptionB();
        }
        if (number == 3) { //3个选项
            optionsAnswer = listBean.getOptionA() + listBean.getOptionB() + listBean.getOptionC();
        }
        if (number == 4) { //4个选项
            optionsAnswer = listBean.getOptionA() + listBean.getOptionB() + listBean.getOptionC() + listBean.getOptionD();
        }
        // userAnswer is a field that grows across calls, so it is copied to comUserAnswer and
        // emptied after grading. If a chip is cleared and filled again, show grades afresh from an
        // empty string.
        comUserAnswer = "";
        // A correct answer calls Utils.showRight with the shared MediaPlayer. A wrong one vibrates
        // and writes 0 under the answer key through SPUtils.
        if (userAnswer.replaceAll(" ", "").equals(optionsAnswer.replaceAll(" ", ""))) {
            quesAnswer = true;
            comUserAnswer = userAnswer;
            userAnswer = "";
            Utils.showRight(mContext, mediaPlayer);
        } else {
            quesAnswer = false;
            comUserAnswer = userAnswer;
            userAnswer = "";
            SystemUtil.vibrate(mContext);
            SPUtils.setParam(mContext, "answer", 0);
        }
        // The last question relabels the button, and continueDown later detects the end of the
        // drill by this exact text.
        if (position == size - 1) {
            tv_continue.setText("完成");
        }
        // The handler is set only after grading, so continue does nothing before an answer has
        // been graded.
        tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                continueDown();
            }
        });

    }


    /**
     * Records this question's result into the shared list and tells the host to move on or finish.
     */
    private void continueDown() {
        // Removing the handler first keeps a second tap from appending the same result bean again.
        tv_continue.setOnClickListener(null);
        // Category and type get literal values here and are set again from listBean further down,
        // so the values that end up stored are listBean's.
        quesResultsBean.setQuesCategory("8");
        quesResultsBean.setQuesId(listBean.getQuesId());
        quesResultsBean.setQuesType("13");
        // "1" marks a correct answer and "-1" a wrong one.
        quesResultsBean.setResultFlag(quesAnswer ? "1" : "-1");
        quesResultsBean.setUserAnswer(comUserAnswer);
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
        quesResultsBeans.add(quesResultsBean);
        comUserAnswer = "";
        // On the last question the accumulated results are attached to commitXunBean.
        // drillCategory -1 hands them on in a sticky ContinueEvent. Any other category logs a
        // submit_request analytics event, shows the completion toast, posts a sticky DesEvent, and
        // closes the host by casting mContext to Activity.
        if (tv_continue.getText().toString().equals("完成")) {
            commitXunBean.setQuesResults(quesResultsBeans);
            if (drillCategory == -1) {
                EventBus.getDefault().postSticky(new ContinueEvent(true, "", commitXunBean));
            } else {
                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("course", "Lesson" + position);
                eventMap.put("model", "训练_听力训练");
                eventMap.put("userId", SPUtils.getParam(mContext, "userId", "").toString());
                MobclickAgent.onEventObject(mContext, "submit_request", eventMap);
                ToastUtils.showToast(mContext, "恭喜您完成了听力训练");
                EventBus.getDefault().postSticky(new DesEvent(true, ""));
                ((Activity) mContext).finish();
            }
        } else {
            // Every earlier question posts a sticky ContinueEvent without the bean, asking the
            // host to advance.
            EventBus.getDefault().postSticky(new ContinueEvent(false, ""));
        }
    }


}
