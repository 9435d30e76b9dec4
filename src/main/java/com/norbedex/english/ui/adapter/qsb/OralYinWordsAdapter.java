/*
 * Lists phonemes as "/phoneme/  pronunciation" rows and keeps a single selection in the isClick
 * flags of the caller's beans. A tap sets the flag on the tapped row, clears it on every other,
 * and calls notifyDataSetChanged so all rows rebind with the new highlight. It then reports the
 * position to the registered OnItemClickListener. Because the flag lives on the beans, the
 * selection survives rebinding and is visible to anyone holding the same list.
 */
package com.norbedex.english.ui.adapter.qsb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norbedex.english.R;
import com.norbedex.english.bean.STBean;

import java.util.List;

public class OralYinWordsAdapter extends RecyclerView.Adapter {
    private Context mContext;



    private List<STBean.ResultBean.WordsBean.PhonemesBean> phonemes;

    public OralYinWordsAdapter(Context context, List<STBean.ResultBean.WordsBean.PhonemesBean> phonemes) {
        this.mContext = context;
        this.phonemes = phonemes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.yin_ju_item, parent, false);
        return new HeadViewHolder(itemView);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder1, int position) {
        HeadViewHolder viewHolder = (HeadViewHolder) viewHolder1;
        STBean.ResultBean.WordsBean.PhonemesBean oralBean = phonemes.get(position);
            StringBuilder stringBuilder = new StringBuilder();
            // Unselected text shows the phoneme in slashes followed by two spaces in the first
            // color, then the pronunciation in the second.
            stringBuilder.append("<font color=\"#333333\">").append("/"+oralBean.getPhoneme()+"/"+"  ").append("</font>");
            stringBuilder.append("<font color=\"#5DC991\">").append(oralBean.getPronunciation()).append("</font>");
            viewHolder.tv_words.setText(Html.fromHtml(stringBuilder.toString()));

            // A selected row replaces that text with an all-white version on the yin_is_bg
            // background. Other rows get yin_bg, which also clears a highlight left on a recycled
            // view.
            if (oralBean.isClick()){
                StringBuilder stringBuilder1 = new StringBuilder();
                viewHolder.tv_words.setBackgroundResource(R.drawable.yin_is_bg);
                stringBuilder1.append("<font color=\"#ffffff\">").append("/"+oralBean.getPhoneme()+"/"+"  ").append("</font>");
                stringBuilder1.append("<font color=\"#ffffff\">").append(oralBean.getPronunciation()).append("</font>");
                viewHolder.tv_words.setText(Html.fromHtml(stringBuilder1.toString()));
            }else {
                viewHolder.tv_words.setBackgroundResource(R.drawable.yin_bg);
            }


        viewHolder.tv_words.setOnClickListener(v -> {
           // Leaves exactly one bean flagged, the tapped one. With four phonemes and a tap on
           // position 2, the flags become false, false, true, false.
           for(int i=0;i<phonemes.size();i++){
               if(i==position){
                   phonemes.get(i).setClick(true);
               }else {
                   phonemes.get(i).setClick(false);
               }
           }
           // Rebinding before the callback means the listener sees the updated flags.
           notifyDataSetChanged();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return phonemes == null ? 0 : phonemes.size();
    }

    private class HeadViewHolder extends RecyclerView.ViewHolder {

        TextView tv_words;

        public HeadViewHolder(View view) {
            super(view);
            tv_words = view.findViewById(R.id.tv_words);

        }
    }

    //声明自定义的接口
    public interface OnItemClickListener {
        void onItemClick(int position);

    }

    //定义方法并传给外面的使用者
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public OnItemClickListener mOnItemClickListener;
}
