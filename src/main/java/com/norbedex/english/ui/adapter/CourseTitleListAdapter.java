/*
 * Lists the lessons of one chapter, tags each with its progress and routes taps by access and
 * lesson kind. For each lesson it looks up progress records by chapter id to pick a status label
 * and a status code. When userFlag is 0 and the chapter is not free, lessons are greyed and a tap
 * only shows a purchase prompt. Otherwise, a lesson whose explain text is the exam marker opens
 * TestActivity with progress restored from SPUtils, and any other lesson opens VideosActivity with
 * the whole lesson list. CourseTitleAdapter creates a new instance each time it binds a chapter.
 */
package com.norbedex.english.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norbedex.english.R;
import com.norbedex.english.bean.JiLuBean;
import com.norbedex.english.event.CourseTabBean;
import com.norbedex.english.ui.activity.VideosActivity;
import com.norbedex.english.ui.activity.test.TestActivity;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseTitleListAdapter extends RecyclerView.Adapter {
    private List<CourseTabBean.DataBean.CatalogBean.ChildesBean> childes;
    private List<JiLuBean.DataBean> data;
    private Context context;
    /**
     * Both come from the parent: freeFlag belongs to the chapter and userFlag to the viewer. When
     * both are 0, the lessons are locked.
     */
    int freeFlag,userFlag;
    /**
     * ofBook is the chapter's book id, forwarded to the test screen; catalogName is the chapter
     * title, forwarded to the video screen.
     */
    String ofBook,catalogName;

    public CourseTitleListAdapter(Context context, List<CourseTabBean.DataBean.CatalogBean.ChildesBean> childes,List<JiLuBean.DataBean> data, int freeFlag, int userFlag, String ofBook,String catalogName) {
        this.childes = childes;
        this.context = context;
        this.data=data;
        this.freeFlag = freeFlag;
        this.userFlag = userFlag;
        this.ofBook=ofBook;
        this.catalogName=catalogName;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.videos_list_item, parent, false);
        return new MyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        MyHolder holder1 = (MyHolder) holder;

        holder1.tv_title.setText(childes.get(position).getChapterTitle());
        holder1.tv_video.setText(childes.get(position).getChapterExplain());

        // Cleared first because the row may be recycled; if no record matches, the label stays
        // empty.
        holder1.tv_jindu.setText("");
        String rowStatus="0";
        // Every record is scanned with no break, so when several records share the chapter id, the
        // last one sets the label and the code.
        for (int i=0;i<data.size();i++){
            if (childes.get(position).getChapterId().equals(data.get(i).getChapterId())){
                // Status "0", "1" and "2" map to not started, in progress and done. Any other
                // value leaves the label as it was for that record.
                if (data.get(i).getStatus().equals("0")){
                    holder1.tv_jindu.setText("未开始");
                    holder1.tv_jindu.setTextColor(Color.parseColor("#B2B2B2"));
                    rowStatus="0";
                }
                if (data.get(i).getStatus().equals("1")){
                    holder1.tv_jindu.setText("进行中");
                    holder1.tv_jindu.setTextColor(Color.parseColor("#5DC991"));
                    rowStatus="1";
                }
                if (data.get(i).getStatus().equals("2")){
                    holder1.tv_jindu.setText("已完成");
                    holder1.tv_jindu.setTextColor(Color.parseColor("#5DC991"));
                    rowStatus="2";
                }
            }
        }
        // Copied into a final local so the anonymous click listeners can capture it. It stays "0"
        // when no record matches.
        final String itemStatus=rowStatus;
        if (userFlag==0){
            // Locked case: viewer flag 0 on a non-free chapter. The title is greyed and a tap only
            // shows a toast, so no screen opens.
            if (freeFlag==0){
                holder1.tv_title.setTextColor(Color.parseColor("#B2B2B2"));
                holder1.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.showToast("购买课程后即可畅享完整学习内容");
                    }
                });
            }else {
                // An explain text equal to the exam marker opens the test screen instead of the
                // video screen.
                if (childes.get(position).getChapterExplain().equals("考试")){
                    holder1.tv_title.setTextColor(Color.parseColor("#333333"));
                    holder1.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Saved test progress is keyed by resource id.
                            String resourceId=childes.get(position).getResourceId();
                            // Reads each progress value under the resource id plus a suffix. For
                            // example, resource id r7 reads r7start, r7position and r7courseId,
                            // and each defaults to an empty string.
                            String start=SPUtils.getParam(context,resourceId+"start","").toString();
                            String pos= SPUtils.getParam(context,resourceId+"position","").toString();
                            String courseId= SPUtils.getParam(context,resourceId+"courseId","").toString();
                            Intent intent=new Intent(context,TestActivity.class);
                            intent.putExtra("courseId",courseId);//课程id
                            intent.putExtra("chooseBook",ofBook);
                            intent.putExtra("courseIndex",resourceId);
                            intent.putExtra("title",childes.get(position).getChapterTitle());//课程标题
                            // An unset start is sent as 0; any stored value must parse as a
                            // decimal integer here.
                            intent.putExtra("start",Integer.parseInt("".equals(start)?"0":start));
                            intent.putExtra("position",pos);
                            intent.putExtra("type","video");//视频
                            intent.putExtra("chapterId",childes.get(position).getChapterId());
                            context.startActivity(intent);
                        }
                    });
                }else {
                    holder1.tv_title.setTextColor(Color.parseColor("#333333"));
                    holder1.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(context,VideosActivity.class);
                            intent.putExtra("chapterId",childes.get(position).getChapterId());
                            intent.putExtra("title",childes.get(position).getChapterTitle());
                            intent.putExtra("status",itemStatus);
                            intent.putExtra("catalogName",catalogName);
                            // The extra needs an ArrayList, so the lessons are copied into one.
                            // The video screen gets every lesson of the chapter, not only the
                            // tapped one.
                            ArrayList<CourseTabBean.DataBean.CatalogBean.ChildesBean> childesBeans = new ArrayList<>(childes);
                            intent.putParcelableArrayListExtra("childes", childesBeans);
                            context.startActivity(intent);
                        }
                    });
                }
            }
        }else {
            // Any non-zero userFlag unlocks every lesson, whatever the freeFlag.
            holder1.tv_title.setTextColor(Color.parseColor("#333333"));
            if (childes.get(position).getChapterExplain().equals("考试")){
                holder1.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds the same extras as the test branch for free chapters above.
                        String resourceId=childes.get(position).getResourceId();
                        String start=SPUtils.getParam(context,resourceId+"start","").toString();
                        String pos= SPUtils.getParam(context,resourceId+"position","").toString();
                        String courseId= SPUtils.getParam(context,resourceId+"courseId","").toString();
                        Intent intent=new Intent(context,TestActivity.class);
                        intent.putExtra("courseId",courseId);//课程id
                        intent.putExtra("chooseBook",ofBook);
                        intent.putExtra("courseIndex",resourceId);
                        intent.putExtra("title",childes.get(position).getChapterTitle());//课程标题
                        intent.putExtra("start",Integer.parseInt("".equals(start)?"0":start));
                        intent.putExtra("position",pos);
                        intent.putExtra("type","video");//视频
                        intent.putExtra("chapterId",childes.get(position).getChapterId());
                        context.startActivity(intent);
                    }
                });
            }else {
                holder1.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context,VideosActivity.class);
                        intent.putExtra("chapterId",childes.get(position).getChapterId());
                        intent.putExtra("title",childes.get(position).getChapterTitle());
                        intent.putExtra("status",itemStatus);
                        // Unlike the free-chapter branch, this path also passes userFlag to the
                        // video screen.
                        intent.putExtra("userFlag",userFlag);
                        intent.putExtra("catalogName",catalogName);
                        ArrayList<CourseTabBean.DataBean.CatalogBean.ChildesBean> childesBeans = new ArrayList<>(childes);
                        intent.putParcelableArrayListExtra("childes", childesBeans);
                        context.startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return childes == null ? 0 : childes.size();
    }

    private class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_title,tv_jindu,tv_video;
        public MyHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_jindu = itemView.findViewById(R.id.tv_jindu);
            tv_video = itemView.findViewById(R.id.tv_video);
        }
    }
}
