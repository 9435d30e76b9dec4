/*
 * Lists video courses from one LessonBean.DataBean and opens the right detail screen when a course
 * row is tapped. When changXueInfo's userFlag is 0, position 0 becomes a header row showing
 * changXueInfo's name, remark and picture, and every later position reads the video list one index
 * lower. The header's button opens VipActivity. Course rows go through intCouse, which picks
 * CourseDetailV2Activity or CourseDetailActivity by aiCourseId and passes the course fields as
 * extras. getItemViewType, onCreateViewHolder, onBindViewHolder and getItemCount all branch on the
 * same changXueInfo captured in the constructor, so they agree on whether the header exists.
 */
package com.norbedex.english.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.norbedex.english.AppConstants;
import com.norbedex.english.R;
import com.norbedex.english.bean.LessonBean;
import com.norbedex.english.ui.activity.course.CourseDetailActivity;
import com.norbedex.english.ui.activity.course.CourseDetailV2Activity;
import com.norbedex.english.ui.mine.VipActivity;
import com.google.gson.Gson;

import org.apache.commons.lang3.ObjectUtils;

public class LessonAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private LessonBean.DataBean data;
    /**
     * Read once from data in the constructor. Its userFlag decides for the whole adapter whether
     * the header row is present.
     */
    private LessonBean.DataBean.ChangXueInfoBean changXueInfo;
    private final int type_zero=0;
    private final int type_one=1;

    public LessonAdapter(Context mContext, LessonBean.DataBean data) {
        this.mContext=mContext;
        this.data=data;
        this.changXueInfo = data.getChangXueInfo();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 gets the header type, and only when userFlag is 0. For example, userFlag
        // 0 at position 3 gives type_one, and userFlag 1 at position 0 also gives type_one.
        if (changXueInfo.getUserFlag()==0){
            if (position==0){
                return type_zero;
            }
        }
        return type_one;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With userFlag not 0 no header exists, so every row gets the course layout whatever
        // viewType says.
        if (changXueInfo.getUserFlag()!=0){
            View view = LayoutInflater.from(mContext).inflate(R.layout.coure_item, parent, false);
            MyViewHolder myViewHolder=new MyViewHolder(view);
            return myViewHolder;
        }else{
            if (viewType==type_zero){
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_lesson_test, parent, false);
                HeadViewHolder holder=new HeadViewHolder(view);
                return holder;
            }else {
                View view = LayoutInflater.from(mContext).inflate(R.layout.coure_item, parent, false);
                MyViewHolder myViewHolder=new MyViewHolder(view);
                return myViewHolder;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch on the holder's own type rather than on userFlag, so a header holder is never
        // cast to MyViewHolder.
        if (holder.getItemViewType()!=type_zero){
            int i=position;
            // 没有购买
            if (changXueInfo.getUserFlag()==0){
                // Skip past the header. With the header present, position 1 binds video 0 and
                // position 2 binds video 1.
                i=position - 1;
            }

            MyViewHolder viewHolder = (MyViewHolder)holder ;
            LessonBean.DataBean.VideoListBean dataBean = data.getVideoList().get(i);
            // Corners are rounded with a radius of 15, and the zhanweitu placeholder shows until
            // the picture arrives.
            RequestOptions requestOptions1 = RequestOptions.bitmapTransform(new RoundedCorners(15));
            Glide.with(mContext).load(dataBean.getGoodsPic()).placeholder(R.mipmap.zhanweitu).apply(requestOptions1).into(viewHolder.iv_head) ;
            viewHolder.tv_title.setText(dataBean.getGoodsName());
            viewHolder.tv_content.setText(dataBean.getGoodsIntro());
            viewHolder.tv_price.setText(dataBean.getPrice());
            // The course's own userFlag, not changXueInfo's, picks the button text, its background
            // and whether tv_yi_gou shows. Both branches call the same intCouse, so only the look
            // differs.
            if (dataBean.getUserFlag()==0){
                viewHolder.tv_buy.setText("去试听");
                viewHolder.tv_yi_gou.setVisibility(View.GONE);
                viewHolder.tv_buy.setBackgroundResource(R.drawable.buy_bg);
                // A new listener is set on every bind, so a recycled row never keeps the previous
                // course's click target.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intCouse(dataBean);
                    }
                });
            }else {
                viewHolder.tv_buy.setText("去学习");
                viewHolder.tv_yi_gou.setVisibility(View.VISIBLE);
                viewHolder.tv_buy.setBackgroundResource(R.drawable.buy_s_bg);
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intCouse(dataBean);
                    }
                });
            }
        }else {
            HeadViewHolder viewHolder = (HeadViewHolder)holder ;

            viewHolder.tv_zhong.setText(changXueInfo.getGoodsName());
            viewHolder.tv_num.setText(changXueInfo.getRemark());
            Glide.with(mContext).load(changXueInfo.getGoodsPic()).into(viewHolder.iv_bg) ;
            // Opens VipActivity with vipGoodsGroup set to the string "2", not an int.
            viewHolder.rl_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(mContext, VipActivity.class);
                    intent.putExtra("vipGoodsGroup","2");
                    mContext.startActivity(intent);
                }
            });
        }
    }

    private void intCouse(LessonBean.DataBean.VideoListBean dataBean) {
        Gson gson = new Gson();
        // Tabs travel as a JSON string in the "tab" extra, so the receiving screen has to parse it
        // back.
        String json = gson.toJson(dataBean.getTabs());
        Intent intent = new Intent(mContext, CourseDetailActivity.class);
        // When aiCourseId is null or empty by ObjectUtils.isNotEmpty, the CourseDetailActivity
        // intent built above is kept.
        if (ObjectUtils.isNotEmpty(dataBean.getAiCourseId())){
            intent = new Intent(mContext, CourseDetailV2Activity.class);
        }
        intent.putExtra("goodsName",dataBean.getGoodsName());
        intent.putExtra("goodId",dataBean.getGoodId());
        intent.putExtra("userFlag",dataBean.getUserFlag());
        intent.putExtra("tab",json);
        intent.putExtra("stFlag",dataBean.getStFlag());
        intent.putExtra("aiCourseId",dataBean.getAiCourseId());
        // ofBook is concatenated into a String, so the extra is always a String whatever the
        // bean's type.
        intent.putExtra("ofBook",""+dataBean.getOfBook());
        // The cover picture goes into a static field of AppConstants instead of an extra, set just
        // before starting the screen.
        AppConstants.TITLE_PIC=dataBean.getGoodsPic();
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        int itemCount=0;
        // For example, 5 videos give 6 rows when userFlag is 0 (header plus 5) and 5 rows
        // otherwise.
        if (changXueInfo.getUserFlag()!=0){  // 0--未购买  ， 1--已购买
            itemCount = data==null?0:data.getVideoList().size();
        }else {
            itemCount = data==null?0:data.getVideoList().size()+1;
        }
        return itemCount ;
    }

    /**
     * Holds the header row inflated from item_lesson_test.
     */
    private class HeadViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_bg ;
        TextView tv_zhong ;
        TextView tv_num ;
        RelativeLayout rl_buy ;

        public HeadViewHolder(View view) {
            super(view);
            iv_bg = (ImageView) view.findViewById(R.id.iv_bg);
            tv_zhong = (TextView) view.findViewById(R.id.tv_zhong);
            tv_num = (TextView) view.findViewById(R.id.tv_num);
            rl_buy=view.findViewById(R.id.rl_buy);
        }
    }

    /**
     * Holds one course row inflated from coure_item.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_head;
        TextView tv_yi_gou ;
        TextView tv_title;
        TextView tv_content;
        TextView tv_price;
        TextView tv_buy ;
        public MyViewHolder(View view) {
            super(view);
            iv_head = (ImageView) view.findViewById(R.id.iv_head);
            tv_yi_gou = (TextView) view.findViewById(R.id.tv_yi_gou);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_buy=view.findViewById(R.id.tv_buy);
        }
    }
}
