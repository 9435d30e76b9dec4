/*
 * Shows one question from a list as either four clickable options (type 10) or a fill-in-the-blank
 * text (types 11 and 12), grades the learner's answer and posts the result as a sticky TestEvent
 * on EventBus. initData picks the mode from the question type; the blank mode builds spans through
 * SpansManager, moves one shared EditText from blank to blank, and grades in down() once the last
 * blank is passed and every blank is filled. Each fragment owns one
 * CommitZhenBean.WrongQuesIdsBean that it refills and reposts on every answer, and the event's
 * flag is true only for the list's last question. onPause and onResume restore the on-screen state
 * for the current mode, and player() drives the MediaPlayer passed in by the caller.
 */
package com.norbedex.english.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbedex.english.R;
import com.norbedex.english.bean.CommitZhenBean;
import com.norbedex.english.bean.TrueBean;
import com.norbedex.english.event.TestEvent;
import com.norbedex.english.ui.activity.FeedbackActivity;
import com.norbedex.english.ui.base.BaseFragment;
import com.norbedex.english.ui.base.BasePresenter;
import com.norbedex.english.ui.view.ImmFocus;
import com.norbedex.english.ui.view.ReplaceSpan;
import com.norbedex.english.ui.view.SpansManager;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.net.SoftKeyBoardListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.ObjectUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * Gets its question from the constructor and implements ReplaceSpan.OnClickListener, so tapping a
 * blank in tv_tian, or moving to the next blank, lands in OnClick.
 */
public class TestsFragment extends BaseFragment implements ReplaceSpan.OnClickListener {
    private Context mContext;
    private RelativeLayout rl_item;
    private TextView tv_title;
    private RelativeLayout rl_a, rl_b, rl_c, rl_d;
    private TextView tv_a, tv_b, tv_c, tv_d;
    private TextView tv_a_select, tv_b_select, tv_c_select, tv_d_select;
    private EditText et_input;
    private SpansManager mSpansManager;
    /**
     * Index of the blank being edited; down() increments it and onResume resets it to 0 for type
     * 12.
     */
    int positionTian;
    private TextView tv_tian_title;
    private TextView tv_tian;
    private RelativeLayout rl_dan, rl_tian;
    String quesTopic;
    private MediaPlayer mediaPlayer;
    /**
     * The full question list; it is only used to tell whether position is the last index.
     */
    private List<TrueBean.DataBean.ListBean> list;
    private int position;
    TrueBean.DataBean.ListBean listBean;
    /**
     * Bar pinned to the bottom of rl_item, inflated once in showAViewOverKeyBoard and reused
     * afterwards.
     */
    View view;
    private ImmFocus mFocus = new ImmFocus();
    private String quesAnswer;
    /**
     * One result bean per fragment; every answer overwrites its fields and posts the same instance
     * again.
     */
    private CommitZhenBean.WrongQuesIdsBean wrongQuesIdsBean;
    /**
     * Set after the first prepare() on the last question, so later answers there call stop()
     * first.
     */
    private boolean isPlayer;
    private ImageView iv_feedback, iv_point;
    private TextView tv_tip;
    private ImageView iv_feedback2, iv_point2;
    private TextView tv_tip2;
    boolean isClickB;
    /**
     * Read from SPUtils in initView; when false, player() does nothing.
     */
    boolean answerSound = true;
    String courseIndex = "";
    /**
     * Chosen option index, 0 to 3 for A to D, or -1 while nothing is picked, in which case
     * danPauseData leaves the markers alone.
     */
    int select = -1;


