/*
 * Shows one fill-in-the-blank dictation question inside a drill. The text after the first line of
 * the question topic is drawn by SpansManagerss, with each underscore blank as a tappable span,
 * and a single EditText is moved over whichever blank is active. Typing, the bar shown above the
 * keyboard and span taps all feed down() and OnClick, which share positionTian as the active blank
 * index and copy text between the EditText and the spans. Once the last blank is passed with every
 * blank filled, down() grades the joined span text, fills a QuesResultsBean and shows the analysis
 * and a continue button. That button posts sticky ContinueEvents over EventBus, or calls
 * commitData() on the last question when commitXunBean is non-null and drillCategory is not -1.
 */
package com.norbedex.english.ui.fragment.expert;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import com.norbedex.english.event.DesEvent;
import com.norbedex.english.ui.activity.FeedbackActivity;
import com.norbedex.english.ui.base.BaseFragment;
import com.norbedex.english.ui.base.BasePresenter;
import com.norbedex.english.ui.view.ImmFocus;
import com.norbedex.english.ui.view.ReplaceSpans;
import com.norbedex.english.ui.view.SpansManagerss;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.SystemUtil;
import com.norbedex.english.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;
import org.greenrobot.eventbus.EventBus;

public class XunMoFragment extends BaseFragment implements ReplaceSpans.OnClickListener {
    /**
     * Bar with a next button, inflated on the first keyboard appearance and pinned to the bottom
     * of rl_item; null until then, later only shown or hidden.
     */
    View view;

    private TextView tv_tian_title;
    private ImageView iv_feedback;
    private ImageView iv_point;
    private TextView tv_tip;
    private EditText et_input;
    private TextView tv_continue;
    private RelativeLayout rl_item;
    private RelativeLayout rl_parse;
    private TextView tv_tian;
    private TextView tv_parse;
    private SpansManagerss mSpansManager;
    /**
     * size is the number of questions in the drill and position this question's 0-based index;
     * position == size - 1 marks the last question, and position + 1 is sent as the question
     * number with feedback.
     */
    private int size = 0;
    private int position = 0;
    /**
     * List shared with the caller; down() appends the lowercased user answer here on a wrong
     * grade, and the last question joins it into its ContinueEvent.
     */
    List<String> wrongWords;
    private MediaPlayer mediaPlayer;
    private Context mContext;
    String beforeTextChanged = "";
    String onTextChanged = "";
    /**
     * Index of the active blank: advanced by down(), set by span taps before grading, reset by
     * onResume until graded. It can stay at or past spans.size() once the end is reached.
     */
    int positionTian = 0;
    boolean isDanCi = false;
    boolean isClick = false;
    boolean isClickB = false;
    /**
     * Set when grading runs; from then on typing no longer auto-advances and onResume no longer
     * reopens the first blank.
     */
    boolean isFinish = false;
    boolean isClickSp = false;
    /**
     * Set when grading starts; after that, span taps stop moving positionTian.
     */
    boolean isXiugai = false;
    int wordsDrillType = 0;//默写类题型
    private List<CommitXunBean.QuesResultsBean> quesResultsBeans;
    private CommitXunBean commitXunBean;
    /**
     * This question's result, filled during grading and added to the shared quesResultsBeans list
     * at most once, by a continue tap.
     */
    private CommitXunBean.QuesResultsBean quesResultsBean;
    private DanCiBean.DataBean.ListBean listBean;
    /**
     * Stays 0 with the first constructor; -1 makes the final continue tap post commitXunBean
     * inside a ContinueEvent instead of calling commitData().
     */
    int drillCategory;

    //普通训练
    public XunMoFragment(List<String> wrongWords, Context mContext, DanCiBean.DataBean.ListBean listBean,
                         MediaPlayer mediaPlayer, int size, int position, List<CommitXunBean.QuesResultsBean> quesResultsBeans, CommitXunBean commitXunBean, int wordsDrillType) {
        // The Context argument is not stored here; mContext is taken from requireContext() in
        // initView.
        this.wrongWords = wrongWords;
        this.listBean = listBean;
        this.mediaPlayer = mediaPlayer;
        this.size = size;
        this.position = position;
        this.commitXunBean = commitXunBean;
        this.quesResultsBeans = quesResultsBeans;
        // A fresh bean per fragment, so the contains() checks on the shared list look for this
        // fragment's own instance.
        this.quesResultsBean = new CommitXunBean.QuesResultsBean();
        this.wordsDrillType = wordsDrillType;
    }

