/*
 * Shows identity choices as rows, each with a background picked by its position (0–6) and a
 * highlight drawn only on the selected row. A tap makes that row the only selected one, redraws
 * the list, and POSTs the row's name as the user's identity with a signed body. On code 200 it
 * opens CourseActivity and finishes the host, which must be a XuanZeActivity because the context
 * is cast to it.
 */
package com.norbedex.english.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norbedex.english.R;
import com.norbedex.english.bean.ShenBean;
import com.norbedex.english.bean.XuanBean;
import com.norbedex.english.ui.activity.CourseActivity;
import com.norbedex.english.ui.activity.XuanZeActivity;
import com.norbedex.english.utils.APKVersionCodeUtils;
import com.norbedex.english.utils.ClickHelper;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.utils.net.SignUtils;
import com.norbedex.english.utils.net.Url;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

public class XuanAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * The beans' click flags are changed in place on a tap, so the caller's list shows the
     * selection as well.
     */
    private List<XuanBean> xuanBeans;

    public XuanAdapter(List<XuanBean> xuanBeans, Context context) {
        this.mContext = context;
        this.xuanBeans = xuanBeans;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.xuan_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyHolder myHolder = (MyHolder) holder;
        myHolder.tv_name.setText(xuanBeans.get(position).getName());
        // The check icon and the two overlay views are shown only on the row whose flag is set,
        // and hidden on every other row.
        if (xuanBeans.get(position).isClick()){
            myHolder.iv_xuan.setVisibility(View.VISIBLE);
            myHolder.tv_bg.setVisibility(View.VISIBLE);
            myHolder.tv_yin.setVisibility(View.VISIBLE);
        }else {
            myHolder.iv_xuan.setVisibility(View.GONE);
            myHolder.tv_bg.setVisibility(View.GONE);
            myHolder.tv_yin.setVisibility(View.GONE);
        }
        // Rows at position 7 or higher get no background here, so they keep the layout's
        // background or the one left on a recycled view.
        if (position == 0){
            myHolder.rl_bg.setBackgroundResource(R.mipmap.jiazhang);
        }
        if (position == 1){
            myHolder.rl_bg.setBackgroundResource(R.mipmap.xiaoxuesheng);
        }
        if (position == 2){
            myHolder.rl_bg.setBackgroundResource(R.mipmap.chuzhongsheng);
        }
        if (position == 3){
            myHolder.rl_bg.setBackgroundResource(R.mipmap.gaozhong);
        }
        if (position == 4){
            myHolder.rl_bg.setBackgroundResource(R.mipmap.daxue);
        }
        if (position == 5){
            myHolder.rl_bg.setBackgroundResource(R.mipmap.shangban);
        }
        if (position == 6){
            myHolder.rl_bg.setBackgroundResource(R.mipmap.qita);
        }

        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The method returns early when ClickHelper flags the tap, so neither the
                // selection nor the request runs.
                if (ClickHelper.isFastDoubleClick()) {
                    return;
                }
                // This loop leaves exactly one row selected: with 3 rows, tapping position 1 sets
                // the flags to false, true, false.
                for (int i = 0;i<xuanBeans.size();i++){
                    if (i == position){
                        xuanBeans.get(i).setClick(true);
                    }else {
                        xuanBeans.get(i).setClick(false);
                    }
                }
                notifyDataSetChanged();

                // The displayed name itself is sent as the identity value.
                showData(xuanBeans.get(position).getName());
            }
        });
    }

    /**
     * The signature covers only identity, and the body sends identity and sign together; the
     * credentials and app version go in the headers.
     */
    private void showData(String identity){

        String token = SPUtils.getParam(mContext, "token", "").toString();
        String userId = SPUtils.getParam(mContext, "userId", "").toString();
        Log.e("token","V " + APKVersionCodeUtils.getVerName(mContext));
        HashMap<String, Object> map = new HashMap<>();
        map.put("identity",identity);
        // As with other signed requests, the signature is lowercased with Locale.ROOT so the
        // result does not depend on the device's language.
        String sign = SignUtils.sortLetterAndSign(map).toLowerCase(Locale.ROOT);
        HashMap<String, Object> mapNew = new HashMap<>();
        mapNew.put("identity",identity);
        mapNew.put("sign",sign);
        String json = new Gson().toJson(mapNew);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Log.e("wx-reg-login",json);
        HttpHeaders headers = new HttpHeaders();
        headers.put("platform", "android");
        headers.put("token",token);
        headers.put("userId",userId);
        headers.put("version",APKVersionCodeUtils.getVerName(mContext));
        OkGo.<String>post(Url.QQXUEAPI + "user/set_identity")
                .tag(this)
                .headers(headers)
                .requestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("XuanAdapter",s);
                        ShenBean loginBodyBean = new Gson().fromJson(s, ShenBean.class);
                        // The cast fails with a ClassCastException if the adapter was built with
                        // any context other than a XuanZeActivity.
                        if (loginBodyBean.getCode() == 200){
                            Intent intent = new Intent(mContext, CourseActivity.class);
                            mContext.startActivity(intent);
                            ((XuanZeActivity) mContext).finish();
                        }
                        // Code 405 only shows a toast, and any other code does nothing.
                        if (loginBodyBean.getCode() == 405){
                            ToastUtils.showToast(mContext,"登录凭证失效");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // A network failure keeps the selection already drawn and shows a retry
                        // toast; no automatic retry is made.
                        super.onError(call, response, e);
                        ToastUtils.showToast(mContext,"网络异常，请重试");
                    }
                });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return xuanBeans == null ? 0 : xuanBeans.size();
    }

    private class MyHolder extends RecyclerView.ViewHolder {

        TextView tv_yin,tv_bg,tv_name;
        RelativeLayout rl_bg;
        ImageView iv_xuan;

        public MyHolder(View view) {
            super(view);

            tv_yin = view.findViewById(R.id.tv_yin);
            rl_bg = view.findViewById(R.id.rl_bg);
            tv_bg = view.findViewById(R.id.tv_bg);
            tv_name = view.findViewById(R.id.tv_name);
            iv_xuan = view.findViewById(R.id.iv_xuan);

        }

    }
}
