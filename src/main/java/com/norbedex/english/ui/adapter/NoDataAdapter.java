/*
 * Inflates the empty-data layout and adds a grey, centred "暂无数据" label into its rl_data container.
 * It reports exactly one row.
 */
package com.norbedex.english.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norbedex.english.R;

/**
 * One row saying there is nothing to show, set in place of a list's adapter when the list is
 * empty.
 */
public class NoDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_data_empty, parent, false);
        RelativeLayout rl_data = view.findViewById(R.id.rl_data);
        // Each created holder gets its own label. Because this happens in onCreateViewHolder and
        // not in onBindViewHolder, rebinding a holder does not stack extra labels.
        TextView tv_no_data = new TextView(parent.getContext());
        tv_no_data.setText("暂无数据");
        tv_no_data.setTextColor(Color.parseColor("#999999"));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The label is centred both ways inside rl_data.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl_data.addView(tv_no_data, params);
        return new EmptyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Forces rl_data visible on every bind, whatever visibility the inflated layout gave it.
        holder.itemView.findViewById(R.id.rl_data).setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // The single row is reported even though no list backs this adapter.
        return 1;
    }
}
