/*
 * Shows a list of words as text rows. Items marked as clicked are drawn underlined in their own
 * colour, and row clicks go to a registered listener. Styling is only ever applied, never cleared,
 * so each holder is kept out of recycling to stop one item's underline or colour showing on
 * another.
 */
package com.norbedex.english.ui.adapter.expert;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norbedex.english.R;
import com.norbedex.english.bean.TianBean;

import java.util.List;

public class YufaWordsAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<TianBean> list;

    public YufaWordsAdapter(Context mContext, List<TianBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_yufa_test, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        // Without this, a holder that had been underlined and coloured could be reused for an
        // unclicked item and keep that styling, since nothing resets it.
        myHolder.setIsRecyclable(false);
        // Line breaks are removed, not replaced with spaces, so "go\nhome" shows as "gohome".
        myHolder.tv_name.setText(list.get(position).getWords().replaceAll("\n", ""));
        if (list.get(position).isClick()) {
            // setFlags replaces every paint flag with underline alone, which is why anti-aliasing
            // is switched back on right after.
            myHolder.tv_name.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            myHolder.tv_name.getPaint().setAntiAlias(true);
            myHolder.tv_name.setTextColor(list.get(position).getColor());
        }
        // The handler is attached only if a listener exists at bind time, so a listener set later
        // reaches only rows bound after that.
        if (mOnItemClickListener != null) {
            myHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        return list == null ? 0 : list.size();
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }

    public OnItemClickListener mOnItemClickListener;

    /**
     * 自定义点击事件
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * 設置點擊監聽
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
