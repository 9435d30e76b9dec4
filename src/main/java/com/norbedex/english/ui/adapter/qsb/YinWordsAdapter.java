/*
 * Shows each phoneme of one word as a chip with its symbol and pronunciation score, and keeps at
 * most one chip selected through the beans' click flags. A tap makes that chip the only selected
 * one, redraws the list, then reports the position to the listener from setOnItemClickListener.
 * WordsStAdapter uses that listener to switch its video. Because the selection lives in the
 * phoneme beans, it survives rebinding and is seen by any other holder of the same list.
 */
package com.norbedex.english.ui.adapter.qsb;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norbedex.english.R;
import com.norbedex.english.bean.STWordsBean;
import com.norbedex.english.ui.adapter.lesson.OralYinWordsAdapter;

import java.util.List;

public class YinWordsAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Held by reference; click flags are written directly into these beans.
     */
    private List<STWordsBean.ResultBean.WordsBean.PhonemesBean> phonemes;
    public OralYinWordsAdapter.OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int pos);

    }

    public YinWordsAdapter(Context mContext, List<STWordsBean.ResultBean.WordsBean.PhonemesBean> phonemes) {
        this.mContext = mContext;
        this.phonemes = phonemes;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yin_ju_item, parent, false);
        return new HeadViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HeadViewHolder headViewHolder = (HeadViewHolder) holder;
        STWordsBean.ResultBean.WordsBean.PhonemesBean phonemesBean = phonemes.get(position);
        StringBuilder phomes = new StringBuilder();
        // Unselected text is the symbol between slashes plus two spaces in dark grey, followed by
        // the score in green.
        phomes.append("<font color=\"#333333\">").append("/" + phonemesBean.getPhoneme() + "/  ").append("</font>");
        phomes.append("<font color=\"#5DC991\">").append(phonemesBean.getPronunciation()).append("</font>");

        headViewHolder.tv_words.setText(Html.fromHtml(phomes.toString()));
        // A selected chip replaces that text with all-white text on the highlighted background.
        if (phonemesBean.isClick()) {
            StringBuilder phomes2 = new StringBuilder();
            headViewHolder.tv_words.setBackgroundResource(R.drawable.yin_is_bg);
            phomes2.append("<font color=\"#ffffff\">").append("/" + phonemesBean.getPhoneme() + "/  ").append("</font>");
            phomes2.append("<font color=\"#ffffff\">").append(phonemesBean.getPronunciation()).append("</font>");
            headViewHolder.tv_words.setText(Html.fromHtml(phomes2.toString()));
        } else {
            headViewHolder.tv_words.setBackgroundResource(R.drawable.yin_bg);
        }
        headViewHolder.tv_words.setOnClickListener(v -> {
            // Afterwards only the tapped chip's flag is true, which keeps the selection single.
            for (int i = 0; i < phonemes.size(); i++) {
                if (i == position) {
                    phonemes.get(i).setClick(true);
                } else {
                    phonemes.get(i).setClick(false);
                }

            }
            // Refreshes the whole list, because the previously selected chip's position is not
            // tracked.
            notifyDataSetChanged();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return phonemes == null ? 0 : phonemes.size();
    }

    public void setOnItemClickListener(OralYinWordsAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView tv_words;

        public HeadViewHolder(View itemView) {
            super(itemView);
            tv_words = itemView.findViewById(R.id.tv_words);

        }
    }
}
