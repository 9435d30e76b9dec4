/*
 * Supplies a single fixed row whose title text is set on every bind. It is meant to sit in front
 * of the audition list.
 */
package com.norbedex.english.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norbedex.english.R;

/**
 * The one heading row above a course's free-audition lessons.
 */
public class CourseAuditionTitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_course_audition_title2, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough to hold
        // the inflated view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView title = holder.itemView.findViewById(R.id.title);
        title.setText("免费试听");
    }

    @Override
    public int getItemCount() {
        // There is always exactly one heading row, whatever data follows it.
        return 1;
    }
}
