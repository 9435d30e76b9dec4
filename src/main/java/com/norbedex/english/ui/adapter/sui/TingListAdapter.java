/*
 * Renders the playlist as rows with a rounded cover image loaded by Glide and a group label and
 * title chosen by resource group. A divider shows on every row except the last. A playing
 * indicator appears on the row whose bean is playing. The bean's isPlaying decides whether the
 * indicator shows, and isAnimation decides whether its frame animation runs or stays stopped. The
 * list comes from setData without a refresh, so the caller updates those flags and notifies the
 * adapter to move the indicator.
 */
package com.norbedex.english.ui.adapter.sui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.norbedex.english.R;
import com.norbedex.english.bean.TingListBean;
import com.norbedex.english.utils.DisplayUtil;
import com.norbedex.english.utils.NetUtils;

import java.util.List;

import org.apache.commons.lang3.ObjectUtils;

public class TingListAdapter extends RecyclerView.Adapter {
    private Context mContext;
    List<TingListBean.DataBean.PlaylistBean> playlist;
    public OnItemClickListener mOnItemClickListener;
    /**
     * Overwritten with the drawable of each playing row as it is bound; only onBindViewHolder
     * touches it.
     */
    private AnimationDrawable animationDrawable;
    //item单击事件的过程
//自定义接口，由自定义类继承
    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    public TingListAdapter(Context context) {
        this.mContext=context;
    }
    public void setData(List<TingListBean.DataBean.PlaylistBean> data) {
        this.playlist =data;

    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.item_sui_ting,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        MyHolder myHolder = (MyHolder) holder;
        TingListBean.DataBean.PlaylistBean dataBean = playlist.get(position);
        // Glide rounds the cover's corners by a radius of DisplayUtil.dip2px(mContext, 6) and
        // shows zhanweitu until the image loads.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtil.dip2px(mContext, 6)));
        Glide.with(mContext).load(dataBean.getCoursePic()).placeholder(R.mipmap.zhanweitu).apply(requestOptions).into(myHolder.iv_head);
        Drawable icon;
        if("2".equals(dataBean.getResourceVoiceType())){
            icon = ResourcesCompat.getDrawable(mContext.getResources(), R.mipmap.logo, null);
        }else{
            icon = ResourcesCompat.getDrawable(mContext.getResources(), R.mipmap.logo, null);
        }
        // setCompoundDrawables draws with the drawable's current bounds, so the icon is sized to
        // its minimum width and height first; otherwise it would not show.
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());

        myHolder.tv_content.setCompoundDrawables(icon, null, null, null);
        StringBuilder builder = new StringBuilder();
        // Group 1 shows "Lesson <index> <name>" and drops the icon. Groups 2 and 3 show "Lesson
        // <index>" with the icon and zero left padding. Any other group keeps the recycled view's
        // padding and label.
        switch (dataBean.getResourceGroup()) {
            case 1:
                myHolder.tv_content.setCompoundDrawables(null, null, null, null);
                myHolder.tv_content.setPadding(DisplayUtil.dip2px(mContext, 8),0,DisplayUtil.dip2px(mContext, 8),0);
                myHolder.tv_content.setText("课文");
                builder.append("Lesson ").append(dataBean.getCourseIndex()).append(" ").append(dataBean.getCourseName());
                myHolder.tv_title.setText(builder.toString());
                break;
            case 2:
                myHolder.tv_content.setPadding(DisplayUtil.dip2px(mContext, 0),0,DisplayUtil.dip2px(mContext, 8),0);
                myHolder.tv_content.setCompoundDrawables(icon, null, null, null);
                myHolder.tv_content.setText("重点句子一起练");
                builder.append("Lesson ").append(dataBean.getCourseIndex());
                myHolder.tv_title.setText(builder.toString());
                break;
            case 3:
                myHolder.tv_content.setPadding(DisplayUtil.dip2px(mContext, 0),0,DisplayUtil.dip2px(mContext, 8),0);
                myHolder.tv_content.setCompoundDrawables(icon, null, null, null);
                myHolder.tv_content.setText("地道发音单词");
                builder.append("Lesson ").append(dataBean.getCourseIndex());
                myHolder.tv_title.setText(builder.toString());
                break;
        }
        //条目的单击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ObjectUtils.isNotEmpty(mOnItemClickListener)) {
                    mOnItemClickListener.onItemClick(position);
                }

            }
        });
        // Only the last row hides its divider, and INVISIBLE keeps its space. With 4 items,
        // position 3 is hidden and positions 0 to 2 show it.
        if(position== playlist.size()-1){
            myHolder.views.setVisibility(View.INVISIBLE);
        }else{
            myHolder.views.setVisibility(View.VISIBLE);
        }
        try {
            // The animation resource is set again on each bind, and its drawable is cast to
            // AnimationDrawable. A row that is playing but not animating shows the indicator
            // stopped.
            if(dataBean.isPlaying()) {
                myHolder.iv_playing.setVisibility(View.VISIBLE);
                myHolder.iv_playing.setImageResource(R.drawable.play_ing_animation);
                animationDrawable = (AnimationDrawable) myHolder.iv_playing.getDrawable();
                if (dataBean.isAnimation()) {
                    animationDrawable.start();
                } else {
                    animationDrawable.stop();
                }
            } else {myHolder.iv_playing.setVisibility(View.GONE);}
        } catch (Exception e) {
            // Any failure while setting up the indicator is passed to NetUtils.crashInfo under the
            // label "动画", and the bind finishes without it.
            NetUtils.crashInfo(mContext,"动画",e);
        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        return playlist ==null ? 0: playlist.size();
    }

    /**
     * views holds the view_line divider that the last row hides.
     */
    private class MyHolder extends RecyclerView.ViewHolder {
        ImageView iv_head, iv_playing;
        TextView tv_title, tv_content;
        View views;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            iv_head = itemView.findViewById(R.id.iv_head);
            iv_playing = itemView.findViewById(R.id.iv_playing);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_content = itemView.findViewById(R.id.tv_content);
            views = itemView.findViewById(R.id.view_line);

        }
    }
}
