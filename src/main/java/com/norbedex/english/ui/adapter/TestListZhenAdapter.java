/*
 * Renders each answered test question as a card with the numbered question text, an optional
 * source line, up to four options, the analysis text and result markers. onBindViewHolder first
 * resets the option colours, then colours the correct option, then applies the result state from
 * getResultFlag, so a wrong pick is painted on top of the default colours. The zhineng string
 * decides whether correctly answered questions show a per-question score. onActivityResult is a
 * helper that a parent adapter calls to load a video URL into a JzvdStd player it passes in.
 */
package com.norbedex.english.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.norbedex.english.R;
import com.norbedex.english.bean.CommitTextBean;

import java.util.List;

/**
 * 测试题目列表适配器
 */
public class TestListZhenAdapter extends RecyclerView.Adapter {
    boolean isClick = false;
    private Context mContext;
    private List<CommitTextBean.DataBean.QuestionsBean> list;
    String title;

    /**
     * The list is held by reference, so the row count and the score divisor both follow any later
     * changes the caller makes to it.
     */
    public TestListZhenAdapter(String title, Context mContext, List<CommitTextBean.DataBean.QuestionsBean> list, String courseIndex, String zhineng) {
        this.mContext = mContext;
        this.list = list;
        this.title = title;
        this.zhineng = zhineng;

    }

