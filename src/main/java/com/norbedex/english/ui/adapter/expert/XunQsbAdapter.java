/*
 * Lists word units for the chosen book as coloured cards, where each row is one unit's word list.
 * The card shows a unit number offset according to the saved book choice, plus the word count.
 * Non-VIP users see a lock from index 7 on and are sent to VipActivity. Otherwise a click opens
 * ExpertQsbActivity with the displayed unit label and the unit's words serialized as JSON. The
 * book choice is read once when the adapter is built.
 */
package com.norbedex.english.ui.adapter.expert;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norbedex.english.R;
import com.norbedex.english.bean.QsbExpertBean;
import com.norbedex.english.ui.activity.qsb.ExpertQsbActivity;
import com.norbedex.english.ui.mine.VipActivity;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.VipUtils;
import com.google.gson.Gson;

import java.util.List;

public class XunQsbAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Read from preferences only in the constructor, defaulting to "1", so a changed book choice
     * needs a new adapter before unit numbers follow it.
     */
    String chooseBook;

    /**
     * Outer list is units and inner list is that unit's words; the row count is the number of
     * units.
     */
    private List<List<QsbExpertBean.DataBean>> data;

    public XunQsbAdapter(Context mContext, List<List<QsbExpertBean.DataBean>> data) {
        this.mContext = mContext;
        this.data = data;
        chooseBook = SPUtils.getParam(mContext, "chooseBook", "1").toString();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_xun, parent, false);

        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        List<QsbExpertBean.DataBean> dataBean = data.get(position);
        // Unit number is position + 1 by default, position + 16 when the book contains 1B, 2B or
        // 3B, and position + 25 when it contains 4B or 5B. For example, position 0 of a "5B" book
        // shows Unit25. The 4B/5B check runs last, so it wins if both match.
        myHolder.tv_lesson.setText("Unit" + (position+1));
        if (chooseBook.contains("1B") || chooseBook.contains("2B") || chooseBook.contains("3B")){
            myHolder.tv_lesson.setText("Unit" + (position+16));
        }
        if (chooseBook.contains("4B") || chooseBook.contains("5B")){
            myHolder.tv_lesson.setText("Unit" + (position+25));
        }
        // Shows the unit's word count followed by "个单词", for example "12个单词".
        myHolder.tv_content.setText(dataBean.size() + "个单词");
        myHolder.itemView.setOnClickListener(v -> {
            if (!VipUtils.isVip() && position >= 7) {
                Intent intent = new Intent(mContext, VipActivity.class);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, ExpertQsbActivity.class);
                // Takes the label text at click time. Every bind replaces the label and the
                // listener together, so the name matches the unit the listener was built for,
                // including the offset.
                intent.putExtra("courseName", myHolder.tv_lesson.getText().toString());
                // The words travel as a JSON string, so the receiving screen must parse it back
                // into a list of the same bean type.
                intent.putExtra("list", new Gson().toJson(dataBean));
                mContext.startActivity(intent);
            }

        });
        // Set in both branches so a recycled holder does not keep another row's lock state.
        if (!VipUtils.isVip() && position >= 7) {
            myHolder.iv_suo.setVisibility(View.VISIBLE);
        } else {
            myHolder.iv_suo.setVisibility(View.GONE);
        }

        // Same four-colour cycle as the course list, keyed on position % 4. For example, position
        // 5 is purple (#F6F4FE).
        switch (position % 4) {
            case 0://黄
                myHolder.cardView.setCardBackgroundColor(Color.parseColor("#FFFAE4"));
                break;
            case 1://紫
                myHolder.cardView.setCardBackgroundColor(Color.parseColor("#F6F4FE"));
                break;
            case 2://蓝
                myHolder.cardView.setCardBackgroundColor(Color.parseColor("#EBF5FF"));
                break;
            case 3://红
                myHolder.cardView.setCardBackgroundColor(Color.parseColor("#FFF0F0"));
                break;
            case 4://绿
                myHolder.cardView.setCardBackgroundColor(Color.parseColor("#e4fff1"));
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    private class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_lesson;
        TextView tv_content;
        CardView cardView;
        ImageView iv_suo;

        public MyHolder(View itemView) {
            super(itemView);
            this.tv_lesson = itemView.findViewById(R.id.tv_lesson);
            this.tv_content = itemView.findViewById(R.id.tv_content);
            this.cardView = itemView.findViewById(R.id.card_view);
            this.iv_suo = itemView.findViewById(R.id.iv_suo);
        }
    }
}
