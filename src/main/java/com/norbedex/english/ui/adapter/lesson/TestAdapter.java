/*
 * Shows one row per answered question, numbered from 1, with a mark icon chosen from that
 * question's result flag.
 */
package com.norbedex.english.ui.adapter.lesson;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norbedex.english.R;
import com.norbedex.english.bean.CommitTextBean;

import java.util.List;

public class TestAdapter extends RecyclerView.Adapter {

    private List<CommitTextBean.DataBean.QuestionsBean> list;
    private Context mContext;

    public TestAdapter(Context context, List<CommitTextBean.DataBean.QuestionsBean> list) {
        this.mContext = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_course_test, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // Numbers start at 1, e.g. position 0 shows "1" and position 4 shows "5".
        myViewHolder.tv_no.setText("" + (position + 1));
        // Only a resultFlag of 1 shows duidui; every other value, including 0, shows cuocuo.
        if (list.get(position).getResultFlag() == 1) {
            myViewHolder.iv_dui_cuo.setImageResource(R.mipmap.duidui);
        } else {
            myViewHolder.iv_dui_cuo.setImageResource(R.mipmap.cuocuo);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows, so onBindViewHolder never indexes into it.
        return list == null ? 0 : list.size();
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_dui_cuo;
        TextView tv_no;

        public MyViewHolder(View view) {
            super(view);
            iv_dui_cuo = view.findViewById(R.id.iv_dui_cuo);
            tv_no = view.findViewById(R.id.tv_no);
        }
    }
}