    //综合训练
    public XunMoFragment(List<String> wrongWords, int drillCategory, Context mContext, DanCiBean.DataBean.ListBean listBean,
                         MediaPlayer mediaPlayer, int size, int position, List<CommitXunBean.QuesResultsBean> quesResultsBeans, CommitXunBean commitXunBean, int wordsDrillType) {
        // Same as the other constructor, but also keeps drillCategory, which decides how the last
        // question hands in results.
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
    public int getLayoutId() {
        return R.layout.fragment_xun_mo;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    protected BasePresenter createPresent() {
        return null;
    }

    @Override
    protected void initData() {

    }

    /**
     * Binds views, renders the question text as blank spans and installs the listeners that open,
     * advance and position the input box.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState, ViewGroup container) {
        tv_continue = view.findViewById(R.id.tv_continue);
        rl_item = view.findViewById(R.id.rl_item);
        rl_parse = view.findViewById(R.id.rl_parse);
        tv_tian = view.findViewById(R.id.tv_tian);
        tv_parse = view.findViewById(R.id.tv_parse);
        tv_tian_title = view.findViewById(R.id.tv_tian_title);
        et_input = view.findViewById(R.id.et_input);
        iv_feedback = view.findViewById(R.id.iv_feedback);
        iv_point = view.findViewById(R.id.iv_point);
        tv_tip = view.findViewById(R.id.tv_tip);

        mContext = requireContext();
        // Opens feedback for this question with its 1-based number, stores the click_feedback flag
        // and hides the hint dot and tip.
        iv_feedback.setOnClickListener(v -> {
            FeedbackActivity.Companion.start(mContext, null, AppConst.channel, AppConst.quesCategory, AppConst.courseIndex + "", listBean.getQuesId(), position + 1);
            SPUtils.setParam("click_feedback", true);
            iv_point.setVisibility(View.GONE);
            tv_tip.setVisibility(View.GONE);
        });

        et_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The cursor is visible only while the box has focus.
                if (hasFocus) {
                    et_input.setCursorVisible(true);
                } else {
                    et_input.setCursorVisible(false);
                }
            }
        });

        // The topic must contain a newline: indexOf would return -1 and substring would throw
        // otherwise. For "Fill in\nI __ go", the title is "Fill in" and the body is "I __ go".
        String title = listBean.getQuesTopic().substring(0, listBean.getQuesTopic().indexOf("\n"));
        tv_tian_title.setText(title);
        // The + 1 skips the newline itself.
        str2 = listBean.getQuesTopic().substring(title.length() + 1);
        tv_tian.setText(str2);
        Log.e("userAnswer", str2);
        tv_parse.setText(listBean.getAnalysis());
        //连续的下划线合并为一个空
        if (commitXunBean != null) {
            // With a CommitXunBean, "I ___ go" becomes "I _ go", one blank; without one, each
            // underscore stays its own blank.
            str2 = str2.replaceAll("(_)\\1+", "$1");
        }

        // Counts blanks as underscores: "I _ go _" has length 8, or 6 without underscores, giving
        // 2.
        num = str2.length() - str2.replaceAll("_", "").length();

        mSpansManager = new SpansManagerss(this, tv_tian, et_input);
        // Spans must exist before the listeners below, because down() and OnClick read
        // mSpansManager.getMSpans().
        mSpansManager.doFillBlank(str2);


        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("beforeTextChangedddd", "变化前=" + s);
                beforeTextChanged = s + "";

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("beforeTextChangedddd", "变化后=" + s);
                onTextChanged = s + "";
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("beforeTextChangedddd", "onTextChanged=" + s);
                // Before grading, the box holding exactly one character triggers down(), so a
                // single keystroke into an empty blank moves on to the next blank.
                if (!isDanCi && !isFinish) {
                    if (s.toString().length() == 1) {
                        // isClickSp is true only while OnClick loads a span's text into the box
                        // after a real span tap; a one-character load then clears the flag instead
                        // of advancing.
                        if (isClickSp) {
                            isClickSp = false;
                        } else {
                            down();
                        }

                    }
                }
            }
        });
        et_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reports key events carrying Enter as handled; other editor actions fall through
                // to default handling.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
        et_input.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener can outlive the fragment's attachment, so nothing runs unless it is
                // still added to an activity.
                if (isAdded() && !ObjectUtils.isEmpty(requireActivity())) {
                    Rect r = new Rect();

                    getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                    int screenHeight = getActivity().getWindow().getDecorView().getRootView().getHeight();

                    // r.bottom is the position above soft keypad or device button.
                    // if keypad is shown, the r.bottom is smaller than that before.
                    int keypadHeight = screenHeight - r.bottom;
                    Log.d("Keyboard Size", "Size: " + keypadHeight);

                    // The keyboard height is the root height minus the visible frame bottom: a
                    // 2000 px root with a frame bottom of 1200 gives 800 and shows the bar, and 0
                    // hides it.
                    showAViewOverKeyBoard(keypadHeight);

                }
            }
        });
    }

    /**
     * Shows the next-button bar only while the keyboard height is positive, inflating it on first
     * use and toggling visibility afterwards.
     */
    private void showAViewOverKeyBoard(int keypadHeight) {
        if (keypadHeight > 0) {
            if (view == null) {
                view = View.inflate(mContext, R.layout.item, null);
                TextView tv_next = view.findViewById(R.id.tv_next);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                params.bottomMargin = 0;
                rl_item.addView(view, params);
                tv_next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Marks the advance as coming from the bar; OnClick clears the mark once
                        // the box holds text.
                        isClickB = true;
                        down();
                    }
                });
            } else {
                view.setVisibility(View.VISIBLE);
            }
        } else {
            if (view != null)
                view.setVisibility(View.GONE);
        }

    }

    /**
     * Advances to the next blank, or, once past the last one, grades the whole answer. It is
     * called by auto-advance on typing and by the bar's next button.
     */
    private void down() {
        List<ReplaceSpans> spans = mSpansManager.getMSpans();
        positionTian++;
        // The increment comes first, so the counter reaching the span count means the last blank
        // was just left.
        if (positionTian >= spans.size()) {
            // The active blank's text lives only in the box while it is edited, so it is copied
            // into its span before the empty check.
            mSpansManager.setLastCheckedSpanText(et_input.getText().toString());
            boolean isOver = true;
            // If any blank is empty, nothing is graded and positionTian stays past the end, so
            // every later call lands here again until all blanks are filled.
            for (int i = 0; i < spans.size(); i++) {
                if (spans.get(i).mText.equals("")) {
                    isOver = false;
                    break;
                }
            }

            //最后一个空如果不输入内容，点下一题时。不进入判断流程
            if (isOver) {
                isXiugai = true;

                quesResultsBean.setQuesId(listBean.getQuesId());
                quesResultsBean.setQuesCategory(listBean.getQuesCategory() + "");
                quesResultsBean.setQuesType(listBean.getQuesType() + "");
                mSpansManager.setLastCheckedSpanText(et_input.getText().toString());

                quesResultsBean.setQuesMediaUrl(listBean.getQuesMediaUrl());
                quesResultsBean.setAnalysis(listBean.getAnalysis());
                quesResultsBean.setCourseId(listBean.getCourseId());
                quesResultsBean.setOptionA(listBean.getOptionA());
                quesResultsBean.setOptionB(listBean.getOptionB());
                quesResultsBean.setOptionC(listBean.getOptionC());
                quesResultsBean.setOptionD(listBean.getOptionD());
                quesResultsBean.setQuesAnswer(listBean.getQuesAnswer());
                quesResultsBean.setQuesTopic(listBean.getQuesTopic());
                quesResultsBean.setQuesType(listBean.getQuesType() + "");

                String result = mSpansManager.getMyAnswer().toLowerCase(Locale.ROOT);
                String expectedAnswer = "";
                // Without a CommitXunBean, the option list ["go", "es"] prints as "[go, es]" and
                // becomes "goes".
                if (commitXunBean == null) {
                    expectedAnswer = listBean.getOptionList().toString().replace("[", "").replace("]", "").replaceAll(",", "").replaceAll(" ", "");
                } else {
                    expectedAnswer = listBean.getOptionA() + listBean.getOptionB() + listBean.getOptionC() + listBean.getOptionD();
                }
                Log.e("userAnswer", expectedAnswer + "==" + result);
                // Concatenating null options yields the text "null": A = "go", B = "es", C and D
                // null gives "goesnullnull", reduced here to "goes".
                String answer = expectedAnswer.replaceAll("null", "");
                // Set before the colour and span changes so that further edits no longer trigger
                // auto-advance.
                isFinish = true;
                // The comparison ignores case, since both sides are lowercased with Locale.ROOT.
                if (!answer.toLowerCase(Locale.ROOT).equals(result)) {


                    et_input.setTextColor(Color.parseColor("#ff0000"));

                    mSpansManager.setSpanChecked(expectedAnswer, 0, false, "");
                    quesResultsBean.setResultFlag("-1");
                    SystemUtil.vibrate(mContext);

                    // The wrong answer is recorded as typed, lowercased and joined across blanks.
                    wrongWords.add(result);
                } else {
                    quesResultsBean.setResultFlag("1");
                    et_input.setTextColor(Color.parseColor("#5DC991"));
                    mSpansManager.setSpanChecked(expectedAnswer, 0, true, "green");

                    // Only prepares the player when it is not playing; any exception from
                    // prepare() is printed and ignored.
                    try {
                        if (!mediaPlayer.isPlaying()) {
                            mediaPlayer.prepare();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                et_input.setVisibility(View.GONE);
                for (int i = 0; i < spans.size(); i++) {
                    str2 = str2.replaceFirst("_", spans.get(i).mText);
                }
                Log.e("userAnswer", "str2:" + str2);
                quesResultsBean.setUserAnswer(str2);
                if (position == (size - 1)) {
                    // Shows the analysis when present; otherwise the expected answer is shown
                    // centred in its place.
                    if (listBean.getAnalysis() != null && !listBean.getAnalysis().equals("")) {
                        tv_parse.setVisibility(View.VISIBLE);
                        rl_parse.setVisibility(View.VISIBLE);
                    } else {
                        tv_parse.setText(listBean.getQuesAnswer());
                        tv_parse.setGravity(Gravity.CENTER);
                        tv_parse.setVisibility(View.VISIBLE);
                        rl_parse.setVisibility(View.VISIBLE);
                    }


                    tv_continue.setVisibility(View.VISIBLE);
                    tv_continue.setText("完成");
                    tv_continue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            if (commitXunBean == null) {
                                // Joins the wrong words with semicolons: ["aple", "bok"] prints as
                                // "[aple, bok]" and becomes "aple; bok".
                                EventBus.getDefault().postSticky(new ContinueEvent(true, wrongWords.toString().replace("[", "").replace("]", "").replaceAll(",", ";")));

                            } else {
                                // The graded bean joins the shared list only when this button is
                                // tapped, and only once.
                                if (!quesResultsBeans.contains(quesResultsBean)) {
                                    quesResultsBeans.add(quesResultsBean);
                                }
                                commitXunBean.setQuesResults(quesResultsBeans);
                                // -1 passes the filled commitXunBean on with the event; any other
                                // value, including the default 0, ends the drill through
                                // commitData().
                                if (drillCategory==-1){
                                    EventBus.getDefault().postSticky(new ContinueEvent(true, wrongWords.toString().replace("[", "").replace("]", "").replaceAll(",", ";"), commitXunBean));
                                }else {
                                    commitData();
                                }
                            }

                        }
                    });
                } else {
                    tv_continue.setVisibility(View.VISIBLE);
                    if (listBean.getAnalysis() != null && !listBean.getAnalysis().equals("")) {
                        tv_parse.setVisibility(View.VISIBLE);
                        rl_parse.setVisibility(View.VISIBLE);
                    } else {
                        tv_parse.setText(listBean.getQuesAnswer());
                        tv_parse.setGravity(Gravity.CENTER);
                        tv_parse.setVisibility(View.VISIBLE);
                        rl_parse.setVisibility(View.VISIBLE);
                    }

                    tv_continue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (commitXunBean == null) {
                                // Not the last question: both modes post a non-final
                                // ContinueEvent, and only the CommitXunBean mode first stores the
                                // result.
                                EventBus.getDefault().postSticky(new ContinueEvent(false, ""));
                            } else {
                                if (!quesResultsBeans.contains(quesResultsBean)) {
                                    quesResultsBeans.add(quesResultsBean);
                                }
                                EventBus.getDefault().postSticky(new ContinueEvent(false, ""));
                            }

                        }
                    });


                }
                // Removes focus and hides the keyboard after grading, which also hides the next
                // bar via the layout listener.
                et_input.setFocusable(false);
                ImmFocus.show(false, et_input);


            }
        } else {
            // Not past the end yet: opens the next blank after a delay and tags the bean with the
            // question's identity.
            tianPauseData(positionTian);
            quesResultsBean.setQuesId(listBean.getQuesId());
            quesResultsBean.setQuesCategory(listBean.getQuesCategory() + "");
            quesResultsBean.setQuesType(listBean.getQuesType() + "");
            num--;
        }

    }

    /**
     * Switches the input box to the tapped blank. The box's current text goes back into the
     * previously active span, the tapped span's text moves into the box, and the box is placed
     * over that span's rectangle.
     */
    @Override
    public void OnClick(TextView editText, int spanIndex, ReplaceSpans mClickSpans, boolean isClickSpan) {
        isClickSp = isClickSpan;
        // Clears the bar-advance marks once the box holds text.
        if (!et_input.getText().toString().equals("") && isClickB) {
            isClick = false;
            isClickB = false;
        }
        et_input.setVisibility(View.VISIBLE);
        et_input.setTextColor(Color.parseColor("#333333"));
        et_input.setFocusable(true);
        et_input.setFocusableInTouchMode(true);
        et_input.requestFocus();
        et_input.findFocus();
        // mOldSpan must be written back before being replaced, otherwise the text typed into the
        // previous blank would be lost.
        mSpansManager.setData(et_input.getText().toString(), null, mSpansManager.mOldSpan);
        mSpansManager.mOldSpan = spanIndex;
        et_input.setText(TextUtils.isEmpty(mClickSpans.mText) ? "" : mClickSpans.mText);
        isClickSp = false;
        et_input.setSelection(mClickSpans.mText.length());
        // The span is emptied while being edited, and its text lives in the box until the next
        // switch or grading.
        mClickSpans.mText = "";
        RectF clickRectF = mSpansManager.drawSpanRect(mClickSpans);
        mSpansManager.setEtXY(clickRectF);

        // Before grading, tapping a span moves the counter to that span, so the next advance goes
        // to the blank after the tapped one.
        if (isClickSpan && !isXiugai) {

            positionTian = spanIndex;
        }

        mSpansManager.setSpanChecked("", spanIndex, true, "");

        for (int i = 0; i < mSpansManager.getMSpans().size(); i++) {
            Log.e("mSpansManager", i + mSpansManager.getMSpans().get(i).mText);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Until graded, each resume starts again at the first blank and reopens it.
        if (!isFinish) {
            positionTian = 0;
            tianPauseData(0);
        }
        et_input.post(() -> isShow());

    }

    int num;
    String str2;

    private void isShow() {
    }

    /**
     * Reopens blank tian 200 ms later on the UI thread by replaying a non-tap OnClick, then asks
     * for the soft keyboard; tian must be a valid span index or spans.get throws.
     */
    private void tianPauseData(int tian) {
        tv_tian.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<ReplaceSpans> spans = mSpansManager.getMSpans();
                // A null view and false for isClickSpan mark this as a programmatic open, so
                // positionTian is not changed by OnClick.
                OnClick(null, tian, spans.get(tian), false);
                //显示输入法
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_input, 0);
            }
        }, 200);

    }

    /**
     * Ends a drill built with a CommitXunBean: logs an analytics submit event, shows a completion
     * toast, posts a sticky DesEvent and finishes the host, which requires mContext to be an
     * Activity.
     */
    private void commitData() {
        String token = SPUtils.getParam(mContext, "token", "") + "";
        String userId = SPUtils.getParam(mContext, "userId", "") + "";

        Map<String, String> eventMap = new HashMap<String, String>();
        // The course label uses the 0-based position, so the first question reports "Lesson0".
        eventMap.put("course", "Lesson" + position);
        eventMap.put("model", "训练_默写训练");
        eventMap.put("userId", SPUtils.getParam(mContext, "userId", "") + "");
        MobclickAgent.onEvent(mContext, "submit_request", eventMap);
        ToastUtils.showToast(mContext, "恭喜您完成了默写训练");
        EventBus.getDefault().postSticky(new DesEvent(true, ""));
        ((Activity) mContext).finish();
    }

}
