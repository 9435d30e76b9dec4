/*
 * Shows a single-selection list of sound items, each rendered from HTML font tags as the word
 * between slashes followed by its score. The selection lives in each bean's click flag: a tap sets
 * the flag on the tapped item, clears it on all others, redraws every row with
 * notifyDataSetChanged and only then calls the listener, so the callback sees the updated flags.
 */
package com.norbedex.english.ui.adapter.lesson;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norbedex.english.R;
import com.norbedex.english.bean.YinBean;

import java.util.List;

public class YinAdapter extends RecyclerView.Adapter {
    public OnItemClickListener mOnItemClickListener;
    private Context mContext;
    private List<YinBean> yinBeanList;
    public YinAdapter(Context context, List<YinBean> data) {
        this.mContext = context;
        this.yinBeanList = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.yin_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        MyHolder holder = (MyHolder) viewHolder;
        YinBean bean = yinBeanList.get(position);
        StringBuilder builder = new StringBuilder();
        // Default rendering: for words "ab" and score 90 the text reads "/ab/  90", with a
        // separate colour for each part.
        builder.append("<font color=\"#333333\">")
                .append("/" + bean.getWords() + "/  ")
                .append("</font>");
        builder.append("<font color=\"#5DC991\">")
                .append(bean.getScore())
                .append("</font>");
        holder.tv_word.setText(Html.fromHtml(builder.toString()));
        // A selected row gets the highlight background and the same text rebuilt with both parts
        // in white; the else branch resets the background on recycled holders.
        if (bean.isClick()){
            StringBuilder builder3 = new StringBuilder();
            holder.tv_word.setBackgroundResource(R.drawable.yin_is_bg);
            builder3.append("<font color=\"#ffffff\">")
                    .append("/" + bean.getWords() + "/  ")
                    .append("</font>");
            builder3.append("<font color=\"#ffffff\">")
                    .append(bean.getScore())
                    .append("</font>");
            holder.tv_word.setText(Html.fromHtml(builder3.toString()));

        }else {
            holder.tv_word.setBackgroundResource(R.drawable.yin_bg);
        }
        final int mPosition = position;
        holder.tv_word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Walking every bean leaves exactly the tapped item selected, whatever the
                // previous state.
                for (int i=0;i<yinBeanList.size();i++){
                    if (i==mPosition){
                        yinBeanList.get(i).setClick(true);
                    }else {
                        yinBeanList.get(i).setClick(false);
                    }
                }
                notifyDataSetChanged();
                // Called after the redraw; a null listener is allowed.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mPosition);
                }

            }
        });
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    @Override
    public int getItemCount() {
        return yinBeanList == null ? 0 : yinBeanList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    private class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_word;

        public MyHolder(View view) {
            super(view);
            tv_word = (TextView) view.findViewById(R.id.tv_word);
        }
    }
}
