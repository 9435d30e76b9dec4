/*
 * Shows one four-option practice question, grades a single tap and passes the result on.
 * newInstance packs the whole question list and an index into the arguments. initBeforeView picks
 * the question, initView binds the views and the feedback button, and initData fills the texts and
 * wires the handlers. A tap fills wrongQuesIdsBean, colours the picked and correct options,
 * updates a correct-answer streak and locks the options. The streak is kept in SPUtils under the
 * key "answer", so it carries from one question's fragment to the next. The continue button then
 * posts the record as a sticky PraEvent.
 */
package com.norbedex.english.ui.fragment.lesson;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.norbedex.english.AppConst;
import com.norbedex.english.R;
import com.norbedex.english.bean.CommitWordBean;
import com.norbedex.english.bean.PracticeBean;
import com.norbedex.english.event.PraEvent;
import com.norbedex.english.ui.activity.FeedbackActivity;
import com.norbedex.english.ui.base.BaseFragment;
import com.norbedex.english.ui.base.BasePresenter;
import com.norbedex.english.utils.DialogUtils;
import com.norbedex.english.utils.NetUtils;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.SystemUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.ObjectUtils;
import org.greenrobot.eventbus.EventBus;

public class PracticesFragment extends BaseFragment {

    /**
     * Index of this question in list; the last index switches the continue button into finish
     * mode.
     */
    private int position;
    private boolean isPlayer;
    private PracticeBean.DataBean.ListBean listBean;
    private ImageView iv_a;
    private ImageView iv_b;
    private ImageView iv_c;
    private ImageView iv_d;
    private TextView tv_continue;
    private TextView tv_title;
    private RelativeLayout rl_a;
    private RelativeLayout rl_b;
    private RelativeLayout rl_c;
    private RelativeLayout rl_d;
    private RelativeLayout rl_parse;
    private TextView tv_a;
    private TextView tv_b;
    private TextView tv_c;
    private TextView tv_d;
    private TextView tv_parse;
    /**
     * Whole practice list; it is used only to pick this question and to tell whether it is the
     * last one.
     */
    private List<PracticeBean.DataBean.ListBean> list;
    /**
     * Result record for this question, filled on the first option tap and carried by the PraEvent
     * that continue posts.
     */
    private CommitWordBean.WrongQuesIdsBean wrongQuesIdsBean;
    private MediaPlayer mediaPlayer;
    /**
     * Local copy of the streak; each correct tap reloads it from SPUtils before incrementing, so
     * the argument value is soon replaced.
     */
    int answer;
    /**
     * Kept so onDestroy can dismiss the five-in-a-row dialog if it is still showing.
     */
    AlertDialog dialog;
    /**
     * Correct letter, "A" to "D", taken from the question; the equals checks and the switch in
     * show() need it to be non-null.
     */
    private String quesAnswer;
    int select = -1;


    private Context mContext;
    private TextView tv_tip;
    private ImageView iv_point;
    private ImageView iv_feedback;


    /**
     * The list is cast to Serializable, so the caller must pass a list that implements it;
     * position must be a valid index, because initBeforeView calls list.get(position).
     */
    public static PracticesFragment newInstance(List<PracticeBean.DataBean.ListBean> list, int position, boolean isPlayer,
                                                int answer) {
        PracticesFragment fragment = new PracticesFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", (Serializable) list);
        bundle.putInt("position", position);
        bundle.putBoolean("isPlayer", isPlayer);
        bundle.putInt("answer", answer);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_practice_s;
    }

    @Override
    protected BasePresenter createPresent() {
        return null;
    }

