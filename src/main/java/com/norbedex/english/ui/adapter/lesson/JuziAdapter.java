/*
 * Shows a list of strings, one per row, styled by content: a string containing 《 gets a dash
 * prefix and the #D0D0D0 color, one that Utils.isContainChinese accepts gets smaller 14sp text in
 * #999999, and any other string is shown after a leading newline.
 */
package com.norbedex.english.ui.adapter.lesson;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norbedex.english.R;
import com.norbedex.english.utils.Utils;

import java.util.List;

public class JuziAdapter extends RecyclerView.Adapter{

    private List<String> list;
    private Context mContext;

    public JuziAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ju_item, parent, false);
        return new HeadViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HeadViewHolder headViewHolder = (HeadViewHolder) holder;
        String s = list.get(position);
        // Rows are recycled, so color and size are first restored to the holder's captured
        // defaults; the size uses pixels because getTextSize returns pixels, while setTextSize(14)
        // below is in sp.
        headViewHolder.tv_juzi.setTextColor(headViewHolder.defaultColors);
        headViewHolder.tv_juzi.setTextSize(TypedValue.COMPLEX_UNIT_PX, headViewHolder.defaultSize);
        if (s.contains("《")){
            headViewHolder.tv_juzi.setText("——————"+list.get(position));
            headViewHolder.tv_juzi.setTextColor(Color.parseColor("#D0D0D0"));
        }else {
            if (Utils.isContainChinese(s)){
                headViewHolder.tv_juzi.setText(s);
                headViewHolder.tv_juzi.setTextSize(14);
                headViewHolder.tv_juzi.setTextColor(Color.parseColor("#999999"));

            }else {
                headViewHolder.tv_juzi.setText("\n"+s);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView tv_juzi;
        /**
         * Original color and size of tv_juzi, captured once so each bind can undo the styling left
         * by a previous row.
         */
        ColorStateList defaultColors;
        float defaultSize;
        public HeadViewHolder(View view) {
            super(view);
            tv_juzi  = view.findViewById(R.id.tv_juzi);
            defaultColors = tv_juzi.getTextColors();
            defaultSize = tv_juzi.getTextSize();
        }
    }
}
