/*
 * Shows a course list behind a fixed summary header: row 0 is a header with the user's totals, and
 * each later row is one course, so row positions and list indexes differ by one. getItemViewType
 * picks the row kind from the position alone. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills either the header from userBean or a course from list. Clicks on course
 * rows go to an optional listener set after construction.
 */
package com.norbedex.english.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.norbedex.english.R;
import com.norbedex.english.bean.CourseBean;
import com.norbedex.english.bean.UserBean;
import com.norbedex.english.ui.view.RatingBar;

import java.util.List;

public class CourseAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Course entries. A null list gives no rows at all, while an empty list still gives the header
     * row.
     */
    private List<CourseBean.DataBean.ListBean> list;
    /**
     * Holds the three counters shown in the header; it is read on every header bind.
     */
    private UserBean userBean;

    /**
     * Stays null until setOnItemClickListener is called, and until then course clicks are ignored.
     */
    public OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int poistion);
    }

    public CourseAdapter(Context mContext, List<CourseBean.DataBean.ListBean> list, UserBean userBean) { // 传入数据
        this.mContext = mContext;
        this.list = list;
        this.userBean = userBean;
    }

    /**
     * View type of the header row at position 0; type_one marks every course row.
     */
    private final int type_zero = 0;
    private final int type_one = 1;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) { // 创建ViewHolder
        if (viewType == type_zero) {//第一个
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_head_course, parent, false);
            return new HeadViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_course, parent, false);
            return new CourseViewHolder(itemView);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) { // 数据的绑定
        if (holder.getItemViewType() != type_zero) {
            // The header takes position 0, so adapter position 3 maps to list index 2.
            final CourseBean.DataBean.ListBean bean = list.get(position - 1);
            CourseViewHolder holder1 = (CourseViewHolder) holder;

            holder1.tv_content.setText(bean.getCourseName());
            holder1.tv_lesson.setText("Lesson  " + bean.getCourseIndex());
            // 15 is the corner radius, in pixels, of the rounded-corner transform applied to the
            // cover image.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(15));//图片变圆角
            Glide.with(holder1.itemView).load(bean.getCoursePic()).apply(options).into(holder1.iv_head);// 加载图片
            holder1.start.setStar(bean.getStars());

            // 设置监听器
            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // Passes the adapter position, which counts the header, so a receiver that
                        // indexes list must subtract one.
                        mOnItemClickListener.onItemClick(position); // 暴露点击接口
                    }
                }
            });
        } else {
            HeadViewHolder headViewHolder = (HeadViewHolder) holder;
            // Concatenating with "" turns each counter into a String before setText.
            headViewHolder.tv_finish_all.setText("" + userBean.getData().getChooseBookSumCourse());
            headViewHolder.tv_study_num.setText("" + userBean.getData().getTotalsDays());
            // Appends " /" so the finished count reads as the start of a fraction.
            headViewHolder.tv_finish_num.setText(userBean.getData().getTotalsCourses() + " /");
        }

    }

    @Override
    public  int getItemCount() { // 要显示数据的条目
        // Adds one row for the header, so three courses give four rows.
        return list == null ? 0 : list.size() + 1;
    }

    private class CourseViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_head;
        TextView tv_content, tv_lesson;
        RecyclerView rl_jin_du;
        RatingBar start;

        public CourseViewHolder(View itemView) {
            super(itemView);
            iv_head = itemView.findViewById(R.id.iv_head);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_lesson = itemView.findViewById(R.id.tv_lesson);
            start = itemView.findViewById(R.id.start);
        }
    }

    private class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView tv_finish_num, tv_study_num, tv_finish_all;

        public HeadViewHolder(View itemView) {
            super(itemView);
            tv_finish_num = itemView.findViewById(R.id.tv_finish_num);
            tv_study_num = itemView.findViewById(R.id.tv_study_num);
            tv_finish_all = itemView.findViewById(R.id.tv_finish_all);
        }
    }


    public void setOnItemClickListener(OnItemClickListener OnItemClickListener) {
        this.mOnItemClickListener = OnItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every later position is a course.
        if (position == 0) {
            return type_zero;
        }
        return type_one;
    }

}
