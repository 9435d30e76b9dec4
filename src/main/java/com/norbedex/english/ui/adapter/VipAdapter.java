/*
 * Renders a list of VIP goods as price cards. Each card shows the goods name, an integer price and
 * an optional detail badge; goods in group "2" also show a struck-through original price and an
 * icon beside the badge. Each bind reads the item's click flag to choose the selected or
 * unselected styling, so the caller changes selection by toggling isClick on the beans and
 * refreshing the adapter. Taps are forwarded by position to the listener set through
 * setOnItemClickListener.
 */
package com.norbedex.english.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norbedex.english.R;
import com.norbedex.english.bean.VipBean;
import com.norbedex.english.utils.Utils;

import java.util.List;

public class VipAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<VipBean.DataBean.VipGoodsListBean> data;
    /**
     * Group key that getItemCount passes to Utils.vipNum to decide how many rows to show.
     */
    private String vipGoodsGroup;

    public VipAdapter(Context mContext, List<VipBean.DataBean.VipGoodsListBean> data,String vipGoodsGroup) {
        this.mContext = mContext;
        this.data = data;
        this.vipGoodsGroup=vipGoodsGroup;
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
        myHolder.tv_hui.setText(data.get(position).getGoodsName());
        // The price is cast to int before display, so any fractional part is dropped: 29.9 shows
        // as "29".
        myHolder.tv_price.setText(String.valueOf((int)data.get(position).getPrice()));


        // A selected item gets one of two highlighted looks, depending on whether its name
        // contains 畅学. Unselected items share a grey text colour and the plain background.
        if(data.get(position).isClick()){
            if(data.get(position).getGoodsName().contains("畅学")){
                myHolder.tv_hui.setTextColor(Color.parseColor("#3F315C"));
                myHolder.rl_item.setBackgroundResource(R.mipmap.changxue_bgg);
            }else{
                myHolder.tv_hui.setTextColor(Color.parseColor("#745017"));
                myHolder.rl_item.setBackgroundResource(R.mipmap.vip_bggg);
            }
        }else{
            myHolder.tv_hui.setTextColor(Color.parseColor("#999999"));
            myHolder.rl_item.setBackgroundResource(R.drawable.vip_pay_bg);
        }

        // An empty detail string hides the badge; any other value is shown as the badge text.
        if(data.get(position).getGoodsDetail().equals("")){
            myHolder.tv_vip_bg.setVisibility(View.GONE);
        }else{
            myHolder.tv_vip_bg.setVisibility(View.VISIBLE);
            myHolder.tv_vip_bg.setText(data.get(position).getGoodsDetail());
        }
        // Only goods in group "2" fill in the struck-through original price and draw the icon to
        // the left of the badge text.
        if(data.get(position).getGoodsGroup().equals("2")){
            myHolder.tv_originalPrice.setText("￥ "+data.get(position).getOriginalPrice());
            myHolder.tv_originalPrice.setVisibility(View.VISIBLE);
            myHolder.tv_originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中间横线(删除线)的标记
            //展示火
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.huo);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示
            myHolder.tv_vip_bg.setCompoundDrawables(drawable,null,null,null);
        }

        // The listener receives the position captured at bind time; with no listener set, a tap
        // does nothing.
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
        // A null list gives zero rows; otherwise the row count comes from Utils.vipNum for the
        // stored group and list.
        return data == null? 0: Utils.vipNum(vipGoodsGroup,data);
    }

    private class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_originalPrice,tv_price,tv_vip_bg,tv_hui;
        RelativeLayout rl_item;
        public MyHolder(View itemView) {
            super(itemView);
            tv_originalPrice = (TextView)itemView.findViewById(R.id.tv_originalPrice);
            tv_price = (TextView)itemView.findViewById(R.id.tv_price);
            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            tv_vip_bg = (TextView)itemView.findViewById(R.id.tv_vip_bg);
            tv_hui = (TextView)itemView.findViewById(R.id.tv_hui);
        }
    }

    /**
     * Receives row taps; stays null until setOnItemClickListener is called.
     */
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
