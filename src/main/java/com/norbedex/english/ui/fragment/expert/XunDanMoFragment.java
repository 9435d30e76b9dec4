/*
 * Runs one dictation item in a word drill. The learner types the word and taps the finish button,
 * which first checks the answer and then, once it is right, moves to the next item. The drill host
 * supplies the shared player, the running list of wrong words and the result list. A check rebinds
 * the finish button from check mode to next mode, and any edit switches it back. A streak of right
 * answers lives in SharedPreferences under "answer", so it carries across items; a toast shows it
 * and a dialog marks five in a row. Moving on posts a sticky ContinueEvent, and the last item
 * hands over the wrong words.
 */
package com.norbedex.english.ui.fragment.expert;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.source.UrlSource;
import com.norbedex.english.AppConst;
import com.norbedex.english.AppConstants;
import com.norbedex.english.R;
import com.norbedex.english.bean.CommitXunBean;
import com.norbedex.english.bean.DanCiBean;
import com.norbedex.english.event.ContinueEvent;
import com.norbedex.english.ui.activity.FeedbackActivity;
import com.norbedex.english.ui.base.BaseFragment;
import com.norbedex.english.ui.base.BasePresenter;
import com.norbedex.english.ui.view.ImmFocus;
import com.norbedex.english.utils.DialogUtils;
import com.norbedex.english.utils.SPUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.ObjectUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * 默写
 */
public class XunDanMoFragment extends BaseFragment {

    /**
     * Player shared by the drill host. onResume sets its source, play() prepares it and onPause
     * stops it.
     */
    AliPlayer aliPlayer;
    private AnimationDrawable animationDrawable;

    private TextView tv_tian_title;
    private TextView tv_true;
    private EditText st_mo;
    private RelativeLayout rl_parse, rl_item;
    private TextView tv_parse;
    private TextView tv_continue;

    ImageView iv_tishi,
            iv_finish, iv_sound;
    TextView tv_word;
    LinearLayout ll_go, ll_ll;
    int wordsDrillType;
    int answer, num;
    View view;
    private ImageView iv_xia, iv_feedback, iv_point;
    String userAnswer = "";
    boolean isClickFirst = true;
    /**
     * List shared with the host. isTrue adds each missed answer once, and the last item passes it
     * on in its ContinueEvent.
     */
    List<String> wrongWords;
    private MediaPlayer mediaPlayer;
    private int size;
    private int position;
    /**
     * Results for the whole drill, owned by the host. It may be null, and onClick checks for that.
     */
    private List<CommitXunBean.QuesResultsBean> quesResultsBeans;
    /**
     * One result per item, created in the constructor. isTrue sets its flag and onClick fills the
     * ids and adds it to the list.
     */
    private CommitXunBean.QuesResultsBean quesResultsBean;
    private CommitXunBean commitXunBean;
    private TextView tv_tip;
    private Context mContext;
    private DanCiBean.DataBean.ListBean listBean;
    AlertDialog dialog;


    /**
     * Only stores what the host passes in. The views are bound later in initView.
     */
    public XunDanMoFragment(AliPlayer aliPlayer, List<String> wrongWords, Context context, DanCiBean.DataBean.ListBean listBean, MediaPlayer mediaPlayer, int size, int position, List<CommitXunBean.QuesResultsBean> quesResultsBeans, CommitXunBean commitXunBean, int wordsDrillType) {
        this.wrongWords = wrongWords;
        this.listBean = listBean;
        this.mediaPlayer = mediaPlayer;
        this.size = size;
        this.position = position;
        this.commitXunBean = commitXunBean;
        this.quesResultsBeans = quesResultsBeans;
        quesResultsBean = new CommitXunBean.QuesResultsBean();
        this.wordsDrillType = wordsDrillType;
        this.aliPlayer = aliPlayer;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState, ViewGroup container) {
        mContext = requireContext();
        tv_continue = view.findViewById(R.id.tv_continue);
        tv_parse = view.findViewById(R.id.tv_parse);

        tv_tian_title = view.findViewById(R.id.tv_tian_title);
        tv_true = view.findViewById(R.id.tv_true);
        st_mo = view.findViewById(R.id.st_mo);
        rl_item = view.findViewById(R.id.rl_item);
        rl_parse = view.findViewById(R.id.rl_parse);
        ll_go = view.findViewById(R.id.ll_go);
        iv_tishi = view.findViewById(R.id.iv_tishi);
        iv_xia = view.findViewById(R.id.iv_xia);
        iv_finish = view.findViewById(R.id.iv_finish);
        tv_word = view.findViewById(R.id.tv_word);
        iv_sound = view.findViewById(R.id.iv_sound);
        ll_ll = view.findViewById(R.id.ll_ll);
        iv_feedback = view.findViewById(R.id.iv_feedback);
        iv_point = view.findViewById(R.id.iv_point);
        tv_tip = view.findViewById(R.id.tv_tip);

        // The topic may hold a title line and a question line. For "Spell it\n a p p l e" the
        // title is "Spell it" and the question becomes "apple", since every whitespace character
        // is removed. Any further lines are ignored.
        if (ObjectUtils.isNotEmpty(listBean.getQuesTopic())) {
            List<String> strings = Arrays.asList(listBean.getQuesTopic().split("\n"));
            if (strings.size() > 1) {
                String title = strings.get(0);
                String question = strings.get(1).replaceAll("\\s*", "");
                tv_tian_title.setText(title);
                showData(question);
            } else {
                showData(listBean.getQuesTopic());
            }
        }

        iv_feedback.setOnClickListener(v -> {
            // Passes position + 1, so the first item is reported as 1. It also saves a flag that
            // the feedback tip was used and hides the tip and its marker.
            FeedbackActivity.Companion.start(mContext, null, AppConst.channel, AppConst.quesCategory, AppConst.courseIndex + "", listBean.getQuesId(), position + 1);
            SPUtils.setParam("click_feedback", true);
            iv_point.setVisibility(View.GONE);
            tv_tip.setVisibility(View.GONE);
        });
    }

