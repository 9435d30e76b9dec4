/*
 * Lists course chapters as an accordion. Each row shows a chapter title and, nested inside, a
 * vertical list of that chapter's lessons built by CourseTitleListAdapter. Expansion state lives
 * in each chapter's click flag, so the catalog list itself carries this UI state. Tapping a row
 * toggles that chapter, collapses all the others and rebinds every row. userFlag and the chapter's
 * free flag decide whether a trial label is shown.
 */
package com.norbedex.english.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbedex.english.R;
import com.norbedex.english.bean.JiLuBean;
import com.norbedex.english.event.CourseTabBean;

import java.util.List;

public class CourseTitleAdapter extends RecyclerView.Adapter {
    private List<CourseTabBean.DataBean.CatalogBean> catalog;
    private Context context;
    /**
     * Passed unchanged to each nested list. A value of 0 together with a free chapter shows the
     * trial label.
     */
    int userFlag;
    /**
     * Progress records shared by every nested list, used to label each lesson's status.
     */
    private List<JiLuBean.DataBean> data;

    public CourseTitleAdapter(Context context, List<CourseTabBean.DataBean.CatalogBean> catalog, List<JiLuBean.DataBean> data,int userFlag) {
        this.context = context;
        this.catalog = catalog;
        this.data=data;
        this.userFlag=userFlag;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.videos_item, parent, false);
        return new MyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        MyHolder holder1 = (MyHolder) holder;

        holder1.tv_title.setText(catalog.get(position).getChapterTitle());

         // A new layout manager and nested adapter are made on each bind, because a recycled row
         // may have held a different chapter.
         LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        holder1.rl_list.setLayoutManager(linearLayoutManager); // 设置竖向
        CourseTitleListAdapter adapter = new CourseTitleListAdapter(context, catalog.get(position).getChildes(),data, catalog.get(position).getFreeFlag(), userFlag, catalog.get(position).getOfBook(), catalog.get(position).getChapterTitle());
        holder1.rl_list.setAdapter(adapter);

        // Expanded chapters show the nested list with one arrow icon. Collapsed chapters hide it
        // with GONE, so the row shrinks to its title.
        if (catalog.get(position).isClick()){
            holder1.rl_list.setVisibility(View.VISIBLE);
            holder1.iv_xia.setImageResource(R.mipmap.xia_jian);
        }else {
            holder1.rl_list.setVisibility(View.GONE);
            holder1.iv_xia.setImageResource(R.mipmap.shang_jian);
        }
        // The trial label shows only for a free chapter (freeFlag 1) seen with userFlag 0. In that
        // case the title is capped at 12 ems to leave room for the label; otherwise the cap is 14
        // ems.
        if (catalog.get(position).getFreeFlag()==1){
            if (userFlag==0){
                holder1.tv_ting.setVisibility(View.VISIBLE);
                holder1.tv_title.setMaxEms(12);
            }else {
                holder1.tv_ting.setVisibility(View.GONE);
                holder1.tv_title.setMaxEms(14);
            }
        }else {
            holder1.tv_ting.setVisibility(View.GONE);
            holder1.tv_title.setMaxEms(14);
        }
        holder1.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the tapped chapter is flipped, and every other chapter is forced closed, so
                // at most one chapter is ever open. Tapping the open chapter closes it and leaves
                // none open.
                for (int i=0;i<catalog.size();i++){
                    if (position==i){
                        if (catalog.get(i).isClick()){
                            catalog.get(i).setClick(false);
                        }else {
                            catalog.get(i).setClick(true);
                        }
                    }else {
                        catalog.get(i).setClick(false);
                    }
                }
                // Rebinds all rows, because other chapters may have collapsed as well.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return catalog == null ? 0 : catalog.size();
    }

    private class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_title,tv_ting;
        RecyclerView rl_list;
        ImageView iv_xia;
        public MyHolder(View itemView) {
            super(itemView);
            iv_xia = itemView.findViewById(R.id.iv_xia);
            tv_ting = itemView.findViewById(R.id.tv_ting);
            tv_title = itemView.findViewById(R.id.tv_title);
            rl_list = itemView.findViewById(R.id.rl_list);

        }
    }
}
