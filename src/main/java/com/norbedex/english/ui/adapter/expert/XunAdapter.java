/*
 * Lists expert courses as coloured cards labelled with the lesson number and course name. When the
 * user is not VIP, cards from index 7 on show a lock, and clicking them opens VipActivity. Any
 * other click opens ExpertMainActivity with the course name, index and id as extras. VIP status is
 * read once at bind time for the lock and again at click time for navigation, so a status change
 * between the two is reflected in navigation before the lock updates.
 */
package com.norbedex.english.ui.adapter.expert;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norbedex.english.R;
import com.norbedex.english.bean.ExpertBean;
import com.norbedex.english.ui.activity.expert.ExpertMainActivity;
import com.norbedex.english.ui.mine.VipActivity;
import com.norbedex.english.utils.VipUtils;

import java.util.List;

public class XunAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<ExpertBean.DataBean> data;

    public XunAdapter(Context mContext, List<ExpertBean.DataBean> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_xun, parent, false);

        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        ExpertBean.DataBean dataBean = data.get(position);
        // No space is inserted, so course index 3 shows as "Lesson3".
        myHolder.tv_lesson.setText("Lesson" + dataBean.getCourseIndex());
        myHolder.tv_content.setText(dataBean.getCourseName());
        myHolder.itemView.setOnClickListener(v -> {
            // Rows at positions 0 to 6 are always open; from position 7 on, a non-VIP user is sent
            // to VipActivity instead.
            if (!VipUtils.isVip() && position >= 7) {
                Intent intent = new Intent(mContext, VipActivity.class);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, ExpertMainActivity.class);
                // These extra keys are what the course screen must read back.
                intent.putExtra("courseName", dataBean.getCourseName());
                intent.putExtra("courseIndex", dataBean.getCourseIndex());
                intent.putExtra("courseId", dataBean.getCourseId());
                mContext.startActivity(intent);
            }

        });
        // Both branches set visibility because a recycled holder may still show the lock from
        // another row.
        if (!VipUtils.isVip() && position >= 7) {
            myHolder.iv_suo.setVisibility(View.VISIBLE);
        } else {
            myHolder.iv_suo.setVisibility(View.GONE);
        }

        // Colours repeat every four rows in the order yellow, purple, blue, red. For example,
        // position 6 gives 6 % 4 = 2, which is #EBF5FF.
        switch (position % 4) {
            case 0://黄
                myHolder.cardView.setCardBackgroundColor(Color.parseColor("#FFFAE4"));
                break;
            case 1://紫
                myHolder.cardView.setCardBackgroundColor(Color.parseColor("#F6F4FE"));
                break;
            case 2://蓝
                myHolder.cardView.setCardBackgroundColor(Color.parseColor("#EBF5FF"));
                break;
            case 3://红
                myHolder.cardView.setCardBackgroundColor(Color.parseColor("#FFF0F0"));
                break;
            case 4://绿
                myHolder.cardView.setCardBackgroundColor(Color.parseColor("#e4fff1"));
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Caches the label, name, card and lock views of item_xun.
     */
    private class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_lesson;
        TextView tv_content;
        CardView cardView;
        ImageView iv_suo;

        public MyHolder(View itemView) {
            super(itemView);
            this.tv_lesson = itemView.findViewById(R.id.tv_lesson);
            this.tv_content = itemView.findViewById(R.id.tv_content);
            this.cardView = itemView.findViewById(R.id.card_view);
            this.iv_suo = itemView.findViewById(R.id.iv_suo);
        }
    }
}