    private void isShow() {
        ImmFocus.show(true, st_mo);
    }

    /**
     * Shows the item's answer in the parse text.
     */
    private void showData(String data) {

        tv_parse.setText(listBean.getQuesAnswer());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the keyboard 200 ms later, after the resume has finished.
        st_mo.postDelayed(this::isShow, 200);
        UrlSource urlSource = new UrlSource();
        // A voice type of "2" selects the Us recording, and any other value selects the Uk one.
        // Setting the source here means play() only needs to prepare it.
        if ("2".equals(AppConstants.VOICE_TYPE)) {
            urlSource.setUri(listBean.getVoiceUs());
        } else {
            urlSource.setUri(listBean.getVoiceUk());
        }
        aliPlayer.setDataSource(urlSource);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ObjectUtils.isNotEmpty(dialog) && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (ObjectUtils.isNotEmpty(animationDrawable)) {
            animationDrawable.stop();
            animationDrawable = null;
        }

        // Clears the streak counter whenever this fragment is destroyed.
        SPUtils.setParam(mContext, "answer", 0);
    }

    /**
     * Raises the stored streak by one. For example, 0 becomes 1 with no feedback, 1 becomes 2 and
     * shows the streak toast, and 4 becomes 5 and opens the dialog as well as the toast.
     */
    private void showAnswer() {
        answer = (int) SPUtils.getParam(mContext, "answer", 0);
        answer++;
        SPUtils.setParam(mContext, "answer", answer);
        if ((int) SPUtils.getParam(mContext, "answer", 0) >= 2) {
            if ((int) SPUtils.getParam(mContext, "answer", 0) == 5) {
                dialog = DialogUtils.showJiLiDialog(mContext, "连对5题，为你鼓掌");
            }
            showToast();
        }
    }

