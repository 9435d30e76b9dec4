/*
 * Binds each ranked entry of the given list into a pai_hang_list_item row showing its rank number,
 * nickname, score with a percent sign and a circle-cropped avatar, plus a PK button. Taps on that
 * button go to the registered OnItemClickListener with the row position. onBindViewHolder sets PK
 * visibility in layers: first by position, then by a match with the stored "nickName", then by the
 * ranking string from the constructor. Each later check can only hide the button.
 */
package com.norbedex.english.ui.adapter.paihang;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.norbedex.english.R;
import com.norbedex.english.bean.PanHangBean;
import com.norbedex.english.ui.view.DensityUtils;
import com.norbedex.english.utils.SPUtils;

import java.util.List;

public class PaiHangAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<PanHangBean.DataBean.ListBean> list;
    /**
     * Rank string compared against each entry's rank. Null, empty or "20+" turn that comparison
     * off, and any other value must parse as an int.
     */
    private String ranking;
    public PaiHangAdapter(Context context, List<PanHangBean.DataBean.ListBean> list, String ranking) {
        this.mContext = context;
        this.list = list;
        this.ranking= ranking;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.pai_hang_list_item, parent, false);
        return new MyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder1, final int position) {
        MyHolder viewHolder = (MyHolder) viewHolder1;
        PanHangBean.DataBean.ListBean itemBean = list.get(position);
        viewHolder.tv_num.setText(itemBean.getRanking()+"");
       // A row with a null nickname only gets its rank text and a hidden PK button. Name, score
       // and avatar are cleared, and the click listener is not bound for it.
       if(itemBean.getNickname()==null)
       {
           viewHolder.tv_pk.setVisibility(View.GONE);
           viewHolder.tv_name.setText("");
           viewHolder.tv_fen.setText("");
           Glide.with(mContext).clear(viewHolder.iv_head);
       }
       else {
           // Only the first seven positions (0 to 6) start with a visible PK button, and the
           // checks at the end can still hide it.
           if(position<7)
           {
               viewHolder.tv_pk.setVisibility(View.VISIBLE);
           }else {
               viewHolder.tv_pk.setVisibility(View.GONE);
           }
           viewHolder.tv_name.setText( itemBean.getNickname());
           viewHolder.tv_fen.setText(itemBean.getScore() + "%");
           // An empty pic string falls back to the bundled head1 image. Both paths apply the same
           // circle crop.
           if (itemBean.getPic().equals("")) {
               Glide.with(mContext)
                       .load(R.mipmap.head1)
                       .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                       .into(viewHolder.iv_head);
           } else {
               Glide.with(mContext)
                       .load(itemBean.getPic())
                       .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                       .into(viewHolder.iv_head);
           }
           viewHolder.tv_pk.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   if (mOnItemClickListener != null) {
                       // Reports the position captured at bind time.
                       mOnItemClickListener.onItemClick( position);
                   }
               }
           });

           // Each bind of a named row resets the name and score views to wrap-content size with a
           // white background.
           ViewGroup.LayoutParams layoutParams = viewHolder.tv_name.getLayoutParams();
           layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;

           layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
           viewHolder.tv_name.setLayoutParams(layoutParams);
           viewHolder.tv_name.setBackgroundColor(Color.parseColor("#ffffff"));


           ViewGroup.LayoutParams params = viewHolder.tv_fen.getLayoutParams();
           params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;

           params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
           viewHolder.tv_fen.setLayoutParams(params);
           viewHolder.tv_fen.setBackgroundColor(Color.parseColor("#ffffff"));

           // The cast needs the name view's layout params to be MarginLayoutParams. Only the top
           // margin changes, to 20 dp converted to pixels, and the other three margins are kept.
           ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) viewHolder. tv_name.getLayoutParams();
           params1.setMargins(params1.leftMargin, DensityUtils.dp2px(mContext,20), params1.rightMargin, params1.bottomMargin);
           viewHolder.tv_name.setLayoutParams(params1);

           // Hides PK on the row whose nickname equals the one saved under "nickName". An empty
           // string is the default when nothing is saved.
           if (itemBean.getNickname().equals(SPUtils.getParam(mContext, "nickName", "").toString())) {
               viewHolder.tv_pk.setVisibility(View.GONE);
           }

           // Hides PK for entries ranked below the given rank. With ranking "5", an entry of rank
           // 8 gives 5 < 8 and is hidden, while rank 3 keeps whatever the earlier checks set.
           if(ranking!=null&&!ranking.equals("")&&!ranking.equals("20+")){
               if(Integer.parseInt(ranking)<itemBean.getRanking())
               {
                   viewHolder.tv_pk.setVisibility(View.GONE);
               }
           }
       }

    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    private class MyHolder extends RecyclerView.ViewHolder {
        ImageView iv_head;
        TextView  tv_num,tv_pk, tv_name,tv_fen;
        public MyHolder(View view) {
            super(view);
            tv_num = view.findViewById(R.id.tv_num);
            tv_fen=view.findViewById(R.id.tv_fen);
            tv_pk = view.findViewById(R.id.tv_pk);
            tv_name = view.findViewById(R.id.tv_name);
            iv_head = view.findViewById(R.id.iv_head);

        }
    }

    //声明自定义的接口
    public interface OnItemClickListener {
        void onItemClick(int position);

    }

    //定义方法并传给外面的使用者
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * While null, PK taps do nothing.
     */
    public OnItemClickListener mOnItemClickListener;

}
