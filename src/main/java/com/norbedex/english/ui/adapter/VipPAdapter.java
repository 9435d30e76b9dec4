/*
 * Shows membership plans as selectable cards. Each row shows the plan name, a price derived from
 * the stored amount, a struck-through second price derived from the same amount, and one of two
 * badges picked by plan type. The selected look comes from each bean's isClick flag, so the caller
 * changes selection by updating those flags and refreshing the adapter. Taps are reported by
 * position through the listener set with setOnItemClickListener.
 */
package com.norbedex.english.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norbedex.english.R;
import com.norbedex.english.bean.VipListBean;

import java.util.List;

public class VipPAdapter extends RecyclerView.Adapter {


    private Context mContext;

    private List<VipListBean.DataBean> vipList;

    public VipPAdapter(Context mContext, List<VipListBean.DataBean> vipList) {
        this.mContext = mContext;
        this.vipList = vipList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.vip_item,parent ,false);

        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder)holder;

        VipListBean.DataBean dataBean = vipList.get(position);

        // Selected cards get a highlighted background and one shared colour for all three texts.
        // Unselected cards use the plain background, with a dark name and price and a lighter
        // struck-through price.
        if(dataBean.isClick()){
            myHolder.rl_bg.setBackgroundResource(R.drawable.vip_click_bg);
            myHolder.tv_vip_name.setTextColor(Color.parseColor("#edc366"));
            myHolder.tv_vip_price.setTextColor(Color.parseColor("#edc366"));
            myHolder.tv_vip_yuan_price.setTextColor(Color.parseColor("#edc366"));
        }else{
            myHolder.rl_bg.setBackgroundResource(R.drawable.share_vip_bg);
            myHolder.tv_vip_name.setTextColor(Color.parseColor("#333333"));
            myHolder.tv_vip_price.setTextColor(Color.parseColor("#333333"));
            myHolder.tv_vip_yuan_price.setTextColor(Color.parseColor("#999999"));
        }
       myHolder.tv_vip_name.setText(dataBean.getName());
        // The stored price is divided by 100 as a float for display, so 1990 shows as "￥19.9".
        myHolder.tv_vip_price.setText("￥"+dataBean.getPrice()/100.00f);
        // The struck-through price is the stored price cast to int and then integer-divided by 10,
        // so 1990 shows as "￥199".
        int price = (int) dataBean.getPrice();
        price = price/10;
        myHolder.tv_vip_yuan_price.setText("￥"+price);
        // The strike-through flag is OR-ed into the existing paint flags, so any other flags
        // already on the view are kept.
        myHolder.tv_vip_yuan_price.setPaintFlags(myHolder.tv_vip_yuan_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Exactly one of the two badges is visible: tv_vip_bg for the type STUDENT_KEEP, and
        // tv_zhe_vip for every other type.
        if(dataBean.getVipType().equals("STUDENT_KEEP")){
            myHolder.tv_vip_bg.setVisibility(View.VISIBLE);
            myHolder.tv_zhe_vip.setVisibility(View.GONE);
        }else{
            myHolder.tv_vip_bg.setVisibility(View.GONE);
            myHolder.tv_zhe_vip.setVisibility(View.VISIBLE);
        }



        // The position captured at bind time is passed on; without a listener, a tap does nothing.
        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener!=null){
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return vipList == null? 0:vipList.size();
    }

    private class MyHolder extends RecyclerView.ViewHolder {

        private TextView tv_vip_name,tv_vip_price,tv_vip_yuan_price,tv_vip_bg,tv_zhe_vip;
        private RelativeLayout rl_bg;
        public MyHolder(View itemView) {
            super(itemView);
            tv_vip_bg = (TextView)itemView.findViewById(R.id.tv_vip_bg);
            tv_zhe_vip = (TextView)itemView.findViewById(R.id.tv_zhe_vip);
            rl_bg = (RelativeLayout)itemView.findViewById(R.id.rl_bg);
            tv_vip_name = (TextView)itemView.findViewById(R.id.tv_vip_name);
            tv_vip_price = (TextView)itemView.findViewById(R.id.tv_vip_price);
            tv_vip_yuan_price = (TextView)itemView.findViewById(R.id.tv_vip_yuan_price);
        }
    }

    public OnItemClickListener mOnItemClickListener;

    //定义点击事件的接口
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    //定义设置点击事件的方法
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
