/*
 * Shows a list of wrongly answered questions in a RecyclerView and lets the user remove one after
 * confirming in a dialog. getItemViewType picks one of three row layouts from each item's category
 * and type, and onBindViewHolder sends the row to setTing, setMo or setZero, which fill the title,
 * options, answers and analysis and set up media players for audio or video links. Removal goes
 * from the row's delete icon to deleteDialog and then delete, which posts the question id with a
 * signature to the server. On a 200 reply it removes the item from the list, updates the counter
 * and the outer views passed to the constructor, and redraws all rows. The list is kept by
 * reference, so removals also change the caller's list.
 */
package com.norbedex.english.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.aliyun.player.AliPlayer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.norbedex.english.R;
import com.norbedex.english.bean.BodyBean;
import com.norbedex.english.bean.ErrorBean;
import com.norbedex.english.utils.APKVersionCodeUtils;
import com.norbedex.english.utils.DisplayUtil;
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

import org.apache.commons.lang3.ObjectUtils;

/**
 * Extends the raw Adapter type, so onBindViewHolder receives a plain ViewHolder and each bind
 * method casts it to the holder class that onCreateViewHolder made for that view type.
 */
public class ErrorListAdapter extends RecyclerView.Adapter {

    /**
     * One field for the whole adapter: each setTing call points it at that row's play icon, so
     * after scrolling it refers to the listening row bound last, not to any particular visible
     * row.
     */
    ImageView iv_play;
    private Context mContext;
    /**
     * Items in display order; a row's adapter position is its index here, and delete removes from
     * this same list object.
     */
    private List<ErrorBean.DataBean.ListBean> list;
    private AliPlayer aliPlayer;

    /**
     * Counter view owned by the screen; after each successful delete it is rewritten as the
     * remaining count followed by a suffix, e.g. five items minus one gives "4题".
     */
    private TextView tv_num;

    /**
     * Hidden together with rl_list when the last item is deleted, and shown again while items
     * remain.
     */
    private LinearLayout ll_date;
    private RecyclerView rl_list;

    private int positionData;

    /**
     * Category codes compared with getQuesCategory(); they also serve as view type values, so 6, 7
     * and 9 must stay distinct from each other and from type_zero.
     */
    private final int ting_li = 6;
    private final int mo_xie = 7;
    private final int yu_fa = 9;
    private final int type_zero = 0;

    /**
     * Stores references only: nothing is fetched or copied, so the caller must fill the list
     * before binding and sees every removal made by delete.
     */
    public ErrorListAdapter(Context context, int position, AliPlayer aliPlayer, List<ErrorBean.DataBean.ListBean> list,
                            TextView tv_num, LinearLayout ll_date, RecyclerView rl_list) {
        mContext = context;
        this.list = list;
        this.positionData = position;
        this.tv_num = tv_num;
        this.ll_date = ll_date;
        this.rl_list = rl_list;
        this.aliPlayer = aliPlayer;
    }

    /**
     * Categories ting_li and mo_xie return the category itself, yu_fa returns yu_fa only when
     * quesType is 13, and every other case returns type_zero. Example: category 9 with quesType 2
     * yields 0, so it is drawn with the choice layout.
     */
    @Override
    public int getItemViewType(int position) {
        int itemType;
        if (list.get(position).getQuesCategory() == ting_li || list.get(position).getQuesCategory() == mo_xie) {
            itemType = list.get(position).getQuesCategory();
        } else if (list.get(position).getQuesCategory() == yu_fa) {
            if (list.get(position).getQuesType() == 13) {
                itemType = yu_fa;
            } else {
                itemType = type_zero;
            }
        } else {
            itemType = type_zero;
        }
        return itemType;
    }