    /**
     * Runs before the views exist and loads all question state from the arguments; quesAnswer
     * starts as the correct letter, which every tap compares against.
     */
    @Override
    public void initBeforeView(Bundle savedInstanceState) {
        super.initBeforeView(savedInstanceState);
        if (getArguments() != null) {
            list = (List<PracticeBean.DataBean.ListBean>) getArguments().getSerializable("list");
            position = getArguments().getInt("position");
            isPlayer = getArguments().getBoolean("isPlayer");
            answer = getArguments().getInt("answer");
            listBean = list.get(position);
            wrongQuesIdsBean = new CommitWordBean.WrongQuesIdsBean();
            quesAnswer = listBean.getQuesAnswer();
            mediaPlayer = new MediaPlayer();
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState, ViewGroup container) {
        iv_a = view.findViewById(R.id.iv_a);
        iv_b = view.findViewById(R.id.iv_b);
        iv_c = view.findViewById(R.id.iv_c);
        iv_d = view.findViewById(R.id.iv_d);
        tv_continue = view.findViewById(R.id.tv_continue);
        tv_parse = view.findViewById(R.id.tv_parse);
        tv_title = view.findViewById(R.id.tv_title);
        rl_a = view.findViewById(R.id.rl_a);
        rl_b = view.findViewById(R.id.rl_b);
        rl_c = view.findViewById(R.id.rl_c);
        rl_d = view.findViewById(R.id.rl_d);
        tv_a = view.findViewById(R.id.tv_a);
        tv_b = view.findViewById(R.id.tv_b);
        tv_c = view.findViewById(R.id.tv_c);
        tv_d = view.findViewById(R.id.tv_d);
        iv_feedback = view.findViewById(R.id.iv_feedback);
        iv_point = view.findViewById(R.id.iv_point);
        tv_tip = view.findViewById(R.id.tv_tip);
        rl_parse = view.findViewById(R.id.rl_parse);
        mContext = requireContext();
        // Opens feedback for this question with a 1-based question number, then records the click
        // in SPUtils and hides the point and tip views.
        iv_feedback.setOnClickListener(v -> {
            FeedbackActivity.Companion.start(mContext, null, AppConst.channel,
                    AppConst.quesCategory, AppConst.courseIndex + "", listBean.getQuesId(), position + 1);
            SPUtils.setParam("click_feedback", true);
            iv_point.setVisibility(View.GONE);
            tv_tip.setVisibility(View.GONE);
        });
    }

    /**
     * Stops the sound so it does not keep playing while the fragment is off screen; the player
     * stays allocated for reuse.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting defers isShow until tv_title's message queue runs, after the view has been
        // attached.
        tv_title.post(this::isShow);
    }

    private void isShow() {
    }

    @Override
    protected void initData() {
        tv_parse.setText(listBean.getAnalysis());
        // Raw newlines would collapse in Html.fromHtml, so they become <br/> first; for example
        // "Read\nthe text" renders on two lines.
        String wholeText = listBean.getQuesTopic().replaceAll("\n", "<br/>");
        tv_title.setText(Html.fromHtml(wholeText));
        // Each option is shown as HTML with its letter and two spaces in front.
        tv_a.setText(Html.fromHtml("A  " + listBean.getOptionA()));
        tv_b.setText(Html.fromHtml("B  " + listBean.getOptionB()));
        tv_c.setText(Html.fromHtml("C  " + listBean.getOptionC()));
        tv_d.setText(Html.fromHtml("D  " + listBean.getOptionD()));
        // Handles a tap on A. It fills the record, shows the analysis and continue button, paints
        // A by correctness, resets B to D, and lets show() repaint the correct option and lock all
        // four.
        rl_a.setOnClickListener(v -> {
            select = 0;
            wrongQuesIdsBean.setQuesId(listBean.getQuesId() + "");
            wrongQuesIdsBean.setQuesCategory(listBean.getQuesCategory() + "");
            wrongQuesIdsBean.setQuesType(listBean.getQuesType() + "");
            wrongQuesIdsBean.setUserAnswer("A");
            // The result flag is "1" for a correct pick and "-1" otherwise; quesAnswer still holds
            // the correct letter at this point.
            wrongQuesIdsBean.setResultFlag(quesAnswer.equals("A") ? "1" : "-1");

            tv_parse.setVisibility(View.VISIBLE);
            rl_parse.setVisibility(View.VISIBLE);
            tv_continue.setVisibility(View.VISIBLE);
            tv_a.setTextColor(Color.parseColor("#ffffff"));

            if (listBean.getQuesAnswer().equals("A")) {
                iv_a.setVisibility(View.GONE);
                rl_a.setBackgroundResource(R.drawable.prss_bg);
                quesAnswer = "A";
                // Streak step, read fresh from SPUtils: with 4 stored, this tap stores 5, which
                // opens the dialog; the next correct tap stores 6 and skips it.
                answer = (int) SPUtils.getParam(mContext, "answer", 0);
                answer++;
                SPUtils.setParam(mContext, "answer", answer);
                if ((int) SPUtils.getParam(mContext, "answer", 0) >= 2) {
                    // Only an exact count of 5 opens the dialog, while any count of 2 or more
                    // calls showToast.
                    if ((int) SPUtils.getParam(mContext, "answer", 0) == 5) {
                        dialog = DialogUtils.showJiLiDialog(mContext, "连对5题，为你鼓掌");
                    }
                    showToast(rl_a, 0);
                }
                // Sound errors are reported through crashInfo so that grading still completes.
                try {
                    showVoice();
                } catch (Exception e) {
                    NetUtils.crashInfo(mContext, "练习音效异常", e);
                }
            } else {
                // A wrong pick gets the prssno_bg background, sets the stored streak back to 0 and
                // vibrates.
                iv_a.setVisibility(View.GONE);
                rl_a.setBackgroundResource(R.drawable.prssno_bg);
                quesAnswer = listBean.getQuesAnswer();
                SPUtils.setParam(mContext, "answer", 0);
                SystemUtil.vibrate(mContext);
            }
            // The other options are reset before show(). If the answer is B and A was tapped, B is
            // cleared here and then repainted by show(), while A keeps its wrong-answer look.
            tv_b.setTextColor(Color.parseColor("#333333"));
            tv_c.setTextColor(Color.parseColor("#333333"));
            tv_d.setTextColor(Color.parseColor("#333333"));
            rl_b.setBackgroundResource(R.drawable.prs_bg);
            rl_c.setBackgroundResource(R.drawable.prs_bg);
            rl_d.setBackgroundResource(R.drawable.prs_bg);
            show();
        });
        // Same flow as the A handler, with B as the picked letter.
        rl_b.setOnClickListener(v -> {
            wrongQuesIdsBean.setQuesId(listBean.getQuesId() + "");
            wrongQuesIdsBean.setQuesCategory(listBean.getQuesCategory() + "");
            wrongQuesIdsBean.setQuesType(listBean.getQuesType() + "");
            wrongQuesIdsBean.setUserAnswer("B");
            wrongQuesIdsBean.setResultFlag(quesAnswer.equals("B") ? "1" : "-1");
            tv_parse.setVisibility(View.VISIBLE);
            rl_parse.setVisibility(View.VISIBLE);
            tv_continue.setVisibility(View.VISIBLE);
            tv_b.setTextColor(Color.parseColor("#ffffff"));
            if (listBean.getQuesAnswer().equals("B")) {
                iv_b.setVisibility(View.GONE);
                rl_b.setBackgroundResource(R.drawable.prss_bg);
                answer = (int) SPUtils.getParam(mContext, "answer", 0);
                answer++;
                SPUtils.setParam(mContext, "answer", answer);
                if ((int) SPUtils.getParam(mContext, "answer", 0) >= 2) {
                    if ((int) SPUtils.getParam(mContext, "answer", 0) == 5) {
                        dialog = DialogUtils.showJiLiDialog(mContext, "连对5题，为你鼓掌");
                    }
                    showToast(rl_b, 0);
                }
                try {
                    quesAnswer = "B";
                    showVoice();
                } catch (Exception e) {
                    NetUtils.crashInfo(mContext, "练习音效异常", e);
                }
            } else {
                iv_b.setVisibility(View.GONE);
                rl_b.setBackgroundResource(R.drawable.prssno_bg);
                quesAnswer = listBean.getQuesAnswer();
                SPUtils.setParam(mContext, "answer", 0);
                SystemUtil.vibrate(mContext);
            }
            tv_a.setTextColor(Color.parseColor("#333333"));
            tv_c.setTextColor(Color.parseColor("#333333"));
            tv_d.setTextColor(Color.parseColor("#333333"));
            rl_a.setBackgroundResource(R.drawable.prs_bg);
            rl_c.setBackgroundResource(R.drawable.prs_bg);
            rl_d.setBackgroundResource(R.drawable.prs_bg);
            show();
        });

        // Same flow as the A handler, with C as the picked letter.
        rl_c.setOnClickListener(v -> {
            wrongQuesIdsBean.setQuesId(listBean.getQuesId() + "");
            wrongQuesIdsBean.setQuesCategory(listBean.getQuesCategory() + "");
            wrongQuesIdsBean.setQuesType(listBean.getQuesType() + "");
            wrongQuesIdsBean.setUserAnswer("C");
            wrongQuesIdsBean.setResultFlag(quesAnswer.equals("C") ? "1" : "-1");
            tv_parse.setVisibility(View.VISIBLE);
            rl_parse.setVisibility(View.VISIBLE);
            tv_continue.setVisibility(View.VISIBLE);
            tv_c.setTextColor(Color.parseColor("#ffffff"));
            if (listBean.getQuesAnswer().equals("C")) {
                iv_c.setVisibility(View.GONE);
                rl_c.setBackgroundResource(R.drawable.prss_bg);
                answer = (int) SPUtils.getParam(mContext, "answer", 0);
                answer++;
                SPUtils.setParam(mContext, "answer", answer);
                if ((int) SPUtils.getParam(mContext, "answer", 0) >= 2) {
                    if ((int) SPUtils.getParam(mContext, "answer", 0) == 5) {
                        dialog = DialogUtils.showJiLiDialog(mContext, "连对5题，为你鼓掌");
                    }
                    showToast(rl_c, 0);
                }
                try {
                    quesAnswer = "C";
                    showVoice();
                } catch (Exception e) {
                    NetUtils.crashInfo(mContext, "练习音效异常", e);
                }
            } else {
                iv_c.setVisibility(View.GONE);
                rl_c.setBackgroundResource(R.drawable.prssno_bg);
                quesAnswer = listBean.getQuesAnswer();
                SPUtils.setParam(mContext, "answer", 0);
                SystemUtil.vibrate(mContext);
            }
            tv_a.setTextColor(Color.parseColor("#333333"));
            tv_b.setTextColor(Color.parseColor("#333333"));
            tv_d.setTextColor(Color.parseColor("#333333"));
            rl_b.setBackgroundResource(R.drawable.prs_bg);
            rl_a.setBackgroundResource(R.drawable.prs_bg);
            rl_d.setBackgroundResource(R.drawable.prs_bg);
            show();
        });

        // Same flow as the A handler, with D as the picked letter.
        rl_d.setOnClickListener(v -> {
            wrongQuesIdsBean.setQuesId(listBean.getQuesId() + "");
            wrongQuesIdsBean.setQuesCategory(listBean.getQuesCategory() + "");
            wrongQuesIdsBean.setQuesType(listBean.getQuesType() + "");
            wrongQuesIdsBean.setUserAnswer("D");
            wrongQuesIdsBean.setResultFlag(quesAnswer.equals("D") ? "1" : "-1");
            tv_parse.setVisibility(View.VISIBLE);
            rl_parse.setVisibility(View.VISIBLE);
            tv_continue.setVisibility(View.VISIBLE);
            tv_d.setTextColor(Color.parseColor("#ffffff"));
            if (listBean.getQuesAnswer().equals("D")) {
                iv_d.setVisibility(View.GONE);
                rl_d.setBackgroundResource(R.drawable.prss_bg);
                answer = (int) SPUtils.getParam(mContext, "answer", 0);
                answer++;
                SPUtils.setParam(mContext, "answer", answer);
                if ((int) SPUtils.getParam(mContext, "answer", 0) >= 2) {
                    if ((int) SPUtils.getParam(mContext, "answer", 0) == 5) {
                        dialog = DialogUtils.showJiLiDialog(mContext, "连对5题，为你鼓掌");
                    }
                    showToast(rl_d, 0);
                }
                try {
                    quesAnswer = "D";
                    showVoice();
                } catch (Exception e) {
                    NetUtils.crashInfo(mContext, "练习音效异常", e);
                }
            } else {
                iv_d.setVisibility(View.GONE);
                rl_d.setBackgroundResource(R.drawable.prssno_bg);
                quesAnswer = listBean.getQuesAnswer();
                SPUtils.setParam(mContext, "answer", 0);
                SystemUtil.vibrate(mContext);
            }
            tv_a.setTextColor(Color.parseColor("#333333"));
            tv_b.setTextColor(Color.parseColor("#333333"));
            tv_c.setTextColor(Color.parseColor("#333333"));
            rl_b.setBackgroundResource(R.drawable.prs_bg);
            rl_a.setBackgroundResource(R.drawable.prs_bg);
            rl_c.setBackgroundResource(R.drawable.prs_bg);
            show();
        });

        // Hands the filled record to the EventBus subscriber; the boolean tells it whether this
        // was the last question.
        tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the last question clears the stored streak, so the next practice run
                // starts from 0.
                if (position == (list.size() - 1)) {
                    SPUtils.setParam(mContext, "answer", 0);
                    EventBus.getDefault().postSticky(new PraEvent(wrongQuesIdsBean, true));
                } else {
                    EventBus.getDefault().postSticky(new PraEvent(wrongQuesIdsBean, false));
                }
            }
        });
    }

    /**
     * Highlights the correct option whatever was picked, then disables all four options so a
     * question can be answered only once.
     */
    private void show() {
        switch (quesAnswer) {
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

        // On the last question the continue button text changes to a finish label.
        if (position == list.size() - 1) {
            tv_continue.setText("完成");
        }
        rl_a.setClickable(false);
        rl_b.setClickable(false);
        rl_c.setClickable(false);
        rl_d.setClickable(false);
    }

    /**
     * Plays the correct-answer sound when the "answerSound" setting allows it; a setting that was
     * never saved counts as on.
     */
    private void showVoice() {
        boolean soud = (boolean) SPUtils.getParam("answerSound", true);
        if (!ObjectUtils.isEmpty(soud)) {
            if (soud) {
                Log.e("answerSound", ">>>" + soud);
                try {
                    // Stop and reset return the shared player to idle so that a new data source
                    // can be set on each correct tap.
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    AssetFileDescriptor assetFileDescriptor = getResources().openRawResourceFd(R.raw.correct);
                    mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
                            assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());//指定音频文件的路径
                    // The descriptor is closed once setDataSource has taken it, before the player
                    // is prepared.
                    assetFileDescriptor.close();
                    mediaPlayer.prepare();

                    mediaPlayer.setOnPreparedListener(player -> {
                        if (mediaPlayer != null) {
                            mediaPlayer.start();
                        }
                    });
                    mediaPlayer.setOnCompletionListener(player -> {
                        if (mediaPlayer != null) {
                            mediaPlayer.stop();
                        }
                    });

                } catch (Exception e) {
                    NetUtils.crashInfo(mContext, "练习音效异常", e);
                    Log.e("odsds", e.getMessage());
                }
            }
        }
    }

    /**
     * Cleanup on destroy: dismisses any open streak dialog, clears the stored streak and releases
     * the player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ObjectUtils.isNotEmpty(dialog) && dialog.isShowing()) {
            dialog.dismiss();
        }
        SPUtils.setParam(mContext, "answer", 0);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulling the player lets the prepared and completion listeners skip their calls after
            // release.
            mediaPlayer = null;
        }

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    private void showToast(RelativeLayout layout, int count) {
    }

    /**
     * 自定义一个显示Toast的方法，设置显示的时间
     *
     * @param toast
     */
    public void showMyToast(final Toast toast, final int cnt) {
        // The first timer calls show() at once and then every 3000 ms, and the second timer
        // cancels both the toast and the first timer after cnt ms. With cnt 7000, show() runs at
        // 0, 3000 and 6000 ms before the cancel at 7000.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.show();
            }
        }, 0, 3000);
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
                timer.cancel();
            }
        }, cnt);
    }
}
