/*
 * Lists the definitions available for a video from AliPlayer TrackInfo entries, labels each one,
 * and highlights the entry whose track index equals the stored index. Taps are reported through
 * OnItemClickListener as adapter positions, not track indexes. The stored index can be read and
 * replaced through its getter and setter.
 */
package com.norbedex.english.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.nativeclass.TrackInfo;
import com.norbedex.english.R;

import java.util.List;

/**
 * 视频清晰度选择列表适配器
 */
public class VideosQingAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<TrackInfo> trackInfos;

    private AliPlayer aliPlayer;

    public int getIndex() {
        return index;
    }

    /**
     * Only stores the value; rows change their background when they are next bound.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    private int index;

    public VideosQingAdapter(Context context, List<TrackInfo> list, AliPlayer aliPlayer, int index) {
        this.mContext = context;
        this.trackInfos = list;
        this.aliPlayer = aliPlayer;
        this.index = index;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_video, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        MyHolder myHolder = (MyHolder) holder;
        // "LD" shows 标清 and "SD" shows 高清; any other definition leaves the label's current text
        // unchanged.
        if (trackInfos.get(position).getVodDefinition().equals("LD")) {
            myHolder.tv_biao_qing.setText("标清");
        }
        if (trackInfos.get(position).getVodDefinition().equals("SD")) {
            myHolder.tv_biao_qing.setText("高清");
        }

        // The listener is checked at tap time, so it can be set after the rows are bound.
        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
        // Compares the track's own index rather than the row position, so the highlight follows
        // the track even if the list order differs.
        if (index==trackInfos.get(position).getIndex()) {
            myHolder.tv_biao_qing.setBackgroundResource(R.drawable.login_beis_bg);

        }else{
            myHolder.tv_biao_qing.setBackgroundResource(R.drawable.login_bei_bg);
        }
    }

    @Override
    public int getItemCount() {
        // A null track list yields zero rows.
        return null == trackInfos ? 0 : trackInfos.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener Listener) {
        this.mOnItemClickListener = Listener;
    }

    private class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_biao_qing;

        public MyHolder(View view) {
            super(view);
            tv_biao_qing = view.findViewById(R.id.tv_biao_qing);
        }
    }

}
