/*
 * Displays named option tiles, each with an icon and label, where a selected tile's label takes a
 * highlight colour and its icon is swapped for a selected variant. The speed string given at
 * construction picks one of two item layouts for all rows, and both must provide tv_name and
 * iv_name for MyViewHolder. Taps report the position to an optional OnItemClickListener; selection
 * state lives in each bean's click flag and is not changed here.
 */
package com.norbedex.english.ui.adapter.lesson;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norbedex.english.R;
import com.norbedex.english.bean.ZhongBean;

import java.util.List;

import org.apache.commons.lang3.ObjectUtils;

public class ZhongAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<ZhongBean> list;
    public OnItemClickListener mOnItemClickListener;
    private String speed;
    /**
     * speed must be non-null because onCreateViewHolder calls equals on it, and data must be
     * non-null because getItemCount reads its size without a check.
     */
    public ZhongAdapter(Context context, List<ZhongBean> data,String speed) {
        this.mContext = context;
        this.list = data;
        this.speed=speed;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (speed.equals("speed")){
            View view = LayoutInflater.from(mContext).inflate(R.layout.bei_item, parent, false);
            return new MyViewHolder(view);
        }else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.zhong_item, parent, false);
            return new MyViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        MyViewHolder holder = (MyViewHolder) viewHolder;
        final ZhongBean bean = list.get(position);
        holder.tv_name.setText(bean.getName());
        // The bean's own icon is loaded on every bind, which resets a recycled holder that last
        // showed a selected variant.
        Glide.with(mContext).load(bean.getIv_name()).into(holder.iv_name);

        if (ObjectUtils.isNotEmpty(bean)&&ObjectUtils.isNotEmpty(bean.isClick())&&ObjectUtils.isNotEmpty(bean.getName())){
            if (bean.isClick()) {

                holder.tv_name.setTextColor(Color.parseColor("#5DC991"));

                // The selected icon is chosen by matching the name against nine fixed labels; two
                // pairs of labels share an image, and an unmatched name keeps the icon loaded
                // above. The later Glide load replaces the earlier request on the same view.
                if (bean.getName().equals("中英对照")){
                    Glide.with(mContext).load(R.mipmap.zhongyinglv).into(holder.iv_name);
                }else if (bean.getName().equals("只显中文")){
                    Glide.with(mContext).load(R.mipmap.zhong_lv).into(holder.iv_name);
                }else if (bean.getName().equals("只显英文")){
                    Glide.with(mContext).load(R.mipmap.yinglv).into(holder.iv_name);
                }else if (bean.getName().equals("盲听")){
                    Glide.with(mContext).load(R.mipmap.manglv).into(holder.iv_name);
                }else if (bean.getName().equals("课文循环")){
                    Glide.with(mContext).load(R.mipmap.kexun_lv).into(holder.iv_name);
                }else if (bean.getName().equals("课文顺序")){
                    Glide.with(mContext).load(R.mipmap.keshun_lv).into(holder.iv_name);
                }else if (bean.getName().equals("单句循环")){
                    Glide.with(mContext).load(R.mipmap.danju_lv).into(holder.iv_name);
                }else if (bean.getName().equals("列表循环")){
                    Glide.with(mContext).load(R.mipmap.kexun_lv).into(holder.iv_name);
                }else if (bean.getName().equals("单篇循环")){
                    Glide.with(mContext).load(R.mipmap.danju_lv).into(holder.iv_name);
                }

            } else {
                // Unselected rows only reset the text colour; the icon already came from the bean.
                holder.tv_name.setTextColor(Color.parseColor("#333333"));
            }
        }


        // The click listener is attached only if one is set at bind time, so a listener set later
        // reaches rows only after they are bound again; position is captured at bind time.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(position);
                }
            });
        }

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        ImageView iv_name;

        public MyViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            iv_name=(ImageView)view.findViewById(R.id.iv_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
