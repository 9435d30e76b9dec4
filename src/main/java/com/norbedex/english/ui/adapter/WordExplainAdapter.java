/*
 * Turns each string of the given list into one plain TextView row, built in code without a layout
 * file. Padding and size are scaled for the screen density.
 */
package com.norbedex.english.ui.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The meanings of a looked-up word, one line each, e.g. "n. 苹果".
 */
public class WordExplainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<String> list;

    public WordExplainAdapter(List<String> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView tv_explain = new TextView(parent.getContext());
        // Converts 4dp to pixels. For example, a density of 2.0 gives 8px above and below each
        // line, and the cast truncates fractions.
        int padding = (int) (4 * parent.getResources().getDisplayMetrics().density);
        tv_explain.setPadding(0, padding, 0, padding);
        // The text size is given in sp, so it follows the user's font scale.
        tv_explain.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv_explain.setTextColor(Color.parseColor("#333333"));
        // RecyclerView.LayoutParams lets the row fill the list's width and wrap its height.
        tv_explain.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new WordExplainAdapterViewHolder(tv_explain);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A null entry shows as an empty line instead of failing.
        String explain = list.get(position);
        ((TextView) holder.itemView).setText(explain == null ? "" : explain);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }
}
