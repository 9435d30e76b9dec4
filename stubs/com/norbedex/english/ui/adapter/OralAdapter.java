package com.norbedex.english.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.source.UrlSource;
import com.norbedex.english.bean.OralBean;

import java.util.List;

/**
 * Placeholder so that OralFragment (the lesson's 口语 tab) compiles on this branch: it lists the
 * sentences as empty rows. Issue 10 brings the real adapter (src/main/java) into the build, and
 * this file goes on merge (the build stops when a class stands in both src/main/java and stubs/).
 */
public class OralAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final List<OralBean.DataBean.TextListBean> data;

    public OralAdapter(Context mContext, List<OralBean.DataBean.TextListBean> data, AliPlayer aliPlayer, UrlSource urlSources, String courseIndex) {
        this.mContext = mContext;
        this.data = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new View(mContext)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
