package com.norbedex.english.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.source.UrlSource;
import com.google.gson.Gson;
import com.norbedex.english.R;
import com.norbedex.english.bean.OralBean;
import com.norbedex.english.bean.SentssBean;
import com.norbedex.english.ui.view.LoadingLayout;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The lesson's key sentences: English (without its "[mm:ss.xx]" time tag) over Chinese, the
 * selected one in green. Tapping a sentence selects it and plays it on the lesson player: its own
 * audio file (fileUrl + textAudio) when it has one, else the lesson audio from its time tag; the
 * fragment's prepared listener starts playback. setResult shows a scoring result under the
 * selected sentence. courseId is taken for the callers' sake and not used.
 */
public class OralZhongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d+):(\\d+(?:\\.\\d+)?)]");

    private final LoadingLayout ll_loading;
    private final Context mContext;
    private final List<OralBean.DataBean.SentencesBean> list;
    private final AliPlayer aliPlayer;
    private final UrlSource urlSource;
    private final String fileUrl;
    /** The selected sentence. */
    OralBean.DataBean.SentencesBean dataBean;
    /** The sentence a result being shown belongs to. */
    OralBean.DataBean.SentencesBean tempDataBean;
    /** The result line of the selected sentence's row. */
    TextView tv_repeatCount;

    public OralZhongAdapter(LoadingLayout ll_loading, Context context, List<OralBean.DataBean.SentencesBean> list,
                            AliPlayer aliPlayer, UrlSource urlSource, String fileUrl, String courseId) {
        this.ll_loading = ll_loading;
        this.mContext = context;
        this.list = list;
        this.aliPlayer = aliPlayer;
        this.urlSource = urlSource;
        this.fileUrl = fileUrl;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.text_book_item, parent, false);
        TextView tv_score = new TextView(mContext);
        tv_score.setTextColor(Color.parseColor("#5DC991"));
        tv_score.setVisibility(View.GONE);
        ((ViewGroup) view).addView(tv_score, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MyViewHolder(view, tv_score);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        OralBean.DataBean.SentencesBean bean = list.get(position);
        String textEn = bean.getTextEn() == null ? "" : bean.getTextEn();
        myViewHolder.tv_en.setText(textEn.substring(textEn.lastIndexOf("]") + 1).trim());
        myViewHolder.tv_zh.setText(bean.getTextCn() == null ? "" : bean.getTextCn());
        int color = bean.isClick() ? Color.parseColor("#5DC991") : Color.parseColor("#333333");
        myViewHolder.tv_en.setTextColor(color);
        myViewHolder.tv_zh.setTextColor(bean.isClick() ? color : Color.parseColor("#999999"));
        if (bean.isClick()) {
            dataBean = bean;
            tv_repeatCount = myViewHolder.tv_score;
        } else {
            myViewHolder.tv_score.setVisibility(View.GONE);
        }
        myViewHolder.itemView.setOnClickListener(v -> {
            int pos = myViewHolder.getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setClick(i == pos);
            }
            notifyDataSetChanged();
            play(list.get(pos));
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    private void play(OralBean.DataBean.SentencesBean bean) {
        if (aliPlayer == null) return;
        aliPlayer.stop();
        if (!TextUtils.isEmpty(bean.getTextAudio())) {
            UrlSource source = new UrlSource();
            source.setUri((fileUrl == null ? "" : fileUrl) + bean.getTextAudio());
            aliPlayer.setDataSource(source);
            aliPlayer.prepare();
        } else if (urlSource != null) {
            aliPlayer.setDataSource(urlSource);
            aliPlayer.prepare();
            long start = startTime(bean.getTextEn());
            if (start > 0) {
                aliPlayer.seekTo(start);
            }
        }
    }

    /**
     * Milliseconds of the first "[mm:ss.xx]" tag, e.g. "[01:02.50]Hi" gives 62500; -1 without one.
     */
    static long startTime(String textEn) {
        if (textEn == null) return -1;
        Matcher matcher = TIME_TAG.matcher(textEn);
        if (!matcher.find()) return -1;
        long minutes = Long.parseLong(matcher.group(1));
        double seconds = Double.parseDouble(matcher.group(2));
        return minutes * 60_000L + Math.round(seconds * 1000);
    }

    /**
     * Shows the overall score of the scoring engine's resultJson in tv (the selected row's result
     * line when tv is null) and ends the loading state. A result that cannot be read shows
     * nothing.
     */
    void setResult(TextView tv, boolean isAgain, OralBean.DataBean.SentencesBean bean, String timeInfo,
                   String resultJson, boolean isAgainLu) {
        if (bean != null) {
            tempDataBean = bean;
        }
        if (ll_loading != null) {
            ll_loading.removeStateView();
        }
        TextView target = tv != null ? tv : tv_repeatCount;
        if (target == null || TextUtils.isEmpty(resultJson)) return;
        try {
            SentssBean sentssBean = new Gson().fromJson(resultJson, SentssBean.class);
            if (sentssBean == null || sentssBean.getResult() == null) return;
            target.setText("得分 " + sentssBean.getResult().getOverall());
            target.setVisibility(View.VISIBLE);
        } catch (RuntimeException e) {
            target.setVisibility(View.GONE);
        }
    }

    private static class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView tv_en;
        final TextView tv_zh;
        final TextView tv_score;

        MyViewHolder(View view, TextView tv_score) {
            super(view);
            tv_en = view.findViewById(R.id.tv_en);
            tv_zh = view.findViewById(R.id.tv_zh);
            this.tv_score = tv_score;
        }
    }
}
