/*
 * Lists every PlaylistBean entry with a check icon that shows its click flag. It also feeds
 * RecyclerViewFastScroller the bubble text and text size for a position. setData and getData share
 * the same list reference, so a caller can toggle isClick on getData's items and refresh. That one
 * change updates both the check icons and the bubble. Each row's label, padding and leading icon
 * are chosen by resource group 1, 2 or 3. A selected entry also gets a larger bubble and a short
 * vibration while the fast scroller asks for its text.
 */
package com.norbedex.english.ui.adapter.sui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norbedex.english.R;
import com.norbedex.english.bean.TingListBean;
import com.norbedex.english.ui.view.RecyclerViewFastScroller;
import com.norbedex.english.utils.DisplayUtil;
import com.norbedex.english.utils.SPUtils;

import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.ObjectUtils;

public class TingAllListAdapter extends RecyclerView.Adapter  implements RecyclerViewFastScroller.BubbleTextGetter {
    private Context mContext;
    /**
     * Null until setData; getItemCount reports 0 while it is null.
     */
    List<TingListBean.DataBean.PlaylistBean> playlist;
    public OnItemClickListener mOnItemClickListener;
    //item单击事件的过程
//自定义接口，由自定义类继承
    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    public TingAllListAdapter(Context context) {
        this.mContext=context;
    }
    public void setData(List<TingListBean.DataBean.PlaylistBean> data) {
        this.playlist =data;

    }
    /**
     * Returns the same list object that the adapter renders, not a copy, so edits to it affect the
     * rows.
     */
    public List<TingListBean.DataBean.PlaylistBean> getData() {
        return playlist;

    }
    @Nullable
    @Override
    public String getTextToShowInBubble(int pos) {
        // Only positions 1 to size-1 produce text, and 0 or anything past the end gives an empty
        // string. With 10 entries, position 0 gives "", position 3 gives "L " plus that entry's
        // course index, and position 10 gives "".
        if (pos>0&&pos<playlist.size()){
            if(playlist.get(pos).isClick()){
                    //选中条目时短震动
                    Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                    // Vibrates for 10 ms each time bubble text is requested for a selected entry,
                    // so a selected entry can buzz more than once while scrolling.
                    vibrator.vibrate(10);
            }
            return "L "+playlist.get(pos).getCourseIndex();
        }else{return "";}
    }

    @Nullable
    @Override
    public Integer setBubbleTextSize(int pos) {
        // Uses the same 1 to size-1 range as the bubble text. It returns 24 for a selected entry,
        // 18 otherwise, and null outside the range.
        if (pos>0&&pos<playlist.size()){
            if(playlist.get(pos).isClick()){
                return 24;
            }else{
                return 18;
            }
        }else{return null;}
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.item_sui_all_ting,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        MyHolder myHolder = (MyHolder) holder;
        TingListBean.DataBean.PlaylistBean dataBean = playlist.get(position);
        Drawable icon;
        // The voiceType preference is read on every bind; requireNonNull throws if SPUtils returns
        // null.
        if(Objects.requireNonNull(SPUtils.getParam("voiceType", "")).toString().equals("2")){
            icon = ResourcesCompat.getDrawable(mContext.getResources(), R.mipmap.logo, null);
        }else{
            icon = ResourcesCompat.getDrawable(mContext.getResources(), R.mipmap.logo, null);
        }
// 这一步必须要做,否则不会显示.
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());

        // The icon is set here as a default, then the switch sets or clears it per group. For a
        // group other than 1, 2 or 3, the icon stays, but the padding and label keep whatever the
        // recycled view last showed.
        myHolder.tv_content.setCompoundDrawables(icon, null, null, null);
        StringBuilder builder = new StringBuilder();
        // Group 1 puts the course name in the title, so index 5 with name "X" gives "Lesson 5 X".
        // Groups 2 and 3 give only "Lesson 5" and show the icon, with zero left padding.
        switch (dataBean.getResourceGroup()) {
            case 1:
                myHolder.tv_content.setCompoundDrawables(null, null, null, null);
                myHolder.tv_content.setPadding(DisplayUtil.dip2px(mContext, 8),0,DisplayUtil.dip2px(mContext, 8),0);
                myHolder.tv_content.setText("课文");
                builder.append("Lesson ").append(dataBean.getCourseIndex()).append(" ").append(dataBean.getCourseName());
                myHolder.tv_title.setText(builder.toString());
                break;
            case 2:
                myHolder.tv_content.setCompoundDrawables(icon, null, null, null);
                myHolder.tv_content.setPadding(DisplayUtil.dip2px(mContext, 0),0,DisplayUtil.dip2px(mContext, 8),0);
                myHolder.tv_content.setText("重点句子一起练");
                builder.append("Lesson ").append(dataBean.getCourseIndex());
                myHolder.tv_title.setText(builder.toString());
                break;
            case 3:
                myHolder.tv_content.setCompoundDrawables(icon, null, null, null);
                myHolder.tv_content.setPadding(DisplayUtil.dip2px(mContext, 0),0,DisplayUtil.dip2px(mContext, 8),0);
                myHolder.tv_content.setText("地道发音单词");
                builder.append("Lesson ").append(dataBean.getCourseIndex());
                myHolder.tv_title.setText(builder.toString());
                break;
        }
        // Both states are set explicitly so recycled rows don't show another entry's check.
        if(dataBean.isClick()){
            myHolder.iv_choose.setImageResource(R.mipmap.choose);
        }else{
            myHolder.iv_choose.setImageResource(R.mipmap.choose_un);
        }
        //条目的单击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a non-collection object, isNotEmpty is a null check, so taps are dropped
                // until a listener is set.
                if (ObjectUtils.isNotEmpty(mOnItemClickListener)) {
                    mOnItemClickListener.onItemClick(position);
                }

            }
        });
    }



    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        return playlist ==null ? 0: playlist.size();
    }

    /**
     * Caches the check icon and both text views once per view.
     */
    private class MyHolder extends RecyclerView.ViewHolder {
        ImageView iv_choose;
        TextView tv_title, tv_content;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            iv_choose = itemView.findViewById(R.id.iv_choose);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_content = itemView.findViewById(R.id.tv_content);

        }
    }
}
