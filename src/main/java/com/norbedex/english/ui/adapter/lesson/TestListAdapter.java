/*
 * Renders a reviewed quiz: each row shows one question's number, topic, up to four labelled
 * options A to D and its analysis text, then colours the options to mark the user's wrong choice
 * and the correct answer. MyViewHolder captures the option views and their original text colours,
 * and onBindViewHolder resets and recolours them on every bind because holders are recycled
 * between questions. The item count comes from the list, or is fixed at two when the share flag
 * equals "share".
 */
package com.norbedex.english.ui.adapter.lesson;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norbedex.english.R;
import com.norbedex.english.bean.CommitTextBean;

import java.util.List;

import org.apache.commons.lang3.ObjectUtils;

public class TestListAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<CommitTextBean.DataBean.QuestionsBean> list;
    String share;
    public TestListAdapter(Context context, List<CommitTextBean.DataBean.QuestionsBean> data, String share) {
        this.mContext = context;
        this.list = data;
        this.share = share;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_test, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        MyViewHolder holder = (MyViewHolder) viewHolder;
        // ObjectUtils.isEmpty is true for a null or empty list, so nothing is bound then; the size
        // check covers share mode, where a one-question list leaves row 1 unbound.
        if (!ObjectUtils.isEmpty(list)) {
            if (list.size() > position) {
                final CommitTextBean.DataBean.QuestionsBean bean = list.get(position);
                // Integer addition happens before concatenation, so position 0 shows "1.  " and
                // position 4 shows "5.  ".
                holder.tv_number.setText(position + 1 + ".  ");
                holder.tv_title_tic.setText(bean.getQuesTopic());
                // Option getters must return non-null; an empty option is hidden with GONE so it
                // takes no space, and the VISIBLE branch restores a view hidden by an earlier
                // question.
                if (!bean.getOptionA().isEmpty()) {
                    holder.tv_a.setVisibility(View.VISIBLE);
                    holder.tv_a.setText("A  " + bean.getOptionA());
                } else {
                    holder.tv_a.setVisibility(View.GONE);
                }
                if (!bean.getOptionB().isEmpty()) {
                    holder.tv_b.setVisibility(View.VISIBLE);
                    holder.tv_b.setText("B  " + bean.getOptionB());
                } else {
                    holder.tv_b.setVisibility(View.GONE);
                }
                if (!bean.getOptionC().isEmpty()) {
                    holder.tv_c.setVisibility(View.VISIBLE);
                    holder.tv_c.setText("C  " + bean.getOptionC());
                } else {
                    holder.tv_c.setVisibility(View.GONE);
                }
                if (!bean.getOptionD().isEmpty()) {
                    holder.tv_d.setVisibility(View.VISIBLE);
                    holder.tv_d.setText("D  " + bean.getOptionD());
                } else {
                    holder.tv_d.setVisibility(View.GONE);
                }
                //解析内容
                holder.tv_parse.setText(bean.getAnalysis());
                holder.tv_parse.measure(0,0);
                holder.tv_parse.getMeasuredHeight();

                // Reset all options to the layout's own colours first, otherwise a recycled holder
                // keeps the previous question's highlights.
                holder.tv_a.setTextColor(holder.defaultOptionColors);
                holder.tv_b.setTextColor(holder.defaultOptionColors);
                holder.tv_c.setTextColor(holder.defaultOptionColors);
                holder.tv_d.setTextColor(holder.defaultOptionColors);
                //错误的答案设置
                if (bean.getResultFlag() == -1) {
                    switch (bean.getUserAnswer()) {
                        case "A":
                            holder.tv_a.setTextColor(Color.parseColor("#F75C5C"));
                            break;
                        case "B":
                            holder.tv_b.setTextColor(Color.parseColor("#F75C5C"));

                            break;
                        case "C":
                            holder.tv_c.setTextColor(Color.parseColor("#F75C5C"));

                            break;
                        case "D":
                            holder.tv_d.setTextColor(Color.parseColor("#F75C5C"));

                            break;

                    }
                }
                //正确的答案设置绿色
                switch (bean.getQuesAnswer()) {
                    case "A":
                        holder.tv_a.setTextColor(Color.parseColor("#5DC991"));
                        break;
                    case "B":
                        holder.tv_b.setTextColor(Color.parseColor("#5DC991"));

                        break;
                    case "C":
                        holder.tv_c.setTextColor(Color.parseColor("#5DC991"));

                        break;
                    case "D":
                        holder.tv_d.setTextColor(Color.parseColor("#5DC991"));

                        break;

                }

            }
        }

    }

    @Override
    public int getItemCount() {
        // share must be non-null; in share mode the count ignores the list length and the bind
        // guard handles shorter lists.
        if (share.equals("share")){
            return 2;
        }else {
            return list == null ? 0 : list.size();

        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title_tic, tv_a, tv_b, tv_c, tv_d, tv_parse,tv_number;
        ImageView iv_bg;
        ColorStateList defaultOptionColors;

        public MyViewHolder(View view) {
            super(view);
            tv_title_tic = (TextView) view.findViewById(R.id.tv_title_tic);
            tv_number=(TextView)view.findViewById(R.id.tv_number);
            tv_a = (TextView) view.findViewById(R.id.tv_a);
            tv_b = (TextView) view.findViewById(R.id.tv_b);
            tv_c = (TextView) view.findViewById(R.id.tv_c);
            tv_d = (TextView) view.findViewById(R.id.tv_d);
            tv_parse = (TextView) view.findViewById(R.id.tv_parse);
            iv_bg=(ImageView)view.findViewById(R.id.iv_bg);
            // Read in the constructor before any bind changes a colour, so it holds the layout's
            // option colours used for the resets.
            defaultOptionColors = tv_a.getTextColors();
        }
    }
}