    /**
     * The first timer shows the toast at once and then every 3000 ms. The second timer cancels the
     * toast and both timers after cnt ms, so with 500 only the immediate show runs.
     */
    public void showMyToast(final Toast toast, final int cnt) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.show();
            }
        }, 0, 3000);
        final Timer cancelTimer = new Timer();
        cancelTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
                timer.cancel();
                cancelTimer.cancel();
            }
        }, cnt);
    }

    private void showToast() {
        num = (int) SPUtils.getParam(mContext, "answer", 0);
        Toast toast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
        showMyToast(toast, 500);
        // The look is changed only when the toast view is a LinearLayout whose first child is a
        // TextView. Otherwise the toast keeps its empty default text.
        if (ObjectUtils.isNotEmpty(toast.getView()) && toast.getView() instanceof LinearLayout) {
            LinearLayout toastLayout = (LinearLayout) toast.getView();
            if (ObjectUtils.isNotEmpty(toastLayout) && toastLayout.getChildCount() > 0 && toastLayout.getChildAt(0) instanceof TextView) {
                toastLayout.setBackgroundResource(R.drawable.password_pop);
                TextView toastTV = (TextView) toastLayout.getChildAt(0);
                // Shows the streak number enlarged in green, followed by its label.
                toastTV.setText(Html.fromHtml("<font color=\"#5DC991\"><big>" + num + "</big></font>" + "连对"));
                toastTV.setGravity(Gravity.CENTER);
                toastTV.setTextSize(20);
                toastTV.setTextColor(Color.parseColor("#5DC991"));
            }
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    protected void initData() {
        // Any edit puts the item back in check mode. It resets the text colour and finish icon,
        // hides the hint row and rebinds finish to the check.
        st_mo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (ObjectUtils.isNotEmpty(iv_xia) && ObjectUtils.isNotEmpty(ll_ll)) {
                    iv_xia.setVisibility(View.GONE);
                    ll_ll.setVisibility(View.GONE);
                    st_mo.setTextColor(Color.parseColor("#333333"));
                    iv_finish.setImageResource(R.mipmap.mo_wan);
                    onErrClick();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the typed text for isTrue. It also swaps the shown correct answer back to
                // the title.
                userAnswer = s.toString();
                tv_true.setVisibility(View.GONE);
                tv_tian_title.setVisibility(View.VISIBLE);
            }
        });
        iv_tishi.setOnClickListener(v -> {
            showTiShi();
        });
        ll_ll.setOnClickListener(v -> {
            play();
        });

        // Each item starts in check mode.
        onErrClick();
    }

    private void showZhenDong() {
        Animation shakeAnimation = AnimationUtils.loadAnimation(mContext, R.anim.shake_button);
        st_mo.startAnimation(shakeAnimation);
    }

    /**
     * Hides the hint button, shows the audio row, prepares the audio and shows the phonetic
     * between slashes, so "abc" becomes "/ abc /". dismiss() restores the hint button 1.5 s later.
     * isTrue also calls this after every check.
     */
    private void showTiShi() {
        iv_tishi.setVisibility(View.GONE);
        ll_ll.setVisibility(View.VISIBLE);
        play();
        StringBuilder builder = new StringBuilder();
        if ("2".equals(AppConstants.VOICE_TYPE)) {
            builder.append("/ ").append(listBean.getSpeechUs()).append(" /");
            tv_word.setText(builder.toString());
        } else {
            builder.append("/ ").append(listBean.getSpeechUk()).append(" /");
            tv_word.setText(builder.toString());
        }
        // Returns focus and the keyboard to the input so the learner can keep typing.
        dismiss();
        requestFocus();
    }

    private void requestFocus() {
        st_mo.setFocusable(true);
        st_mo.setFocusableInTouchMode(true);
        st_mo.requestFocus();
        st_mo.post(() -> ImmFocus.show(true, st_mo));
    }

    /**
     * Both strings have all whitespace removed before an exact, case-sensitive compare. So "ice
     * cream" matches "icecream " but not "Icecream".
     */
    private void isTrue() {
        String questionAnswer = listBean.getQuesAnswer().replaceAll("\\s*", "");
        String result = userAnswer.replaceAll("\\s*", "");
        if (questionAnswer.equals(result)) {
            st_mo.setTextColor(Color.parseColor("#5DC991"));
            tv_true.setVisibility(View.GONE);
            tv_tian_title.setVisibility(View.VISIBLE);
            iv_finish.setImageResource(R.mipmap.next);
            quesResultsBean.setResultFlag("1");
            // The streak grows only on a right answer. onClick then rebinds finish to advance to
            // the next item.
            showAnswer();
            onClick();
        } else {
            st_mo.setTextColor(Color.parseColor("#FF3C3C"));
            // A wrong answer sets the streak back to zero.
            SPUtils.setParam(mContext, "answer", 0);
            // The contains check keeps repeated misses on the same word from adding duplicates.
            if (!wrongWords.contains(listBean.getQuesAnswer())) {
                wrongWords.add(listBean.getQuesAnswer());
            }
            tv_true.setText(listBean.getQuesAnswer());
            tv_true.setVisibility(View.VISIBLE);
            tv_tian_title.setVisibility(View.GONE);
            // A later right answer on this item overwrites this flag with "1".
            quesResultsBean.setResultFlag("-1");
            showZhenDong();
        }
        showTiShi();
    }

    private void onErrClick() {
        //校验答案
        iv_finish.setOnClickListener(v -> {
            isTrue();
        });

    }

    private void onClick() {
        //成功 下一个
        iv_finish.setOnClickListener(v -> {
            Log.e("onClick", ">>>");
            // The ids are filled in only when the learner advances, so a result enters the list
            // only after a right answer.
            quesResultsBean.setQuesId(listBean.getQuesId());
            quesResultsBean.setQuesCategory(String.valueOf(listBean.getQuesCategory()));
            quesResultsBean.setQuesType(String.valueOf(listBean.getQuesType()));
            // The word drills that show this page keep no result list.
            if (quesResultsBeans != null && !quesResultsBeans.contains(quesResultsBean)) {
                quesResultsBeans.add(quesResultsBean);
            }
            // With size 10, only position 9 counts as last and sends the wrong words. Every other
            // item sends false with an empty string. The event is sticky, so a subscriber that
            // registers later still receives it.
            if (position == size - 1) {
                EventBus.getDefault().postSticky(new ContinueEvent(true, wrongWords));
            } else {
                EventBus.getDefault().postSticky(new ContinueEvent(false, ""));
            }
        });

    }

    private void dismiss() {
        // A Handler created without a looper uses the calling thread's looper. Here that is the UI
        // thread, since it is reached from click handlers.
        new Handler().postDelayed(() -> {
            iv_tishi.setVisibility(View.VISIBLE);
            ll_ll.setVisibility(View.GONE);
        }, 1500);

    }

    private void play() {
        // Prepares the source set in onResume. This relies on onResume having run first.
        aliPlayer.prepare();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops the audio when the page leaves the foreground.
        if (ObjectUtils.isNotEmpty(aliPlayer))
            aliPlayer.stop();
    }

    @Override
    protected BasePresenter createPresent() {
        // This page uses no presenter.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_xun_dan_mo;
    }

    @Override
    public void initData(Bundle arguments) {

    }
}
