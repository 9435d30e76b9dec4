/*
 * Shows a back control and a two-column grid of seven fixed audience labels, built as XuanBean
 * items in onCreate and handed to XuanAdapter; the back control finishes the activity.
 */
package com.norbedex.english.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbedex.english.R;
import com.norbedex.english.bean.XuanBean;
import com.norbedex.english.ui.adapter.XuanAdapter;
import com.norbedex.english.ui.base.BaseActivity;
import com.norbedex.english.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class XuanZeActivity extends BaseActivity {

    private LinearLayout iv_back;
    private RecyclerView rl_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xuan_ze);
        iv_back = findViewById(R.id.iv_back);
        rl_list = findViewById(R.id.rl_list);
        // Tapping the back area simply finishes this screen.
        iv_back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The span count is 2, so the seven items fill three full rows plus one half row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
        rl_list.setLayoutManager(gridLayoutManager);
        List<XuanBean> xuanBeanList = new ArrayList<>();
        // Index i picks each label: 0 is parent, 1 to 4 are primary, junior high, senior high and
        // college students, 5 is office workers and 6 is other, so list order matches grid order.
        for (int i = 0; i < 7; i++) {
            XuanBean xuanBean = new XuanBean();
            if(i==0){
                xuanBean.setName("家长");
            }
            if(i==1){
                xuanBean.setName("小学生");
            }
            if(i==2){
                xuanBean.setName("初中生");
            }
            if(i==3){
                xuanBean.setName("高中生");
            }
            if(i==4){
                xuanBean.setName("大学生");
            }
            if(i==5){
                xuanBean.setName("上班族");
            }
            if(i==6){
                xuanBean.setName("其他");
            }
            xuanBeanList.add(xuanBean);

        }
        // The list is rebuilt on each onCreate, so the labels are never loaded from elsewhere.
        XuanAdapter xuanAdapter = new XuanAdapter(xuanBeanList,this);
        rl_list.setAdapter(xuanAdapter);
    }

    @Override
    protected void init() {
        // init holds only the status bar setting; views and the list are set up in onCreate.
        StatusBarUtil.darkMode(this,true);
    }
}
