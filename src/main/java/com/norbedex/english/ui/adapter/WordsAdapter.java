/*
 * Builds a list of date groups for saved words; each row shows a formatted date, a word count and
 * a nested vertical list driven by a WordsListAdapter. Each bind creates a fresh inner adapter for
 * that row's words. It hooks the inner adapter's item clicks to open either WordsCardH5Activity or
 * WordsDetailsActivity, chosen by the edition flag given at construction. The shared AliPlayer is
 * handed to every inner adapter, along with the row's count label, date header and list view.
 */
package com.norbedex.english.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.AliPlayer;
import com.norbedex.english.R;
import com.norbedex.english.bean.WordListBean;
import com.norbedex.english.bean.WordsBean;
import com.norbedex.english.ui.activity.lesson.WordsCardH5Activity;
import com.norbedex.english.ui.activity.mine.WordsDetailsActivity;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WordsAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<WordListBean> list;
    private AliPlayer aliPlayer;
    /**
     * Picks which screen a word tap opens: true opens WordsCardH5Activity, false opens
     * WordsDetailsActivity.
     */
    boolean edition;
    /**
     * Overwritten on every bind, so this field and adapter hold only the most recently bound row's
     * list and inner adapter.
     */
    List<WordsBean.DataBean.ListBean> listBeans;
    WordsListAdapter adapter;

    public WordsAdapter(Context mContext, List<WordListBean> list, AliPlayer aliPlayer,boolean edition) {
        this.mContext = mContext;
        this.list = list;
        this.aliPlayer = aliPlayer;
        this.edition = edition;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.words_item, parent, false);

        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        WordListBean wordListBean = list.get(position);

        try {
            // The stored time must be in yyyy-MM-dd form, and it is reformatted with the 年/月/日
            // pattern. If parsing fails, the exception is printed and neither the date nor the
            // count text is set for this row.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date date = format.parse(wordListBean.getTime());
            myHolder.tv_date.setText(new SimpleDateFormat("yyyy年MM月dd日").format(date));
            myHolder.tv_num.setText(wordListBean.getListBean().size()+"词");
        } catch (ParseException parseException) {
            parseException.printStackTrace();
        }


        listBeans = wordListBean.getListBean();
            // A new layout manager and inner adapter are built on every bind, so a recycled row
            // never keeps the previous row's words.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
            mLayoutManager.setOrientation(OrientationHelper.VERTICAL);
            myHolder.rl_list.setLayoutManager(mLayoutManager);
            // 创建Adapter，并指定数据集
            adapter = new WordsListAdapter(mContext, listBeans,myHolder.tv_num,myHolder.ll_date,myHolder.rl_list,aliPlayer);
            // 设置Adapter
        myHolder.rl_list.setAdapter(adapter);

        adapter.setOnItemClickListener((position2, wordList2) -> {
            String jsonString = new Gson().toJson(wordList2);
            Log.e("wordList",jsonString);
            // The card screen receives the list itself as parcelables, which requires it to be an
            // ArrayList at runtime or the cast throws. The details screen instead receives the
            // list as JSON, plus the tapped word's id.
            if(edition){
                Intent intent = new Intent(mContext, WordsCardH5Activity.class);
                intent.putParcelableArrayListExtra("wordList", (ArrayList<? extends Parcelable>) wordList2);
                intent.putExtra("position", position2);
                intent.putExtra("courseId", "shengciben");
                intent.putExtra("scben", "shengciben");
                mContext.startActivity(intent);
            }else{
                Intent intent = new Intent(mContext, WordsDetailsActivity.class);
                intent.putExtra("wordList", jsonString);
                intent.putExtra("position", position2);
                intent.putExtra("wordId", wordList2.get(position2).getWordId());
                intent.putExtra("courseId", "shengciben");
                mContext.startActivity(intent);
            }

        });

    }




    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return list ==null?0:list.size();
    }

    private class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_date,tv_num;
        RecyclerView rl_list;
        LinearLayout ll_date;
        public MyHolder(View itemView) {
            super(itemView);
            rl_list = (RecyclerView)itemView.findViewById(R.id.rl_list);
            ll_date = (LinearLayout)itemView.findViewById(R.id.ll_date);
            tv_date = (TextView)itemView.findViewById(R.id.tv_date);
            tv_num = (TextView)itemView.findViewById(R.id.tv_num);
        }
    }


}
