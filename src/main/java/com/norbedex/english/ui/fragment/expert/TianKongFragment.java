/*
 * Shows one fill-in-the-blank question taken from a shared list. The first line of the topic
 * becomes the title. The rest is handed to SpansManager, which draws the blanks and positions a
 * single floating EditText over the active one. Each Enter key release saves the typed text and
 * moves to the next blank. After the last blank, if every blank holds text, the answer is graded
 * against the stored answer and a result bean is appended to the list shared with the host. The
 * analysis and a continue or submit button are then shown, and the button posts a sticky
 * ContinueEvent. initView must run before initData, because tianData and the listeners use the
 * views it looks up, and positionTian tracks which blank is open.
 */
package com.norbedex.english.ui.fragment.expert;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbedex.english.AppConst;
import com.norbedex.english.R;
import com.norbedex.english.bean.CommitXunBean;
import com.norbedex.english.bean.DanCiBean;
import com.norbedex.english.event.ContinueEvent;
import com.norbedex.english.ui.activity.FeedbackActivity;
import com.norbedex.english.ui.base.BaseFragment;
import com.norbedex.english.ui.base.BasePresenter;
import com.norbedex.english.ui.view.ImmFocus;
import com.norbedex.english.ui.view.ReplaceSpan;
import com.norbedex.english.ui.view.SpansManager;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.net.SoftKeyBoardListener;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements ReplaceSpan.OnClickListener so SpansManager can call OnClick when a blank is tapped;
 * tianPauseData also calls OnClick directly to open a blank by index.
 */
public class TianKongFragment extends BaseFragment implements ReplaceSpan.OnClickListener {


    private List<DanCiBean.DataBean.ListBean> list;
    private EditText et_input;
    private TextView tv_tian_title;
    private TextView tv_tian;
    /**
     * The question shown here, set once in the constructor as list.get(position).
     */
    DanCiBean.DataBean.ListBean listBean;
    private int position;
    /**
     * A single result bean per fragment; it is filled in and appended to quesResultsBeans only
     * after every blank has text.
     */
    private CommitXunBean.QuesResultsBean quesResultsBean;
    private TextView tv_continue;
    private ImageView iv_feedback;
    private ImageView iv_point;
    private TextView tv_tip;
    private TextView tv_parse;
    private TextView tv_info;
    private TextView tv_info_2;
    private RelativeLayout rl_dan;
    private RelativeLayout rl_tian;
    private RelativeLayout rl_parse;
    /**
     * Result list shared with the host; this fragment appends to it, and on the last question it
     * is attached to commitXunBean before submitting.
     */
    List<CommitXunBean.QuesResultsBean> quesResultsBeans;
    /**
     * Set only after prepare succeeds on the last question; on a later call the player is stopped
     * first.
     */
    private boolean isPlayer;
    /**
     * Becomes true once the result is recorded; from then on onResume no longer reopens the first
     * blank.
     */
    private boolean graded;

    private MediaPlayer mediaPlayer;
    CommitXunBean commitXunBean;
    private Context context;

    private SpansManager mSpansManager;

    /**
     * position must be a valid index into list, or list.get throws before anything else is set up;
     * the context field is assigned later in initView.
     */
    public TianKongFragment(Context context,List<DanCiBean.DataBean.ListBean> list, int position, MediaPlayer mediaPlayer, List<CommitXunBean.QuesResultsBean> quesResultsBeans, CommitXunBean commitXunBean) {
        this.quesResultsBeans=quesResultsBeans;
        this.commitXunBean=commitXunBean;
        this.mediaPlayer = mediaPlayer;
        this.list = list;
        this.position = position;
        listBean = list.get(position);
        quesResultsBean = new CommitXunBean.QuesResultsBean();
    }
    @Override
    public void initData(Bundle savedInstanceState) {


    }

