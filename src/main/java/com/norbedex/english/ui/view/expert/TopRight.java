/*
 * Top-right course tile. It binds a course's name and "Lesson" label, and opens ExpertMainActivity
 * with the name, index and id when the title is tapped. For the "- END -" marker it switches to an
 * end layout with a centred title, end caption and end image. setListRecord then sets the star
 * rating from the training records and reads the stored course, so setDataBean must run first.
 */
package com.norbedex.english.ui.view.expert;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbedex.english.R;
import com.norbedex.english.bean.ExpertBean;
import com.norbedex.english.bean.XunLianbean;
import com.norbedex.english.ui.activity.expert.ExpertMainActivity;
import com.norbedex.english.ui.view.RatingBar;

import java.util.List;

public class TopRight extends FrameLayout {
    private ExpertBean.DataBean dataBean;
    private Context context;
    private TextView tv_title_right, tv_title_end, tv_lesson;
    private RatingBar xing, start;
    private ImageView iv_end;
    private List<XunLianbean.DataBean> listRecord;

    public TopRight(Context context) {
        this(context, null);
        this.context = context;
    }

    public TopRight(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopRight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.top_right_view, this, true);
        tv_title_right = view.findViewById(R.id.tv_title_right);
        iv_end = view.findViewById(R.id.iv_end);
        tv_title_end = view.findViewById(R.id.tv_title_end);
        tv_lesson = view.findViewById(R.id.tv_lesson);
        start = view.findViewById(R.id.start);
        xing = view.findViewById(R.id.xing);

    }

    public ExpertBean.DataBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(ExpertBean.DataBean dataBean) {
        this.dataBean = dataBean;
        tv_title_right.setText(dataBean.getCourseName());
        // No space is added, so index 7 reads "Lesson7".
        tv_lesson.setText("Lesson" + dataBean.getCourseIndex());
        if (!dataBean.getCourseName().equals("- END -")) {
            // Only a real course shows the lesson label and gets the click listener.
            tv_lesson.setVisibility(VISIBLE);

            tv_title_right.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ExpertMainActivity.class);
                    intent.putExtra("courseName", dataBean.getCourseName());
                    intent.putExtra("courseIndex", dataBean.getCourseIndex());
                    intent.putExtra("courseId", dataBean.getCourseId());
                    context.startActivity(intent);
                }
            });
        } else {
            tv_lesson.setVisibility(GONE);
            tv_title_right.setGravity(Gravity.CENTER_HORIZONTAL);
            // setPadding takes pixels, so this top padding of 30 does not scale with screen
            // density; the left, right and bottom padding become 0.
            tv_title_right.setPadding(0,30,0,0);
            tv_title_end.setVisibility(VISIBLE);
            iv_end.setImageResource(R.mipmap.end);
        }

    }

    public List<XunLianbean.DataBean> getListRecord() {
        return listRecord;
    }

    public void setListRecord(List<XunLianbean.DataBean> listRecord) {
        this.listRecord = listRecord;
        // A null list leaves the rating bars as the layout set them.
        if (listRecord != null) {
            int starsNum=0;
            // The last matching record wins. The hiding in the else branch is always overwritten
            // after the loop.
            for (int i = 0; i < listRecord.size(); i++) {
                if (listRecord.get(i).getCourseId() == dataBean.getCourseId()) {
                    starsNum = listRecord.get(i).getStarsNum();
                }else{
                    start.setVisibility(GONE);
                    xing.setVisibility(GONE);
                }
            }
            // No match, or a match with zero stars, hides both bars; e.g. a match with 3 stars
            // shows three.
            if (starsNum!=0){
                start.setVisibility(VISIBLE);
                xing.setVisibility(VISIBLE);
                start.setStar(starsNum);
            }else{
                start.setVisibility(GONE);
                xing.setVisibility(GONE);
            }
        }
    }
}
