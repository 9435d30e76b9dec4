/*
 * Holds a context and a list of expert course items but reports zero items, so a RecyclerView
 * given this adapter shows no rows and never asks it to create or bind one.
 */
package com.norbedex.english.ui.adapter.expert;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norbedex.english.bean.ExpertBean;

import java.util.List;

public class ExpertAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<ExpertBean.DataBean> data;

    public ExpertAdapter(Context mContext, List<ExpertBean.DataBean> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