    @Override
    protected void initView(View view, Bundle savedInstanceState, ViewGroup container) {
        // Kept for the delayed runnable in tianPauseData, which needs it to look up the
        // InputMethodManager.
        context = requireContext();
        tv_continue = view.findViewById(R.id.tv_continue);
        tv_parse = view.findViewById(R.id.tv_parse);
        tv_info = view.findViewById(R.id.tv_info);
        tv_info_2 = view.findViewById(R.id.tv_info_2);
        rl_dan = view.findViewById(R.id.rl_dan);
        rl_tian = view.findViewById(R.id.rl_tian);
        rl_parse = view.findViewById(R.id.rl_parse);
        tv_tian_title = view.findViewById(R.id.tv_tian_title);
        tv_tian = view.findViewById(R.id.tv_tian);
        et_input = view.findViewById(R.id.et_input);
        tv_parse.setText(listBean.getAnalysis());
        iv_feedback = view.findViewById(R.id.iv_feedback);
        iv_point = view.findViewById(R.id.iv_point);
        tv_tip = view.findViewById(R.id.tv_tip);
        // The cursor is visible only while the input field has focus.
        et_input.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                et_input.setCursorVisible(true);
            }else {
                et_input.setCursorVisible(false);
            }
        });
        // The info line is shown only when it is non-null and non-empty; otherwise it is removed
        // from the layout.
        if (listBean.getInfo()!=null &&!listBean.getInfo().equals("")){
            tv_info.setText(listBean.getInfo());
        }else {
            tv_info.setVisibility(View.GONE);
        }
        iv_feedback.setOnClickListener((view12) -> {
            // The question number passed is 1-based (position + 1); the saved click_feedback flag
            // and the hidden point and tip record that feedback was opened.
            FeedbackActivity.Companion.start(requireContext(), null, AppConst.channel,AppConst.quesCategory,"0", listBean.getQuesId(),position+1);
            SPUtils.setParam("click_feedback",true);
            iv_point.setVisibility(View.GONE);
            tv_tip.setVisibility(View.GONE);
        });
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // fragment 显示
            isShow();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Each resume before grading starts again at the first blank and reopens it with the keyboard.
        if (graded) {
            return;
        }
        positionTian=0;
        tianPauseData(positionTian);
    }
    @Override
    protected void  initData() {
        // The blanks are built first; the watcher then resets the text to dark grey when the field
        // is emptied, undoing the red or green colour set by grading.
        tianData();
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if ("".equals(s.toString())) {
                    et_input.setTextColor(Color.parseColor("#333333"));
                }
            }
        });
    }

    @Override
    protected BasePresenter createPresent() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tian_kong;
    }
    /**
     * Index of the blank currently being edited, counted from 0 against SpansManager's span list.
     */
    int positionTian;
    String quesTopic;
    private void tianData() {
        rl_tian.setVisibility(View.VISIBLE);
        quesTopic=listBean.getQuesTopic();
       // The topic must contain a newline; if indexOf returns -1, substring throws
       // StringIndexOutOfBoundsException.
       String tian_title =quesTopic.substring(0,quesTopic.indexOf("\n"));

        tv_tian_title.setText(tian_title);

        // The remainder starts with the newline itself, because substring begins at the newline's
        // index.
        String substring = quesTopic.substring(quesTopic.indexOf("\n"));

        // Collapses each run of two or more underscores into one, e.g. "is ___ today" becomes "is
        // _ today", before the text goes to SpansManager.
        String replaceT = substring.replaceAll("(_)\\1+", "$1");
        mSpansManager = new SpansManager(this, tv_tian, et_input, 80);
        mSpansManager.doFillBlank(replaceT);
        et_input.setOnEditorActionListener((v, actionId, event) -> {
            //按回车  判断keyEvent原因  是为了和键盘up事件区分
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                // Only the key-up of Enter advances; the key-down falls through to the final
                // return true, so one press moves only one blank.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    List<ReplaceSpan> mSpans = mSpansManager.getMSpans();
                    //切换下一个填空项
                    positionTian++;
                    //如果填空完成
                    if (positionTian >= mSpans.size()) {
                        //全部填完才判断
                        boolean unFilled = false;
                        // The text still in the input field is saved into the last blank before
                        // the emptiness check, so that blank is counted too.
                        mSpansManager.setLastCheckedSpanText(et_input.getText().toString());
                        // If any blank is empty, grading is skipped but positionTian stays past
                        // the end, so each further Enter repeats this check instead of reopening a
                        // blank.
                        for (int i = 0; i < mSpans.size(); i++) {
                            if (mSpans.get(i).mText.equals("")) {
                                unFilled = true;
                                break;
                            }
                        }
                        if (!unFilled) {
                            et_input.setVisibility(View.GONE);
                            //分析题目所给答案和用户填的答案
                            quesResultsBean.setQuesId(listBean.getQuesId());
                            quesResultsBean.setQuesCategory(String.valueOf(listBean.getQuesCategory()));
                            quesResultsBean.setQuesType(String.valueOf(listBean.getQuesType()));
                            quesResultsBean.setQuesStem(listBean.getQuesStem());
                            mSpansManager.setLastCheckedSpanText(et_input.getText().toString());
                            String negativeAnswer;
                            // Takes the text before the first underscore of the whole topic and
                            // keeps its last space-separated token, e.g. "Title\nHe is un___"
                            // gives "un". The topic must contain an underscore, or substring
                            // throws.
                            String tianCeshi=quesTopic.substring(0, quesTopic.indexOf("_"));
                            if (tianCeshi.contains(" ")){
                                negativeAnswer = tianCeshi.substring(tianCeshi.lastIndexOf(" ")).replaceAll(" ","");
                            }else{
                                negativeAnswer="";
                            }
                            // The token counts as a prefix only if it has a letter, so a token
                            // such as "1." becomes "".
                            if (!judgeContainsStr(negativeAnswer)){
                                negativeAnswer="";
                            }
                            Log.e("ssdsdsds",negativeAnswer);
                            // The prefix is joined in front so it compares against a stored answer
                            // that holds the whole word, and the whole is lowercased and stripped of
                            // spaces, e.g. "Un" + "Happy" gives "unhappy".
                            String answer=(negativeAnswer+mSpansManager.getMyAnswer()).toLowerCase(Locale.ROOT).replaceAll(" ","");
                            // The stored answer is normalised the same way as the user's answer:
                            // lowercased with spaces removed. Semicolons are also dropped, e.g.
                            // "Un happy;" becomes "unhappy".
                            String answerTopic=listBean.getQuesAnswer().toLowerCase(Locale.ROOT). replaceAll(";","").replaceAll(" ","");
                            // The answer is split at the first slash into exactly two
                            // alternatives; "a/b/c" yields "a" and "b/c".
                            if(answerTopic.contains("/")){
                                int i = answerTopic.indexOf("/");
                                String substring1 = answerTopic.substring(0,i);
                                String substring2 = answerTopic.substring(i+1);
                                if (!substring1.equals(answer) && !substring2.equals(answer)) {
                                    quesResultsBean.setResultFlag("-1");
                                    et_input.setTextColor(Color.parseColor("#ff0000"));
                                    // A wrong answer marks blank 0 with an empty style, and a
                                    // right one marks it with "green"; the index is fixed at 0
                                    // whatever the number of blanks.
                                    mSpansManager.setSpanChecked(0, true, "");
                                }else {
                                    quesResultsBean.setResultFlag("1");
                                    et_input.setTextColor(Color.parseColor("#5DC991"));
                                    mSpansManager.setSpanChecked(0, true, "green");
                                    player();
                                }

                            }else {
                                if (answerTopic.equals(answer)) {
                                    quesResultsBean.setResultFlag("1");
                                    et_input.setTextColor(Color.parseColor("#5DC991"));
                                    mSpansManager.setSpanChecked(0, true, "green");
                                    player();
                                } else {
                                    quesResultsBean.setResultFlag("-1");
                                    et_input.setTextColor(Color.parseColor("#ff0000"));
                                    mSpansManager.setSpanChecked(0, true, "");
                                }
                            }
                            // The recorded answer keeps the user's own casing and spaces, with
                            // only the prefix joined in front.
                            quesResultsBean.setUserAnswer(negativeAnswer+mSpansManager.getMyAnswer());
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
                            quesResultsBeans.add(quesResultsBean);
                            graded = true;

                            tv_continue.setVisibility(View.VISIBLE);

                            // The analysis area is shown only when an analysis exists, and the
                            // second info line only inside that case when it is non-empty.
                            if (listBean.getAnalysis()!=null && !listBean.getAnalysis().equals("") ){
                                tv_parse.setVisibility(View.VISIBLE);
                                rl_parse.setVisibility(View.VISIBLE);
                                if (listBean.getInfo2()!=null && !listBean.getInfo2().equals("")){
                                    tv_info_2.setVisibility(View.VISIBLE);
                                    tv_info_2.setText(listBean.getInfo2());
                                }else {
                                    tv_info_2.setVisibility(View.GONE);
                                }

                            }else {
                                tv_parse.setVisibility(View.GONE);
                                rl_parse.setVisibility(View.GONE);
                            }
                            // On the last question the button reads 提交 and attaches all results to
                            // commitXunBean before posting ContinueEvent(true); on other questions
                            // it only posts ContinueEvent(false).
                            if (position==list.size()-1){
                                tv_continue.setText("提交");
                                tv_continue.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        commitXunBean.setQuesResults(quesResultsBeans);
                                        //继续
                                        EventBus.getDefault().postSticky(new ContinueEvent(true, ""));
                                    }
                                });
                            }else {
                                tv_continue.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //继续
                                        EventBus.getDefault().postSticky(new ContinueEvent( false, ""));
                                    }
                                });
                            }

                            ImmFocus.show(false, et_input);
                        }
                        // Enter is consumed whether or not grading ran, so the editor takes no
                        // default action.
                        return true;
                    } else {
                        //切换到下一个填空项并弹出输入框
                        tianPauseData(positionTian);
                    }
                    return true;
                }
                //回车的非抬起事件同样消费掉
                return true;
            }

            return false;
        });


        // Both keyboard callbacks are empty, so registering this listener has no effect on the
        // fragment.
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }


            @Override
            public void keyBoardHide(int height) {

            }
        });
    }
    /**
     * Returns true when the string contains at least one ASCII letter; the leading and trailing .*
     * are needed because matches() must cover the whole string.
     */
    public boolean judgeContainsStr(String str) {
        String regex=".*[a-zA-Z]+.*";
        Matcher m=Pattern.compile(regex).matcher(str);
        return m.matches();
    }
    private void tianPauseData(int positionTian) {
        // Posting with a 200 ms delay on tv_tian runs the switch on the UI thread after layout.
        // positionTian must be below the span count, or get throws; onResume passes 0, so at least
        // one blank is required.
        tv_tian.postDelayed(new Runnable() {
            @Override
            public void run() {
                //获取所有填空项
                List<ReplaceSpan> mSpans = mSpansManager.getMSpans();
                //更新填空区 自动弹出输入框并定位
                TianKongFragment.this.OnClick(null, positionTian, mSpans.get(positionTian));
                //弹出软键盘
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_input, 0);

            }
        }, 200);
    }
    @Override
    public void OnClick(TextView v, int mOldSpan, ReplaceSpan span) {
        et_input.setVisibility(View.VISIBLE);
        //开始填词
        et_input.setFocusable(true);
        et_input.setFocusableInTouchMode(true);
        // Focus is requested here so the showSoftInput call in tianPauseData targets this field.
        et_input.requestFocus();
        et_input.findFocus();

        //将内容保存到 上一个填空项
        mSpansManager.setData(et_input.getText().toString(), null, mSpansManager.mOldSpan);
        //将最近点击位置传给 manager
        mSpansManager.mOldSpan = mOldSpan;
        //新开一个填空项的文字
        et_input.setText(TextUtils.isEmpty(span.mText) ? "" : span.mText);
        //移动到文字末尾
        et_input.setSelection(span.mText.length());
        //将此填空项答案置空
        span.mText = "";

        //根据现在的文字大小绘制这个填空项的矩形框 RectF
        RectF rectF = mSpansManager.drawSpanRect(span);
        //传递给manager处理 让输入框到达当前填空项的顶部
        mSpansManager.setEtXY(rectF);

        //更新填空项 区域按钮背景
        mSpansManager.setSpanChecked(mOldSpan, false, "");
    }

    /**
     * Stops the shared player if it is playing and prepares it again, as MediaPlayer needs after
     * stop. It does not start playback. On the last question it also stops first once isPlayer is
     * set.
     */
    private void player() {
    if (position==list.size()-1){
        if (isPlayer){
            mediaPlayer.stop();
        }
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            // Any exception from stop or prepare, such as IllegalStateException, is only printed,
            // so grading continues.
            mediaPlayer.prepare();
            isPlayer=true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }else  {
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    }
    /**
     * Called when the fragment becomes visible again; it currently does nothing.
     */
    private void isShow() {

    }
}
