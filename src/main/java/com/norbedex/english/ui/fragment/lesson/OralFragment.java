/*
 * Shows one lesson's speaking practice. On the first resume it fetches a JSON content file with
 * OkGo and fills a sentence list through OralAdapter. When the response has a fileUrl, it also
 * sets up a second player for that file, with a seek bar, time labels, a wave animation, a loop
 * toggle and a second sentence list. initData creates aliPlayer and the shared urlSources from
 * courseJson, and both adapters receive them, so the list is normally built after initData has
 * run. The isPlaying flag, the play icon and the wave visibility are kept in step by the click
 * handlers, onPause and the EventBus handler. EventBus is registered in initData and unregistered
 * in onDestroy.
 */
package com.norbedex.english.ui.fragment.lesson;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.UrlSource;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.norbedex.english.AppConstants;
import com.norbedex.english.R;
import com.norbedex.english.bean.CourseListBean;
import com.norbedex.english.bean.OralBean;
import com.norbedex.english.event.OralEvent;
import com.norbedex.english.ui.activity.FullTextExerciseActivity;
import com.norbedex.english.ui.adapter.OralAdapter;
import com.norbedex.english.ui.adapter.OralZhongAdapter;
import com.norbedex.english.ui.base.BaseFragment;
import com.norbedex.english.ui.base.BasePresenter;
import com.norbedex.english.ui.view.DensityUtils;
import com.norbedex.english.ui.view.LoadingLayout;
import com.norbedex.english.ui.view.WaveView;
import com.norbedex.english.utils.DeviceUtil;
import com.norbedex.english.utils.NetUtils;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.utils.Utils;
import com.norbedex.english.utils.net.Url;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang3.ObjectUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 口语
 */
public class OralFragment extends BaseFragment {

    private ImageView iv_zhong_du;
    private List<OralBean.DataBean.TextListBean> data;
    private Context mContext;
    private String chooseBook, courseId;
    private List<OralBean.DataBean.TextListBean> textList;
    private AliPlayer aliPlayer;

    OralAdapter adapter;
    private ShapeableImageView iv_head;
    private ImageView iv_head_play;
    private LinearLayout ll_start;
    private AliPlayer aliPlayerGenDu;
    private TextView tv_start_time, tv_end_time;
    private SeekBar sb_bar;
    int mProgress;
    boolean isPlaying;
    private ImageView iv_xun_huan;
    private TextView tv_xun_huan;
    private LinearLayout ll_xun_huan;
    LoadingLayout ll_loading;
    RelativeLayout rl_zhongdian;
    private RecyclerView rl_list_zhong;
    private CardView cardView;
    String courseIndex;

