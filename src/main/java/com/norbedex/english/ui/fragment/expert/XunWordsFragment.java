/*
 * Shows one multiple-choice drill question from a question bean, grades the tapped option and
 * reports progress to the host through sticky EventBus posts. The caller passes in the question, a
 * shared MediaPlayer, the question's position and the total count, plus two lists and a commit
 * bean that it owns and that this fragment mutates. initView binds the views and captures the
 * context before initData fills in the text and wires the listeners, so that order is required. An
 * option tap colours the rows, plays a sound or vibrates, updates a streak counter kept in SPUtils
 * under "answer", and locks all four rows. The continue button then either records wrong words and
 * posts ContinueEvent, or appends a result bean to the shared list and, on the last question,
 * commits or signals completion.
 */
package com.norbedex.english.ui.fragment.expert;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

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
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.ObjectUtils;
import org.greenrobot.eventbus.EventBus;

public class XunWordsFragment extends BaseFragment {
    private TextView tv_title;
    private TextView tv_parse;
    private TextView tv_continue;
    private RelativeLayout rl_a, rl_b, rl_c, rl_d, rl_parse;
    private TextView tv_a, tv_b, tv_c, tv_d,tv_tip;
    ImageView iv_a, iv_b, iv_c, iv_d;
    private ImageView iv_feedback;
    private ImageView iv_point;
    /**
     * Letter the user tapped, "A" to "D"; stays empty until the first tap and is compared with the
     * question's answer when grading.
     */
    String quesAnswer = "";
    /**
     * Letter whose row show() highlights: the tapped letter on a correct answer, the correct
     * letter on a wrong one, so the right choice is always revealed.
     */
    String quesAnswers = "";
    /**
     * Caller-owned list; wordModule appends the text of each wrongly chosen option to it, so
     * entries build up across the fragments that share it.
     */
    List<String> wrongWords;
    /**
     * Compared with 9, 10 and -1 to pick the completion behaviour on the last question.
     */
    int drillCategory;
    private DanCiBean.DataBean.ListBean listBean;
    private MediaPlayer mediaPlayer;
    /**
     * size and position identify the last question (position == size - 1), which switches the
     * continue label to the finish text that later branches test for.
     */
    private int size;
    private int position;
    /**
     * When null, the continue button takes the wrong-words path in wordModule; otherwise results
     * are gathered into quesResultsBeans and attached to this bean at the end.
     */
    private CommitXunBean commitXunBean;
    private List<CommitXunBean.QuesResultsBean> quesResultsBeans;
    /**
     * Created once per fragment, so repeated continue taps update the same instance instead of
     * adding new entries to the shared list.
     */
    private CommitXunBean.QuesResultsBean quesResultsBean;
    /**
     * Values 1 and 2 make a correct tap advance right away through rightChoose without waiting for
     * the continue button.
     */
    int wordsDrillType;
    private Context mContext;

