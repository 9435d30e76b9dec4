/*
 * Draws a row of exactly five star slots, filling the first num of them with one image and the
 * rest with another. CourseAdapter creates one for each course row, using the star count from a
 * study record.
 */
package com.norbedex.english.ui.adapter.lesson;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norbedex.english.R;

public class CourseStarAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private int num;

    public CourseStarAdapter(Context mContext, int num) {
        this.mContext = mContext;
        this.num = num;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dian, parent, false);
        return new CourseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CourseViewHolder courseHolder = (CourseViewHolder) holder;
        // The slot position is compared with num: num 3 fills positions 0 to 2 and leaves 3 and 4
        // empty, num 0 or less fills none, and 5 or more fills all.
        if (num > position) {
            courseHolder.iv_bg.setImageResource(R.mipmap.honghua);
        } else {
            courseHolder.iv_bg.setImageResource(R.drawable.yuanxing);
        }
    }

    @Override
    public int getItemCount() {
        return 5;
    }


    private class CourseViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_bg;

        public CourseViewHolder(@NonNull View view) {
            super(view);
            iv_bg = view.findViewById(R.id.iv_bg);
        }
    }
}