    /**
     * Packs the four strings into the fragment arguments; courseJson is a serialized
     * CourseListBean parsed in initData, and courseIndex becomes the analytics course label.
     */
    public static OralFragment newInstance(String chooseBook, String courseId, String courseJson, String courseIndex) {
        OralFragment fragment = new OralFragment();
        Bundle args = new Bundle();
        args.putString("chooseBook", chooseBook);
        args.putString("courseId", courseId);
        args.putString("courseJson", courseJson);
        args.putString("courseIndex", courseIndex);//第几课书
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void initBeforeView(Bundle savedInstanceState) {
        super.initBeforeView(savedInstanceState);
        // Without arguments all four fields stay null and the later URL and label concatenations
        // use the text "null".
        if (getArguments() != null) {
            chooseBook = getArguments().getString("chooseBook");
            courseId = getArguments().getString("courseId");
            courseJson = getArguments().getString("courseJson");
            courseIndex = getArguments().getString("courseIndex");
        }
    }


    /**
     * No presenter is used; the content request is made directly in showListDta.
     */
    @Override
    protected BasePresenter createPresent() {
        return null;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState, ViewGroup container) {
        // Kept as a field because network callbacks, adapters and preference reads all use this
        // same context later.
        mContext = requireContext();
        ll_loading = view.findViewById(R.id.ll_loading);
        mWaveView = view.findViewById(R.id.rpv_ripple);
        rl_list = view.findViewById(R.id.rl_list);//句子列表
        iv_zhong_du = view.findViewById(R.id.iv_zhong_du);
        ll_play = view.findViewById(R.id.ll_play);
        iv_head = view.findViewById(R.id.iv_head);
        iv_head_play = view.findViewById(R.id.iv_head_play);
        ll_start = view.findViewById(R.id.ll_start);
        rl_zhongdian = view.findViewById(R.id.rl_zhongdian);
        rl_list_zhong = view.findViewById(R.id.rl_list_zhong);
        sb_bar = view.findViewById(R.id.sb_bar);
        tv_start_time = view.findViewById(R.id.tv_start_time);
        tv_end_time = view.findViewById(R.id.tv_end_time);
        tv_time = view.findViewById(R.id.tv_time);
        ll_xun_huan = view.findViewById(R.id.ll_xun_huan);
        iv_xun_huan = view.findViewById(R.id.iv_xun_huan);
        tv_xun_huan = view.findViewById(R.id.tv_xun_huan);
        cardView = view.findViewById(R.id.cardView);


        // Tags this screen for Umeng analytics under the key "lesson_speak".
        NetUtils.setUmeng(mContext, "lesson_speak");


        //水波效果
        mWaveView.setDuration(4000L);
        // The wave runs from here on; handlers only switch its visibility to mark playback, and
        // onDestroy stops it.
        mWaveView.setStyle(Paint.Style.STROKE);
        mWaveView.setInitialRadius(DensityUtils.dp2px(mContext, 20));
        mWaveView.setSpeed(400);
        mWaveView.setColor(Color.parseColor("#ffffff"));
        mWaveView.setInterpolator(new AccelerateInterpolator(1.2f));
        mWaveView.start();


        // The course label joins "Lesson" and courseIndex, so index "3" gives "Lesson3"; userId
        // falls back to an empty string when it is not stored.
        Map<String, String> params = new HashMap<>();
        params.put("course", "Lesson" + courseIndex);
        params.put("model", "口语");
        params.put("userId", SPUtils.getParam(mContext, "userId", "").toString());
        MobclickAgent.onEvent(mContext, "lesson_study", params);
        // On a pad the picture width is 60% of AppConstants.PHONE_WITH, multiplied before dividing
        // so integer math keeps precision, e.g. 1000 gives 600.
        if (DeviceUtil.isPad()) {
            ViewGroup.LayoutParams params1 = iv_zhong_du.getLayoutParams();
            params1.width = (AppConstants.PHONE_WITH * 60) / 100;
            iv_zhong_du.setLayoutParams(params1);
        }

        // Opens the full-text exercise for the same lesson, passing courseIndex and courseId on.
        cardView.setOnClickListener(view1 -> {
            Intent intent = new Intent(requireActivity(), FullTextExerciseActivity.class);
            intent.putExtra("courseIndex", courseIndex);
            intent.putExtra("courseId", courseId);
            startActivity(intent);
        });
    }

    /**
     * True only until the first onResume, so the content is fetched once per fragment instance and
     * later resumes keep the loaded lists, even if that first request failed.
     */
    private boolean mResume = true;

    @Override
    public void onResume() {
        super.onResume();
        if (mResume) {
            showListDta();
            mResume = false;
            Log.e("OralFragment", mResume + "showListDta");
        }


    }

    /**
     * One UrlSource object is handed to both adapters, so the URI set in initData is the one they
     * see.
     */
    UrlSource urlSources;

    String courseJson;

    @Override
    protected void initData() {


        // Needed for onMessageEvent to receive OralEvent; paired with unregister in onDestroy.
        EventBus.getDefault().register(this);


        // This player starts as soon as it is prepared and stops at completion; it is prepared by
        // the adapters it is passed to, not in this file.
        aliPlayer = AliPlayerFactory.createAliPlayer(mContext);
        aliPlayer.setOnPreparedListener(() -> {

            aliPlayer.start();
        });
        aliPlayer.setOnCompletionListener(() -> {

            aliPlayer.stop();
        });

        // Gson returns null for a null courseJson; then urlSources is left without a URI.
        CourseListBean bean = new Gson().fromJson(courseJson, CourseListBean.class);
        urlSources = new UrlSource();
        if (bean != null) {
            if (SPUtils.getParam(mContext, "voiceType", "").toString().equals("1")) {
                bean.getData().getVoiceFile();

            } else {
                bean.getData().getVoiceFile();

            }
            urlSources.setUri(bean.getData().getVoiceFile());
        }


        // Playback errors are sent to Bugly as a caught exception whose message joins the player
        // error, the current URI and the user id.
        aliPlayer.setOnErrorListener(errorInfo -> {

            Throwable tb = new Throwable("口语播放器" + errorInfo.getMsg() + urlSources.getUri() + AppConstants.USER_ID);
            CrashReport.postCatchedException(tb);
        });


    }

    /**
     * Returns early when the fragment is detached, since it runs from onResume. The URL is GCZOSS
     * plus /api/course/{chooseBook}/content/{courseId}-{voiceType}.json; for book "b1", course
     * "12" and voiceType "1" it ends in /api/course/b1/content/12-1.json.
     */
    private void showListDta() {
        if (getActivity() == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        showLoading();
        String voiceType = SPUtils.getParam(mContext, "voiceType", "1").toString();
        OkGo.get(Url.GCZOSS + "/api/course/" + chooseBook + "/content/" + courseId + "-" + voiceType + ".json").tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {

                // Loading is hidden first, whatever the parse result.
                hideLoading();
                Log.e("OralFragment", s);


                OralBean bean = new Gson().fromJson(s, OralBean.class);

                // Code 200 builds the lists and 405 shows a toast; any other code leaves the
                // screen empty with loading already hidden.
                if (ObjectUtils.isNotEmpty(bean)) {
                    if (bean.getCode() == 200) {
                        LinearLayoutManager manager = new LinearLayoutManager(mContext);
                        manager.setOrientation(LinearLayoutManager.VERTICAL);
                        rl_list.setLayoutManager(manager);
                        data = bean.getData().getTextList();
                        // With a fileUrl, showData builds the full-audio section and flags its
                        // first sentence; otherwise the first item of the text list is flagged
                        // instead.
                        if (bean.getData().getFileUrl() != null) {
                            rl_zhongdian.setVisibility(View.VISIBLE);
                            showData(bean.getData());
                        } else {
                            if (data.size() > 0) {
                                data.get(0).setClick(true);
                            }

                            rl_zhongdian.setVisibility(View.GONE);
                        }
                        // textList and data point to the same list from the response, which the
                        // adapter and onMessageEvent both change.
                        textList = bean.getData().getTextList();
                        adapter = new OralAdapter(mContext, textList, aliPlayer, urlSources, courseIndex);
                        rl_list.setAdapter(adapter);


                        // The picture is shown only for a non-null, non-empty picUrl; otherwise it
                        // is hidden.
                        if (bean.getData().getPicUrl() != null && !bean.getData().getPicUrl().equals("")) {

                            iv_zhong_du.setVisibility(View.VISIBLE);
                            if (ObjectUtils.isNotEmpty(mContext)) {
                                //加载占位图
                                RequestOptions requestOptions = new RequestOptions()
                                        .placeholder(R.mipmap.zhanweitu);
                                // Each early return leaves the whole success callback, so the
                                // togetherVoiceType step below is skipped as well.
                                if (ObjectUtils.isEmpty(getActivity())) {
                                    return;
                                }
                                if (getActivity().isFinishing()) {
                                    return;
                                }
                                if (!isAdded()) {
                                    return;
                                }
                                Glide.with(OralFragment.this).load(bean.getData().getPicUrl()).apply(requestOptions).listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        // Clears the placeholder and returns false, so Glide still
                                        // puts the loaded drawable into the view itself.
                                        iv_zhong_du.setImageResource(0);

                                        return false;
                                    }
                                }).into(iv_zhong_du);
                            }


                        } else {
                            iv_zhong_du.setVisibility(View.GONE);
                        }
                        // A null togetherVoiceType ends processing; only the value 1 loads the
                        // circular logo into iv_head.
                        if (ObjectUtils.isEmpty(bean.getData().getTogetherVoiceType())) {
                            return;
                        }
                        if (bean.getData().getTogetherVoiceType() == 1) {

                            if (ObjectUtils.isEmpty(getActivity())) {
                                return;
                            }
                            if (getActivity().isFinishing()) {
                                return;
                            }
                            if (!isAdded()) {
                                return;
                            }
                            Glide.with(OralFragment.this)
                                    .load(R.mipmap.logo)
                                    .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_head);


                        }

                    } else if (bean.getCode() == 405) {
                        ToastUtils.showToast(mContext, "登录凭证失效");
                    }
                }


            }

            // Hides loading and shows a toast; since mResume is already false, no later resume
            // repeats the request.
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                hideLoading();
                ToastUtils.showToast("网络错误请稍后再试");

            }
        });

    }

    /**
     * The isAdded check matters because network callbacks can arrive after the fragment has left
     * its activity.
     */
    private void showLoading() {
        if (!isAdded()) {
            return;
        }
        ll_loading.showLoading();
    }

    private void hideLoading() {
        if (!isAdded()) {
            return;
        }
        ll_loading.removeStateView();
    }

    private RecyclerView rl_list;
    private LinearLayout ll_play;
    private WaveView mWaveView;
    private TextView tv_time;
    OralZhongAdapter oralZhongAdapter;
    List<OralBean.DataBean.SentencesBean> sentences;

    /**
     * Creates the second player from fileUrl each time it is called and wires every control of the
     * full-audio section to it. The seek bar works in milliseconds: a 95000 ms file gives a
     * maximum of 95000.
     */
    private void showData(OralBean.DataBean bean) {
        aliPlayerGenDu = AliPlayerFactory.createAliPlayer(mContext);
        UrlSource urlSources1 = new UrlSource();
        urlSources1.setUri(bean.getFileUrl());

        aliPlayerGenDu.setDataSource(urlSources1);

        aliPlayerGenDu.prepare();


        aliPlayerGenDu.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                int duration = (int) aliPlayerGenDu.getDuration();
                sb_bar.setMax(duration);
                tv_end_time.setText(Utils.formatMillSecondClock(aliPlayerGenDu.getDuration()));
                tv_time.setText(Utils.formatMillSecondClock(aliPlayerGenDu.getDuration()));


            }
        });
        // After completion the position resets and the player is stopped and prepared again, so
        // the next start plays from the beginning.
        aliPlayerGenDu.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                tv_start_time.setText("00:00");
                sb_bar.setProgress(0);
                aliPlayerGenDu.stop();
                isPlaying = false;
                iv_head_play.setVisibility(View.VISIBLE);
                aliPlayerGenDu.prepare();
                mWaveView.setVisibility(View.GONE);
            }
        });
        // CurrentPosition reports move the start label and the seek bar in milliseconds;
        // BufferedPosition reports are ignored.
        aliPlayerGenDu.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                infoBean.getCode();

                if (infoBean.getCode() == InfoCode.BufferedPosition) {


                } else if (infoBean.getCode() == InfoCode.CurrentPosition) {
                    Log.e("CurrentPosition", infoBean.getExtraValue() + "");
                    tv_start_time.setText(Utils.formatMillSecondClock(infoBean.getExtraValue()));
                    sb_bar.setProgress((int) infoBean.getExtraValue());
                }
            }
        });

        //设置进度条滑动监听器
        sb_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mProgress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                aliPlayerGenDu.seekTo(mProgress);
            }
        });
        // ll_play toggles on isPlaying; ll_start and iv_head_play only start, and iv_head only
        // pauses. Each handler keeps the flag, the play icon and the wave visibility in step.
        ll_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPlaying) {
                    aliPlayerGenDu.start();
                    iv_head_play.setVisibility(View.GONE);
                    mWaveView.setVisibility(View.VISIBLE);
                    isPlaying = true;
                } else {
                    aliPlayerGenDu.pause();
                    iv_head_play.setVisibility(View.VISIBLE);
                    mWaveView.setVisibility(View.GONE);
                    isPlaying = false;
                }
            }
        });
        // ll_start is hidden after the first start and is not shown again in this file.
        ll_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aliPlayerGenDu.start();
                isPlaying = true;
                ll_start.setVisibility(View.GONE);
                iv_head_play.setVisibility(View.GONE);

                mWaveView.setVisibility(View.VISIBLE);
            }
        });
        iv_head_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aliPlayerGenDu.start();
                mWaveView.setVisibility(View.VISIBLE);
                isPlaying = true;
                ll_start.setVisibility(View.GONE);
                iv_head_play.setVisibility(View.GONE);
            }
        });

        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aliPlayerGenDu.pause();
                mWaveView.setVisibility(View.GONE);
                isPlaying = false;
                iv_head_play.setVisibility(View.VISIBLE);
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rl_list_zhong.setLayoutManager(manager);

        // The first sentence is flagged so the list opens with it selected; the adapter receives
        // aliPlayer, not this section's player, together with fileUrl and courseId.
        sentences = bean.getSentences();
        Log.e("sentences", ">>>" + new Gson().toJson(sentences));
        if (sentences.size() > 0) {
            sentences.get(0).setClick(true);
        }
        oralZhongAdapter = new OralZhongAdapter(ll_loading, mContext, sentences, aliPlayer, urlSources, bean.getFileUrl(), courseId);
        rl_list_zhong.setAdapter(oralZhongAdapter);

        // Any non-empty "zhong_xun_huan" preference means loop on, shown with a green label; the
        // toggle below writes "1" or "" and updates the player's loop at once.
        if (!SPUtils.getParam(mContext, "zhong_xun_huan", "").toString().equals("")) {
            iv_xun_huan.setImageResource(R.mipmap.xun_huan);
            tv_xun_huan.setTextColor(Color.parseColor("#5DC991"));
            aliPlayerGenDu.setLoop(true);


        } else {
            iv_xun_huan.setImageResource(R.mipmap.wei_xun_huan_bai);
            tv_xun_huan.setTextColor(Color.parseColor("#ffffff"));
            aliPlayerGenDu.setLoop(false);
        }

        ll_xun_huan.setOnClickListener(view -> {
            if (SPUtils.getParam(mContext, "zhong_xun_huan", "").toString().equals("")) {
                iv_xun_huan.setImageResource(R.mipmap.xun_huan);
                tv_xun_huan.setTextColor(Color.parseColor("#5DC991"));
                SPUtils.setParam(mContext, "zhong_xun_huan", "1");
                aliPlayerGenDu.setLoop(true);

            } else {
                iv_xun_huan.setImageResource(R.mipmap.wei_xun_huan_bai);
                tv_xun_huan.setTextColor(Color.parseColor("#ffffff"));
                SPUtils.setParam(mContext, "zhong_xun_huan", "");
                aliPlayerGenDu.setLoop(false);
            }
        });
    }

    /**
     * Pauses the full-audio player and resets its controls so audio does not keep playing while
     * the fragment is paused; releaseAllVideos also releases any Jzvd video players.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (aliPlayerGenDu != null) {

            isPlaying = false;
            iv_head_play.setVisibility(View.VISIBLE);
            aliPlayerGenDu.pause();
            mWaveView.setVisibility(View.GONE);
        }


        Jzvd.releaseAllVideos();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_oral;
    }

    @Override
    public void initData(Bundle savedInstanceState) {


    }


    /**
     * Both players are released and set to null, so later null checks such as in onMessageEvent
     * skip them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (aliPlayer != null) {
            aliPlayer.release();
            aliPlayer = null;
        }
        if (aliPlayerGenDu != null) {
            aliPlayerGenDu.release();
            aliPlayerGenDu = null;
        }
        if (adapter != null) {
            adapter.release();
        }
        if (mWaveView != null) {
            mWaveView.stop();
        }

    }

    /**
     * Runs on the main thread because it changes views. When isB() is true it pauses the
     * full-audio player; otherwise it clears the click flags in both lists and refreshes each list
     * only if it holds items.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OralEvent mssage) {

        if (mssage.isB()) {
            if (aliPlayerGenDu != null) {

                aliPlayerGenDu.pause();
                isPlaying = false;
                iv_head_play.setVisibility(View.VISIBLE);
                mWaveView.setVisibility(View.GONE);

            }
        } else {

            if (ObjectUtils.isNotEmpty(sentences)) {
                for (int i = 0; i < sentences.size(); i++) {
                    sentences.get(i).setClick(false);
                }
                oralZhongAdapter.notifyDataSetChanged();
            }

            if (ObjectUtils.isNotEmpty(textList)) {
                for (int i = 0; i < textList.size(); i++) {
                    textList.get(i).setClick(false);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }
}
