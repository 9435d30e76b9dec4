/*
 * Lists recordings with each author's nickname, a relative post time, duration, like count, VIP
 * badge and avatar. It plays a row's voice URL through one AliPlayer handed in by the caller and
 * sends likes to the server. Which row plays is kept in each bean's play flag. A tap clears every
 * flag, sets the tapped row's flag, re-points the player and redraws the list. The bind of the
 * flagged row then starts its speaker animation and stores it in animationDrawable for the
 * completion listener. Each bind registers fresh listeners on the shared player. showZan records
 * successful likes in likedIds so that rebinds keep showing them.
 */
package com.norbedex.english.ui.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.icu.util.Calendar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norbedex.english.R;
import com.norbedex.english.bean.ReadBean;
import com.norbedex.english.bean.ZanBean;
import com.norbedex.english.ui.view.HeadView;
import com.norbedex.english.utils.APKVersionCodeUtils;
import com.norbedex.english.utils.DateUtil;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.utils.net.SignUtils;
import com.norbedex.english.utils.net.Url;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ReadAdapter extends RecyclerView.Adapter {
    private List<ReadBean.DataBean.ListBean> list ;
    private Context mContext;
    private AliPlayer aliPlayer;
    /**
     * One field shared by all rows. It holds the animation of the row that last started playing,
     * so the completion listener can stop it.
     */
    AnimationDrawable animationDrawable = null;
    /** Ids of the recordings liked here; the bean has no setters, so rebinds add the like from this. */
    private final Set<Integer> likedIds = new HashSet<>();

    /**
     * The list and player are kept by reference, and the adapter itself writes the beans' play
     * flags.
     */
    public ReadAdapter(Context mContext, List<ReadBean.DataBean.ListBean> list, AliPlayer aliPlayer) {
        this.mContext=mContext;
        this.list=list;
        this.aliPlayer=aliPlayer;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.read_item, parent, false);
        MyHolder holder=new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderBase, int position) {
        final MyHolder holder = (MyHolder)holderBase ;
        final ReadBean.DataBean.ListBean listBean = list.get(position);

        // 昵称
        if ((""+listBean.getUserId()).equals(SPUtils.getParam(mContext,"userId","").toString())){
            holder.tv_name.setText(listBean.getNickname()+"(我)");
        }else {
            holder.tv_name.setText(listBean.getNickname());
        }

        //日期
        String createTime = listBean.getCreateTime();
        try {
            // createTime is expected as "yyyy-MM-dd HH:mm:ss". For such a 19-character string,
            // substring(length-9, length-3) is indices 10 to 16, i.e. " HH:mm" with its leading
            // space.
            long createMillis = ReadAdapter.stringToLong(listBean.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
            if (isToday(createMillis)){ //  是否今天
                holder.tv_date.setText(createTime.substring(createTime.length()-9,createTime.length()-3));
            }else if (isYesterday(createMillis)){ //  是否昨天
                holder.tv_date.setText("昨日 "+createTime.substring(createTime.length()-9,createTime.length()-3));
            }else {
                SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
                Date dat = new Date(System.currentTimeMillis());
                String nowDate = formatter.format(dat);

                // Compares only the date parts. dateDiff gives whole days, so daysAgo below 8
                // covers posts up to a week old, shown as a weekday name plus time, and older
                // posts show the full createTime.
                int daysAgo = (int) dateDiff(createTime.substring(0, 10), nowDate, "yyyy-MM-dd");
                if (daysAgo < 8) {
                    String s = changeWeekday(createTime.substring(0, 10));
                    // The weekday comes from changeWeekday in the default locale. The replaceAll
                    // only rewrites the "周" prefix when that locale produces it.
                    holder.tv_date.setText(s.replaceAll("周","星期")+" "+createTime.substring(createTime.length()-9,createTime.length()-3));
                }else {
                    holder.tv_date.setText(createTime);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //时长
        holder.tv_time.setText( DateUtil.getTimeStrBySecond((int) listBean.getDuration()).equals("00:00")?"00:01":DateUtil.getTimeStrBySecond((int) listBean.getDuration()));

        //赞得数量
        boolean liked = likedIds.contains(listBean.getId());
        if(listBean.getLikes()==0 && !liked){
            holder.tv_zan_num.setText("");
        }else {
            holder.tv_zan_num.setText((listBean.getLikes() + (liked ? 1 : 0))+"");
        }

        //是否赞过
        if (listBean.getGiveLikeFlag().equals("0") && !liked){
            holder.iv_zan.setImageResource(R.mipmap.zan_mo);
        }else {
            holder.iv_zan.setImageResource(R.mipmap.zan_zhong);
        }
        // vip
        if (listBean.getUserVipFlag().equals("0")){
            holder.iv_vip.setVisibility(View.GONE);
        }else {

            holder.iv_vip.setVisibility(View.VISIBLE);
        }

        if (listBean.getUserVipFlag().equals("1")){
            holder.iv_vip.setImageResource(R.mipmap.vip_1);
        }
        if (listBean.getUserVipFlag().equals("2")){
            holder.iv_vip.setImageResource(R.mipmap.vip_2);
        }
        if (listBean.getUserVipFlag().equals("3")){
            holder.iv_vip.setImageResource(R.mipmap.vip_3);
        }
        if (listBean.getUserVipFlag().equals("4")){
            holder.iv_vip.setImageResource(R.mipmap.vip_4);
        }
        if (listBean.getUserVipFlag().equals("5")){
            holder.iv_vip.setImageResource(R.mipmap.vip_5);
        }
        if (listBean.getUserVipFlag().equals("9")){
            holder.iv_vip.setImageResource(R.mipmap.vip_9);
        }
        //播放资源
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(listBean.getVoiceUrl());

        holder.ll_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exactly one bean, the tapped one, ends up with its play flag set.
                for (int i = 0; i <list.size(); i++) {
                    list.get(i).setPlay(false);
                        if (position==i){
                            list.get(i).setPlay(true);
                        }
                }

                // The shared player is stopped and given this row's source before prepare, so the
                // previous recording does not keep going. notifyDataSetChanged then rebinds the
                // rows so the icons follow the new flags.
                aliPlayer.stop();
                aliPlayer.setDataSource(urlSource);
                aliPlayer.prepare();
                notifyDataSetChanged();
            }
        });

        // A non-playing row is only touched after some row has played. Any running animation on
        // this view is stopped and the icon reset, which matters for recycled views that still
        // hold a started animation.
        if (!listBean.isPlay()){
            if (animationDrawable!=null){
                if (holder.iv_sheng.getDrawable() instanceof AnimationDrawable){
                    ((AnimationDrawable) holder.iv_sheng.getDrawable()).stop();
                }
                holder.iv_sheng.setImageResource(R.drawable.play_animations);
            }
        }else {
            holder.iv_sheng.setImageResource(R.drawable.play_animations);
            // Prepare AnimationDrawable.
            animationDrawable =  (AnimationDrawable)holder.iv_sheng.getDrawable();
            animationDrawable.start();
        }

        // Each bind replaces the player's listeners. Completion therefore resets the iv_sheng of
        // the holder bound last, together with whatever animationDrawable holds.
        aliPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int i) {
            }
        });

        aliPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // Stop the player, clear every play flag, stop the stored animation and reload a
                // fresh drawable into it. The rebind then shows all rows as idle.
                aliPlayer.stop();
               for (int i = 0; i < list.size(); i++) {
                   list.get(i).setPlay(false);
               }
               if (animationDrawable!=null){
                   animationDrawable.stop();
                   holder.iv_sheng.setImageResource(R.drawable.play_animations);
                   animationDrawable =  (AnimationDrawable)holder.iv_sheng.getDrawable();
               }
               notifyDataSetChanged();
            }
        });

        //头像
        Glide.with(mContext)
                .load(listBean.getPic().equals("")?HeadView.getHead(String.valueOf(listBean.getUserId())):listBean.getPic())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(final Drawable drawable, Transition<? super Drawable> transition) {
                        holder.iv_head.setBackground(drawable);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });

        //点赞
        holder.ll_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the server's like count, so a successful like shows that count plus one.
                showZan(listBean.getId(),holder.tv_zan_num,holder.iv_zan,listBean.getLikes());
            }
        });
    }
    /**
     * Parses a "yyyy-MM-dd" string and formats it with pattern "E", the short weekday name in the
     * default locale.
     */
    public static String changeWeekday(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf_ = new SimpleDateFormat("E");
        Date d = null;
        try {
            d = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sdf_.format(d);
    }
    /**
     * Returns whole days from startTime to endTime, found by dividing the millisecond gap by
     * 86,400,000 with truncation. Zero days maps to 1, a negative gap maps to 0, and a parse
     * failure returns 0. For example, a start three days before the end returns 3. The hour,
     * minute and second values only feed the log line.
     */
    public long dateDiff(String startTime, String endTime, String format) {
        long day=0;
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            long time1 =sdf.parse(endTime).getTime();
            long time2 =sdf.parse(startTime).getTime();
            long diff = time1-time2;

            day = diff / (24 * 60 * 60 * 1000);
            long hour = (diff / (60 * 60 * 1000) - day * 24);
            long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
            long s = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);

            System.out.println("时间相差：" + day + "天" + hour + "小时" + min + "分钟" + s + "秒。");
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        if (day>=1){
            return day;
        }else if (day==0){
            return 1;
        }else {
            return 0;
        }
    }

    //String 类型转换为long类型
    public static long stringToLong(String strTime, String formatType)
            throws  ParseException {
        Date date = stringToDate(strTime, formatType); // String类型转成date类型
        if (date == null) {
            return 0;
        } else {
            long currentTime = dateToLong(date); // date类型转成long类型
            return currentTime;
        }
    }

    //date类型转换为long类型
    public static long dateToLong(Date date) {
        return date.getTime();
    }

    //string类型转换为date类型
    //strTime要转换的String类型的时间
    //formatType时间格式
    //strTime的时间格式和formatType的时间格式必须相同
    public static Date stringToDate(String strTime, String formatType)
            throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        Date date = formatter.parse(strTime);
        return date;
    }

    //传递时间戳判断是不是今天
    public static boolean isToday(Long timeMillis1) {
        Calendar calToday = Calendar.getInstance();
        Calendar calTimeSta = Calendar.getInstance();
        calTimeSta.setTimeInMillis(timeMillis1);

        // 首先需要判断两个时间戳，是否属于同一年，同一天
        if (calToday.get(Calendar.YEAR) == calTimeSta.get(Calendar.YEAR)) {
            int dayNum = calToday.get(Calendar.DAY_OF_YEAR) - calTimeSta.get(Calendar.DAY_OF_YEAR);
            if (dayNum != 0) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    //传递时间戳判断是不是昨天
    public static boolean isYesterday(Long timeMillis1) {
        Calendar calToday = Calendar.getInstance();
        calToday.add(Calendar.DATE, -1);
        Calendar calTimeSta = Calendar.getInstance();
        calTimeSta.setTimeInMillis(timeMillis1);

        // 首先需要判断两个时间戳，是否属于同一年，同一天
        if (calToday.get(Calendar.YEAR) == calTimeSta.get(Calendar.YEAR)) {
            int dayNum = calToday.get(Calendar.DAY_OF_YEAR) - calTimeSta.get(Calendar.DAY_OF_YEAR);
            if (dayNum != 0) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Posts a like for recording id. On success it updates the given views directly and adds the
     * id to likedIds so that later binds keep the like.
     */
    private void showZan(int id, final TextView tv_zan_num, final ImageView iv_zan, final int likes) {
        String token = SPUtils.getParam(mContext, "token", "").toString();
        String userId = SPUtils.getParam(mContext, "userId", "").toString();

        HashMap<String, Object> signParams = new HashMap<>();
        signParams.put("id", id);
        // The signature covers only the id and is lowercased. The sign value is then sent next to
        // the id in the JSON body.
        String sign = SignUtils.sortLetterAndSign(signParams).toLowerCase(Locale.ROOT);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("id", id);
        hashMap.put("sign", sign);
        Gson gson = new Gson();
        String json = gson.toJson(hashMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Log.e("wx-reg-login", json);
        HttpHeaders headers = new HttpHeaders();
        headers.put("platform", "android");
        headers.put("token", token);
        headers.put("userId", userId);
        headers.put("version", APKVersionCodeUtils.getVerName(mContext));
        // Requests are tagged with this adapter so OkGo can cancel them as a group. The token,
        // userId and app version travel as headers.
        OkGo.<String>post(Url.QQXUEAPI + "course/learn_together/up")//
                .tag(this)//
                .headers(headers)//
                .requestBody(body)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("readAdapter", s);
                        ZanBean zanBean = gson.fromJson(s, ZanBean.class);
                        // Views change only when code is 200 and resFlag is true. Code 400 is
                        // checked separately and shows the server's message as a toast.
                        if (zanBean.getCode() == 200) {
                            if (zanBean.getData().isResFlag()){
                                tv_zan_num.setText(""+(likes+1));
                                iv_zan.setImageResource(R.mipmap.zan_zhong);
                                likedIds.add(id);
                            }
                        }  if (zanBean.getCode() == 400) {
                            ToastUtils.showToast(mContext,zanBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });

    }
    @Override
    public int getItemCount() {
        return list==null?0:list.size();
    }

    /**
     * Views of one read_item row, looked up once when the holder is created.
     */
    private class MyHolder extends RecyclerView.ViewHolder {
        //我  昵称
        TextView tv_name;
        //时长
        TextView tv_time;
        //日期
        TextView tv_date;

     ImageView iv_head,iv_zan,iv_sheng;
       ImageView iv_vip;
        TextView tv_zan_num;
        //音频父布局
        LinearLayout ll_start;
        //点赞父布局
        LinearLayout ll_zan,ll_start_bg;
        public MyHolder(View view) {
            super(view);
            tv_zan_num=view.findViewById(R.id.tv_zan_num);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            iv_vip = (ImageView) view.findViewById(R.id.iv_vip);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            iv_head = (ImageView) view.findViewById(R.id.iv_head);
            iv_zan = (ImageView) view.findViewById(R.id.iv_zan);
            ll_start = (LinearLayout) view.findViewById(R.id.ll_start);
            ll_zan = (LinearLayout) view.findViewById(R.id.ll_zan);
            iv_sheng = (ImageView) view.findViewById(R.id.iv_sheng);
            ll_start_bg = (LinearLayout) view.findViewById(R.id.ll_start_bg);
        }
    }
}
