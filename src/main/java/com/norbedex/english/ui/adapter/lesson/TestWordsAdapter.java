/*
 * Shows a test result screen as exactly two rows: a header at position 0 with the accuracy
 * percentage and a retry link, and a body at position 1 that nests a vertical RecyclerView listing
 * every question through TestListAdapter. getItemViewType maps position to header or body type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts to the matching
 * holder. The whole question list goes to the nested adapter rather than being split across rows.
 */
package com.norbedex.english.ui.adapter.lesson;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.norbedex.english.R;
import com.norbedex.english.bean.CommitTextBean;
import com.norbedex.english.event.WorEvent;
import com.norbedex.english.utils.AnimationStarUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TestWordsAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<CommitTextBean.DataBean.QuestionsBean> list;
    private int start;
    private final int type_zero = 0;
    private final int type_one = 1;
    private AnimationStarUtils mAnimation;

    /**
     * start is the accuracy shown in the header; data is handed unchanged to the nested list.
     */
    public TestWordsAdapter(Context context, int start, List<CommitTextBean.DataBean.QuestionsBean> data, AnimationStarUtils mAnimation) {
        this.mContext = context;
        this.list = data;
        this.start = start;
        this.mAnimation = mAnimation;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == type_zero) {
            View view1 = LayoutInflater.from(mContext).inflate(R.layout.item_head_test, parent, false);
            return new HeadViewHolder(view1);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_test, parent, false);
            return new CourseViewHolder(view);

        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder.getItemViewType() != type_zero) {
            CourseViewHolder holder = (CourseViewHolder) viewHolder;
            // A fresh layout manager and adapter are built on each bind of the body row; the empty
            // share flag makes TestListAdapter count rows from the list size.
            LinearLayoutManager titleManager = new LinearLayoutManager(mContext);
            titleManager.setOrientation(OrientationHelper.VERTICAL);
            holder.rl_list.setLayoutManager(titleManager);
            TestListAdapter adapter = new TestListAdapter(mContext, list, "");
            holder.rl_list.setAdapter(adapter);
        } else {
            final HeadViewHolder startHolder = (HeadViewHolder) viewHolder;
            // The number is concatenated directly, so start 80 makes the text end in "80%".
            startHolder.start.setText("您的正确率为" + start + "%");

            // setFlags replaces all paint flags with underline alone, which is why anti-aliasing
            // is switched back on next.
            startHolder.tv_again.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            startHolder.tv_again.getPaint().setAntiAlias(true);
            // The retry tap posts a sticky WorEvent, which EventBus keeps so subscribers
            // registering after the post still receive it.
            startHolder.tv_again.setOnClickListener(v -> EventBus.getDefault().postSticky(new WorEvent("",false,false,false,false)));
        }

    }

    @Override
    public int getItemCount() {
        // Fixed at two: the header plus one body row holding the full question list.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return type_zero;
        else
            return type_one;
    }

    private class CourseViewHolder extends RecyclerView.ViewHolder {
        RecyclerView rl_list;

        public CourseViewHolder(View view) {
            super(view);
            rl_list = (RecyclerView) view.findViewById(R.id.rl_list);
        }
    }


    private class HeadViewHolder extends RecyclerView.ViewHolder {
        RecyclerView rl_list;
        TextView tv_title, tv_again, start;
        ImageView iv_1, iv_2, iv_3, iv_4, iv_5;
        LinearLayout start_100;
        public HeadViewHolder(View view) {
            super(view);
            iv_1 = (ImageView) view.findViewById(R.id.iv_1);
            iv_2 = (ImageView) view.findViewById(R.id.iv_2);
            iv_3 = (ImageView) view.findViewById(R.id.iv_3);
            iv_4 = (ImageView) view.findViewById(R.id.iv_4);
            iv_5 = (ImageView) view.findViewById(R.id.iv_5);
            start_100=(LinearLayout)view.findViewById(R.id.start_100);
            rl_list = (RecyclerView) view.findViewById(R.id.rl_list);
            start=(TextView)view.findViewById(R.id.start);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_again = (TextView) view.findViewById(R.id.tv_again);
        }
    }

}
