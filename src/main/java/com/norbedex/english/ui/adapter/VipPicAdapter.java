/*
 * Shows a list of image strings, one ImageView per row, each loaded with Glide. The type string
 * chosen at construction picks the row layout. For type "1" it also fixes each row's height by
 * position; any other type keeps the layout's own height.
 */
package com.norbedex.english.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norbedex.english.R;
import com.norbedex.english.ui.view.DensityUtils;

import java.util.List;

public class VipPicAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Layout selector read in both onCreateViewHolder and onBindViewHolder; only the value "1" is
     * treated specially.
     */
    String type;
    private List<String> goodsDetail;


    public VipPicAdapter(Context mContext, List<String> goodsDetail,String type) {
        this.mContext = mContext;
        this.type = type;
        this.goodsDetail = goodsDetail;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(type.equals("1")){
            View v = LayoutInflater.from(mContext).inflate(R.layout.pic_1_item,parent ,false);
            return new MyViewHolder(v);
        }else{
            View v = LayoutInflater.from(mContext).inflate(R.layout.pic_item,parent ,false);
            return new MyViewHolder(v);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder)holder;
        if(type.equals("1")){
            // For type "1", the first row is 750 dp, the second 1150 dp and every later row 460
            // dp. Each value is passed through DensityUtils.dp2px before being set on the row's
            // layout params.
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if(position==0){
                lp.height= DensityUtils.dp2px(mContext,750);
            }else if(position==1){
                lp.height= DensityUtils.dp2px(mContext,1150);
            }else{
                lp.height= DensityUtils.dp2px(mContext,460);
            }
            holder.itemView.setLayoutParams(lp);
        }

        // Each bind starts a Glide load of the string at this position into the row's image view.
        Glide.with(mContext).load(goodsDetail.get(position)).into(myViewHolder.iv_head);
    }

    @Override
    public int getItemCount() {
        return goodsDetail.size();
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_head;

        public MyViewHolder(View view) {
            super(view);
            iv_head = (ImageView)view.findViewById(R.id.iv_head);

        }
    }
}
