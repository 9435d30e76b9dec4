/*
 * Shows one row per phoneme with its pronunciation score, colored by score, and tracks which
 * phoneme is selected. Selection lives in each bean's click flag: a tap sets it on the tapped
 * entry and clears the rest, redraws every row, and then passes the position to the optional
 * OnItemClickListener.
 */
package com.norbedex.english.ui.adapter.lesson;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norbedex.english.R;
import com.norbedex.english.bean.SentssBean;

import java.util.List;

public class OralYinWordsAdapter extends RecyclerView.Adapter {

    private List<SentssBean.ResultBean.WordsBean.PhonemesBean> phonemes;
    private Context mContext;
    public OnItemClickListener mOnItemClickListener;


    public OralYinWordsAdapter(Context context, List<SentssBean.ResultBean.WordsBean.PhonemesBean> phonemes) {
        this.mContext = context;
        this.phonemes = phonemes;
    }
    /**
     * 创建音素item的View
     *
     * @param parent   加载item的容器
     * @param viewType 加载的 item的类型
     * @return ViewHolder
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yin_ju_item, parent, false);
        return new HeadViewHolder(view);
    }
    /**
     * 绑定音素及其得分
     *
     * @param holder   ViewHolder
     * @param position ViewHolder的位置
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HeadViewHolder viewHolder = (HeadViewHolder) holder;
        SentssBean.ResultBean.WordsBean.PhonemesBean phonemesBean = phonemes.get(position);

        StringBuilder enBuilder = new StringBuilder();
        enBuilder.append("<font color=\"#333333\">").append("/" + phonemesBean.getPhoneme()+ "/  ").append("</font>");

        // A score of 0 is shown in #ff0000, one above 90 in #5DC991, and anything else, e.g. 90 or
        // 45, in #333333; the phoneme itself is always #333333 between slashes.
        if (phonemesBean.getPronunciation()==0){
            enBuilder.append("<font color=\"#ff0000\">").append(phonemesBean.getPronunciation()).append("</font>");
        }else {
            if (phonemesBean.getPronunciation()>90){
                enBuilder.append("<font color=\"#5DC991\">").append(phonemesBean.getPronunciation()).append("</font>");
            }else {
                enBuilder.append("<font color=\"#333333\">").append(phonemesBean.getPronunciation()).append("</font>");
            }

        }

        viewHolder.tv_words.setText(Html.fromHtml(enBuilder.toString()));

        // A selected phoneme replaces that text with an all-white version on the yin_is_bg
        // background; unselected rows get yin_bg, which also undoes a selected background left on
        // a recycled view.
        if (phonemesBean.isClick()){
            StringBuilder enBuilder2 = new StringBuilder();
            viewHolder.tv_words.setBackgroundResource(R.drawable.yin_is_bg);
            enBuilder2.append("<font color=\"#ffffff\">").append("/" + phonemesBean.getPhoneme()+ "/  ").append("</font>");
            enBuilder2.append("<font color=\"#ffffff\">").append(phonemesBean.getPronunciation()).append("</font>");
            viewHolder.tv_words.setText(Html.fromHtml(enBuilder2.toString()));
        }else {
            viewHolder.tv_words.setBackgroundResource(R.drawable.yin_bg);
        }

        viewHolder.tv_words.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears every other flag so only the tapped phoneme stays selected, then
                // notifyDataSetChanged rebinds all rows to show the change.
                for (int i = 0; i < phonemes.size(); i++) {
                    if (i == position) {
                        phonemes.get(i).setClick(true);
                    } else {
                        phonemes.get(i).setClick(false);
                    }
                }
                notifyDataSetChanged();
                // The listener is optional; the position it receives is the one captured when this
                // row was bound.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows, so onBindViewHolder is never reached with it.
        return phonemes == null ? 0 : phonemes.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
    private class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView tv_words;


        public HeadViewHolder(View view) {
            super(view);
            tv_words = view.findViewById(R.id.tv_word);

        }
    }
}
