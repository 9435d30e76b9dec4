/*
 * Shows a book's courses below one header row, so adapter position 0 is the header and position n
 * is list item n - 1. The header reads study totals through SPUtils. Each course row shows its
 * label, name, picture, completion text, a VIP lock and a five-slot star strip that
 * CourseStarAdapter builds from the matching study record. Clicks pass the list index and the
 * displayed label to an OnItemClickListener, and the adapter also supplies bubble text to
 * RecyclerViewFastScroller.
 */
package com.norbedex.english.ui.adapter.lesson;

import android.content.Context;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.norbedex.english.R;
import com.norbedex.english.bean.CourseBean;
import com.norbedex.english.bean.StudyRecordBean;
import com.norbedex.english.bean.UserBean;
import com.norbedex.english.ui.view.RatingBar;
import com.norbedex.english.ui.view.RecyclerViewFastScroller;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.VipUtils;

import java.util.List;

public class CourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RecyclerViewFastScroller.BubbleTextGetter {

    /**
     * View types returned by getItemViewType: type_zero for the header at position 0 and type_one
     * for every course row.
     */
    private final int type_zero = 0;
    private final int type_one = 1;
    private Context mContext;
    private List<CourseBean.DataBean.ListBean> list;
    private int positionItem;
    private UserBean userBean;
    /**
     * Records are matched to courses by comparing the course id, as a string, with each record's
     * courseId.
     */
    private List<StudyRecordBean> studyRecordList;
    public OnItemClickListener mOnItemClickListener;

