/*
 * Shows a list of lessons, each row pairing a title, a Chinese title and a rounded picture from
 * data with the expert list at the same index in list. Binding draws the row and a lock icon, and
 * a click either opens the VIP screen or starts LessonQsbActivity. Before that activity starts,
 * the click stores the matching expert list in the static AppConst.dataBeanList, so data and list
 * are read as parallel lists by position.
 */
package com.norbedex.english.ui.adapter.home;

import android.content.Context;
import android.content.Intent;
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
import com.norbedex.english.AppConst;
import com.norbedex.english.R;
import com.norbedex.english.bean.QsbExpertBean;
import com.norbedex.english.bean.XgnBean;
import com.norbedex.english.ui.activity.lesson.LessonQsbActivity;
import com.norbedex.english.ui.mine.VipActivity;
import com.norbedex.english.ui.view.RatingBar;
import com.norbedex.english.utils.VipUtils;

import java.util.List;

public class CourseQsbAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<XgnBean.DataBean> data;
    /**
     * Indexed like data; it may be shorter, and rows past its end pass a null expert list.
     */
    List<List<QsbExpertBean.DataBean>> list;

    public CourseQsbAdapter(Context mContext, List<XgnBean.DataBean> data, List<List<QsbExpertBean.DataBean>> list) {
        this.mContext = mContext;
        this.data = data;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course, parent, false);
        return new CourseQsbAdapter.CourseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final CourseQsbAdapter.CourseViewHolder courseHolder = (CourseQsbAdapter.CourseViewHolder) holder;

        final XgnBean.DataBean listBean = data.get(position);
        courseHolder.tv_lesson.setText(listBean.getTitle());
        courseHolder.tv_content.setText(listBean.getTitleCn());

        // Glide's RoundedCorners transform rounds the corners with a radius of 15 pixels before
        // the bitmap goes into iv_head.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(15));
        Glide.with(mContext).load(listBean.getPic()).apply(requestOptions).into(courseHolder.iv_head);

        courseHolder.itemView.setOnClickListener(v -> {
            // VIP status is checked again at click time, so a change after binding takes effect on
            // the click even if the lock icon has not been redrawn. Positions 0 to 6, the first
            // seven rows, are free, and position 7 onward needs VIP.
            if (!VipUtils.isVip() && position >= 7) {
            Intent intent = new Intent(mContext, VipActivity.class);
            mContext.startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, LessonQsbActivity.class);
            intent.putExtra("unitId", listBean.getId());
            intent.putExtra("position", position);
            // Set before startActivity so the new screen can read it; with three expert lists, for
            // example, position 5 gets null instead of an out-of-range get.
            if (position < list.size()) {
                AppConst.dataBeanList = list.get(position);
            } else {
                AppConst.dataBeanList = null;
            }

            mContext.startActivity(intent);
        }
        });

        // The lock icon follows the same seven-row rule as the click, and both branches set
        // visibility because holders are recycled between locked and open rows.
        if (!VipUtils.isVip() && position >= 7) {
            courseHolder.iv_suo.setVisibility(View.VISIBLE);
        } else {
            courseHolder.iv_suo.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    private static class CourseViewHolder extends RecyclerView.ViewHolder {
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
        }
    }
}
