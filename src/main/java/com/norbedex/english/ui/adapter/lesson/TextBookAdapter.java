/*
 * Lists lesson sentences, each as an English line whose words can be tapped and a Chinese line,
 * with visibility, highlight colour and text size driven by flags on each sentence bean.
 * onBindViewHolder strips a bracketed prefix from the English text, applies the flags and wires
 * two callbacks: a row tap reports its position to OnItemClickListener and a word tap reports the
 * word to OnItemWordClickListener. Both listeners are supplied from outside through the setters.
 */
package com.norbedex.english.ui.adapter.lesson;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norbedex.english.R;
import com.norbedex.english.bean.TextBookBean;
import com.norbedex.english.ui.view.selectabletextview.OnWordClickListener;
import com.norbedex.english.ui.view.selectabletextview.SelectableTextView;

import java.util.List;

public class TextBookAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<TextBookBean.DataBean.SentencesBean> list;
    public OnItemClickListener mOnItemClickListener;
    public OnItemWordClickListener mOnItemWordClickListener;
    public TextBookAdapter(Context context, List<TextBookBean.DataBean.SentencesBean> beanList) {
        this.mContext = context;
        this.list = beanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.text_book_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        MyHolder holder = (MyHolder) viewHolder;
        TextBookBean.DataBean.SentencesBean bean = list.get(position);
        holder.tv_zh.setText(bean.getTextCn());
        //去掉标头的文字
        String head=bean.getTextEn().substring(0,bean.getTextEn().indexOf("]"));
        String substring1=bean.getTextEn().substring(head.length()+1);

        holder.tv_en.setText(substring1);
        // INVISIBLE keeps the Chinese line's space; it is hidden when isShow is set or the Chinese
        // text is empty.
        if (!bean.isShow()) {
            if (bean.getTextCn().equals("")) {
                holder.tv_zh.setVisibility(View.INVISIBLE);

            } else {
                holder.tv_zh.setVisibility(View.VISIBLE);
            }

        } else {
            holder.tv_zh.setVisibility(View.INVISIBLE);

        }
        // isZhong hides the English line; otherwise it is made visible only when Chinese text
        // exists, so with empty Chinese text it keeps whatever visibility the view already had.
        if (!bean.isZhong()) {
            if (!bean.getTextCn().equals("")) {
                holder.tv_en.setVisibility(View.VISIBLE);
            }
        } else {
            holder.tv_en.setVisibility(View.INVISIBLE);
        }
        if (bean.isColor()) {
            holder.tv_en.setTextColor(Color.parseColor("#FFAA4F"));
            holder.tv_zh.setTextColor(Color.parseColor("#FFAA4F"));
        } else {
            holder.tv_en.setTextColor(Color.parseColor("#999999"));
            holder.tv_zh.setTextColor(Color.parseColor("#999999"));
        }
        // position is captured at bind time, so the callback reports the index from the row's last
        // bind.
        holder.itemView.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });

        holder.tv_en.setSelectTextBackColorRes(R.color.color_5DC991);
        holder.tv_en.setSelectTextFrontColorRes(R.color.white);
        holder.tv_en.setOnWordClickListener(new OnWordClickListener() {
            @Override
            protected void onNoDoubleClick(String word) {
                // There is no null check here, so setOnItemWordClickListener must be called before
                // any word is tapped.
                mOnItemWordClickListener.onWordClick(word);
            }
        });

        // Sizes are in sp, largest at 0 and smaller at 1 and 2, with English one step above
        // Chinese; any other value keeps the sizes from the previous bind.
        switch (bean.getFontSize()) {
            case 0:
                holder.tv_en.setTextSize(21f);
                holder.tv_zh.setTextSize(20f);
                break;
            case 1:
                holder.tv_en.setTextSize(19f);

                holder.tv_zh.setTextSize(18f);
                break;
            case 2:
                holder.tv_en.setTextSize(17f);
                holder.tv_zh.setTextSize(16f);
                break;

        }

    }

    @Override
    public int getItemCount() {
        return list==null?0:list.size();
    }

    public interface OnItemWordClickListener {
        void onWordClick(String word);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    public void setOnItemWordClickListener(OnItemWordClickListener listener) {
        this.mOnItemWordClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private class MyHolder extends RecyclerView.ViewHolder {
        TextView  tv_zh;
        SelectableTextView tv_en;

        public MyHolder(View view) {
            super(view);
            tv_en = (SelectableTextView) view.findViewById(R.id.tv_en);
            tv_zh=(TextView)view.findViewById(R.id.tv_zh);
        }
    }
}