    /**
     * Stores references only; the lists and the commit bean stay shared with the caller, and each
     * fragment gets its own fresh result bean.
     */
    public XunWordsFragment(List<String> wrongWords, int drillCategory,Context context, DanCiBean.DataBean.ListBean listBean, MediaPlayer mediaPlayer, int size, int position, List<CommitXunBean.QuesResultsBean> quesResultsBeans, CommitXunBean commitXunBean, int wordsDrillType) {
        this.wrongWords = wrongWords;
        this.drillCategory = drillCategory;
        this.listBean = listBean;
        this.mediaPlayer = mediaPlayer;
        this.size = size;
        this.position = position;
        this.commitXunBean = commitXunBean;
        this.quesResultsBeans = quesResultsBeans;
        this.quesResultsBean = new CommitXunBean.QuesResultsBean();
        this.wordsDrillType = wordsDrillType;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState, ViewGroup container) {
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_parse = (TextView) view.findViewById(R.id.tv_parse);
        tv_continue = (TextView) view.findViewById(R.id.tv_continue);
        rl_a = (RelativeLayout) view.findViewById(R.id.rl_a);
        rl_b = (RelativeLayout) view.findViewById(R.id.rl_b);
        rl_c = (RelativeLayout) view.findViewById(R.id.rl_c);
        rl_d = (RelativeLayout) view.findViewById(R.id.rl_d);
        rl_parse = (RelativeLayout) view.findViewById(R.id.rl_parse);
        tv_a = (TextView) view.findViewById(R.id.tv_a);
        tv_b = (TextView) view.findViewById(R.id.tv_b);
        tv_c = (TextView) view.findViewById(R.id.tv_c);
        tv_d = (TextView) view.findViewById(R.id.tv_d);
        iv_a = (ImageView) view.findViewById(R.id.iv_a);
        iv_b = (ImageView) view.findViewById(R.id.iv_b);
        iv_c = (ImageView) view.findViewById(R.id.iv_c);
        iv_d = (ImageView) view.findViewById(R.id.iv_d);
        iv_feedback = (ImageView) view.findViewById(R.id.iv_feedback);
        iv_point = (ImageView) view.findViewById(R.id.iv_point);
        tv_tip = (TextView) view.findViewById(R.id.tv_tip);
        // Cached here because the click listeners and the streak helpers all read mContext, so
        // initView must run before any of them.
        mContext = requireContext();
        // Opens feedback for this question, passing position + 1, then saves a flag and hides the
        // red point and the tip view.
        iv_feedback.setOnClickListener(v->{
            FeedbackActivity.Companion.start(mContext,null,AppConst.channel,AppConst.quesCategory,AppConst.courseIndex+"",listBean.getQuesId(),position+1);
            SPUtils.setParam("click_feedback",true);
            iv_point.setVisibility(View.GONE);
            tv_tip.setVisibility(View.GONE);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting to tv_tip runs isShow after the view has been laid out, on every resume and
        // again whenever the fragment is shown after being hidden.
        tv_tip.post(this::isShow);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            tv_tip.post(this::isShow);
        }
    }

    @Override
    protected void initData() {
        tv_parse.setText(listBean.getAnalysis());
        // Html.fromHtml collapses raw newlines, so they become <br/> to keep the topic's line
        // breaks.
        String content = listBean.getQuesTopic().replaceAll("\n", "<br/>");
        tv_title.setText(Html.fromHtml(content));
        tv_a.setText(Html.fromHtml("A  "+ listBean.getOptionA()));
        tv_b.setText(Html.fromHtml("B  "+ listBean.getOptionB()));
        // An empty option C or D hides its row, which leaves two or three choices; A and B are
        // always shown.
        if (listBean.getOptionC().equals("")) {
            rl_c.setVisibility(View.GONE);
        } else {
            tv_c.setText(Html.fromHtml("C  "+ listBean.getOptionC()));
        }
        if (listBean.getOptionD().equals("")) {
            rl_d.setVisibility(View.GONE);
        } else {
            tv_d.setText(Html.fromHtml("D  "+ listBean.getOptionD()));
        }

        rl_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the four row listeners follows the same steps for its own letter: record
                // the tap, show the analysis if present, grade, reset the other rows, then call
                // show().
                quesAnswer = "A";
                // The analysis panel appears only when the analysis text is non-null and
                // non-empty; otherwise both its views are hidden.
                if (listBean.getAnalysis() != null && !listBean.getAnalysis().equals("")) {
                    tv_parse.setVisibility(View.VISIBLE);
                    rl_parse.setVisibility(View.VISIBLE);
                } else {
                    tv_parse.setVisibility(View.GONE);
                    rl_parse.setVisibility(View.GONE);
                }
                tv_continue.setVisibility(View.VISIBLE);
                tv_a.setTextColor(Color.parseColor("#ffffff"));
                // A correct tap plays the right-answer sound, bumps the streak in showAnswer and
                // may advance early through rightChoose; a wrong tap vibrates and resets the
                // streak.
                if (listBean.getQuesAnswer().equals("A")) {
                    iv_a.setVisibility(View.GONE);
                    rl_a.setBackgroundResource(R.drawable.prss_bg);
                    quesAnswers = "A";
                    showAnswer(rl_a);

                    Utils.showRight(mContext,mediaPlayer);
                    rightChoose();
                } else {
                    iv_a.setVisibility(View.GONE);
                    rl_a.setBackgroundResource(R.drawable.prssno_bg);
                    // On a wrong tap the correct letter is stored, so show() paints the correct
                    // row instead of the tapped one.
                    quesAnswers = listBean.getQuesAnswer();

                    Vibrator vibrator = (Vibrator) mContext.getSystemService(mContext.VIBRATOR_SERVICE);
                    vibrator.vibrate(500);
                    long[] pattern = {200, 200, 200};
                    vibrator.vibrate(pattern, -1);
                     // A wrong answer resets the streak to 0, even in expert mode where showAnswer
                     // never increments it.
                     SPUtils.setParam(mContext,"answer",0);

                }
                // The other rows are reset to the plain background before show() runs; reversing
                // that order would wipe out the highlight show() applies to the correct row.
                tv_b.setTextColor(Color.parseColor("#333333"));
                tv_c.setTextColor(Color.parseColor("#333333"));
                tv_d.setTextColor(Color.parseColor("#333333"));
                rl_b.setBackgroundResource(R.drawable.prs_bg);
                rl_c.setBackgroundResource(R.drawable.prs_bg);
                rl_d.setBackgroundResource(R.drawable.prs_bg);
                // Applies the final highlight, sets the finish label on the last question and
                // stops any further option taps.
                show();

            }
        });
        rl_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                    iv_b.setVisibility(View.GONE);
                    rl_b.setBackgroundResource(R.drawable.prss_bg);
                    showAnswer(rl_b);
                    quesAnswers = "B";

                    Utils.showRight(mContext,mediaPlayer);
                    rightChoose();
                } else {
                    iv_b.setVisibility(View.GONE);
                    rl_b.setBackgroundResource(R.drawable.prssno_bg);
                    quesAnswers = listBean.getQuesAnswer();

                    Vibrator vibrator = (Vibrator) mContext.getSystemService(mContext.VIBRATOR_SERVICE);
                    vibrator.vibrate(500);
                    long[] pattern = {200, 200, 200};
                    vibrator.vibrate(pattern, -1);
                     SPUtils.setParam(mContext,"answer",0);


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
            public void onClick(View v) {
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
                    iv_c.setVisibility(View.GONE);
                    rl_c.setBackgroundResource(R.drawable.prss_bg);
                    showAnswer(rl_c);
                    quesAnswers = "C";

                    Utils.showRight(mContext,mediaPlayer);
                    rightChoose();
                } else {
                    iv_c.setVisibility(View.GONE);
                    rl_c.setBackgroundResource(R.drawable.prssno_bg);
                    quesAnswers = listBean.getQuesAnswer();
                    Vibrator vibrator = (Vibrator) mContext.getSystemService(mContext.VIBRATOR_SERVICE);
                    vibrator.vibrate(500);
                    long[] pattern = {200, 200, 200};
                    vibrator.vibrate(pattern, -1);
                    SPUtils.setParam(mContext,"answer",0);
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
            public void onClick(View v) {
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
                    iv_d.setVisibility(View.GONE);
                    rl_d.setBackgroundResource(R.drawable.prss_bg);
                    showAnswer(rl_d);
                    quesAnswers = "D";

                    Utils.showRight(mContext,mediaPlayer);
                    rightChoose();
                } else {
                    iv_d.setVisibility(View.GONE);
                    rl_d.setBackgroundResource(R.drawable.prssno_bg);
                    quesAnswers = listBean.getQuesAnswer();
                    Vibrator vibrator = (Vibrator) mContext.getSystemService(mContext.VIBRATOR_SERVICE);
                    vibrator.vibrate(500);
                    long[] pattern = {200, 200, 200};
                    vibrator.vibrate(pattern, -1);
                    SPUtils.setParam(mContext,"answer",0);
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

        // Grades from quesAnswer, which an option tap has to set first; before a tap it is still
        // empty and would be graded as wrong.
        tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ObjectUtils.isNotEmpty is false for a null bean, so a missing commit bean sends
                // the tap to wordModule.
                if (!ObjectUtils.isNotEmpty(commitXunBean)) {
                    wordModule();
                } else {
                    // Copies the question and the user's answer into this fragment's result bean;
                    // the flag is "1" when the tapped letter equals the question's answer and "-1"
                    // otherwise.
                    quesResultsBean.setQuesCategory("5");
                    quesResultsBean.setQuesId(listBean.getQuesId());
                    quesResultsBean.setQuesType("10");
                    quesResultsBean.setResultFlag(quesAnswer.equals(listBean.getQuesAnswer()) ? "1" : "-1");
                    quesResultsBean.setUserAnswer(quesAnswer);

                    quesResultsBean.setAnalysis(listBean.getAnalysis());
                    quesResultsBean.setQuesId(listBean.getQuesId());
                    quesResultsBean.setQuesCategory(String.valueOf(listBean.getQuesCategory()));
                    quesResultsBean.setQuesType(String.valueOf(listBean.getQuesType()));
                    quesResultsBean.setQuesTopic(listBean.getQuesTopic());
                    quesResultsBean.setOptionA(listBean.getOptionA());
                    quesResultsBean.setOptionB(listBean.getOptionB());
                    quesResultsBean.setOptionC(listBean.getOptionC());
                    quesResultsBean.setOptionD(listBean.getOptionD());
                    quesResultsBean.setQuesAnswer(listBean.getQuesAnswer());
                    quesResultsBean.setAnalysisVideo(listBean.getAnalysisVideo());
                    quesResultsBean.setQuesStem(listBean.getQuesStem());
                    // The first continue tap appends this fragment's result to the caller's shared
                    // list. The whole list is attached to the commit bean only on the last
                    // question.
                    if (!quesResultsBeans.contains(quesResultsBean)) {
                        quesResultsBeans.add(quesResultsBean);
                    }
                    // The finish label is set only when position == size - 1, so this branch runs
                    // once, on the last question.
                    if (tv_continue.getText().toString().equals("完成")) {

                        SPUtils.setParam(mContext,"answer",0);
                        commitXunBean.setQuesResults(quesResultsBeans);
                        // A drillCategory of -1 hands completion to whoever listens for
                        // ContinueEvent(true) instead of submitting here.
                        if (drillCategory == -1){
                            EventBus.getDefault().postSticky(new ContinueEvent(true,""));
                        }else {
                            commitData();
                        }
                    } else {
                        // On any earlier question the host is told to move on, and the result just
                        // added stays in the shared list.
                        EventBus.getDefault().postSticky(new ContinueEvent(false,""));
                    }
                }
            }
        });

    }
    /**
     * Last streak value read and stored by showAnswer.
     */
    int answer;
    /**
     * Increments the stored streak on each correct tap outside expert mode, for example 2 becomes
     * 3, and shows the streak toast once it reaches 2; exactly 5 also opens the encouragement
     * dialog.
     */
    private void showAnswer(RelativeLayout row) {

        if (!AppConstants.isExpert) {
            answer =  (int)SPUtils.getParam(mContext,"answer",0);
            answer++;
            SPUtils.setParam(mContext,"answer",answer);
            if ((int)SPUtils.getParam(mContext,"answer",0)>=2){

                // The check is equality, so the dialog appears when the streak reaches 5 and not
                // again at 6 or above.
                if ((int)SPUtils.getParam(mContext,"answer",0)==5) {
                    dialog = DialogUtils.showJiLiDialog(mContext,"连对5题，为你鼓掌");
                }
                showToast(row);
            }
        }
    }

    // Re-shows the toast every 3 s and cancels it after the given delay.
    public void showMyToast(Toast toast, final int cnt) {
        // The first timer shows the toast at once and every 3000 ms after; the second cancels the
        // toast and both timers after cnt ms, so with cnt = 500 only the first show fires.
        Timer timer = new Timer();
         timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.show();
            }
        }, 0, 3000);
        final Timer scheduer = new Timer();
        scheduer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
                timer.cancel();
                scheduer.cancel();

            }
        }, cnt);
    }
    AlertDialog dialog;
    /**
     * Shows the current streak in a toast placed next to the tapped row.
     */
    private void showToast(RelativeLayout row) {

        int answer = (int)SPUtils.getParam(mContext,"answer",0);


        int[] pos = new int[2];
        // Only the y coordinate is used; the x offset comes from the row's measured width.
        row.getLocationOnScreen(pos);
        final int x = pos[0];
        final int y = pos[1];
        // Built with the stored streak, for example 3, and shown through showMyToast before its
        // view and position are adjusted below.
        final Toast toast = Toast.makeText(mContext, "               "+answer +"连对", Toast.LENGTH_SHORT);
        showMyToast(toast, 500);
        // The background, text size, colour and right alignment are changed only when the toast's
        // view is a LinearLayout whose first child is a TextView; otherwise the plain text is
        // shown.
        if (ObjectUtils.isNotEmpty(toast.getView())&&toast.getView() instanceof LinearLayout){
            LinearLayout view = (LinearLayout) toast.getView();
            Log.e("位置：",view.getMeasuredWidth()+"=="+view.getMeasuredHeight());
            if (ObjectUtils.isNotEmpty(view)&&view.getChildCount()>0&&view.getChildAt(0) instanceof TextView) {
                view.setBackgroundResource(R.drawable.password_pop);
                TextView textView = (TextView) view.getChildAt(0);
                textView.setText(Html.fromHtml("<font color=\"#5DC991\"><big>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"+ answer+"</big></font>连对"));
                textView.setGravity(Gravity.RIGHT);
                textView.setTextSize(20);
                textView.setTextColor(Color.parseColor("#5DC991"));


            }
        }
        // Pinned to the top-left: x is the row width plus 50 px, y is the row's screen y minus
        // twice the 45 dp value converted by DensityUtils, for example 800 − 2 × 90 = 620 if that
        // conversion gives 90 px.
        toast.setGravity(Gravity.TOP | Gravity.LEFT, row.getMeasuredWidth() +50, y-DensityUtils.dp2px(mContext, 45) * 2);
        toast.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the streak dialog if it is still open when the fragment is destroyed.
        if (ObjectUtils.isNotEmpty(dialog)&&dialog.isShowing()){
            dialog.dismiss();
        }

    }

    /**
     * Called after a correct tap and before show(), so on the last question it must set the finish
     * label itself, since wordModule reads the label.
     */
    private void rightChoose() {

        // Other drill types do nothing here and wait for the continue button.
        if (wordsDrillType == 1 || wordsDrillType == 2) {
            if (position == size - 1) {
                tv_continue.setText("完成");
            }
            wordModule();
        }
    }

    /**
     * Grades the tapped letter, records the chosen option's text when it is wrong, then tells the
     * host to advance, or on the last question to finish with the wrong words.
     */
    private void wordModule() {
        // Recomputed here because this path can run from rightChoose before the continue handler
        // has set the flag.
        quesResultsBean.setResultFlag(quesAnswer.equals(listBean.getQuesAnswer()) ? "1" : "-1");
        if (quesResultsBean.getResultFlag().equals("-1")) {
            // The tapped option's text is added, not the correct one, so the list holds the words
            // the user picked by mistake.
            if (quesAnswer.equals("A")) {
                wrongWords.add(listBean.getOptionA());
            }
            if (quesAnswer.equals("B")) {
                wrongWords.add(listBean.getOptionB());
            }
            if (quesAnswer.equals("C")) {
                wrongWords.add(listBean.getOptionC());
            }
            if (quesAnswer.equals("D")) {
                wrongWords.add(listBean.getOptionD());
            }
        }
        // Also resets the stored streak when the drill finishes.
        if (tv_continue.getText().toString().equals("完成")) {
            SPUtils.setParam(mContext,"answer",0);
            // Turns the list's toString into a semicolon list, for example [cat, dog] becomes
            // "cat; dog", with the space kept after each separator.
            String words = wrongWords.toString().replace("[", "").replace("]", "").replaceAll(",", ";");
            EventBus.getDefault().postSticky(new ContinueEvent(true,words));

        } else {
            EventBus.getDefault().postSticky(new ContinueEvent(false,""));
        }
    }

    /**
     * Runs on the last question when a commit bean is present and drillCategory is not -1; it
     * shows a completion toast, posts a sticky DesEvent and finishes the host, which assumes
     * mContext is an Activity.
     */
    private void commitData() {
        // Only category 9 also logs an analytics event with "Lesson" plus the zero-based position
        // and the userId stored in SPUtils.
        if (drillCategory ==9){
            Map<String, String> mapAttribute = new HashMap<>();
            mapAttribute.put("course", "Lesson"+(position));
            mapAttribute.put("model", "训练_语法训练");
            String userId = SPUtils.getParam(mContext, "userId", "").toString();
            mapAttribute.put("userId", userId);
            MobclickAgent.onEvent(mContext, "submit_request", mapAttribute);
            ToastUtils.showToast(mContext,"恭喜您完成了语法训练");
        }else if (drillCategory ==10){
            ToastUtils.showToast(mContext,"恭喜您完成了综合训练");
        }else {
            ToastUtils.showToast(mContext,"恭喜您完成了单词训练");
        }
        EventBus.getDefault().postSticky(new DesEvent(true,""));
        ((Activity) mContext).finish();
    }

    /**
     * Highlights the row for quesAnswers, the correct letter in both branches of the tap handlers,
     * and then turns off clicks on all four rows so one tap decides the question.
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
        // Sets the finish label that the continue handler and wordModule test for.
        if (position == size - 1) {
            tv_continue.setText("完成");
        }
        rl_a.setClickable(false);
        rl_b.setClickable(false);
        rl_c.setClickable(false);
        rl_d.setClickable(false);

    }
    private void isShow(){
    }

    @Override
    protected BasePresenter createPresent() {
        // Returns no presenter.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_xun_words;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

}