    /**
     * yu_fa and mo_xie inflate the same layout and holder, and type_zero or any other value falls
     * to the default layout, so a new type returned by getItemViewType without a case here is
     * drawn as a choice row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        View view;

        switch (viewType) {
            case ting_li:
                view = LayoutInflater.from(mContext).inflate(R.layout.ting_list_item, parent, false);
                viewHolder = new TingHolder(view);
                break;
            case yu_fa:
                view = LayoutInflater.from(mContext).inflate(R.layout.error_mo_list_item, parent, false);
                viewHolder = new MoHolder(view);
                break;
            case mo_xie:
                view = LayoutInflater.from(mContext).inflate(R.layout.error_mo_list_item, parent, false);
                viewHolder = new MoHolder(view);
                break;
            default:
                view = LayoutInflater.from(mContext).inflate(R.layout.error_list_item, parent, false);
                viewHolder = new MyHolder(view);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItemViewType picks the holder class, and setTing, setMo and setZero each cast to
        // their own holder, so these two switches must agree. Category 9 with quesType 13 gets a
        // MoHolder and setMo. Category 9 with any other quesType falls to view type 0 and setZero.
        // Every listening item gets a TingHolder and setTing.
        switch (list.get(position).getQuesCategory()) {
            case ting_li:
                setTing(holder, position);
                break;
            case yu_fa:
                if (list.get(position).getQuesType() == 13) {
                    setMo(holder, position);
                } else {
                    setZero(holder, position);
                }
                break;
            case mo_xie:
                setMo(holder, position);
                break;
            default:
                setZero(holder, position);
                break;
        }
    }

    /**
     * 听力
     */
    private void setTing(RecyclerView.ViewHolder holder, int position) {
        // Listening row; it carries options, a free-text answer area and two players, one for
        // audio and one for video.
        TingHolder tingHolder = (TingHolder) holder;
        iv_play = tingHolder.iv_play;
        ErrorBean.DataBean.ListBean listBean = list.get(position);

        // The source line is hidden when the stem is empty or equals one fixed default stem, and
        // otherwise shows the stem after a prefix. Text and visibility are set in both branches
        // because a recycled holder keeps whatever the previous item left.
        if (TextUtils.isEmpty(listBean.getQuesStem()) || listBean.getQuesStem().equals("选择正确的答案")) {
            tingHolder.tv_laiyuan.setText("");
            tingHolder.tv_laiyuan.setVisibility(View.GONE);
        } else {
            tingHolder.tv_laiyuan.setText("来源：" + listBean.getQuesStem());
            tingHolder.tv_laiyuan.setVisibility(View.VISIBLE);
        }

        // Resets all four option colors to gray before any answer coloring, since a recycled row
        // may still carry green or red from another item.
        tingHolder.tv_a.setTextColor(Color.parseColor("#333333"));
        tingHolder.tv_b.setTextColor(Color.parseColor("#333333"));
        tingHolder.tv_c.setTextColor(Color.parseColor("#333333"));
        tingHolder.tv_d.setTextColor(Color.parseColor("#333333"));

        StringBuilder stringBuilder = new StringBuilder();
        // Numbers the title from one, e.g. position 0 gives "1. " followed by the topic; an empty
        // topic is replaced by a fixed default prompt.
        stringBuilder.append(position + 1).append(". ").append(("".equals(listBean.getQuesTopic()) ? "选择符合音频内容的选项" : listBean.getQuesTopic()));
        tingHolder.tv_title.setText(stringBuilder);

        // The player is chosen by substring match on the URL: a URL containing mp3 gets the audio
        // player, otherwise one containing mp4 gets the video player, so mp3 wins when both
        // appear.
        if (listBean.getQuesMediaUrl().contains("mp3")) {
            tingHolder.ll_play.setVisibility(View.VISIBLE);
            tingHolder.videoplayer.setVisibility(View.GONE);
            // Shrinks the audio player's inner rl_video area to 100 by 100 raw pixels, since
            // LayoutParams sizes are in pixels, and shows its rl_voice view.
            ViewGroup.LayoutParams layoutParams = tingHolder.ll_play.rl_video.getLayoutParams();
            layoutParams.width = 100;
            layoutParams.height = 100;
            tingHolder.ll_play.rl_voice.setVisibility(View.VISIBLE);
            tingHolder.ll_play.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT);
            tingHolder.ll_play.TOOL_BAR_EXIST = false;
            tingHolder.ll_play.setUp(listBean.getQuesMediaUrl(),
                    "", Jzvd.SCREEN_NORMAL);

        } else if (listBean.getQuesMediaUrl().contains("mp4")) {
            // Restores the audio player's inner area to full size before hiding it, undoing the
            // 100 pixel size that a recycled listening row may have set.
            ViewGroup.LayoutParams layoutParams = tingHolder.ll_play.rl_video.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            tingHolder.ll_play.setVisibility(View.GONE);
            tingHolder.videoplayer.setVisibility(View.VISIBLE);
            // Passes the media URL to Glide as the thumbnail source, with corners rounded by 15 dp
            // converted to pixels through DisplayUtil.dip2px2.
            RequestOptions options =
                    RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtil.dip2px2(mContext, 15.0F)));
            Glide.with(mContext).load(listBean.getQuesMediaUrl()).apply(options).into(tingHolder.videoplayer.thumbImageView);
            tingHolder.videoplayer.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            tingHolder.videoplayer.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT);
            tingHolder.videoplayer.TOOL_BAR_EXIST = false;
            tingHolder.videoplayer.setUp(listBean.getQuesMediaUrl(),
                    "", Jzvd.SCREEN_NORMAL);
            // Hides the fullscreen button and the tv_yinsu view and turns off the matching flags
            // on this player.
            tingHolder.videoplayer.fullscreenButton.setVisibility(View.GONE);
            tingHolder.videoplayer.setVideoFullShow(false);
            tingHolder.videoplayer.tv_yinsu.setVisibility(View.GONE);
            tingHolder.videoplayer.setVideoYinShow(false);
        }

        // quesType 13 shows the user's answer in red above the correct answer and hides all four
        // option lines; any other type shows options A to D and colors them.
        if (listBean.getQuesType() == 13) {
            tingHolder.tv_know.setText(listBean.getUserAnswer());
            tingHolder.tv_know.setVisibility(View.VISIBLE);
            tingHolder.tv_know_zheng.setVisibility(View.VISIBLE);
            tingHolder.tv_know.setTextColor(Color.parseColor("#F75C5C"));
            tingHolder.tv_know_zheng.setText(listBean.getQuesAnswer());
            tingHolder.tv_parse.setText(listBean.getAnalysis());

            tingHolder.tv_a.setVisibility(View.GONE);
            tingHolder.tv_b.setVisibility(View.GONE);
            tingHolder.tv_c.setVisibility(View.GONE);
            tingHolder.tv_d.setVisibility(View.GONE);

        } else {
            // Each option is parsed as HTML after its letter and two spaces, so markup in the
            // option text is rendered rather than shown literally.
            tingHolder.tv_a.setText(Html.fromHtml("A" + "  " + listBean.getOptionA()));
            tingHolder.tv_b.setText(Html.fromHtml("B" + "  " + listBean.getOptionB()));
            tingHolder.tv_c.setText(Html.fromHtml("C" + "  " + listBean.getOptionC()));
            tingHolder.tv_d.setText(Html.fromHtml("D" + "  " + listBean.getOptionD()));
            tingHolder.tv_a.setVisibility(View.VISIBLE);
            tingHolder.tv_b.setVisibility(View.VISIBLE);
            tingHolder.tv_c.setVisibility(View.VISIBLE);
            tingHolder.tv_d.setVisibility(View.VISIBLE);
            tingHolder.tv_parse.setText(listBean.getAnalysis());

            // The correct option turns green here, and the user's choice is painted red further
            // down, so a line both rules touch ends red.
            if (listBean.getQuesAnswer().equals("A")) {
                tingHolder.tv_a.setTextColor(Color.parseColor("#5DC991"));
            }
            if (listBean.getQuesAnswer().equals("B")) {
                tingHolder.tv_b.setTextColor(Color.parseColor("#5DC991"));
            }
            if (listBean.getQuesAnswer().equals("C")) {
                tingHolder.tv_c.setTextColor(Color.parseColor("#5DC991"));
            }
            if (listBean.getQuesAnswer().equals("D")) {
                tingHolder.tv_d.setTextColor(Color.parseColor("#5DC991"));
            }

            // Options that are null or empty are hidden after being made visible, so a question
            // with only A and B shows two lines.
            if (listBean.getOptionA() == null || listBean.getOptionA().equals("")) {
                tingHolder.tv_a.setVisibility(View.GONE);
            }

            if (listBean.getOptionB() == null || listBean.getOptionB().equals("")) {
                tingHolder.tv_b.setVisibility(View.GONE);
            }

            if (listBean.getOptionC() == null || listBean.getOptionC().equals("")) {
                tingHolder.tv_c.setVisibility(View.GONE);
            }

            if (listBean.getOptionD() == null || listBean.getOptionD().equals("")) {
                tingHolder.tv_d.setVisibility(View.GONE);
            }

            // The extra answer lines start hidden and appear only in the default branch, when the
            // user's answer is not one of the letters A to D; e.g. a typed word is shown in red
            // above the correct answer.
            tingHolder.tv_know.setVisibility(View.GONE);
            tingHolder.tv_know_zheng.setVisibility(View.GONE);
            switch (listBean.getUserAnswer()) {
                case "A":
                    tingHolder.tv_a.setTextColor(Color.parseColor("#F75C5C"));
                    break;
                case "B":
                    tingHolder.tv_b.setTextColor(Color.parseColor("#F75C5C"));
                    break;
                case "C":
                    tingHolder.tv_c.setTextColor(Color.parseColor("#F75C5C"));
                    break;
                case "D":
                    tingHolder.tv_d.setTextColor(Color.parseColor("#F75C5C"));
                    break;
                default:
                    tingHolder.tv_know.setTextColor(Color.parseColor("#F75C5C"));
                    tingHolder.tv_know.setVisibility(View.VISIBLE);
                    tingHolder.tv_know.setText(listBean.getUserAnswer());
                    tingHolder.tv_know_zheng.setText(listBean.getQuesAnswer());
                    tingHolder.tv_know_zheng.setVisibility(View.VISIBLE);
                    break;

            }
        }
        // The listener captures the position at bind time; deleteDialog passes it on to delete,
        // which reads the item at that index.
        tingHolder.iv_delete.setOnClickListener(v -> deleteDialog(position));
    }

    /**
     * 模写
     */
    private void setMo(RecyclerView.ViewHolder holder, int position) {
        // Short-answer row: title, the user's answer, the correct answer and the analysis, with no
        // options or media.
        MoHolder moHolder = (MoHolder) holder;
        ErrorBean.DataBean.ListBean listBean = list.get(position);

        StringBuilder stringBuilder = new StringBuilder();
        // Unlike setTing, an empty topic is not replaced, so the title is just the number.
        stringBuilder.append(position + 1).append(". ").append(listBean.getQuesTopic());
        moHolder.tv_title.setText(stringBuilder);

        moHolder.tv_know.setText(listBean.getUserAnswer().replaceAll("\\|", " "));
        moHolder.tv_know_zheng.setText(listBean.getQuesAnswer());
        moHolder.tv_parse.setText(listBean.getAnalysis());
        moHolder.iv_delete.setOnClickListener(v -> deleteDialog(position));
    }

    /**
     * 选择题
     */
    private void setZero(RecyclerView.ViewHolder holder, int position) {
        // Choice row; its layout adds an optional analysis video below the options.
        MyHolder myHolder = (MyHolder) holder;
        ErrorBean.DataBean.ListBean listBean = list.get(position);


        // Same source-line rule as in setTing, set in both branches for recycled rows.
        if (TextUtils.isEmpty(listBean.getQuesStem()) || listBean.getQuesStem().equals("选择正确的答案")) {
            myHolder.tv_laiyuan.setText("");
            myHolder.tv_laiyuan.setVisibility(View.GONE);
        } else {
            myHolder.tv_laiyuan.setText("来源：" + listBean.getQuesStem());
            myHolder.tv_laiyuan.setVisibility(View.VISIBLE);
        }

        myHolder.tv_a.setTextColor(Color.parseColor("#333333"));
        myHolder.tv_b.setTextColor(Color.parseColor("#333333"));
        myHolder.tv_c.setTextColor(Color.parseColor("#333333"));
        myHolder.tv_d.setTextColor(Color.parseColor("#333333"));

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(position + 1).append(". ");
        // The title goes through Html.fromHtml, which collapses newlines into spaces, so they are
        // turned into <br/> first to keep the topic's line breaks.
        stringBuilder.append(listBean.getQuesTopic().replace("\n","<br/>"));
        myHolder.tv_title.setText(Html.fromHtml(stringBuilder.toString()));

        myHolder.tv_a.setText(Html.fromHtml("A" + "  " + listBean.getOptionA()));
        myHolder.tv_b.setText(Html.fromHtml("B" + "  " + listBean.getOptionB()));
        myHolder.tv_c.setText(Html.fromHtml("C" + "  " + listBean.getOptionC()));
        myHolder.tv_d.setText(Html.fromHtml("D" + "  " + listBean.getOptionD()));
        myHolder.tv_a.setVisibility(View.VISIBLE);
        myHolder.tv_b.setVisibility(View.VISIBLE);
        myHolder.tv_c.setVisibility(View.VISIBLE);
        myHolder.tv_d.setVisibility(View.VISIBLE);
        myHolder.tv_parse.setText(listBean.getAnalysis());

        // Same coloring order as setTing: green for the correct option here, then red for the
        // user's choice below, so a line both touch ends red.
        if (listBean.getQuesAnswer().equals("A")) {
            myHolder.tv_a.setTextColor(Color.parseColor("#5DC991"));
        }
        if (listBean.getQuesAnswer().equals("B")) {
            myHolder.tv_b.setTextColor(Color.parseColor("#5DC991"));
        }
        if (listBean.getQuesAnswer().equals("C")) {
            myHolder.tv_c.setTextColor(Color.parseColor("#5DC991"));
        }
        if (listBean.getQuesAnswer().equals("D")) {
            myHolder.tv_d.setTextColor(Color.parseColor("#5DC991"));
        }

        if (listBean.getOptionA() == null || listBean.getOptionA().equals("")) {
            myHolder.tv_a.setVisibility(View.GONE);
        }

        if (listBean.getOptionB() == null || listBean.getOptionB().equals("")) {
            myHolder.tv_b.setVisibility(View.GONE);
        }

        if (listBean.getOptionC() == null || listBean.getOptionC().equals("")) {
            myHolder.tv_c.setVisibility(View.GONE);
        }

        if (listBean.getOptionD() == null || listBean.getOptionD().equals("")) {
            myHolder.tv_d.setVisibility(View.GONE);
        }

        myHolder.tv_know.setVisibility(View.GONE);
        myHolder.tv_know_zheng.setVisibility(View.GONE);
        // A letter A to D only recolors that option; any other answer text is shown in red next to
        // the correct answer.
        switch (listBean.getUserAnswer()) {
            case "A":
                myHolder.tv_a.setTextColor(Color.parseColor("#F75C5C"));
                break;
            case "B":
                myHolder.tv_b.setTextColor(Color.parseColor("#F75C5C"));
                break;
            case "C":
                myHolder.tv_c.setTextColor(Color.parseColor("#F75C5C"));
                break;
            case "D":
                myHolder.tv_d.setTextColor(Color.parseColor("#F75C5C"));
                break;
            default:
                myHolder.tv_know.setTextColor(Color.parseColor("#F75C5C"));
                myHolder.tv_know.setVisibility(View.VISIBLE);
                myHolder.tv_know.setText(listBean.getUserAnswer());
                myHolder.tv_know_zheng.setText(listBean.getQuesAnswer());
                myHolder.tv_know_zheng.setVisibility(View.VISIBLE);
                break;

        }

        //视频链接
        String analysisVideoUrl = listBean.getAnalysisVideoUrl();
        // With no analysis video the analysis text goes to tv_parse_1 and tv_jiexi is shown; with
        // one, the player is set up and tv_parse, filled above, is shown instead. Both branches
        // set both text views' visibility because rows are recycled.
        if (analysisVideoUrl == null || analysisVideoUrl.equals("")) {
            myHolder.videoplayer.setVisibility(View.GONE);
            myHolder.videoplayer.setVisibility(View.GONE);
            myHolder.tv_jiexi.setVisibility(View.VISIBLE);
            myHolder.tv_parse_1.setVisibility(View.VISIBLE);
            myHolder.tv_parse.setVisibility(View.GONE);
            myHolder.tv_parse_1.setText(listBean.getAnalysis());
        } else {
            myHolder.videoplayer.setVisibility(View.VISIBLE);
            myHolder.tv_parse.setVisibility(View.VISIBLE);
            myHolder.tv_parse_1.setVisibility(View.GONE);
            // Passes the analysis video URL to Glide as the thumbnail source, without the rounded
            // corners used in listening rows.
            Glide.with(mContext).load(analysisVideoUrl).into(myHolder.videoplayer.thumbImageView);
            myHolder.videoplayer.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT);
            myHolder.videoplayer.TOOL_BAR_EXIST = false;
            myHolder.videoplayer.setUp(analysisVideoUrl, "", Jzvd.SCREEN_NORMAL);
            myHolder.videoplayer.fullscreenButton.setVisibility(View.GONE);
            myHolder.videoplayer.setVideoFullShow(false);
            myHolder.videoplayer.tv_yinsu.setVisibility(View.GONE);
            myHolder.videoplayer.setVideoYinShow(false);
        }

        myHolder.iv_delete.setOnClickListener(v -> deleteDialog(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        if (list == null) return 0;
        return list.size();
    }

    /**
     * Views of the error_list_item layout, used for view type zero and filled only by setZero.
     */
    private class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_laiyuan,tv_title, tv_a, tv_b, tv_c, tv_d, tv_parse, tv_parse_1, tv_know, tv_know_zheng, tv_jiexi;

        //视频
        ImageView rl_surface_view;
        JzvdStd videoplayer;

        ImageView iv_delete;

        public MyHolder(View inflate) {
            super(inflate);
            tv_laiyuan = inflate.findViewById(R.id.tv_laiyuan);
            tv_parse_1 = inflate.findViewById(R.id.tv_parse_1);
            tv_know_zheng = inflate.findViewById(R.id.tv_know_zheng);
            tv_know = inflate.findViewById(R.id.tv_know);
            iv_delete = inflate.findViewById(R.id.iv_delete);

            videoplayer = inflate.findViewById(R.id.videoplayer);
            rl_surface_view = inflate.findViewById(R.id.rl_surface_view);

            tv_jiexi = inflate.findViewById(R.id.tv_jiexi);
            tv_title = inflate.findViewById(R.id.tv_title);
            tv_a = inflate.findViewById(R.id.tv_a);
            tv_b = inflate.findViewById(R.id.tv_b);
            tv_c = inflate.findViewById(R.id.tv_c);
            tv_d = inflate.findViewById(R.id.tv_d);
            tv_parse = inflate.findViewById(R.id.tv_parse);
        }
    }

    /**
     * Views of the error_mo_list_item layout, shared by mo_xie rows and yu_fa rows with quesType
     * 13; it has no option or player views, so setMo touches only these fields.
     */
    private class MoHolder extends RecyclerView.ViewHolder {

        TextView tv_title, tv_parse, tv_know, tv_know_zheng, tv_jiexi;
        ImageView iv_delete;


        public MoHolder(View inflate) {
            super(inflate);

            tv_know = inflate.findViewById(R.id.tv_know);
            tv_know_zheng = inflate.findViewById(R.id.tv_know_zheng);
            iv_delete = inflate.findViewById(R.id.iv_delete);


            tv_jiexi = inflate.findViewById(R.id.tv_jiexi);
            tv_title = inflate.findViewById(R.id.tv_title);
            tv_parse = inflate.findViewById(R.id.tv_parse);
        }
    }

    /**
     * Views of the ting_list_item layout; ll_play serves audio links and videoplayer serves video
     * links, and setTing shows one of them at a time.
     */
    private class TingHolder extends RecyclerView.ViewHolder {
        TextView tv_laiyuan,tv_title, tv_a, tv_b, tv_c, tv_d, tv_parse, tv_parse_1, tv_know, tv_know_zheng, tv_jiexi;

        //音频
        ImageView iv_play;
        JzvdStd ll_play;

        //视频
        ImageView rl_surface_view;
        JzvdStd videoplayer;

        ImageView iv_delete;

        public TingHolder(View inflate) {
            super(inflate);


            tv_parse_1 = inflate.findViewById(R.id.tv_parse_1);

            iv_play = inflate.findViewById(R.id.iv_play);
            ll_play = inflate.findViewById(R.id.ll_play);

            tv_know_zheng = inflate.findViewById(R.id.tv_know_zheng);
            tv_know = inflate.findViewById(R.id.tv_know);
            iv_delete = inflate.findViewById(R.id.iv_delete);

            videoplayer = inflate.findViewById(R.id.videoplayer);
            rl_surface_view = inflate.findViewById(R.id.rl_surface_view);

            tv_jiexi = inflate.findViewById(R.id.tv_jiexi);
            tv_laiyuan = inflate.findViewById(R.id.tv_laiyuan);
            tv_title = inflate.findViewById(R.id.tv_title);
            tv_a = inflate.findViewById(R.id.tv_a);
            tv_b = inflate.findViewById(R.id.tv_b);
            tv_c = inflate.findViewById(R.id.tv_c);
            tv_d = inflate.findViewById(R.id.tv_d);
            tv_parse = inflate.findViewById(R.id.tv_parse);
        }
    }

    //删除确认弹框
    private void deleteDialog(int position) {

        // Inflates a fresh dialog view with no parent on each call, since AlertDialog attaches it
        // through setView; each tap on a delete icon builds a new dialog.
        View bottom_popup = LayoutInflater.from(mContext).inflate(R.layout.out_dialog, null, false);
        AlertDialog alertDialog = new AlertDialog.Builder(mContext, R.style.MyDialog).setView(bottom_popup).create();


        TextView tv_cancel = bottom_popup.findViewById(R.id.tv_cancel);
        TextView tv_confirm = bottom_popup.findViewById(R.id.tv_confirm);
        TextView tv_dialog_content = bottom_popup.findViewById(R.id.tv_dialog_content);
        tv_dialog_content.setText(Html.fromHtml("错题将移除错题本 是否确认？"));
        tv_cancel.setOnClickListener(v -> alertDialog.dismiss());

        tv_confirm.setText("确认");
        tv_cancel.setText("取消");
        tv_confirm.setOnClickListener(v -> {
            // Confirm does nothing on a null or empty list, so delete never calls list.get on an
            // empty list; the dialog closes right after the request is sent, before any reply.
            if (ObjectUtils.isEmpty(list)) return;
            delete(position);
            alertDialog.dismiss();
        });


        alertDialog.show();


    }

    private void delete(int position) {

        //token
        String token = SPUtils.getParam(mContext, "token", "").toString();
        String userId = SPUtils.getParam(mContext, "userId", "").toString();

        //签名
        ErrorBean.DataBean.ListBean item = list.get(position);
        HashMap<String, Object> paramsSign = new HashMap<>();
        // The signature covers only quesId: SignUtils sorts and signs that single pair, and the
        // result is lowercased with Locale.ROOT so it does not depend on the device locale.
        paramsSign.put("quesId", list.get(position).getQuesId());
        String sign = SignUtils.sortLetterAndSign(paramsSign).toLowerCase(Locale.ROOT);
        HashMap<String, Object> params = new HashMap<>();
        params.put("quesId", list.get(position).getQuesId());
        params.put("sign", sign);

        //头部
        HttpHeaders headers = new HttpHeaders();
        headers.put("platform", "android");
        headers.put("token", token);
        headers.put("userId", userId);
        headers.put("version", APKVersionCodeUtils.getVerName(mContext));


        // Sent as a JSON body holding quesId and sign; the key order follows the HashMap and is
        // not fixed.
        String jsonStr = new Gson().toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonStr);

        // Tagged with this adapter so requests can be cancelled through OkGo by this tag.
        OkGo.post(Url.QQXUEAPI + "wrong_ques/delete")
                .tag(this)
                .headers(headers)
                .requestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {


                        Log.e("ErrorActivity", s);
                        // Only code 200 changes the list and views; 405 shows a toast; any other
                        // code leaves everything as it was.
                        BodyBean bodyBean = new Gson().fromJson(s, BodyBean.class);
                        if (bodyBean.getCode() == 200) {
                            list.remove(item);
                            // Example: with 3 items left after removal the counter reads "3题", and
                            // at 0 both outer views are hidden.
                            tv_num.setText(list.size() + "题");
                            if (list.size() == 0) {
                                ll_date.setVisibility(View.GONE);
                                rl_list.setVisibility(View.GONE);
                            } else {
                                ll_date.setVisibility(View.VISIBLE);
                                rl_list.setVisibility(View.VISIBLE);
                            }

                            // Redraws every row, which also rebinds each delete listener with its
                            // new position; without this, listeners captured before the removal
                            // would point one index past their items.
                            notifyDataSetChanged();
                        }

                        if (bodyBean.getCode() == 405) {
                            ToastUtils.showToast(mContext, "登录凭证失效");
                        }


                    }

                    // Failures only reach the superclass handler; the list, counter and outer
                    // views stay unchanged.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }

                });

    }

}
