/*
 * Shows one grammar fill-in-the-blank question. The topic's first line becomes the title, and the
 * rest is split into word tokens; tokens containing an underscore become tappable blanks, laid out
 * in a wrapping flexbox list. Tapping an option fills the first empty blank and greys the option,
 * and tapping a filled blank empties it and restores the matching option. Once no blank is empty,
 * show() colours each blank against the options in A–D order, reveals the analysis and continue
 * button, and plays a right cue or vibrates. Continue appends a result to the caller's shared
 * list, then either posts a ContinueEvent or, on the last question, stores the results in
 * commitXunBean and either posts a finishing event or calls commitData.
 */
package com.norbedex.english.ui.fragment.expert;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norbedex.english.AppConst;
import com.norbedex.english.R;
import com.norbedex.english.bean.CommitXunBean;
import com.norbedex.english.bean.DanCiBean;
import com.norbedex.english.bean.TianBean;
import com.norbedex.english.event.ContinueEvent;
import com.norbedex.english.event.DesEvent;
import com.norbedex.english.ui.activity.FeedbackActivity;
import com.norbedex.english.ui.adapter.expert.YufaWordsAdapter;
import com.norbedex.english.ui.base.BaseFragment;
import com.norbedex.english.ui.base.BasePresenter;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.utils.Utils;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class XunYuFaFragment extends BaseFragment{

    private TextView tv_tip;
    private TextView tv_b;
    private TextView tv_c;
    private TextView tv_d;
    private TextView tv_continue;
    private TextView tv_a;
    private TextView tv_parse;
    private RelativeLayout rl_parse;
    private ImageView iv_feedback;
    private ImageView iv_point;
    private RecyclerView rl_list;
    private TextView tv_title;

    /**
     * The question being shown; its topic, four options, analysis and ids feed both the layout and
     * the result record built on continue.
     */
    private DanCiBean.DataBean.ListBean listBean;
    /**
     * Set from requireContext() in initView; the constructor's context argument is not stored, so
     * this field is null until the view is built.
     */
    private Context mContext;
    private int currentItem;
    private MediaPlayer mediaPlayer;
    /**
     * List owned by the caller and shared across question fragments; each continue tap appends one
     * result, and on the last question the whole list is put into commitXunBean.
     */
    private List<CommitXunBean.QuesResultsBean> quesResultsBeans;

    /**
     * Outcome of the most recent check in show(), read later by the continue listener to set the
     * result flag.
     */
    boolean quesAnswer = false;
    /**
     * position is this question's 0-based index among size questions; position == size - 1 marks
     * the last one.
     */
    private int size;
    private int position;
    /**
     * Concatenation of the blank words built during show() and reset to empty after each
     * comparison, so a repeated check starts fresh.
     */
    String userAnswer = "";

    /**
     * -1 makes the last question post a finishing ContinueEvent instead of calling commitData; 10
     * selects the comprehensive-training toast in commitData.
     */
    int drillCategory;
    private CommitXunBean commitXunBean;

    /**
     * Stores question data and shared state only; no views exist yet, so all wiring happens in
     * initView.
     */
    public XunYuFaFragment(int drillCategory , Context mContext, DanCiBean.DataBean.ListBean listBean, MediaPlayer mediaPlayer, int size, int position,List<CommitXunBean.QuesResultsBean> quesResultsBeans,CommitXunBean commitXunBean) {
        this.drillCategory = drillCategory;
        this.listBean = listBean;
        this.mediaPlayer = mediaPlayer;
        this.size = size;
        this.position = position;
        this.commitXunBean = commitXunBean;
        this.quesResultsBeans = quesResultsBeans;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState, ViewGroup container){
        rl_parse = (RelativeLayout) rootView.findViewById(R.id.rl_parse);
        tv_parse = (TextView) rootView.findViewById(R.id.tv_parse);
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_continue = (TextView) rootView.findViewById(R.id.tv_continue);
        rl_list = (RecyclerView) rootView.findViewById(R.id.rl_list);
        tv_d = (TextView) rootView.findViewById(R.id.tv_d);
        tv_c = (TextView) rootView.findViewById(R.id.tv_c);
        tv_b = (TextView) rootView.findViewById(R.id.tv_b);
        tv_a = (TextView) rootView.findViewById(R.id.tv_a);
        iv_feedback = (ImageView) rootView.findViewById(R.id.iv_feedback);
        iv_point = (ImageView) rootView.findViewById(R.id.iv_point);
        tv_tip = (TextView) rootView.findViewById(R.id.tv_tip);

        mContext = requireContext();

        iv_feedback.setOnClickListener(v -> {
            // Opens feedback for this question; the last argument is position + 1, the 1-based
            // question number, and quesId must parse as an integer or Integer.valueOf throws.
            FeedbackActivity.Companion.start(mContext,null, AppConst.channel, Integer.valueOf(AppConst.quesCategory),AppConst.courseIndex+"",Integer.valueOf(listBean.getQuesId()),position+1);
            // Records that feedback was used, then hides the hint dot and tip.
            SPUtils.setParam("click_feedback",true);
            iv_point.setVisibility(View.GONE);
            tv_tip.setVisibility(View.GONE);
        });

        // Only topics with a newline get a title, a sentence and option listeners; without one the
        // options are still filled in below, but tapping them does nothing.
        if (listBean.getQuesTopic().contains("\n")){
            String title = listBean.getQuesTopic().substring(0,listBean.getQuesTopic().indexOf("\n"));
            tv_title.setText(title);
            // Puts a space before each punctuation mark so the split yields it as its own token;
            // e.g. "He _ a boy." becomes "He _ a boy ." and splits to [He, _, a, boy, .].
            String sentence = listBean.getQuesTopic().substring(title.length()+1).replaceAll("\\,"," \\,").replaceAll("\\.", " \\.").replaceAll("\\。", " \\。").replaceAll("\\？", " \\？").replaceAll("\\?", " \\?").replaceAll("\\!", " \\!").replaceAll("\\’", " \\’");
            String[] split = sentence.split(" ");
            List<TianBean> tianBeans = new ArrayList<>();
            // Arrays.asList is backed by the split array, so set() below works even though the
            // list can't grow.
            List<String> strings = Arrays.asList(split);
            for (int i = 0; i < strings.size(); i++) {
                TianBean tianBean = new TianBean();
                // A token containing an underscore becomes a blank: ten spaces as placeholder plus
                // the click flag. The leading space is what later code tests to see that a blank
                // is still empty.
                if (strings.get(i).contains("_")){
                    strings.set(i,"          ");
                    tianBean.setClick(true);
                }
                tianBean.setWords(strings.get(i));
                tianBeans.add(tianBean);
            }

            // Flexbox rows that wrap and align left, so the tokens flow like a line of text.
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mContext);
            //方向 主轴为水平方向，起点在左端。
            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
            //按正常方向换行
            flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
            //主轴对齐方式，居左
            flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
            rl_list.setLayoutManager(flexboxLayoutManager);
            YufaWordsAdapter adapter = new YufaWordsAdapter(mContext,tianBeans);
            rl_list.setAdapter(adapter);

            adapter.setOnItemClickListener(new YufaWordsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Tapping a filled blank empties it: every option whose text equals the
                    // blank's word is set back to #333333, which un-greys it, and the blank gets
                    // the placeholder and default colour again. Empty blanks and plain words
                    // ignore taps.
                    if (tianBeans.get(position).isClick()){
                        if (!tianBeans.get(position).getWords().startsWith(" ")){
                            if (tv_a.getText().toString().equals(tianBeans.get(position).getWords())){
                                tv_a.setTextColor(Color.parseColor("#333333"));
                            }if (tv_b.getText().toString().equals(tianBeans.get(position).getWords())){
                                tv_b.setTextColor(Color.parseColor("#333333"));
                            }if (tv_c.getText().toString().equals(tianBeans.get(position).getWords())){
                                tv_c.setTextColor(Color.parseColor("#333333"));
                            }if (tv_d.getText().toString().equals(tianBeans.get(position).getWords())){
                                tv_d.setTextColor(Color.parseColor("#333333"));
                            }
                            tianBeans.get(position).setColor(Color.parseColor("#333333"));
                            tianBeans.get(position).setWords("          ");
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            });
            tv_a.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // #69333333 is #333333 with reduced alpha; an option showing it has already
                    // been placed, so the tap is ignored.
                    if (tv_a.getCurrentTextColor() ==Color.parseColor("#69333333")){

                    }else {
                        // An option fills the first still-empty blank, scanning left to right. A
                        // blank is empty exactly when its text starts with a space, because split
                        // tokens and options never do, though an option may hold one inside.
                        for (int i = 0; i < tianBeans.size(); i++) {
                            if (tianBeans.get(i).getWords().startsWith(" ")){
                                tianBeans.get(i).setWords(tv_a.getText().toString());
                                adapter.notifyDataSetChanged();
                                // Greying keeps the option unusable until its blank is cleared. If
                                // no blank is empty the loop finds nothing and the option stays
                                // active.
                                tv_a.setTextColor(Color.parseColor("#69333333"));
                                // Called on every fill; show() returns at once while any blank is
                                // still empty.
                                show(tianBeans,adapter);
                                break;
                            }
                        }
                    }
                }
            });
            // Same flow as option A, using option B's text.
            tv_b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tv_b.getCurrentTextColor() ==Color.parseColor("#69333333")){

                    }else {
                        for (int i = 0; i < tianBeans.size(); i++) {
                            if (tianBeans.get(i).getWords().startsWith(" ")){
                                tianBeans.get(i).setWords(tv_b.getText().toString());
                                adapter.notifyDataSetChanged();
                                tv_b.setTextColor(Color.parseColor("#69333333"));
                                show(tianBeans,adapter);
                                break;
                            }
                        }
                    }
                }
            });
            // Same flow as option A, using option C's text.
            tv_c.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tv_c.getCurrentTextColor() ==Color.parseColor("#69333333")){

                    }else {
                        for (int i = 0; i < tianBeans.size(); i++) {
                            if (tianBeans.get(i).getWords().startsWith(" ")){
                                tianBeans.get(i).setWords(tv_c.getText().toString());
                                adapter.notifyDataSetChanged();
                                tv_c.setTextColor(Color.parseColor("#69333333"));
                                show(tianBeans,adapter);
                                break;
                            }
                        }
                    }
                }
            });
            // Same flow as option A, using option D's text.
            tv_d.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tv_d.getCurrentTextColor() ==Color.parseColor("#69333333")){

                    }else {
                        for (int i = 0; i < tianBeans.size(); i++) {
                            if (tianBeans.get(i).getWords().startsWith(" ")){
                                tianBeans.get(i).setWords(tv_d.getText().toString());
                                adapter.notifyDataSetChanged();
                                tv_d.setTextColor(Color.parseColor("#69333333"));
                                show(tianBeans,adapter);
                                break;
                            }
                        }
                    }
                }
            });
        }
        // Empty options are hidden; this runs whether or not the topic had a newline.
        if (!listBean.getOptionA().equals("")){
            tv_a.setText(listBean.getOptionA());
        }else {
            tv_a.setVisibility(View.GONE);
        }if (!listBean.getOptionB().equals("")){
            tv_b.setText(listBean.getOptionB());
        }else {
            tv_b.setVisibility(View.GONE);
        }if (!listBean.getOptionC().equals("")){
            tv_c.setText(listBean.getOptionC());
        }else {
            tv_c.setVisibility(View.GONE);
        }if (!listBean.getOptionD().equals("")){
            tv_d.setText(listBean.getOptionD());
        }else {
            tv_d.setVisibility(View.GONE);
        }
    }


    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting defers isShow until tv_tip's queued layout has run on the UI thread.
        tv_tip.post(this::isShow);
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible again, matching onResume.
        if (!hidden) {
            tv_tip.post(this::isShow);
        }
    }

    /**
     * Checks the answer once every blank is filled and wires the continue button; it does nothing
     * while any blank still starts with a space.
     */
    private void show(List<TianBean> tianBeans,YufaWordsAdapter adapter) {
        List<TianBean> list = new ArrayList<TianBean>();
        // Options A–D in order; the head is removed after each blank, so the k-th blank is checked
        // against the k-th option.
        for (int i = 0; i < 4; i++) {
            TianBean bean = new TianBean();
            if (i==0){
                bean.setWords(listBean.getOptionA());
            }if (i==1){
            bean.setWords(listBean.getOptionB());
        }if (i==2){
            bean.setWords(listBean.getOptionC());
        }if (i==3){
            bean.setWords(listBean.getOptionD());
        }
            list.add(bean);
        }
        for (int i = 0; i < tianBeans.size(); i++) {
            if (tianBeans.get(i).getWords().startsWith(" ")){
                return;
            }
        }
        int filledBlanks = 0;
        for (int i = 0; i < tianBeans.size(); i++) {
            if (tianBeans.get(i).isClick()){
                userAnswer = userAnswer+tianBeans.get(i).getWords();
                // E.g. with A="is" and B="a" and blanks holding "a" then "is", the first blank is
                // compared with "is" and the second with "a", so both turn red (#ff0000); a match
                // turns green (#5DC991).
                if (list.get(0).getWords().equals(tianBeans.get(i).getWords())){
                    tianBeans.get(i).setColor(Color.parseColor("#5DC991"));
                }else {
                    tianBeans.get(i).setColor(Color.parseColor("#ff0000"));
                }
                list.remove(list.get(0));
                filledBlanks++;
            }
        }
        // Reveals the analysis and continue button, and redraws the list so the new blank colours
        // show.
        rl_parse.setVisibility(View.VISIBLE);
        tv_parse.setVisibility(View.VISIBLE);
        tv_parse.setText(listBean.getAnalysis());
        tv_continue.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        // Expected answer: the options in order, one per blank
        String s = filledBlanks==1 ? listBean.getOptionA() : "";
        // The chained conditionals pick the concatenation of the first filledBlanks options; e.g.
        // two blanks give A+B, and a count outside 1–4 leaves the empty string.
        String s1 = filledBlanks==2 ? listBean.getOptionA()+listBean.getOptionB() : s;
        String s2 = filledBlanks==3 ? listBean.getOptionA()+listBean.getOptionB()+listBean.getOptionC() : s1;
        String expectedAnswer = filledBlanks==4 ? listBean.getOptionA()+listBean.getOptionB()+listBean.getOptionC()+listBean.getOptionD() : s2;
        // Compares unseparated concatenations: blanks "is","a" give "isa", matched against A+B.
        if (userAnswer.equals(expectedAnswer)){
            quesAnswer = true;
            userAnswer = "";
            Utils.showRight(mContext,mediaPlayer);
        }else {
            quesAnswer = false;
            userAnswer = "";
            // Wrong answer: a 500 ms vibration, then the pattern of 200 ms off, 200 on, 200 off;
            // -1 means the pattern plays once.
            Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(500);
            long[] patter = {200,200,200};
            vibrator.vibrate(patter,-1);
        }
        // On the last question the continue label becomes the finish text, which the listener
        // later tests to decide between advancing and finishing.
        if (position == size - 1) {
            tv_continue.setText("完成");
        }
        // The continue listener is attached only here, so continue does nothing before the first
        // full check; each new check replaces it.
        tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s1 = "";
                // Joins blank words with "|" and drops the final bar: "is","a" give "is|a|", then
                // "is|a". The substring needs at least one blank, which holds because show() is
                // reached only after a blank was filled.
                for (int i = 0; i < tianBeans.size(); i++) {
                    if (tianBeans.get(i).isClick()){
                        s1 = s1 +tianBeans.get(i).getWords()+"|";
                    }
                }
                String substring = s1.substring(0, s1.length() - 1);
                Log.e("userAnswer",substring);
                CommitXunBean.QuesResultsBean quesResultsBean = new CommitXunBean.QuesResultsBean();
                quesResultsBean.setQuesType("13");
                // "1" marks a right answer and "-1" a wrong one, taken from quesAnswer as set in
                // this show() call.
                if (quesAnswer){
                    quesResultsBean.setResultFlag("1");
                }else {
                    quesResultsBean.setResultFlag("-1");
                }
                quesResultsBean.setUserAnswer(substring);

                quesResultsBean.setAnalysis(listBean.getAnalysis());
                quesResultsBean.setQuesId(listBean.getQuesId());
                quesResultsBean.setQuesCategory(listBean.getQuesCategory()+"");
                // Overwrites the type "13" set above with the question's own type.
                quesResultsBean.setQuesType(listBean.getQuesType()+"");
                quesResultsBean.setQuesTopic(listBean.getQuesTopic());
                quesResultsBean.setOptionA(listBean.getOptionA());
                quesResultsBean.setOptionB(listBean.getOptionB());
                quesResultsBean.setOptionC(listBean.getOptionC());
                quesResultsBean.setOptionD(listBean.getOptionD());
                quesResultsBean.setQuesAnswer(listBean.getQuesAnswer());
                quesResultsBean.setAnalysisVideo(listBean.getAnalysisVideo());
                // Appends to the caller's shared list; each tap on continue appends one more
                // entry.
                quesResultsBeans.add(quesResultsBean);
                // Finishing is chosen by the button label set above rather than by re-checking
                // position.
                if ("完成".equals(tv_continue.getText().toString())){
                    commitXunBean.setQuesResults(quesResultsBeans);
                    if (drillCategory == -1){
                        EventBus.getDefault().postSticky(new ContinueEvent(true,""));
                    }else {
                        commitData();
                    }
                }else {
                    // Not the last question: a sticky ContinueEvent with false asks the host to
                    // advance.
                    EventBus.getDefault().postSticky(new ContinueEvent(false,""));
                }
            }
        });
    }

    /**
     * Reports completion: logs an analytics event, shows a toast, posts a sticky DesEvent and
     * finishes the host activity.
     */
    private void commitData() {
        SPUtils.getParam(mContext, "token", "").toString();
        SPUtils.getParam(mContext, "userId", "").toString();
        Map<String, String> map = new HashMap<String, String>();
        // The course label uses the 0-based position, unlike the 1-based number sent to feedback.
        map.put("course", "Lesson" + position);
        map.put("model", "训练_语法训练");
        map.put("userId", SPUtils.getParam(mContext, "userId", "").toString());
        MobclickAgent.onEvent(mContext, "submit_request", map);
        // drillCategory 10 gets the comprehensive-training toast; any other value gets the
        // grammar-training one.
        if (drillCategory == 10){
            ToastUtils.showToast(mContext,"恭喜您完成了综合训练");
        }else {
            ToastUtils.showToast(mContext,"恭喜您完成了语法训练");
        }
        // Posted as sticky so a subscriber can still receive it after this activity has finished.
        EventBus.getDefault().postSticky(new DesEvent(true,""));
        getActivity().finish();
    }

    private void isShow() {
    }

    @Override
    protected BasePresenter createPresent() {
        return null;
    }

    @Override
    public int getLayoutId() {
        // This layout must contain every id looked up in initView.
        return R.layout.fragment_yufa;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