    public CourseAdapter(Context mContext, List<CourseBean.DataBean.ListBean> list, UserBean user, int positionItem, List<StudyRecordBean> studyRecordList) {
        this.mContext = mContext;
        this.list = list;
        this.userBean = user;
        this.positionItem = positionItem;
        this.studyRecordList = studyRecordList;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // type_zero gets the header layout, and every other type falls through to item_course.
        if (viewType == type_zero) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_head_course, parent, false);
            return new CourseAdapter.HeadViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course, parent, false);
        return new CourseAdapter.CourseViewHolder(view);
    }

    private class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView tv_finish_all;
        TextView tv_study_num;
        TextView tv_finish_num;


        public HeadViewHolder(View view) {
            super(view);
            tv_finish_num = view.findViewById(R.id.tv_finish_num);
            tv_study_num = view.findViewById(R.id.tv_study_num);
            tv_finish_all = view.findViewById(R.id.tv_finish_all);
        }
    }

    private class CourseViewHolder extends RecyclerView.ViewHolder {
        /**
         * 星级
         */
        RatingBar start;

        /**
         * 完成
         */
        TextView tv_xue_wan;

        /**
         * 位置
         */
        TextView tv_xue_position;


        RecyclerView rvStar;

        ImageView iv_suo;
        /**
         * 课程名
         */
        TextView tv_lesson;
        /**
         * 课程名
         */
        TextView tv_content;
        ImageView iv_head;

        /**
         * 星级列表
         */
        RecyclerView rl_list;


        public CourseViewHolder(@NonNull View view) {
            super(view);
            iv_suo = view.findViewById(R.id.iv_suo);
            iv_head = view.findViewById(R.id.iv_head);
            tv_content = view.findViewById(R.id.tv_content);
            tv_lesson = view.findViewById(R.id.tv_lesson);
            start = view.findViewById(R.id.start);
            tv_xue_wan = view.findViewById(R.id.tv_xue_wan);
            tv_xue_position = view.findViewById(R.id.tv_xue_position);
            rvStar = view.findViewById(R.id.rv_star);
            rl_list = view.findViewById(R.id.rl_list);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Course rows read list at position - 1 to skip the header; for example, adapter position
        // 1 binds list item 0.
        if (holder.getItemViewType() != type_zero) {
            final CourseBean.DataBean.ListBean listBean = list.get(position - 1);
            final CourseViewHolder courseHolder = (CourseViewHolder) holder;
            // Any name containing 真题 is replaced by the fixed label 历年真题.
            if (listBean.getCourseName().contains("真题")) {
                courseHolder.tv_content.setText("历年真题");
            } else {
                courseHolder.tv_content.setText(listBean.getCourseName());
            }
            // For courseType 2 the label spans the previous course's index: if that course has
            // courseIndex 12, the text is Lesson 11-12. The id, the stars and that label are also
            // stored under keys prefixed by this course's courseIndex, such as 13courseId, on
            // every bind.
            if (listBean.getCourseType() == 2) {
                int index = list.get(position - 2).getCourseIndex();
                courseHolder.tv_lesson.setText("Lesson " + (index - 1) + "-" + index);
                SPUtils.setParam(mContext, listBean.getCourseIndex() + "courseId", "" + listBean.getCourseId());
                SPUtils.setParam(mContext, listBean.getCourseIndex() + "start", "" + listBean.getStars());
                SPUtils.setParam(mContext, listBean.getCourseIndex() + "position", "Lesson " + (index - 1) + "-" + index);
            } else {
                courseHolder.tv_lesson.setText("Lesson " + listBean.getCourseIndex());
            }
            // Whatever the branch above set, the label finally shown is Lesson plus
            // courseDisplayIndex, and that text is what a click passes on.
            courseHolder.tv_lesson.setText("Lesson " + listBean.getCourseDisplayIndex());

            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(15));
            // The image loads at 300 by 300 pixels, with corners rounded at a radius of 15.
            Glide.with(mContext).load(listBean.getCoursePic()).apply(requestOptions).override(300, 300).into(courseHolder.iv_head);

            // The click reads tv_lesson when it happens and passes position - 1, the list index,
            // with that text.
            courseHolder.itemView.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position - 1, courseHolder.tv_lesson.getText().toString());
                }
            });
            // The completion text is hidden only for items flagged isItem that have non-zero
            // stars; tv_xue_position stays GONE in both cases.
            if (listBean.isItem() && listBean.getStars() != 0) {
                courseHolder.tv_xue_wan.setVisibility(View.GONE);
                courseHolder.tv_xue_position.setVisibility(View.GONE);
            } else {
                courseHolder.tv_xue_wan.setVisibility(View.VISIBLE);
                courseHolder.tv_xue_position.setVisibility(View.GONE);
            }

            // Adapter position 28 is list index 27, so without VIP the first 27 courses are open
            // and the lock shows from the 28th. Only the icon changes, and the click still reaches
            // the listener.
            if (!VipUtils.isVip() && position >= 28) {
                courseHolder.iv_suo.setVisibility(View.VISIBLE);
            } else {
                courseHolder.iv_suo.setVisibility(View.GONE);
            }

            // Each record before the first match installs a zero-star strip; the first record
            // whose courseId equals this course's id installs its star count and returns, ending
            // the bind. A new LinearLayoutManager and CourseStarAdapter are made each time because
            // the strip is its own horizontal RecyclerView.
            if (studyRecordList != null) {
                for (int i = 0; i < studyRecordList.size(); i++) {
                    if (String.valueOf(listBean.getCourseId()).equals(studyRecordList.get(i).getCourseId())) {
                        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        courseHolder.rl_list.setLayoutManager(layoutManager);

                        CourseStarAdapter courseStarAdapter = new CourseStarAdapter(mContext, studyRecordList.get(i).getStar());
                        courseHolder.rl_list.setAdapter(courseStarAdapter);
                        return;
                    } else {
                        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        courseHolder.rl_list.setLayoutManager(layoutManager);

                        CourseStarAdapter courseStarAdapter = new CourseStarAdapter(mContext, 0);
                        courseHolder.rl_list.setAdapter(courseStarAdapter);
                    }

                }
            }
        } else {
            // The header shows stored values, with an empty string as the default; the
            // finished-course count gets a trailing slash, so 5 becomes "5 /".
            HeadViewHolder headViewHolder = (HeadViewHolder) holder;
            headViewHolder.tv_finish_all.setText("" + SPUtils.getParam(mContext, "chooseBookSumCourse", ""));
            headViewHolder.tv_study_num.setText("" + SPUtils.getParam(mContext, "totalsDays", ""));
            headViewHolder.tv_finish_num.setText(SPUtils.getParam(mContext, "totalsCourses", "") + " /");
        }
    }

    @Override
    public int getItemCount() {
        // One extra row holds the header; a null list gives zero rows, header included.
        return list == null ? 0 : (list.size() + 1);
    }

    /**
     * Replaces the list reference and redraws every row, header included, so the header totals are
     * read again too.
     */
    public void updateData(List<CourseBean.DataBean.ListBean> data) {
        list = data;
        notifyDataSetChanged();
    }

    @Override
    public String getTextToShowInBubble(int pos) {
        // pos is an adapter position, offset by one for the header as when binding. Position 0 and
        // positions past list.size() give "". Courses with stars vibrate for 10 ms, which
        // needs the VIBRATE permission.
        if (pos > 0 && pos <= list.size()) {
            if (list.get(pos - 1).getStars() > 0) {
                Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(10);
            }
            // For example, pos 3 reads list index 2, and with display index 3 the bubble shows L
            // 3.
            return "L " + list.get(pos - 1).getCourseDisplayIndex();
        }
        return "";
    }

    @Override
    public Integer setBubbleTextSize(int pos) {
        return null;
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * pos is the list index, not the adapter position; courId carries the displayed lesson
         * label, such as Lesson 3.
         */
        void onItemClick(int pos, String courId);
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
