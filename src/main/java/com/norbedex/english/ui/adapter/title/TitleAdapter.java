/*
 * Builds each grid cell in code as a vertical LinearLayout holding a cover image above a name.
 * onBindViewHolder fills them from the TitleBean entry and colours the cell by its check flag.
 * Clicks pass only the adapter position to an optional listener. Changing which book is checked,
 * and refreshing the grid afterwards, is up to that listener.
 */
package com.norbedex.english.ui.adapter.title;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norbedex.english.bean.TitleBean;

import java.util.List;

/**
 * Grid of textbooks to choose from: each cell shows the book's cover and name, and the checked
 * one is framed in green. Checking is left to the OnItemClickListener.
 */
public class TitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final List<TitleBean.DataBean> list;
    /**
     * Optional. While it is null, clicks on a cell do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public TitleAdapter(Context context, List<TitleBean.DataBean> list) {
        this.mContext = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A 6dp inset around the cell, also reused as the gap above the name. For example, density
        // 3.0 gives 18px.
        int padding = (int) (6 * mContext.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView iv_title = new ImageView(mContext);
        // The image fills the cell's width and wraps its height, and adjusting the view bounds
        // keeps the cover's aspect ratio.
        iv_title.setAdjustViewBounds(true);
        iv_title.setScaleType(ImageView.ScaleType.FIT_CENTER);
        layout.addView(iv_title, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView tv_title = new TextView(mContext);
        tv_title.setGravity(Gravity.CENTER);
        tv_title.setPadding(0, padding, 0, 0);
        layout.addView(tv_title, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MyViewHolder(layout, iv_title, tv_title);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        TitleBean.DataBean bean = list.get(position);
        // imgTitle is a drawable resource id, and 0 means there is no cover, so the image is
        // hidden and only the name remains.
        if (bean.getImgTitle() != 0) {
            myViewHolder.iv_title.setImageResource(bean.getImgTitle());
            myViewHolder.iv_title.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.iv_title.setVisibility(View.GONE);
        }
        myViewHolder.tv_title.setText(bookName(bean));
        // The padding leaves the background visible around the cover, which is what draws the
        // green frame on the checked cell.
        myViewHolder.itemView.setBackgroundColor(bean.isCheck() ? Color.parseColor("#5DC991") : Color.TRANSPARENT);
        myViewHolder.tv_title.setTextColor(bean.isCheck() ? Color.WHITE : Color.parseColor("#333333"));
        // The position is read when the click happens, not when the row is bound, so a row that
        // has moved still reports its current index. During removal this can be
        // RecyclerView.NO_POSITION, which is passed on unchanged.
        myViewHolder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(myViewHolder.getBindingAdapterPosition());
            }
        });
    }

    /**
     * The server's title when there is one, else the book number and accent (voice type "1" is
     * British, "2" American), e.g. "教材1 英音".
     */
    private static String bookName(TitleBean.DataBean bean) {
        // An empty title is treated the same as a missing one.
        if (bean.getTitle() != null && !bean.getTitle().isEmpty()) {
            return bean.getTitle();
        }
        // Every value other than "2", null included, falls back to 英音.
        String accent = "2".equals(bean.getVoiceType()) ? "美音" : "英音";
        // A null chooseBook leaves the number out, giving "教材 英音". For example, chooseBook "3"
        // with voiceType "2" gives "教材3 美音".
        return "教材" + (bean.getChooseBook() == null ? "" : bean.getChooseBook()) + " " + accent;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Setting a new listener replaces the previous one, and passing null turns clicks off.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Keeps the two child views created in onCreateViewHolder, so binding needs no findViewById
     * lookups.
     */
    private static class MyViewHolder extends RecyclerView.ViewHolder {
        final ImageView iv_title;
        final TextView tv_title;

        MyViewHolder(View view, ImageView iv_title, TextView tv_title) {
            super(view);
            this.iv_title = iv_title;
            this.tv_title = tv_title;
        }
    }
}
