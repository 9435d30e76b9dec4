/*
 * Renders a list of DingTimeBean time options as rows of one rounded card. The list arrives
 * through setData after construction, and the row count is 0 until then. Each bind shows the time
 * and, for the chosen item, a check mark and green text. It then picks the divider, background and
 * top margin by position: the first row gets a top shape, and the last two rows get their own
 * shapes. The last row is pushed down 12 so it stands apart as a separate block. Taps go to
 * OnItemClickListener with the bound position.
 */
package com.norbedex.english.ui.adapter.sui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norbedex.english.R;
import com.norbedex.english.bean.DingTimeBean;
import com.norbedex.english.utils.DisplayUtil;

import java.util.List;

public class DingTimeAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Null until setData is called; getItemCount returns 0 while it is null.
     */
    List<DingTimeBean> dingTimeBeans;
    public OnItemClickListener mOnItemClickListener;
    //item单击事件的过程
//自定义接口，由自定义类继承
    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    public DingTimeAdapter(Context context) {
        this.mContext=context;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.item_ding,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        MyHolder myHolder = (MyHolder) holder;
        myHolder.tv_time.setText(dingTimeBeans.get(position).getTime());
        // Both branches set the mark and the color, so recycled rows don't keep a stale check
        // mark.
        if(dingTimeBeans.get(position).isChoose()){
            myHolder.iv_isClick.setVisibility(View.VISIBLE);
            myHolder.tv_time.setTextColor(Color.parseColor("#5DC991"));
        }else{
            myHolder.iv_isClick.setVisibility(View.GONE);
            myHolder.tv_time.setTextColor(Color.parseColor("#333333"));
        }
        // The divider is hidden on the last two rows. With 5 items, positions 0 to 2 show a line
        // and positions 3 and 4 do not.
        if (position !=dingTimeBeans.size()-2&&position!=dingTimeBeans.size()-1){
            myHolder.view_line.setVisibility(View.VISIBLE);
        }else{
            myHolder.view_line.setVisibility(View.GONE);
        }
//条目的单击事件
        holder.itemView.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });
        // Restores the params saved in the holder before any position logic, which undoes the top
        // margin a recycled view may carry from having been the last row.
        myHolder.rl_item.setLayoutParams(myHolder.defaultLp);
        // Position 0 is checked first, so in a one-item list the single row gets the top shape and
        // no margin. In a two-item list, row 1 is the last row and gets the margin and dingshi_bg.
        if (position==0) {
            myHolder.rl_item.setBackgroundResource(R.drawable.dingshitop_bg);
        }else if (position==dingTimeBeans.size()-1) {
            // A new params object is built here instead of editing the current one, so the
            // holder's defaultLp object stays unchanged for later resets.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(myHolder.rl_item.getLayoutParams());
            lp.setMargins(0, DisplayUtil.dip2px(mContext,12),0,0);
            myHolder.rl_item.setLayoutParams(lp);

            myHolder.rl_item.setBackgroundResource(R.drawable.dingshi_bg);
        }else if (position==dingTimeBeans.size()-2) {
            myHolder.rl_item.setBackgroundResource(R.drawable.ding_bg);
        }else {
            myHolder.rl_item.setBackgroundResource(R.drawable.dingshi_item_bg);
        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        return dingTimeBeans==null? 0:dingTimeBeans.size();
    }

    /**
     * Stores the reference without notifying the RecyclerView, so the caller must refresh the
     * adapter after calling this.
     */
    public void setData(List<DingTimeBean> data) {
        this.dingTimeBeans =data;

    }

    private class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_time;
        View view_line;
        ImageView iv_isClick;
        RelativeLayout rl_item;
        /**
         * Captured in the constructor, before any bind can swap the params, so it holds the
         * layout's own params.
         */
        ViewGroup.LayoutParams defaultLp;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            view_line =  itemView.findViewById(R.id.view_line);
            tv_time =  itemView.findViewById(R.id.tv_time);
            iv_isClick =  itemView.findViewById(R.id.iv_isClick);
            rl_item =  itemView.findViewById(R.id.rl_item);
            defaultLp = rl_item.getLayoutParams();
        }
    }
}
