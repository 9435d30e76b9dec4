/*
 * Shows each scored word of a speech evaluation as a row of its phonics, each colored by its
 * score. The same binds also drive stress and liaison TextViews that live outside the list and are
 * passed in through the constructor. A stressed word shows the outside stress views, any liaison
 * pair fills the outside liaison sentence, and the last row carries a tone icon chosen from
 * rear_tone. Row taps go to the registered OnItemClickListener with the bound position.
 */
package com.norbedex.english.ui.adapter.qsb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norbedex.english.R;
import com.norbedex.english.bean.STBean;

import java.util.List;

public class OralWordsAdapter extends RecyclerView.Adapter {
    private Context mContext;

    /**
     * Outside views passed in by the caller. Binds only make them visible or set their text.
     */
    private TextView tv_zhong_du, tv_zhong_du_1;
    TextView tv_liandu,tv_lian_du_1;

    private List<STBean.ResultBean.WordsBean> words;
 List<STBean.ResultBean.LiaisonBean> liaison;
    private String kouyu, rear_tone;

    public OralWordsAdapter(String rear_tone, List<STBean.ResultBean.LiaisonBean> liaison,  TextView tv_liandu, TextView tv_lian_du_1,Context context, List<STBean.ResultBean.WordsBean> words,  TextView tv_zhong_du, TextView tv_zhong_du_1, String kouyu) {
        this.mContext = context;
        this.words = words;
        this.rear_tone = rear_tone;
        this.tv_zhong_du = tv_zhong_du;
        this.kouyu = kouyu;
        this.tv_zhong_du_1 = tv_zhong_du_1;
        this.liaison = liaison;
        this.tv_liandu = tv_liandu;
        this.tv_lian_du_1 = tv_lian_du_1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_oral_words, parent, false);
        return new HeadViewHolder(itemView);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder1, int position) {
        HeadViewHolder viewHolder = (HeadViewHolder) viewHolder1;
        if(words!=null){
            STBean.ResultBean.WordsBean oralBean = words.get(position);
            // Clears the text, the click listener, the triangle and the liaison mark first,
            // because a recycled holder may still carry them from another word. Rows whose phonics
            // list is null stay in this cleared state.
            viewHolder.tv_words.setText("");
            viewHolder.itemView.setOnClickListener(null);
            viewHolder.tv_sanjiao.setVisibility(View.GONE);
            viewHolder.iv_biao.setVisibility(View.GONE);

            StringBuilder stringBuilder = new StringBuilder();
            if(oralBean.getPhonics()!=null){
                for (int j = 0; j < oralBean.getPhonics().size(); j++) {
                    // A null phonic scores 0, so it goes to the lowest band with an empty spell.
                    int scores = 0;
                    if (oralBean.getPhonics().get(j)!= null) {
                        scores=oralBean.getPhonics().get(j).getOverall();
                    }

                    // Bands by overall score: 60 or less uses the first color, 61 to 79 the
                    // second, and 80 and up the third. For example, 60 falls in the first, 75 in
                    // the second and 80 in the third.
                    if (scores<=60) {
                        stringBuilder.append("<font color=\"#ff0000\">").append(oralBean.getPhonics().get(j) != null ? oralBean.getPhonics().get(j).getSpell() : "").append("</font>");
                    } else if (scores > 60 && scores < 80) {
                        stringBuilder.append("<font color=\"#333333\">").append(oralBean.getPhonics().get(j).getSpell()).append("</font>");
                    } else {
                        stringBuilder.append("<font color=\"#5DC991\">").append(oralBean.getPhonics().get(j).getSpell()).append("</font>");
                    }

                }
                // Any non-empty kouyu gives the word a tinted background. An empty one leaves the
                // background as it was.
                if(!kouyu.equals("")){
                    viewHolder.tv_words.setBackgroundColor(Color.parseColor("#FFFAED"));
                }
                // Appends the word with every ASCII letter removed, so only characters such as
                // punctuation follow the colored phonics. For example, "well," adds just ",".
                stringBuilder.append(words.get(position).getWord().replaceAll("[a-zA-Z]", ""));

                viewHolder.tv_words.setText(Html.fromHtml(stringBuilder.toString()));
                // Prominence 1 shows both external stress views and this row's triangle. Nothing
                // here hides the external views again.
                if(tv_zhong_du_1!=null&&oralBean.getScores()!=null&&oralBean.getScores().getProminence()==1){
                    tv_zhong_du_1.setVisibility(View.VISIBLE);
                    tv_zhong_du.setVisibility(View.VISIBLE);
                    viewHolder.tv_sanjiao.setVisibility(View.VISIBLE);
                }
                // The liaison sentence is rebuilt from the whole liaison list on each bind, so
                // every row writes the same text. Two pairs a/b and c/d give
                // "您在a和b，c和d，之间使用了连读技巧".
                if(tv_lian_du_1!=null){
                    if(liaison!=null&&liaison.size()>0){
                        tv_lian_du_1.setVisibility(View.VISIBLE);
                        tv_liandu.setVisibility(View.VISIBLE);
                        StringBuilder stringBuilder1 = new StringBuilder();
                        stringBuilder1.append("您在");
                        for(int y=0;y<liaison.size();y++){
                            // The mark shows on the row whose index matches a pair's first word.
                            if(liaison.get(y).getFirst().getIndex()==position){
                                viewHolder.iv_biao.setVisibility(View.VISIBLE);
                            }
                            stringBuilder1.append(liaison.get(y).getFirst().getWord()).append("和").append(liaison.get(y).getSecond().getWord()).append("，");
                        }
                        stringBuilder1.append("之间使用了连读技巧");
                        tv_lian_du_1.setText(stringBuilder1.toString());
                    }
                }
                // Only the last row shows the tone icon: "rise" loads shengdiao, and any other
                // non-null value loads jiang. With a null rear_tone the icon is left untouched.
                if (rear_tone!=null){
                        if(position==words.size()-1){
                            viewHolder.iv_jiang.setVisibility(View.VISIBLE);
                            if(rear_tone.equals("rise")){
                                Glide.with(mContext)
                                        .load(R.mipmap.shengdiao)
                                        .into(viewHolder.iv_jiang);
                            }else {
                                Glide.with(mContext)
                                        .load(R.mipmap.jiang)
                                        .into(viewHolder.iv_jiang);
                            }
                        }else {
                            viewHolder.iv_jiang.setVisibility(View.GONE);
                        }
                }

                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemClickListener != null) {
                            // Passes the position this row was bound with.
                            mOnItemClickListener.onItemClick(position);
                        }
                    }
                });
            }


        }

    }

    @Override
    public int getItemCount() {
        // A null words list shows no rows.
        return words == null ? 0 : words.size();
    }

    private class HeadViewHolder extends RecyclerView.ViewHolder {

        TextView tv_words,tv_sanjiao;
        ImageView iv_biao,iv_jiang;

        public HeadViewHolder(View view) {
            super(view);
            tv_words = view.findViewById(R.id.tv_words);
            tv_sanjiao = view.findViewById(R.id.tv_sanjiao);
            iv_biao = view.findViewById(R.id.iv_biao);
            iv_jiang = view.findViewById(R.id.iv_jiang);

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

    /**
     * While null, row taps are ignored.
     */
    public OnItemClickListener mOnItemClickListener;
}
