/*
 * Shows a list of SSTChooseBean names as selectable tags in a RecyclerView. The caller passes the
 * list to the constructor and registers an OnItemClickListener to learn which row was tapped. Each
 * bind reads the bean's click flag to pick the highlighted or plain background and text color. To
 * change the selection, the caller updates the beans and refreshes the adapter.
 */
package com.norbedex.english.ui.adapter.sui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norbedex.english.R;
import com.norbedex.english.bean.SSTChooseBean;

import java.util.List;

public class ChooseAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Kept by reference, so the caller's later edits to this list show after a refresh; a null
     * list gives zero rows.
     */
    List<SSTChooseBean> sstChooseBeans;
    /**
     * Stays null until setOnItemClickListener is called; taps are ignored while it is null.
     */
    public OnItemClickListener mOnItemClickListener;
    //item单击事件的过程
//自定义接口，由自定义类继承
    public interface OnItemClickListener{
        /**
         * Receives the position the row had when it was last bound.
         */
        void onItemClick(int position);
    }

    public ChooseAdapter(Context context, List<SSTChooseBean> sstChooseBeans) {
        this.mContext=context;
        this.sstChooseBeans=sstChooseBeans;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.item_choose_sst,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        MyHolder myHolder = (MyHolder) holder;
        SSTChooseBean sstChooseBean = sstChooseBeans.get(position);
        myHolder.tv_name.setText(sstChooseBean.getName());
        // Only a true flag selects the tag; false, or a null boxed value, falls to the plain
        // style. Both branches set background and color, so a recycled view never keeps the
        // previous row's look.
        if(Boolean.TRUE.equals(sstChooseBean.isClick())) {
            myHolder.tv_name.setBackgroundResource(R.drawable.sha_bg);
            myHolder.tv_name.setTextColor(Color.parseColor("#5DC991"));
        }else{
            myHolder.tv_name.setBackgroundResource(R.drawable.sha_un_bg);
            myHolder.tv_name.setTextColor(Color.parseColor("#666666"));
        }
        //条目的单击事件
        holder.itemView.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list reports 0 rows, so onBindViewHolder is never asked to read from it.
        return sstChooseBeans ==null? 0: sstChooseBeans.size();
    }

    /**
     * Looks up the TextView once per view so binds do not search the layout again.
     */
    private class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }
}
