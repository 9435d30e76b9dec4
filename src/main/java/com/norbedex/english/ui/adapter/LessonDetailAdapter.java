/*
 * Shows one image per URL string in goodsDetail, one row each, loaded with Glide into the
 * detail_item layout.
 */
package com.norbedex.english.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.norbedex.english.R;

import java.util.List;

public class LessonDetailAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<String> goodsDetail;

    public LessonDetailAdapter(Context mContext, List<String> goodsDetail ) {
        this.mContext = mContext;
        this.goodsDetail  = goodsDetail;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.detail_item, parent, false);
        MyViewHolder myViewHolder=new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderBase, int position) {

        MyViewHolder holder = (MyViewHolder) holderBase;
        String s = goodsDetail.get(position);
        // Memory and disk caching are both turned off, so every bind loads the image from its
        // source again. A failed load shows the zhanweitu image.
        Glide.with(mContext)
                .load(s)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.mipmap.zhanweitu)
                .into(holder.iv_head);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return goodsDetail ==null?0: goodsDetail.size();
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_head;

        public MyViewHolder(View view) {
            super(view);
            iv_head = (ImageView) view.findViewById(R.id.iv_head);

        }
    }
}
