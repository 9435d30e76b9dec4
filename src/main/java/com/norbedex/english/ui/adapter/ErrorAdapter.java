/*
 * Groups wrongly answered questions by day. Each row shows a formatted date, a question count and
 * a nested list of that day's questions run by ErrorListAdapter. The nested adapter gets the
 * shared player, the group index and this row's count, date and list views. setPoistion lets
 * callers clear one question's play flag and rebuild its group row.
 */
package com.norbedex.english.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.AliPlayer;
import com.norbedex.english.R;
import com.norbedex.english.bean.ErrorBean;
import com.norbedex.english.bean.ErrorListBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ErrorAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * One entry per day group; a null list shows no rows.
     */
    private List<ErrorListBean> list;
    List<ErrorBean.DataBean.ListBean> listBeans;
    /**
     * One player, shared with every nested list.
     */
    private AliPlayer aliPlayer;
    public OnItemClickListener mOnItemClickListener;
    int position;
    /**
     * Together with listBeans, overwritten on every bind, so both refer to the most recently bound
     * row only.
     */
    ErrorListAdapter adapter;

    public interface OnItemClickListener {
        void onItemClick(int poistion);
    }

    public ErrorAdapter(Context mContext, List<ErrorListBean> list, AliPlayer aliPlayer) { // 传入数据
        this.mContext = mContext;
        this.list = list;
        this.aliPlayer = aliPlayer;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) { // 创建ViewHolder
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.error_item, parent, false);
        return new ErrorAdapter.MyHolder(itemView);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) { // 数据的绑定
        MyHolder holder1 = (MyHolder) holder;
        ErrorListBean bean = list.get(i);

        try {
            // Parses the group time as yyyy-MM-dd and reformats it with Chinese year, month and
            // day markers. The count is set inside the same try, so a parse failure leaves both
            // the date and the count showing whatever the recycled row held before.
            @SuppressLint("SimpleDateFormat") Date date = new SimpleDateFormat("yyyy-MM-dd").parse(list.get(i).getTime());
            holder1.tv_date.setText(new SimpleDateFormat("yyyy年MM月dd日").format(date));
            holder1.tv_num.setText(list.get(i).getListBean().size() + "题");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        listBeans = bean.getListBean();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        holder1.rl_list.setLayoutManager(linearLayoutManager); // 设置竖向
        // A new child adapter is made on every bind. It gets the group index i and this row's
        // views, so it can update its own row.
        adapter = new ErrorListAdapter(mContext, i, aliPlayer, listBeans, holder1.tv_num, holder1.ll_date, holder1.rl_list);
        holder1.rl_list.setAdapter(adapter);
    }

    private class MyHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_date;
        TextView tv_date, tv_num;
        RecyclerView rl_list;

        public MyHolder(View itemView) {
            super(itemView);
            tv_num = itemView.findViewById(R.id.tv_num);
            ll_date = itemView.findViewById(R.id.ll_date);
            rl_list = itemView.findViewById(R.id.rl_list);
            tv_date = itemView.findViewById(R.id.tv_date);
        }
    }

    public void setOnItemClickListener(OnItemClickListener OnItemClickListener) {
        this.mOnItemClickListener = OnItemClickListener;
    }

    /**
     * position indexes a question inside the group at pos, and that question's play flag is
     * cleared. The group's row is bound again, which gives it a fresh child adapter.
     */
    public void setPoistion(int position, int pos) {
        list.get(pos).getListBean().get(position).setPlay(false);
        notifyItemChanged(pos);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