    /**
     * An empty string shows the score views for correctly answered questions; any other value
     * hides them.
     */
    private String zhineng;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_zhen_test, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        CommitTextBean.DataBean.QuestionsBean curQusetion = list.get(position);
        // 初始化题目
        String tilte = (position + 1) + ".  " + curQusetion.getQuesTopic();
        // Newlines become <br/> because Html.fromHtml would otherwise collapse them into spaces.
        // For example, question 3 with topic "Read\nthe text" shows "3.  Read" and then "the text"
        // on the next line.
        String replace = tilte.replaceAll("\n", "<br/>");
        myViewHolder.tv_title_tic.setText(Html.fromHtml(replace));
        // 初始化题目来源
        if (curQusetion.getQuesStem() == null) {
            myViewHolder.tv_laiyuan.setVisibility(View.GONE);
        } else {
            myViewHolder.tv_laiyuan.setVisibility(View.VISIBLE);
            myViewHolder.tv_laiyuan.setText("来源：" + curQusetion.getQuesStem());
        }
        // Rows are recycled, so colours painted for an earlier question are reset to the layout's
        // own colours before the correct and wrong answers are coloured again.
        myViewHolder.tv_a.setTextColor(myViewHolder.defaultOptionColor);
        myViewHolder.tv_b.setTextColor(myViewHolder.defaultOptionColor);
        myViewHolder.tv_c.setTextColor(myViewHolder.defaultOptionColor);
        myViewHolder.tv_d.setTextColor(myViewHolder.defaultOptionColor);
        //选择题
        if (curQusetion.getOptionA() != null) {
            if (!"".equals(curQusetion.getOptionA())) {
                myViewHolder.tv_a.setVisibility(View.VISIBLE);
                myViewHolder.tv_a.setText(Html.fromHtml("A  " + curQusetion.getOptionA()));
            } else {
                myViewHolder.tv_a.setVisibility(View.GONE);
            }
            if (!"".equals(curQusetion.getOptionB())) {
                myViewHolder.tv_b.setVisibility(View.VISIBLE);
                myViewHolder.tv_b.setText(Html.fromHtml("B  " + curQusetion.getOptionB()));
            } else {
                myViewHolder.tv_b.setVisibility(View.GONE);
            }
            if (!"".equals(curQusetion.getOptionC())) {
                myViewHolder.tv_c.setVisibility(View.VISIBLE);
                myViewHolder.tv_c.setText(Html.fromHtml("C  " + curQusetion.getOptionC()));
            } else {
                myViewHolder.tv_c.setVisibility(View.GONE);
            }
            if (!"".equals(curQusetion.getOptionD())) {
                myViewHolder.tv_d.setVisibility(View.VISIBLE);
                myViewHolder.tv_d.setText(Html.fromHtml("D  " + curQusetion.getOptionD()));
            } else {
                myViewHolder.tv_d.setVisibility(View.GONE);
            }
            myViewHolder.tv_parse.setText(curQusetion.getAnalysis());
            // 根据答案改变选项颜色
            String quesAnswer = curQusetion.getQuesAnswer();
            // The correct option gets the correct-answer colour. The tick is anchored below the
            // view just above that option so it lines up with it: below the title for A, below A
            // for B, below B for C and below C for D. An answer outside A–D matches no case and
            // leaves the default colours.
            switch (quesAnswer) {
                case "A":
                    myViewHolder.tv_a.setTextColor(Color.parseColor("#5DC991"));
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myViewHolder.iv_duihao.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.tv_title_tic);
                    break;
                case "B":
                    myViewHolder.tv_b.setTextColor(Color.parseColor("#5DC991"));
                    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) myViewHolder.iv_duihao.getLayoutParams();
                    layoutParams2.addRule(RelativeLayout.BELOW, R.id.tv_a);
                    break;
                case "C":
                    myViewHolder.tv_c.setTextColor(Color.parseColor("#5DC991"));
                    RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) myViewHolder.iv_duihao.getLayoutParams();
                    layoutParams3.addRule(RelativeLayout.BELOW, R.id.tv_b);
                    break;
                case "D":
                    RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) myViewHolder.iv_duihao.getLayoutParams();
                    layoutParams4.addRule(RelativeLayout.BELOW, R.id.tv_c);
                    myViewHolder.tv_d.setTextColor(Color.parseColor("#5DC991"));
                    break;
            }


        }
        // Both answer text views start hidden on each bind, and only the branches below show them
        // again.
        myViewHolder.tv_know.setVisibility(View.GONE);
        myViewHolder.tv_know_zheng.setVisibility(View.GONE);
        // -1 marks a wrong answer; every other value takes the correct-answer path.
        if (curQusetion.getResultFlag() == -1) {
            // 答错后 隐藏得分 标红用户所选的答案
            myViewHolder.iv_duihao.setVisibility(View.GONE);
            myViewHolder.tv_fen.setVisibility(View.GONE);
            myViewHolder.tv_fen_fen.setVisibility(View.GONE);
            String userAnswer = curQusetion.getUserAnswer();
            // A letter answer only recolours that option, so the user's wrong pick appears next to
            // the highlighted correct one. Any other text, such as a typed answer, is shown in
            // tv_know with the expected answer in tv_know_zheng.
            switch (userAnswer) {
                case "A":
                    myViewHolder.tv_a.setTextColor(Color.parseColor("#F75C5C"));
                    break;
                case "B":
                    myViewHolder.tv_b.setTextColor(Color.parseColor("#F75C5C"));
                    break;
                case "C":
                    myViewHolder.tv_c.setTextColor(Color.parseColor("#F75C5C"));
                    break;
                case "D":
                    myViewHolder.tv_d.setTextColor(Color.parseColor("#F75C5C"));
                    break;
                default:
                    myViewHolder.tv_know.setTextColor(Color.parseColor("#F75C5C"));
                    myViewHolder.tv_know.setVisibility(View.VISIBLE);
                    myViewHolder.tv_know.setText(curQusetion.getUserAnswer());
                    myViewHolder.tv_know_zheng.setVisibility(View.VISIBLE);
                    myViewHolder.tv_know_zheng.setText(curQusetion.getQuesAnswer());
                    break;
            }
        } else {
            // 回答正确后展示内容
            if (zhineng.equals("")) {
                myViewHolder.iv_duihao.setVisibility(View.VISIBLE);
                myViewHolder.tv_fen.setVisibility(View.VISIBLE);
                myViewHolder.tv_fen_fen.setVisibility(View.VISIBLE);
                // The font is loaded from assets again on every bind of a correct answer when
                // scores are shown.
                Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "font/hongmeng.otf");
                myViewHolder.tv_fen_fen.setTypeface(typeface);
                // Integer division spreads 100 points over all questions and drops the remainder.
                // Three questions give 100/3 = 33, shown as "+33分"; four give "+25分".
                int score = 100 / list.size();
                myViewHolder.tv_fen_fen.setText("+" + (score) + "分");
            } else {

                myViewHolder.iv_duihao.setVisibility(View.GONE);
                myViewHolder.tv_fen.setVisibility(View.GONE);
                myViewHolder.tv_fen_fen.setVisibility(View.GONE);
            }
            // Type 10 hides the answer text and anchors both score views below option A. Other
            // types show the expected answer in tv_know and anchor the score views below the
            // title.
            if (curQusetion.getQuesType() == 10) {
                myViewHolder.tv_know.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myViewHolder.tv_fen.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, R.id.tv_a);
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) myViewHolder.tv_fen_fen.getLayoutParams();
                layoutParams2.addRule(RelativeLayout.BELOW, R.id.tv_a);
            } else {
                myViewHolder.tv_know.setTextColor(Color.parseColor("#5DC991"));
                myViewHolder.tv_know.setVisibility(View.VISIBLE);
                myViewHolder.tv_know.setText(curQusetion.getQuesAnswer());
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myViewHolder.tv_fen.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, R.id.tv_title_tic);
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) myViewHolder.tv_fen_fen.getLayoutParams();
                layoutParams2.addRule(RelativeLayout.BELOW, R.id.tv_title_tic);
            }
        }

        // TextUtils.isEmpty treats both null and "" as no analysis video and hides the video
        // label.
        if (TextUtils.isEmpty(list.get(position).getAnalysisVideo())) {
            myViewHolder.tv_shipin.setVisibility(View.GONE);
        } else {
            myViewHolder.tv_shipin.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Points the given player at viewUrl in normal screen mode and sets preTime as the position to
     * seek to in advance. Playback is started only when mediaChanged is true.
     */
    public void onActivityResult(String viewUrl, boolean mediaChanged, long preTime, JzvdStd jzvdStd) {

        if (mediaChanged) {
            jzvdStd.setUp(viewUrl, "", Jzvd.SCREEN_NORMAL);
            jzvdStd.startVideo();
            jzvdStd.seekToInAdvance = preTime;
        } else {
            jzvdStd.setUp(viewUrl, "", Jzvd.SCREEN_NORMAL);
            jzvdStd.seekToInAdvance = preTime;
        }

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return null == list ? 0 : list.size();
    }

    public interface OnItemClickListener {
        void onItemClick(long lesPlanId, boolean ISTEXT);
    }

    public OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener Listener) {
        this.mOnItemClickListener = Listener;
    }

    /**
     * Looks up each row view once per holder so that binds don't repeat findViewById.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title_tic;
        TextView tv_fen;
        TextView tv_know;
        TextView tv_a;
        TextView tv_b;
        TextView tv_c;
        TextView tv_d;
        TextView tv_parse;
        ImageView iv_duihao;
        TextView tv_fen_fen;
        TextView tv_laiyuan;
        TextView tv_know_zheng;
        ImageView rl_surface_view;
        TextView tv_shipin;
        ColorStateList defaultOptionColor;


        public MyViewHolder(View view) {
            super(view);
            tv_title_tic = view.findViewById(R.id.tv_title_tic);
            tv_fen = view.findViewById(R.id.tv_fen);
            tv_know_zheng = view.findViewById(R.id.tv_know_zheng);
            tv_laiyuan = view.findViewById(R.id.tv_laiyuan);
            tv_shipin = view.findViewById(R.id.tv_shipin);
            tv_fen_fen = view.findViewById(R.id.tv_fen_fen);
            tv_a = view.findViewById(R.id.tv_a);
            // Read right after tv_a is found and before any bind changes it, so it keeps the
            // layout's original colour list, which is used to reset all four options.
            defaultOptionColor = tv_a.getTextColors();
            tv_b = view.findViewById(R.id.tv_b);
            tv_c = view.findViewById(R.id.tv_c);
            tv_d = view.findViewById(R.id.tv_d);
            tv_parse = view.findViewById(R.id.tv_parse);
            tv_know = view.findViewById(R.id.tv_know);
            iv_duihao = view.findViewById(R.id.iv_duihao);
        }
    }

}
