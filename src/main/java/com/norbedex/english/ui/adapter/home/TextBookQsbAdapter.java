/*
 * Lists the sentences of one text with a selectable English line and a Chinese line below it.
 * Flags on each content bean decide which lines show, whether both take the highlight colour and
 * which of three font sizes applies, so callers change the display by editing the beans and
 * rebinding. Row clicks go to a TextBookAdapter.OnItemClickListener as the bound position.
 */
package com.norbedex.english.ui.adapter.home;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norbedex.english.R;
import com.norbedex.english.bean.TextQsbBean;
import com.norbedex.english.ui.adapter.lesson.TextBookAdapter;
import com.norbedex.english.ui.view.selectabletextview.SelectableTextView;

import java.util.List;

public class TextBookQsbAdapter extends RecyclerView.Adapter {
    public OnItemWordClickListener mOnItemWordClickListener;

    /**
     * Declared with TextBookAdapter's interface type, which setOnItemClickListener also takes.
     */
    public TextBookAdapter.OnItemClickListener mOnItemClickListener;
    private Context mContext;
    private List<TextQsbBean.DataBean.ContentBean> list;

    public TextBookQsbAdapter(Context mContext, List<TextQsbBean.DataBean.ContentBean> list) {
        this.mContext = mContext;
        this.list = list;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated from mContext rather than the parent's context, with parent used only for
        // layout parameters.
        View view = LayoutInflater.from(mContext).inflate(R.layout.text_book_item, parent, false);
        return new TextBookQsbAdapter.MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextBookQsbAdapter.MyHolder myHolder = (TextBookQsbAdapter.MyHolder) holder;
        TextQsbBean.DataBean.ContentBean contentBean = list.get(position);
        myHolder.tv_zh.setText(contentBean.getSentenceCn());

        myHolder.tv_en.setText(contentBean.getSentence());


        // isShow true hides the translation; otherwise an empty translation is hidden and any
        // other one shown. INVISIBLE keeps the line's space.
        if (!contentBean.isShow()) {
            if (contentBean.getSentenceCn().equals("")) {
                myHolder.tv_zh.setVisibility(View.INVISIBLE);
            } else {
                myHolder.tv_zh.setVisibility(View.VISIBLE);
            }
        } else {
            myHolder.tv_zh.setVisibility(View.INVISIBLE);

        }

        // isZhong hides the English line. Otherwise English is made visible, whether or not the
        // Chinese text is empty.
        if (!contentBean.isZhong()) {
            myHolder.tv_en.setVisibility(View.VISIBLE);
        } else {

            myHolder.tv_en.setVisibility(View.INVISIBLE);
        }


        // isColor paints both lines #FFAA4F and other rows get #999999; both branches set a colour
        // because holders are reused.
        if (contentBean.isColor()) {
            myHolder.tv_en.setTextColor(Color.parseColor("#FFAA4F"));
            myHolder.tv_zh.setTextColor(Color.parseColor("#FFAA4F"));
        } else {
            myHolder.tv_en.setTextColor(Color.parseColor("#999999"));
            myHolder.tv_zh.setTextColor(Color.parseColor("#999999"));
        }
        myHolder.itemView.setOnClickListener(v -> {
            // While no listener is set, clicks do nothing.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });
        //划词颜色
        myHolder.tv_en.setSelectTextBackColorRes(R.color.color_5DC991);
        myHolder.tv_en.setSelectTextFrontColorRes(R.color.white);

        // fontSize 0 is the largest, 21 for English and 20 for Chinese; 1 gives 19 and 18, and 2
        // gives 17 and 16, so the Chinese line is always one smaller. Any other value sets
        // nothing, so a recycled holder keeps its earlier size.
        switch (contentBean.getFontSize()) {
            case 2:
                myHolder.tv_en.setTextSize(17);
                myHolder.tv_zh.setTextSize(16);
                break;
            case 1:
                myHolder.tv_en.setTextSize(19);
                myHolder.tv_zh.setTextSize(18);
                break;
            case 0:
                myHolder.tv_en.setTextSize(21);
                myHolder.tv_zh.setTextSize(20);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }


    public void setOnItemClickListener(TextBookAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemWordClickListener(OnItemWordClickListener onItemClickListener) {
        mOnItemWordClickListener = onItemClickListener;
    }


    public interface OnItemWordClickListener {
        void onWordClick(String str);
    }

    private static class MyHolder extends RecyclerView.ViewHolder {
        SelectableTextView tv_en;
        TextView tv_zh;

        public MyHolder(View view) {
            super(view);

            tv_en = view.findViewById(R.id.tv_en);
            tv_zh = view.findViewById(R.id.tv_zh);

        }

    }
}
