/*
 * Lists the sentences of one text, each row showing the English sentence over its Chinese
 * translation with a divider below. Per-sentence flags in the content beans decide whether the
 * translation is shown. A row click is forwarded as its position to a listener registered through
 * setOnItemClickListener.
 */
package com.norbedex.english.ui.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norbedex.english.R;
import com.norbedex.english.bean.TextQsbBean;
import com.norbedex.english.ui.adapter.lesson.TextBookAdapter;

import java.util.List;

public class KouyuQsbAdapter extends RecyclerView.Adapter {
    /**
     * Typed as TextBookAdapter's listener, so callers register that interface; while it is null,
     * clicks are ignored.
     */
    public TextBookAdapter.OnItemClickListener mOnItemClickListener;
    private Context mContext;
    private List<TextQsbBean.DataBean.ContentBean> list;


    public KouyuQsbAdapter(Context mContext, List<TextQsbBean.DataBean.ContentBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.kou_book_item, parent, false);
        return new KouyuQsbAdapter.MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        KouyuQsbAdapter.MyHolder myHolder = (KouyuQsbAdapter.MyHolder) holder;

        TextQsbBean.DataBean.ContentBean contentBean = list.get(position);
        myHolder.tv_zh.setText(contentBean.getSentenceCn());


        myHolder.tv_en.setText(contentBean.getSentence());


        // isShow true hides the translation; otherwise it is hidden only when empty. INVISIBLE
        // keeps the line's height, so rows keep the same layout whether or not the translation
        // shows.
        if (!contentBean.isShow()) {
            if (contentBean.getSentenceCn().equals("")) {
                myHolder.tv_zh.setVisibility(View.INVISIBLE);
            } else {
                myHolder.tv_zh.setVisibility(View.VISIBLE);
            }
        } else {
            myHolder.tv_zh.setVisibility(View.INVISIBLE);

        }
        myHolder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                // Passes the position captured when the row was bound.
                mOnItemClickListener.onItemClick(position);
            }
        });

        // Only the last row drops its divider; the else branch restores it on a holder recycled
        // from the last row.
        if (position == list.size() - 1) {
            myHolder.divider.setVisibility(View.GONE);
        } else {
            myHolder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving no rows.
        return list == null ? 0 : list.size();
    }


    public void setOnItemClickListener(TextBookAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    private static class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_en;
        TextView tv_zh;
        View divider;

        public MyHolder(View view) {
            super(view);

            tv_en = view.findViewById(R.id.tv_en);
            tv_zh = view.findViewById(R.id.tv_zh);
            divider = view.findViewById(R.id.divider);

        }

    }

}
