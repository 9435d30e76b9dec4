/*
 * Shows each word of a scored sentence as a row whose letters are coloured by per-phonic score
 * through HTML font tags. Binding also drives views owned by the host screen: the stress
 * TextViews, the liaison TextViews and their generated message. The adapter only makes those host
 * views visible. Only the last row gets a rise or fall tone icon. Row clicks go to the listener
 * registered with setOnItemClickListener, and only rows whose word has phonics get a click
 * handler.
 */
package com.norbedex.english.ui.adapter.expert;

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
import com.norbedex.english.bean.SentssBean;

import java.util.List;

import org.apache.commons.lang3.ObjectUtils;

public class OralWordsAdapter extends RecyclerView.Adapter {

    /**
     * Tone of the sentence end. "rise" loads one icon and any other non-empty value loads the
     * other. When it is null or empty, the last-row icon step is skipped.
     */
    private String rear_tone;
    private Context mContext;
    private List<SentssBean.ResultBean.WordsBean> words;
    /**
     * Views owned by the host. Binding a row with prominence 1 makes both visible, and nothing
     * here sets them back to GONE.
     */
    private TextView tv_zhong_du, tv_zhong_du_1;
    /**
     * Pairs for the whole sentence, not per row, so every bound row rebuilds the same message from
     * all of them.
     */
    List<SentssBean.ResultBean.LiaisonBean> liaison;
    TextView tv_liandu;
    TextView tv_lian_du_1;
    /**
     * Any non-empty value tints the word background. It is compared with equals, so it must be
     * non-null whenever a row has phonics.
     */
    private String kouyu;

    public OralWordsAdapter(String rear_tone, List<SentssBean.ResultBean.LiaisonBean> liaison, TextView tv_liandu, TextView tv_lian_du_1, Context mContext, List<SentssBean.ResultBean.WordsBean> words, TextView tv_zhong_du, TextView tv_zhong_du_1, String kouyu) {
        this.mContext = mContext;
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
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_oral_words, parent, false);
        return new HeadViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HeadViewHolder myHolder = (HeadViewHolder) holder;
        if (words != null) {
            SentssBean.ResultBean.WordsBean bean = words.get(position);
            StringBuilder str = new StringBuilder();
            // A recycled holder may still show the previous word, click handler, triangle or link
            // mark, so all four are cleared first. iv_jiang is not cleared here; it is set only in
            // the rear-tone step further down.
            myHolder.tv_words.setText("");
            myHolder.itemView.setOnClickListener(null);
            myHolder.tv_sanjiao.setVisibility(View.GONE);
            myHolder.iv_biao.setVisibility(View.GONE);
            // Rows whose word has no phonics skip every step below, so they keep the cleared text
            // and icons and get no click listener.
            if (ObjectUtils.isNotEmpty(bean.getPhonics())) {
                for (int i = 0; i < bean.getPhonics().size(); i++) {
                    // A null phonic keeps overall at 0, so it always takes the red branch, which
                    // appends an empty spelling instead of dereferencing null.
                    int overall = 0;
                    if (bean.getPhonics().get(i) != null) {
                        overall = bean.getPhonics().get(i).getOverall();
                    }


                    // Thresholds work like this: 60 or below is red and underlined, 61 to 79 is
                    // dark grey, and 80 or above is green. For example, phonics c, a, t scored 55,
                    // 70 and 85 render as a red underlined c, a grey a and a green t.
                    if (overall <= 60) {//小于60
                        str.append("<font color=\"#ff0000\"><u>").append(bean.getPhonics().get(i) != null ? bean.getPhonics().get(i).getSpell() : "").append("</u></font>");
                    } else if (overall > 60 && overall < 80) {//大于60小于80
                            str.append("<font color=\"#333333\">").append(bean.getPhonics().get(i).getSpell()).append("</font>");
                    } else {//大于80,包括80
                        str.append("<font color=\"#5DC991\">").append(bean.getPhonics().get(i).getSpell()).append("</font>");
                    }
                }
                if(!kouyu.equals("")){
                    myHolder.tv_words.setBackgroundColor(Color.parseColor("#FFFAED"));
                }

                // Letters are stripped from the word and the rest is appended, so punctuation that
                // the phonic spellings do not carry still shows. For example, "cat," adds ","
                // after the coloured c, a and t.
                str.append(this.words.get(position).getWord().replaceAll("[a-zA-Z]", ""));
                myHolder.tv_words.setText(Html.fromHtml(str.toString()));
                //重读
                if (bean.getScores() != null) {
                    bean.getScores().getOverall();
                }
                // Prominence 1 shows the host's stress views and this row's triangle. Nothing here
                // hides the host's views again; the triangle is hidden on other rows.
                if (tv_zhong_du_1 != null && bean.getScores() != null) {
                    if (bean.getScores().getProminence() == 1) {
                        tv_zhong_du_1.setVisibility(View.VISIBLE);
                        tv_zhong_du.setVisibility(View.VISIBLE);
                        myHolder.tv_sanjiao.setVisibility(View.VISIBLE);
                    }
                }
                // Every pair goes into one message of the form "您在" + first + "和" + second + "，" …
                // ending in "之间使用了连读技巧". For example, a pair want(index 2) and it gives
                // "您在want和it，之间使用了连读技巧", and only row 2 shows iv_biao, because the mark is keyed
                // to the pair's first index.
                if (tv_lian_du_1 != null && liaison != null && liaison.size() > 0) {
                    tv_lian_du_1.setVisibility(View.VISIBLE);
                    tv_liandu.setVisibility(View.VISIBLE);
                    StringBuilder liandu = new StringBuilder();
                    liandu.append("您在");
                    for (int i = 0; i < liaison.size(); i++) {
                        if (liaison.get(i).getFirst().getIndex() == position) {
                            myHolder.iv_biao.setVisibility(View.VISIBLE);
                        }
                        liandu.append(liaison.get(i).getFirst().getWord()).append("和").append(liaison.get(i).getSecond().getWord()).append("，");
                    }
                    liandu.append("之间使用了连读技巧");
                    tv_lian_du_1.setText(liandu.toString());
                }
                if (ObjectUtils.isNotEmpty(rear_tone)) {
                    // Only the final row shows the tone icon, and every other row hides it so a
                    // recycled holder does not keep it.
                    if (position == this.words.size() - 1) {
                        myHolder.iv_jiang.setVisibility(View.VISIBLE);
                        if (rear_tone.equals("rise")) {
                            Glide.with(mContext).load(R.mipmap.shengdiao).into(myHolder.iv_jiang);
                        } else {
                            Glide.with(mContext).load(R.mipmap.jiang).into(myHolder.iv_jiang);
                        }
                    } else {
                        myHolder.iv_jiang.setVisibility(View.GONE);
                    }
                }
                // The listener receives the position captured at bind time. It is looked up at
                // click time, so one registered after binding still takes effect.
                myHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(position);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows, which makes the null check in onBindViewHolder redundant for
        // the counted range.
        return words == null ? 0 : words.size();
    }


    /**
     * Caches the four child views of item_oral_words so binding does not repeat findViewById.
     */
    private class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView tv_words;
        TextView tv_sanjiao;
        ImageView iv_biao;
        ImageView iv_jiang;

        public HeadViewHolder(View itemView) {
            super(itemView);
            this.tv_words = (TextView) itemView.findViewById(R.id.tv_words);
            this.tv_sanjiao = (TextView) itemView.findViewById(R.id.tv_sanjiao);
            this.iv_biao = (ImageView) itemView.findViewById(R.id.iv_biao);
            this.iv_jiang = (ImageView) itemView.findViewById(R.id.iv_jiang);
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
