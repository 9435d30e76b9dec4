/*
 * Displays NumBean values as tappable number chips. The list comes from setData, and the row count
 * is 0 until it is set. Each bind gives the selected chip white text on num_click_bg and every
 * other chip dark text on num_bg. Taps are passed to OnItemClickListener with the bound position.
 */
package com.norbedex.english.ui.adapter.sui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norbedex.english.R;
import com.norbedex.english.bean.NumBean;

import java.util.List;

public class NumTimeAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Null until setData; getItemCount then reports 0, so binds only happen once a list is
     * present.
     */
    private List<NumBean> numData;
    public OnItemClickListener mOnItemClickListener;
    //item单击事件的过程
//自定义接口，由自定义类继承
    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    public NumTimeAdapter(Context context) {
        this.mContext=context;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.item_num_ding,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        MyHolder myHolder = (MyHolder) holder;
        //条目的单击事件
        holder.itemView.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });
        NumBean numBean = numData.get(position);
        // Both branches set the color and background so recycled chips don't keep the previous
        // selection look.
        if(numBean.isClick()){
            myHolder.tv_num.setTextColor(Color.parseColor("#FFFFFF"));
            myHolder.tv_num.setBackgroundResource(R.drawable.num_click_bg);
        }else {
            myHolder.tv_num.setTextColor(Color.parseColor("#333333"));
            myHolder.tv_num.setBackgroundResource(R.drawable.num_bg);
        }
        myHolder.tv_num.setText(numBean.getNum());
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        return numData ==null? 0: numData.size();
    }

    /**
     * Keeps the caller's list by reference and does not notify the RecyclerView; the caller
     * refreshes afterwards.
     */
    public void setData(List<NumBean> numData) {
        this.numData =numData;
    }

    private class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_num;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tv_num =  itemView.findViewById(R.id.tv_num);
        }
    }
}