    /**
     * Caches the item at position and its expected answer up front; position must be a valid index
     * of list, otherwise list.get throws here.
     */
    public TestsFragment(Context context, List<TrueBean.DataBean.ListBean> list, int position, MediaPlayer mediaPlayer, String courseIndex) {
        this.mediaPlayer = mediaPlayer;
        this.list = list;
        this.position = position;
        listBean = list.get(position);
        wrongQuesIdsBean = new CommitZhenBean.WrongQuesIdsBean();
        quesAnswer = listBean.getQuesAnswer();
        this.courseIndex = courseIndex;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_texts;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    protected BasePresenter createPresent() {
        return null;
    }

    /**
     * Binds every view before initData runs and reads the answerSound setting; both feedback icons
     * share one handler.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState, ViewGroup container) {
        rl_item = view.findViewById(R.id.rl_item);
        tv_title = view.findViewById(R.id.tv_title);
        rl_a = view.findViewById(R.id.rl_a);
        rl_b = view.findViewById(R.id.rl_b);
        rl_c = view.findViewById(R.id.rl_c);
        rl_d = view.findViewById(R.id.rl_d);
        tv_a = view.findViewById(R.id.tv_a);
        tv_b = view.findViewById(R.id.tv_b);
        tv_c = view.findViewById(R.id.tv_c);
        tv_d = view.findViewById(R.id.tv_d);
        tv_a_select = view.findViewById(R.id.tv_a_select);
        tv_b_select = view.findViewById(R.id.tv_b_select);
        tv_c_select = view.findViewById(R.id.tv_c_select);
        tv_d_select = view.findViewById(R.id.tv_d_select);
        rl_dan = view.findViewById(R.id.rl_dan);
        rl_tian = view.findViewById(R.id.rl_tian);
        tv_tian_title = view.findViewById(R.id.tv_tian_title);
        tv_tian = view.findViewById(R.id.tv_tian);
        et_input = view.findViewById(R.id.et_input);
        iv_feedback = view.findViewById(R.id.iv_feedback);
        iv_point = view.findViewById(R.id.iv_point);
        tv_tip = view.findViewById(R.id.tv_tip);
        iv_feedback2 = view.findViewById(R.id.iv_feedback2);
        iv_point2 = view.findViewById(R.id.iv_point2);
        tv_tip2 = view.findViewById(R.id.tv_tip2);
        mContext = requireContext();
        answerSound = (boolean) SPUtils.getParam("answerSound", true);
        iv_feedback.setOnClickListener(v -> {
            intent();
        });
        iv_feedback2.setOnClickListener(v -> {
            intent();
        });
    }

    /**
     * Opens the feedback screen with the question id and a 1-based number (position 0 is sent as
     * 1), stores click_feedback as true, and hides the hint dot and tip on both layouts.
     */
    private void intent() {
        FeedbackActivity.Companion.start(mContext, null, "zhenti", 2, courseIndex, listBean.getQuesId(), position + 1);
        SPUtils.setParam("click_feedback", true);
        iv_point.setVisibility(View.GONE);
        tv_tip.setVisibility(View.GONE);
        iv_point2.setVisibility(View.GONE);
        tv_tip2.setVisibility(View.GONE);
    }

    /**
     * Types 10, 11 and 12 are the only ones handled; any other type leaves both layouts as the
     * layout file defines them.
     */
    @Override
    protected void initData() {
        switch (listBean.getQuesType()) {
            case 10:
                danData();
                break;
            case 11:
            case 12:
                tianData();
                break;
        }
    }

    /**
     * The part of quesTopic before the first newline becomes the title, and the rest, from that
     * newline on, becomes the blank text; a topic without a newline is used whole.
     */
    private void tianData() {
        rl_dan.setVisibility(View.GONE);
        rl_tian.setVisibility(View.VISIBLE);
        String s = "";
        quesTopic = listBean.getQuesTopic();
        //题目特殊处理
        if (!TextUtils.isEmpty(quesTopic) && quesTopic.contains("\n")) {
            String title = quesTopic.substring(0, quesTopic.indexOf("\n"));
            tv_tian_title.setText(Html.fromHtml(title.replaceAll("\n", "<br/>")));
            String substring = "";
            if (!TextUtils.isEmpty(quesTopic)) {
                substring = quesTopic.substring(quesTopic.indexOf("\n"));
            }
            s = substring;
        } else {
            s = quesTopic;
        }
        Log.e("dsdsds", s);
        // Collapses each run of two or more underscores into a single one, e.g. "I ___ go" becomes
        // "I _ go", so one run counts as one blank.
        s = s.replaceAll("(_)\\1+", "$1");
        // Newlines become <br/> because SpansManager receives this as HTML-like text.
        String replace = s.replaceAll("\n", "<br/>");
        int max = 5;
        // The default of 5 is always overwritten: max ends up as the length of the longest answer
        // part, which sizes every blank.
        String ques_answer = listBean.getQuesAnswer();
        // With ";" each part is one blank's answer, e.g. "apple;banana" gives lengths 5 and 6, so
        // max is 6.
        if (ques_answer.contains(";")) {
            List<Integer> list = new ArrayList<>();
            List<String> strings = Arrays.asList(ques_answer.split(";"));
            for (int i = 0; i < strings.size(); i++) {
                list.add(strings.get(i).length());
            }
            max = Collections.max(list);
        } else {
            // When the title holds that marker text, the whole answer length is used; otherwise
            // the longest space-separated word is, e.g. "look after" gives 5.
            if (tv_tian_title.getText().toString().contains("连词成句")) {
                max = listBean.getQuesAnswer().length();
            } else {
                List<Integer> list = new ArrayList<>();
                List<String> strings = Arrays.asList(ques_answer.split(" "));
                for (int i = 0; i < strings.size(); i++) {
                    list.add(strings.get(i).length());
                }
                max = Collections.max(list);
            }
        }
        // Width is 12 per character and capped at 300, e.g. 6 gives 72 and 30 gives 360, which is
        // cut to 300.
        int finalMax = max * 12;
        if (finalMax >= 300) {
            finalMax = 300;
        }
        //content 中匹配出所有的 下标 让多个填空作用到span上
        Log.e("fragmentss", "" + finalMax);
        // Each blank's width comes from finalMax, and et_input is the single editor shared by
        // every blank.
        mSpansManager = new SpansManager(TestsFragment.this, tv_tian, et_input, finalMax);
        mSpansManager.doFillBlank(replace);
        // Attaches the bottom bar with its button right away; the argument only has to be
        // positive.
        showAViewOverKeyBoard(24);//初始化后，立刻附加View
        //监听实体键盘事件
        et_input.setOnEditorActionListener((v, actionId, event) -> {
            // Consumes Enter from a hardware keyboard by returning true, so the editor's default
            // action for that key does not run.
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                event.getAction();
                return true;
            }
            return false;
        });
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
     * The inflated bar is kept in view, so later calls only make it visible again instead of
     * adding a second copy.
     */
    private void showAViewOverKeyBoard(int dp) {
        if (dp > 0) {
            if (view == null) {
                view = View.inflate(mContext, R.layout.item, null);
                TextView tv_finish = view.findViewById(R.id.tv_finish);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Aligned to the parent's bottom edge with zero margin, so it sits at the bottom
                // of rl_item.
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.bottomMargin = 0;
                rl_item.addView(view, params);
                tv_finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isClickB = true;
                        down(tv_finish);
                    }
                });
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Called by the bar button: it either moves the editor to the next blank or, once past the
     * last one, grades the whole answer.
     */
    private void down(TextView tv) {
        List<ReplaceSpan> mSpans = mSpansManager.getMSpans();
        // Incremented before the check, so with 3 spans, starting at 0, two taps reach blanks 1
        // and 2 and the third tap grades.
        positionTian++;
        if (positionTian >= mSpans.size()) {
            tv.setText("完成");
            boolean isFullWrite = true;//是否全部写满
            // Saves the text still in the editor into the span last edited, since OnClick cleared
            // that span's own text.
            mSpansManager.setLastCheckedSpanText(et_input.getText().toString());
            // Any blank with empty text stops grading; nothing is posted and positionTian stays
            // past the end, so each later tap repeats this check.
            for (int i = 0; i < mSpans.size(); i++) {
                if (mSpans.get(i).mText.equals("")) {
                    isFullWrite = false;
                    break;
                }
            }
            if (isFullWrite) {
                player();
                wrongQuesIdsBean.setQuesId(listBean.getQuesId() + "");
                wrongQuesIdsBean.setQuesCategory(listBean.getQuesCategory() + "");
                wrongQuesIdsBean.setQuesType(listBean.getQuesType() + "");
                mSpansManager.setLastCheckedSpanText(et_input.getText().toString());
                // Takes the letters typed into the topic just before the first underscore as a
                // prefix, e.g. "very h_ppy" gives "h"; this uses the full quesTopic, title
                // included.
                String s = quesTopic.substring(0, quesTopic.indexOf("_"));
                String prefix = "";
                if (s.contains(" ")) {
                    String substring = s.substring(s.lastIndexOf(" "));
                    prefix = substring.replaceAll(" ", "");
                }
                // A prefix without an ASCII letter is dropped, e.g. "Fill in:\nI __ it" gives "",
                // which is discarded.
                if (!judgeContainsStr(prefix)) {
                    prefix = "";
                }
                Log.e("ssdsdsds", prefix);
                // Both sides are lowercased and stripped of spaces before they are compared.
                String answer = (prefix + mSpansManager.getMyAnswer()).toLowerCase(Locale.ROOT).replaceAll(" ", "");
                // Removing ";" joins the parts of a multi-blank answer, e.g. "in; on" becomes
                // "inon".
                String quesAnswerA = quesAnswer.toLowerCase(Locale.ROOT).replaceAll(";", "").replaceAll(" ", "");
                // Only the first "/" splits the answer into two accepted forms, e.g.
                // "color/colour" accepts "color" or "colour"; "1" marks right and "-1" wrong.
                if (quesAnswerA.contains("/")) {
                    int index = quesAnswerA.indexOf("/");
                    String s1 = quesAnswerA.substring(0, index);
                    String s2 = quesAnswerA.substring(index + 1);
                    if (s1.equals(answer) || s2.equals(answer)) {
                        wrongQuesIdsBean.setResultFlag("1");
                    } else {
                        wrongQuesIdsBean.setResultFlag("-1");
                    }
                } else {
                    if (quesAnswerA.equals(answer)) {
                        wrongQuesIdsBean.setResultFlag("1");
                    } else {
                        wrongQuesIdsBean.setResultFlag("-1");
                    }
                }
                et_input.setVisibility(View.GONE);
                // The stored user answer keeps its original case and spaces, unlike the compared
                // string.
                wrongQuesIdsBean.setUserAnswer(prefix + mSpansManager.getMyAnswer());
                // The second TestEvent argument is true only for the last question in list.
                if (position == list.size() - 1) {
                    EventBus.getDefault().postSticky(new TestEvent(wrongQuesIdsBean, true, ""));
                } else {
                    EventBus.getDefault().postSticky(new TestEvent(wrongQuesIdsBean, false, ""));
                }
                // Passes false to ImmFocus.show for the shared editor once the answer is posted.
                ImmFocus.show(false, et_input);
            }
        } else {
            tianPauseData(positionTian);
        }
    }

    /**
     * matches() must cover the whole string, so it is true when there is at least one ASCII
     * letter; "" gives false, and since "." does not match a line break, text with a newline also
     * gives false.
     */
    public boolean judgeContainsStr(String text) {
        String regex = ".*[a-zA-Z]+.*";
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.matches();
    }

    /**
     * Moves the shared editor onto the blank at spanIndex; the textView argument is not read,
     * which lets tianPauseData pass null.
     */
    @Override
    public void OnClick(TextView textView, int spanIndex, ReplaceSpan clickSpan) {
        //有新的EditText chick,
        et_input.setVisibility(View.VISIBLE);
        et_input.setFocusable(true);
        et_input.setFocusableInTouchMode(true);
        et_input.requestFocus();
        et_input.findFocus();
        // Hands the current editor text and the index of the previous blank, mOldSpan, to setData
        // before switching, so text typed for the old blank is not lost.
        mSpansManager.setData(et_input.getText().toString(), null, mSpansManager.mOldSpan);
        mSpansManager.mOldSpan = spanIndex;
        // Loads the blank's saved text into the editor with the cursor at the end, then clears the
        // span, so while editing the text lives only in the editor.
        et_input.setText(TextUtils.isEmpty(clickSpan.mText) ? "" : clickSpan.mText);
        et_input.setSelection(clickSpan.mText.length());
        clickSpan.mText = "";
        //滚动到当前EditText
        RectF rectF = mSpansManager.drawSpanRect(clickSpan);
        // Places the editor over the rectangle that drawSpanRect measured for the clicked span.
        mSpansManager.setEtXY(rectF);
        mSpansManager.setSpanChecked(spanIndex, false, "");
    }

    /**
     * Stops any playing sound when the page leaves the screen; for option questions it also
     * restores the markers from select.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (listBean.getQuesType() == 10)
            danPauseData();

    }

    /**
     * Deferred 200 ms through tv_tian's message queue, then opens the given blank and asks the
     * input method to show the keyboard for et_input; the index must be below the span count.
     */
    private void tianPauseData(int positionTians) {
        tv_tian.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<ReplaceSpan> mSpans = mSpansManager.getMSpans();
                TestsFragment.this.OnClick(null, positionTians, mSpans.get(positionTians));

                //判断是否触发键盘显示
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_input, 0);
            }
        }, 200);
    }

    private void danPauseData() {
        // Resets all four option backgrounds, then shows only the selected marker when select is 0
        // to 3.
        rl_dan.setVisibility(View.VISIBLE);
        rl_tian.setVisibility(View.GONE);
        rl_a.setBackgroundResource(R.drawable.prs_bg);
        rl_b.setBackgroundResource(R.drawable.prs_bg);
        rl_c.setBackgroundResource(R.drawable.prs_bg);
        rl_d.setBackgroundResource(R.drawable.prs_bg);
        //恢复选择
        switch (select) {
            case 0:
                tv_a_select.setVisibility(View.VISIBLE);
                tv_b_select.setVisibility(View.GONE);
                tv_c_select.setVisibility(View.GONE);
                tv_d_select.setVisibility(View.GONE);
                break;
            case 1:
                tv_a_select.setVisibility(View.GONE);
                tv_b_select.setVisibility(View.VISIBLE);
                tv_c_select.setVisibility(View.GONE);
                tv_d_select.setVisibility(View.GONE);
                break;
            case 2:
                tv_a_select.setVisibility(View.GONE);
                tv_b_select.setVisibility(View.GONE);
                tv_c_select.setVisibility(View.VISIBLE);
                tv_d_select.setVisibility(View.GONE);
                break;
            case 3:
                tv_a_select.setVisibility(View.GONE);
                tv_b_select.setVisibility(View.GONE);
                tv_c_select.setVisibility(View.GONE);
                tv_d_select.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Type 12 restarts at the first blank on every resume, type 11 does nothing here, and type 10
     * resets the option text colors.
     */
    @Override
    public void onResume() {
        super.onResume();
        switch (listBean.getQuesType()) {
            case 10:
                danResumeData();
                break;
            case 11:
                break;
            case 12:
                positionTian = 0;
                tianPauseData(0);
                break;
        }
        isShow();
        Log.e("onResume", ">>>onResume");
    }

    /**
     * Sets all four option texts back to #333333, undoing the white used for a picked option.
     */
    private void danResumeData() {
        rl_dan.setVisibility(View.VISIBLE);
        rl_tian.setVisibility(View.GONE);
        if (rl_a != null && rl_b != null && rl_c != null && rl_b != null) {
            tv_a.setTextColor(Color.parseColor("#333333"));
            tv_b.setTextColor(Color.parseColor("#333333"));
            tv_c.setTextColor(Color.parseColor("#333333"));
            tv_d.setTextColor(Color.parseColor("#333333"));
        }
    }

    /**
     * Topic newlines become <br/> for Html.fromHtml, and each option is shown with its letter in
     * front.
     */
    private void danData() {
        rl_dan.setVisibility(View.VISIBLE);
        rl_tian.setVisibility(View.GONE);
        String s1 = listBean.getQuesTopic().replaceAll("\n", "<br/>");
        tv_title.setText(Html.fromHtml(s1));
        // Any option whose text contains "fi" gets a monospace typeface; the others keep the
        // layout's font.
        if (listBean.getOptionA().contains("fi")) {
            tv_a.setTypeface(Typeface.MONOSPACE);
        }
        if (listBean.getOptionB().contains("fi")) {
            tv_b.setTypeface(Typeface.MONOSPACE);
        }
        if (listBean.getOptionC().contains("fi")) {
            tv_c.setTypeface(Typeface.MONOSPACE);
        }
        if (listBean.getOptionD().contains("fi")) {
            tv_d.setTypeface(Typeface.MONOSPACE);
        }
        tv_a.setText(Html.fromHtml("A  " + listBean.getOptionA()));
        tv_b.setText(Html.fromHtml("B  " + listBean.getOptionB()));
        tv_c.setText(Html.fromHtml("C  " + listBean.getOptionC()));
        tv_d.setText(Html.fromHtml("D  " + listBean.getOptionD()));
        // An empty option hides its whole row, so questions with fewer than four options show
        // fewer rows.
        if (listBean.getOptionA().equals("")) {
            rl_a.setVisibility(View.GONE);
        }
        if (listBean.getOptionB().equals("")) {
            rl_b.setVisibility(View.GONE);
        }
        if (listBean.getOptionC().equals("")) {
            rl_c.setVisibility(View.GONE);
        }
        if (listBean.getOptionD().equals("")) {
            rl_d.setVisibility(View.GONE);
        }
        // The four handlers differ only in letter and index; each highlights its row, records
        // select, fills the bean and posts it, and calls player() earlier here than the other
        // three do.
        rl_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_a.setBackgroundResource(R.drawable.prs_click_bg);
                tv_a.setTextColor(Color.parseColor("#ffffff"));
                select = 0;
                player();
                wrongQuesIdsBean.setQuesId(listBean.getQuesId() + "");
                wrongQuesIdsBean.setQuesCategory(listBean.getQuesCategory() + "");
                wrongQuesIdsBean.setQuesType(listBean.getQuesType() + "");
                wrongQuesIdsBean.setUserAnswer("A");
                // Grading is an exact, case-sensitive match of quesAnswer with the letter.
                wrongQuesIdsBean.setResultFlag(quesAnswer.equals("A") ? "1" : "-1");
                // On the last question, the other rows and every select marker are reset before
                // the final event is posted.
                if (position == list.size() - 1) {
                    tv_a_select.setVisibility(View.GONE);
                    tv_b_select.setVisibility(View.GONE);
                    tv_c_select.setVisibility(View.GONE);
                    tv_d_select.setVisibility(View.GONE);
                    tv_b.setTextColor(Color.parseColor("#333333"));
                    tv_c.setTextColor(Color.parseColor("#333333"));
                    tv_d.setTextColor(Color.parseColor("#333333"));
                    rl_b.setBackgroundResource(R.drawable.prs_bg);
                    rl_c.setBackgroundResource(R.drawable.prs_bg);
                    rl_d.setBackgroundResource(R.drawable.prs_bg);

                    EventBus.getDefault().postSticky(new TestEvent(wrongQuesIdsBean, true, ""));
                } else {
                    EventBus.getDefault().postSticky(new TestEvent(wrongQuesIdsBean, false, ""));
                }
            }
        });
        // Same flow as option A, with letter B and select 1.
        rl_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_b.setBackgroundResource(R.drawable.prs_click_bg);
                tv_b.setTextColor(Color.parseColor("#ffffff"));
                select = 1;
                wrongQuesIdsBean.setQuesId(listBean.getQuesId() + "");
                wrongQuesIdsBean.setQuesCategory(listBean.getQuesCategory() + "");
                wrongQuesIdsBean.setQuesType(listBean.getQuesType() + "");
                wrongQuesIdsBean.setUserAnswer("B");
                wrongQuesIdsBean.setResultFlag(quesAnswer.equals("B") ? "1" : "-1");
                player();
                if (position == list.size() - 1) {
                    rl_a.setBackgroundResource(R.drawable.prs_bg);
                    rl_c.setBackgroundResource(R.drawable.prs_bg);
                    rl_d.setBackgroundResource(R.drawable.prs_bg);
                    tv_a.setTextColor(Color.parseColor("#333333"));
                    tv_c.setTextColor(Color.parseColor("#333333"));
                    tv_d.setTextColor(Color.parseColor("#333333"));
                    tv_a_select.setVisibility(View.GONE);
                    tv_b_select.setVisibility(View.GONE);
                    tv_c_select.setVisibility(View.GONE);
                    tv_d_select.setVisibility(View.GONE);
                    EventBus.getDefault().postSticky(new TestEvent(wrongQuesIdsBean, true, ""));
                } else {
                    EventBus.getDefault().postSticky(new TestEvent(wrongQuesIdsBean, false, ""));
                }

            }
        });
        // Same flow as option A, with letter C and select 2.
        rl_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_c.setBackgroundResource(R.drawable.prs_click_bg);
                tv_c.setTextColor(Color.parseColor("#ffffff"));
                select = 2;
                wrongQuesIdsBean.setQuesId(listBean.getQuesId() + "");
                wrongQuesIdsBean.setQuesCategory(listBean.getQuesCategory() + "");
                wrongQuesIdsBean.setQuesType(listBean.getQuesType() + "");
                wrongQuesIdsBean.setUserAnswer("C");
                wrongQuesIdsBean.setResultFlag(quesAnswer.equals("C") ? "1" : "-1");
                player();
                if (position == list.size() - 1) {
                    tv_a.setTextColor(Color.parseColor("#333333"));
                    tv_b.setTextColor(Color.parseColor("#333333"));
                    tv_d.setTextColor(Color.parseColor("#333333"));
                    rl_a.setBackgroundResource(R.drawable.prs_bg);
                    rl_b.setBackgroundResource(R.drawable.prs_bg);
                    rl_d.setBackgroundResource(R.drawable.prs_bg);
                    tv_a_select.setVisibility(View.GONE);
                    tv_b_select.setVisibility(View.GONE);
                    tv_c_select.setVisibility(View.GONE);
                    tv_d_select.setVisibility(View.GONE);
                    EventBus.getDefault().postSticky(new TestEvent(wrongQuesIdsBean, true, ""));
                } else {
                    EventBus.getDefault().postSticky(new TestEvent(wrongQuesIdsBean, false, ""));
                }
            }
        });
        // Same flow as option A, with letter D and select 3.
        rl_d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_d.setBackgroundResource(R.drawable.prs_click_bg);
                tv_d.setTextColor(Color.parseColor("#ffffff"));
                select = 3;
                wrongQuesIdsBean.setQuesId(listBean.getQuesId() + "");
                wrongQuesIdsBean.setQuesCategory(listBean.getQuesCategory() + "");
                wrongQuesIdsBean.setQuesType(listBean.getQuesType() + "");
                wrongQuesIdsBean.setUserAnswer("D");
                wrongQuesIdsBean.setResultFlag(quesAnswer.equals("D") ? "1" : "-1");
                player();
                if (position == list.size() - 1) {
                    rl_a.setBackgroundResource(R.drawable.prs_bg);
                    rl_b.setBackgroundResource(R.drawable.prs_bg);
                    rl_c.setBackgroundResource(R.drawable.prs_bg);
                    tv_a.setTextColor(Color.parseColor("#333333"));
                    tv_b.setTextColor(Color.parseColor("#333333"));
                    tv_c.setTextColor(Color.parseColor("#333333"));
                    tv_a_select.setVisibility(View.GONE);
                    tv_b_select.setVisibility(View.GONE);
                    tv_c_select.setVisibility(View.GONE);
                    tv_d_select.setVisibility(View.GONE);
                    EventBus.getDefault().postSticky(new TestEvent(wrongQuesIdsBean, true, ""));
                } else {
                    EventBus.getDefault().postSticky(new TestEvent(wrongQuesIdsBean, false, ""));
                }
            }
        });
    }

    /**
     * Only runs when answerSound is true; it stops the shared MediaPlayer if it is playing and
     * then calls prepare(), and any exception is printed and ignored.
     */
    private void player() {
        if (!ObjectUtils.isEmpty(answerSound) && answerSound) {
            // The last question also calls stop() whenever an earlier call here has already set
            // isPlayer.
            if (position == list.size() - 1) {
                if (isPlayer) {
                    mediaPlayer.stop();
                }
                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    // prepare() is called after stop() each time, because a stopped MediaPlayer
                    // has to be prepared again before it can be used.
                    mediaPlayer.prepare();
                    isPlayer = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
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
    }

    private void isShow() {
    }

}
