/*
 * Shows a test result screen as exactly two RecyclerView rows: a header with the accuracy
 * percentage, a grid of question markers and a retry link, and below it a nested vertical list of
 * the questions. Both rows get the same question list; the header grid uses TestAdapter, and the
 * second row uses a TestListZhenAdapter that is built during binding and kept in a field.
 * onActivityResult forwards to that nested adapter, so it works only after the second row has been
 * bound. A detach listener on the nested list releases video playback when a question row scrolls
 * away.
 */
package com.norbedex.english.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.norbedex.english.R;
import com.norbedex.english.bean.CommitTextBean;
import com.norbedex.english.event.TestsEvent;
import com.norbedex.english.ui.adapter.lesson.TestAdapter;
import com.norbedex.english.ui.view.RatingBar;
import com.norbedex.english.utils.AnimationStarUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 测试结果适配器：头部显示正确率，下面是题目列表
 */
public class TestZhenAdapter extends RecyclerView.Adapter {
    private String title;
    private int tiScore;
    private int start;
    private final int type_zero = 0;
    private final int type_one = 1;

    /**
     * start is the accuracy percentage shown in the header; zhineng selects the header layout and
     * is passed on to the nested list.
     */
    public TestZhenAdapter(String title, String zhineng, Context mContext, int start, int tiScore, List<CommitTextBean.DataBean.QuestionsBean> list, String courseIndex, AnimationStarUtils mAnimation) {
        this.mContext = mContext;
        this.title = title;
        this.zhineng = zhineng;
        this.tiScore = tiScore;
        this.list = list;
        this.start = start;
        this.courseIndex = courseIndex;
        this.mAnimation = mAnimation;
    }

    private String zhineng;
    private Context mContext;
    private List<CommitTextBean.DataBean.QuestionsBean> list;
    private String courseIndex;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Position 0 is the header. An empty zhineng picks item_head_zhen_test and any other value
        // picks item_head_test; HeadViewHolder binds both.
        if (viewType == type_zero) {
            if (!zhineng.equals("")) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_head_test, parent, false);
                return new HeadViewHolder(view);
            } else {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_head_zhen_test, parent, false);
                return new HeadViewHolder(view);
            }
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_test, parent, false);
            return new CourseViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // With a null list neither row is bound, although getItemCount still reports two rows.
        if (list != null) {
            if (holder.getItemViewType() == type_zero) {
                HeadViewHolder myViewHolder = (HeadViewHolder) holder;
                // Five markers per grid row, so 12 questions fill two full rows and two cells of a
                // third.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 5);
                myViewHolder.rl_list.setLayoutManager(gridLayoutManager);
                TestAdapter adapters = new TestAdapter(mContext, list);
                myViewHolder.rl_list.setAdapter(adapters);
                myViewHolder.start.setText("您的正确率为" + start + "%");
                myViewHolder.tv_again.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
                myViewHolder.tv_again.getPaint().setAntiAlias(true);//抗锯齿
                myViewHolder.tv_again.setOnClickListener(view -> {
                    // A sticky post keeps the last TestsEvent, so a subscriber that registers
                    // after the tap still receives it.
                    EventBus.getDefault().postSticky(new TestsEvent(""));
                });
            } else {
                CourseViewHolder myViewHolder = (CourseViewHolder) holder;
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                myViewHolder.rl_list.setLayoutManager(linearLayoutManager);
                // A new nested adapter is built on each bind and replaces the field, so
                // onActivityResult reaches the one currently shown.
                adapters = new TestListZhenAdapter(title, mContext, list, courseIndex, zhineng);
                myViewHolder.rl_list.setAdapter(adapters);
                //用该方法我们请注意停止掉被回收掉Item中的播放
                myViewHolder.rl_list.clearOnChildAttachStateChangeListeners();
                myViewHolder.rl_list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                    @Override
                    public void onChildViewAttachedToWindow(@NonNull View view) {

                    }

                    @Override
                    public void onChildViewDetachedFromWindow(@NonNull View view) {
                        Jzvd jzvd = view.findViewById(R.id.videoplayer);
                        // All players are released only when the detached row holds a player whose
                        // source contains the active player's current URL and that active player
                        // is not full screen. A full-screen video therefore keeps playing when its
                        // row scrolls off.
                        if (jzvd != null && Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                            if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                                Jzvd.releaseAllVideos();
                            }
                        }
                    }
                });
            }
        }
    }
    TestListZhenAdapter adapters;
    AnimationStarUtils mAnimation;
    int score;

    private class HeadViewHolder extends RecyclerView.ViewHolder {
        RatingBar start_bg;
        ImageView iv_1;
        ImageView iv_2;
        ImageView iv_3;
        ImageView iv_4;
        ImageView iv_5;
        TextView tv_title;
        RecyclerView rl_list;
        LinearLayout ll_ll;
        ImageView iamge;
        TextView start;
        TextView tv_fenfen;
        TextView tv_fen;
        TextView tv_again;
        LinearLayout start_100;

        public HeadViewHolder(View view) {
            super(view);
            iamge = view.findViewById(R.id.iamge);
            iv_1 = view.findViewById(R.id.iv_1);
            iv_2 = view.findViewById(R.id.iv_2);
            iv_3 = view.findViewById(R.id.iv_3);
            iv_4 = view.findViewById(R.id.iv_4);
            iv_5 = view.findViewById(R.id.iv_5);
            start_bg = view.findViewById(R.id.start_bg);
            start_100 = view.findViewById(R.id.start_100);
            rl_list = view.findViewById(R.id.rl_list);
            tv_title = view.findViewById(R.id.tv_title);
            ll_ll = view.findViewById(R.id.ll_ll);
            start = view.findViewById(R.id.start);
            tv_fenfen = view.findViewById(R.id.tv_fenfen);
            tv_fen = view.findViewById(R.id.tv_fen);
            tv_again = view.findViewById(R.id.tv_again);
        }
    }

    private class CourseViewHolder extends RecyclerView.ViewHolder {
        RecyclerView rl_list;

        public CourseViewHolder(View view) {
            super(view);
            rl_list = view.findViewById(R.id.rl_list);
        }
    }

    public void onActivityResult(String viewUrl, boolean mediaChanged, long preTime, JzvdStd jzvdStd) {
        adapters.onActivityResult(viewUrl, mediaChanged, preTime, jzvdStd);
    }

    @Override
    public int getItemCount() {
        // Always two rows, the header and the question list, however many questions there are.
        return 2;
    }


    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return type_zero;
        } else {
            return type_one;
        }
    }
}
