/*
 * Plays one course video in a landscape full-screen AliPlayer with its own overlay of controls.
 * The source is either a local or full URL passed in the launch intent or, when neither is given,
 * a play authorisation fetched by chapter ID. onCreate creates the player and its listeners,
 * initView binds the views, and one of the two source paths prepares and starts playback. Player
 * info callbacks keep currentPosition, both seek bars and the status string current, and that
 * shared position feeds the 15-second skip buttons, horizontal drag seeking, the floating-window
 * service and the full-screen hand-off event. The chosen speed is persisted through SPUtils, and
 * on destroy the player is released and a sticky event reports the chapter ID with its final
 * status.
 */
package com.norbedex.english.ui.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JzvdStd;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;
import com.norbedex.english.AppConstants;
import com.norbedex.english.R;
import com.norbedex.english.bean.Catalog;
import com.norbedex.english.bean.VideoBean;
import com.norbedex.english.bean.VideoUrlBean;
import com.norbedex.english.event.CourseTabBean;
import com.norbedex.english.event.TestVideoFullEvent;
import com.norbedex.english.event.VideoEvent;
import com.norbedex.english.event.ViedesEvent;
import com.norbedex.english.service.FloatingWindowService;
import com.norbedex.english.ui.activity.course.TouPingActivity;
import com.norbedex.english.ui.adapter.VideosQingAdapter;
import com.norbedex.english.ui.base.BaseActivity;
import com.norbedex.english.ui.view.LoadingLayout;
import com.norbedex.english.utils.APKVersionCodeUtils;
import com.norbedex.english.utils.DialogUtils;
import com.norbedex.english.utils.DisplayUtil;
import com.norbedex.english.utils.NetUtils;
import com.norbedex.english.utils.PlayerUtils;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.utils.Utils;
import com.norbedex.english.utils.net.SignUtils;
import com.norbedex.english.utils.net.Url;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.PostRequest;
import com.nesp.android.cling.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.ObjectUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself as the SurfaceView touch listener, so every touch goes through onTouch and
 * mGestureDetector before the view's own click handling sees it.
 */
public class VideosActivity extends BaseActivity implements View.OnTouchListener {
    private static final float STEP_VOLUME = 2f;// 音量调节步长
    private static final float STEP_LIGHT = 2f;// 亮度调节步长
    /**
     * Values stored in gestureFlag, where 0 means no gesture type has been chosen for the current
     * touch yet. Only the progress type has an action in onScroll.
     */
    private static final int GESTURE_MODIFY_PROGRESS = 1;
    private static final int GESTURE_MODIFY_VOLUME = 2;
    private static final int GESTURE_MODIFY_BRIGHTNESS = 3;
    /**
     * Minimum horizontal movement, in dp, a single scroll event needs before a drag moves the
     * position by 3 seconds; PlayerUtils.dip2px converts it to pixels on each check.
     */
    private static final float STEP_PROGRESS = 0.3f;// 视频快进快退步长
    private static final int FLING_MIN_DISTANCE = 50;
    private static final int FLING_MIN_VELOCITY = 0;
    private LoadingLayout ll_loading;
    private RecyclerView rl_list;
    private SurfaceView surfaceView;
    /**
     * Track index of the selected quality; it is handed to VideosQingAdapter to mark the current
     * item and read by the track-change toast.
     */
    int index = 0;
    private ImageView iv_download;
    JzvdStd videoplayer;
    /**
     * Set only by the chapter-ID request in initData and forwarded to the floating-window service;
     * they stay null when playback started from a URL.
     */
    String playAuth, resourceId;
    //倍数
    private String beishu = "1.0";
    /**
     * True for 300 ms after a single tap on the surface; a second tap inside that window counts as
     * a double tap. runnable clears it when the window ends.
     */
    boolean isDoubleClicked = false;
    Handler handlers = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isDoubleClicked = false;
        }
    };
    /**
     * handler hides the control overlay after 5 s (showYan) and handlerJie hides the unlock icon
     * after 5 s (showYanSuo); each field is replaced by a new Handler on every call of its method.
     */
    Handler handler, handlerJie;
    /**
     * currentPosition is the last playback position in ms from CurrentPosition info events and is
     * also moved by drag seeking; currentPositionSmall is the start position from the intent, used
     * only for URL playback.
     */
    long currentPosition, currentPositionSmall;
    /**
     * Seek target shared by both seek bars; it follows the thumb during a drag and is sought to
     * when the touch ends.
     */
    int mProgress;
    private AliPlayer aliPlayer;
    private TextView tv_start_time, tv_time, tv_title, tv_end_time, tv_time_all, tv_bei, tv_sd;
    private TextView tv_3, tv_2, tv_1_5, tv_1_25, tv_1, tv_5;
    private LinearLayout ll_beishu;
    private SeekBar sb_bar, sb_bar_tuo;
    private RelativeLayout rl_suo, rl_zhen_zhao, rl_beishu, rl_qingxidu, rl_view, rl_tuo_dong;
    private ImageView iv_back, iv_play, iv_suo, iv_jie_suo, iv_up, iv_down, iv_full, iv_tv, iv_hua;
    /**
     * Whether playback should be running; it drives the play icon and decides whether a released
     * drag seek resumes playback. onPause sets it to false.
     */
    private boolean isPlaying = true;
    /**
     * When localUrl is non-empty it wins over fullUrl as the playback source; only fullUrl is
     * forwarded by casting and by the full-screen event.
     */
    String fullUrl, localUrl;
    //点播视频
    String chapterId;
    /**
     * Progress marker: "-1" from the caller hides the skip buttons, "1" is set once a position is
     * reported and "2" once playback completes, after which position reports never lower it.
     * onDestroy posts it together with chapterId.
     */
    String status = "0";
    /**
     * time is the duration in ms, cast to int in onPrepared and used as the seek bar maximum and
     * the forward-skip limit; state is read from the intent with 5 as default.
     */
    int time, state;
    boolean showDownload = true;

    /**
     * Copies the launch extras into fields. onCreate and initView read them, so this must have run
     * before they choose between URL playback and the chapter request.
     */
    @Override
    protected void init() {
        //点播视频
        chapterId = getIntent().getStringExtra("chapterId");
        title = getIntent().getStringExtra("title");
        status = getIntent().getStringExtra("status");
        fullUrl = getIntent().getStringExtra("fullUrl");
        localUrl = getIntent().getStringExtra("localUrl");
        showDownload = getIntent().getBooleanExtra("showDownload", true);
        state = getIntent().getIntExtra("state", 5);
        userFlag = getIntent().getIntExtra("userFlag", 0);
        catalogName = getIntent().getStringExtra("catalogName");
        // childes stays null when the extra is absent; the download click checks it with
        // isNotEmpty before filtering.
        childes = getIntent().getParcelableArrayListExtra("childes");
        currentPositionSmall = getIntent().getLongExtra("currentPosition", 0);
    }

    private int userFlag;
    private String catalogName;
    private ArrayList<CourseTabBean.DataBean.CatalogBean.ChildesBean> childes;
    String title;

    /**
     * Binds every view, wires the header buttons (cast, download, back, skip, floating window,
     * quality) and registers with EventBus, which onDestroy undoes. onCreate calls it after
     * creating aliPlayer and before choosing a source, so the views exist when playback starts.
     */
    private void initView() {
        //事件管理
        NetUtils.setUmeng(this, "curriculum_video_chapter_study");
        EventBus.getDefault().register(this);
        tv_time_all = findViewById(R.id.tv_time_all);
        iv_full = findViewById(R.id.iv_full);
        iv_tv = findViewById(R.id.iv_tv);
        sb_bar_tuo = findViewById(R.id.sb_bar_tuo);
        ll_loading = findViewById(R.id.ll_loading);
        rl_view = findViewById(R.id.rl_view);
        rl_qingxidu = findViewById(R.id.rl_qingxidu);
        rl_list = findViewById(R.id.rl_list);
        surfaceView = findViewById(R.id.surfaceView);
        tv_time = findViewById(R.id.tv_time);
        rl_tuo_dong = findViewById(R.id.rl_tuo_dong);
        tv_sd = findViewById(R.id.tv_sd);
        iv_hua = findViewById(R.id.iv_hua);
        iv_back = findViewById(R.id.iv_back);
        tv_bei = findViewById(R.id.tv_bei);
        rl_beishu = findViewById(R.id.rl_beishu);
        ll_beishu = findViewById(R.id.ll_beishu);
        iv_jie_suo = findViewById(R.id.iv_jie_suo);
        rl_suo = findViewById(R.id.rl_suo);
        iv_up = findViewById(R.id.iv_up);
        iv_down = findViewById(R.id.iv_down);
        iv_suo = findViewById(R.id.iv_suo);
        iv_play = findViewById(R.id.iv_play);
        tv_title = findViewById(R.id.tv_title);
        tv_start_time = findViewById(R.id.tv_start_time);
        tv_end_time = findViewById(R.id.tv_end_time);
        rl_zhen_zhao = findViewById(R.id.rl_zhen_zhao);
        sb_bar = findViewById(R.id.sb_bar);
        tv_3 = findViewById(R.id.tv_3);
        tv_2 = findViewById(R.id.tv_2);
        tv_1_5 = findViewById(R.id.tv_1_5);
        tv_1_25 = findViewById(R.id.tv_1_25);
        tv_1 = findViewById(R.id.tv_1);
        tv_5 = findViewById(R.id.tv_5);
        iv_download = findViewById(R.id.iv_download);
        //标题
        tv_title.setText(title);
        //加载
        ll_loading.showLoading();
        //下载隐藏
        if (!showDownload) {
            iv_download.setVisibility(View.GONE);
        }
        mGestureDetector = new GestureDetector(this, myGestureListener);

        surfaceView.setOnTouchListener(this);
        //长按事件监听
        surfaceView.setLongClickable(true);
        mGestureDetector.setIsLongpressEnabled(true);
        // Status "-1" removes both 15-second skip buttons from view.
        if ("-1".equals(status)) {
            iv_up.setVisibility(View.GONE);
            iv_down.setVisibility(View.GONE);
        }
        iv_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A given fullUrl, or no chapter ID to ask the server with, casts fullUrl
                // directly; otherwise showVideoUrl fetches a castable URL for the chapter first.
                // The URL reaches TouPingActivity through the static Config.TEST_URL, not through
                // the intent.
                if (ObjectUtils.isNotEmpty(fullUrl) || ObjectUtils.isEmpty(chapterId)) {
                    Intent intent = new Intent(VideosActivity.this, TouPingActivity.class);
                    Config.TEST_URL = fullUrl;
                    intent.putExtra("title", tv_title.getText().toString());
                    intent.putExtra("duration", aliPlayer.getDuration());
                    startActivity(intent);
                } else {
                    showVideoUrl();
                }
            }
        });
        //检查是否有下载权限
        iv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userFlag 0, also the default when the extra is missing, opens a purchase dialog
                // instead of the download screen. Its cancel button resumes playback and its
                // confirm button pauses it, each updating the icon and isPlaying to match.
                if (userFlag == 0) {
                    DialogUtils.needBuyDialog2(VideosActivity.this, getLifecycle(), new DialogUtils.IDialogButtonClickListener() {
                        @Override
                        public void onCancelClick() {
                            aliPlayer.start();
                            iv_play.setImageResource(R.mipmap.play_full);
                            isPlaying = true;
                        }

                        @Override
                        public void onConfirmClick() {
                            aliPlayer.pause();
                            iv_play.setImageResource(R.mipmap.zan_full);
                            isPlaying = false;
                        }
                    });
                    return;
                }
                // Only children whose chapter explanation contains the literal marker text are
                // offered for download, each mapped to a Catalog by getCatalog. With no children
                // an empty list is passed on.
                List<Catalog> catalog_video = new ArrayList<>();
                if (ObjectUtils.isNotEmpty(childes)) {
                    for (int m = 0; m < childes.size(); m++) {
                        if (childes.get(m).getChapterExplain().contains("视频")) {
                            catalog_video.add(getCatalog(childes.get(m)));
                        }
                    }
                }
                Intent intent = new Intent(VideosActivity.this, ChooseDownloadActivity.class);
                intent.putExtra("courseName", AppConstants.TITLE);
                intent.putExtra("catalogName", catalogName);
                intent.putParcelableArrayListExtra("catalog", (ArrayList) catalog_video);
                startActivity(intent);
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upSeek();
            }
        });
        iv_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downSeek();
            }
        });
        iv_hua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // requestOverlayPermission returns true when it has sent the user to the settings
                // screen; the service is then started from onActivityResult instead of here.
                if (!requestOverlayPermission()) {
                    startFloatingService();
                }
            }
        });
        tv_sd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the quality list hides the control overlay at the same time.
                rl_qingxidu.setVisibility(View.VISIBLE);
                rl_zhen_zhao.setVisibility(View.GONE);
            }
        });
        rl_zhen_zhao.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a Catalog that carries only an ID prefixed with "chapterId-" and the chapter title;
     * for example chapter ID 42 gives "chapterId-42". Every other argument is null, false or 0.
     */
    private Catalog getCatalog(CourseTabBean.DataBean.CatalogBean.ChildesBean child) {
        return new Catalog(null, "chapterId-" + child.getChapterId(), child.getChapterTitle(), null, null, null, null,
                null, null, null, null, null, null, null, false, null, null,
                null, null, null, 0, null, null, null, null);
    }

    /**
     * Fetches a castable URL for chapterId from the v2 endpoint and opens TouPingActivity with it
     * on code 200 with a non-empty playUrl; every other outcome, including a network error, shows
     * a failure toast.
     */
    private void showVideoUrl() {

        String token = SPUtils.getParam(this, "token", "").toString();
        String userId = SPUtils.getParam(this, "userId", "").toString();
        Log.e("token", "V " + APKVersionCodeUtils.getVerName(this));
        HashMap<String, Object> reg_params = new HashMap<>();
        reg_params.put("chapterId", chapterId);
        // The signature is computed while the map holds only chapterId, then added under "sign"
        // and sent with it in the JSON body. Lowercasing with Locale.ROOT keeps the result
        // independent of the device locale.
        String hash_sort_sign = SignUtils.sortLetterAndSign(reg_params);
        String sign = hash_sort_sign.toLowerCase(Locale.ROOT);
        reg_params.put("sign", sign);
        Gson gson = new Gson();
        String reg_params_json = gson.toJson(reg_params);
        RequestBody body_reg = RequestBody.create(MediaType.parse("application/json"),
                reg_params_json);
        Log.e("wx-reg-login", reg_params_json);
        // Headers carry the stored token and userId, which are empty strings when nothing was
        // saved, plus the platform and the app version name.
        HttpHeaders headers = new HttpHeaders();
        headers.put("platform", "android");
        headers.put("token", token);
        headers.put("userId", userId);
        headers.put("version", APKVersionCodeUtils.getVerName(VideosActivity.this));
        OkGo.<String>post(Url.QQXUEAPI + "goods/learn_get_video_url_v2").tag(this).headers(headers).requestBody(body_reg).execute(new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                // aliPlayer is null after onDestroy, so a response that arrives after the activity
                // is gone is dropped here.
                if (ObjectUtils.isEmpty(aliPlayer)) {
                    return;
                }
                Log.e("VideosActivity", body);
                VideoUrlBean gsonBean = new Gson().fromJson(body, VideoUrlBean.class);
                int source_code = gsonBean.getCode();
                if (source_code == 200) {
                    if (ObjectUtils.isNotEmpty(gsonBean.getData()) && ObjectUtils.isNotEmpty(gsonBean.getData().getPlayUrl())) {
                        Intent intent = new Intent(VideosActivity.this, TouPingActivity.class);
                        Config.TEST_URL = gsonBean.getData().getPlayUrl();
                        intent.putExtra("title", tv_title.getText().toString());
                        intent.putExtra("duration", aliPlayer.getDuration());
                        startActivity(intent);
                    } else {
                        ToastUtils.showToast(VideosActivity.this, "投屏失败");
                    }
                } else {
                    ToastUtils.showToast(VideosActivity.this, "投屏失败");
                }
                // This check is separate from the 200 branch, so a 405 shows the general failure
                // toast and then the expired-credential toast.
                if (source_code == 405) {
                    ToastUtils.showToast(VideosActivity.this, "登录凭证失效");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception exception) {
                super.onError(call, response, exception);
                ToastUtils.showToast(VideosActivity.this, "投屏失败");
            }
        });
    }

    /**
     * Skips 15 s forward, clamped to time. Example: at 50000 ms with time 60000, 65000 exceeds the
     * duration, so it seeks to 60000. time is 0 until onPrepared has run.
     */
    private void downSeek() {
        if (currentPosition + 15000 > time) {
            aliPlayer.seekTo(time, IPlayer.SeekMode.Accurate);
        } else {
            aliPlayer.seekTo(currentPosition + 15000, IPlayer.SeekMode.Accurate);
        }
    }

    /**
     * Skips 15 s back, clamped to 0. Example: at 10000 ms, 10000 - 15000 is not positive, so it
     * seeks to 0; at 40000 ms it seeks to 25000.
     */
    private void upSeek() {
        if (currentPosition - 15000 > 0) {
            aliPlayer.seekTo(currentPosition - 15000, IPlayer.SeekMode.Accurate);
        } else {
            aliPlayer.seekTo(0, IPlayer.SeekMode.Accurate);
        }
    }

    ////////////////////////////////////////////////////悬浮窗权限//////////////////////////////////////////////////////////
    private static final int REQUEST_OVERLAY_CODE = 111;

    /**
     * 请求悬浮窗权限
     *
     * @return 是否发起了权限请求
     */
    public boolean requestOverlayPermission() {
        // Below Android 6.0 no check is made and false is returned, so the caller goes straight on
        // to startFloatingService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0才用动态权限
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_OVERLAY_CODE);
                return true;
            }
        }
        return false;
    }

    /**
     * Stops and releases the player and nulls the field, which the network callbacks check to drop
     * late responses. It then clears pending overlay-hiding callbacks and posts a sticky
     * ViedesEvent, so a later subscriber can read the chapter's final status.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (aliPlayer != null) {
            aliPlayer.stop();
            aliPlayer.release();
            aliPlayer = null;
        }
        if (ObjectUtils.isNotEmpty(handlerJie)) {
            handlerJie.removeCallbacksAndMessages(null);
        }
        if (ObjectUtils.isNotEmpty(handler)) {
            handler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
        if (ObjectUtils.isNotEmpty(chapterId)) {
            EventBus.getDefault().postSticky(new ViedesEvent(chapterId, status));
        }
    }

    /**
     * The player and all its listeners are created before initView and the source choice, so
     * onPrepared and onInfo are registered before either path calls prepare.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        //手动设置屏幕方向为水平方向
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_videos);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        landScreenAndHideSystemBar();
        aliPlayer = AliPlayerFactory.createAliPlayer(this);
        aliPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Duration is read once the player is prepared; it becomes the maximum of both
                // bars, so progress and buffered positions, also in ms, map onto them directly.
                time = (int) aliPlayer.getDuration();
                sb_bar.setMax(time);
                sb_bar_tuo.setMax(time);
                //显示时长
                tv_end_time.setText(Utils.formatMillSecondClock(aliPlayer.getDuration()));
                // The quality list is rebuilt from the media's tracks on every prepare, including
                // the re-prepare after completion. With a single track the quality button is
                // hidden.
                List<TrackInfo> trackInfos = aliPlayer.getMediaInfo().getTrackInfos();
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(VideosActivity.this);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                rl_list.setLayoutManager(linearLayoutManager);
                VideosQingAdapter videosQingAdapter = new VideosQingAdapter(VideosActivity.this, trackInfos, aliPlayer, index);
                rl_list.setAdapter(videosQingAdapter);
                if (trackInfos.size() == 1) {
                    tv_sd.setVisibility(View.GONE);
                }
                videosQingAdapter.setOnItemClickListener(new VideosQingAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The track's own index, not the list position, is stored and selected,
                        // and the adapter gets the new index so it can redraw its marking.
                        index = trackInfos.get(position).getIndex();
                        rl_qingxidu.setVisibility(View.GONE);
                        aliPlayer.selectTrack(index);
                        videosQingAdapter.setIndex(index);
                        videosQingAdapter.notifyDataSetChanged();
                        // The label changes only on an exact "LD", "SD" or "HD" definition. Any
                        // other value keeps the previous label.
                        if (trackInfos.get(position).getVodDefinition().equals("LD")) {
                            tv_sd.setText("标清");
                        }
                        if (trackInfos.get(position).getVodDefinition().equals("SD")) {
                            tv_sd.setText("高清");
                        }
                        if (trackInfos.get(position).getVodDefinition().equals("HD")) {
                            tv_sd.setText("超清");
                        }
                    }
                });
            }
        });
        aliPlayer.setOnTrackChangedListener(new IPlayer.OnTrackChangedListener() {
            @Override
            public void onChangedSuccess(TrackInfo trackInfo) {
                // The toast is chosen from the stored index, not from trackInfo: only index 0 and
                // index 1 produce a toast on success.
                if (index == 0) {
                    ToastUtils.showToast(VideosActivity.this, "切换标清");
                }
                if (index == 1) {
                    ToastUtils.showToast(VideosActivity.this, "切换高清");
                }
            }

            @Override
            public void onChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo) {
                ToastUtils.showToast(VideosActivity.this, "切换失败");
            }
        });
        //视频播放结束的回调
        aliPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // Stops playback, resets the time label and both bars to zero, sets status to "2"
                // for the destroy event and prepares the source again, so the play button can
                // start it from the beginning.
                aliPlayer.stop();
                tv_start_time.setText("00:00");
                sb_bar.setProgress(0);
                sb_bar.setSecondaryProgress(0);
                sb_bar_tuo.setProgress(0);
                sb_bar_tuo.setSecondaryProgress(0);
                status = "2";
                iv_play.setImageResource(R.mipmap.zan_full);
                isPlaying = false;
                aliPlayer.prepare();

            }
        });
        //初始化布局
        initView();
        if (ObjectUtils.isNotEmpty(aliPlayer)) {
            // Either URL selects direct URL playback; only when both are empty is the chapter's
            // play authorisation requested.
            if (ObjectUtils.isNotEmpty(fullUrl) || ObjectUtils.isNotEmpty(localUrl)) {
                //播放传入的地址，本地地址优先
                UrlSource urlSource = new UrlSource();
                if (ObjectUtils.isNotEmpty(localUrl)) {
                    urlSource.setUri(localUrl);
                } else {
                    urlSource.setUri(fullUrl);
                }
                aliPlayer.setDataSource(urlSource);
                // prepare, start and the seek to the caller's position are issued back to back,
                // and the loading view is removed without waiting for onPrepared. On this path
                // quality switching is hidden and the full-screen button shown, with the speed
                // button moved to 119 dp from the right.
                aliPlayer.prepare();
                tv_start_time.setText(Utils.formatMillSecondClock(currentPositionSmall));
                aliPlayer.start();
                ll_loading.removeStateView();
                aliPlayer.seekTo(currentPositionSmall, IPlayer.SeekMode.Accurate);
                tv_sd.setVisibility(View.GONE);
                iv_full.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_bei.getLayoutParams();
                layoutParams.rightMargin = DisplayUtil.dip2px(VideosActivity.this, 119);
                tv_bei.setLayoutParams(layoutParams);
            } else {
                iv_full.setVisibility(View.GONE);
                //请求接口
                try {
                    // Exceptions while building or sending the request are reported through
                    // NetUtils.crashInfo rather than ending the activity.
                    initData();
                } catch (Exception ex) {
                    NetUtils.crashInfo(this, "全屏播放", ex);
                }
            }
        }
        // 设置视频渲染
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                aliPlayer.setSurface(holder.getSurface());
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                aliPlayer.surfaceChanged();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                aliPlayer.setSurface(null);
            }
        });
        //Seekbar监听事件
        sb_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user changes are kept, so mProgress follows the thumb and not playback,
                // and onStopTrackingTouch seeks to its last value.
                if (fromUser) {
                    mProgress = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Both bars share mProgress, so starting a drag on either first copies its current
                // value; without this, a touch that never moves the thumb would seek to a stale
                // target.
                mProgress = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                aliPlayer.seekTo(mProgress, IPlayer.SeekMode.Accurate);
            }
        });
        sb_bar_tuo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mProgress = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mProgress = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Same handling as sb_bar; both bars are always set to the same progress and
                // buffered values.
                aliPlayer.seekTo(mProgress, IPlayer.SeekMode.Accurate);
            }
        });
        aliPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                // Extra values are positions in ms, cast to int to fit the bar maximum set in
                // onPrepared.
                if (infoBean.getCode() == InfoCode.BufferedPosition) {
                    sb_bar.setSecondaryProgress((int) infoBean.getExtraValue());
                    sb_bar_tuo.setSecondaryProgress((int) infoBean.getExtraValue());
                }
                if (infoBean.getCode() == InfoCode.CurrentPosition) {
                    tv_start_time.setText(Utils.formatMillSecondClock(infoBean.getExtraValue()));
                    sb_bar.setProgress((int) infoBean.getExtraValue());
                    sb_bar_tuo.setProgress((int) infoBean.getExtraValue());
                    currentPosition = infoBean.getExtraValue();
                    // A reported position marks the chapter as started ("1") but never downgrades
                    // a completed "2".
                    if (!status.equals("2")) {
                        status = "1";
                    }
                }
            }
        });
        //播放页
        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPlaying decides the action; the icon is zan_full while paused and play_full
                // while playing, as in every other play toggle here.
                if (isPlaying) {
                    aliPlayer.pause();
                    iv_play.setImageResource(R.mipmap.zan_full);
                    isPlaying = false;
                } else {
                    aliPlayer.start();
                    iv_play.setImageResource(R.mipmap.play_full);
                    isPlaying = true;
                }
            }
        });
        // Locking hides the controls, shows the lock layer and shows the unlock icon for 5 s.
        iv_suo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_zhen_zhao.setVisibility(View.GONE);
                rl_suo.setVisibility(View.VISIBLE);
                showYanSuo();
            }
        });
        // Tapping the lock layer brings the unlock icon back for another 5 s.
        rl_suo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_jie_suo.setVisibility(View.VISIBLE);
                showYanSuo();
            }
        });
        rl_qingxidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_qingxidu.setVisibility(View.GONE);
            }
        });
        // Unlocking restores the controls and schedules them to hide again after 5 s.
        iv_jie_suo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_zhen_zhao.setVisibility(View.VISIBLE);
                rl_suo.setVisibility(View.GONE);
                showYan();
            }
        });
        tv_bei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_zhen_zhao.setVisibility(View.GONE);
                rl_beishu.setVisibility(View.VISIBLE);
                showBeishu();
            }
        });
        // Runs after initView has bound the speed buttons, since it marks the saved speed on them,
        // and before their click handlers are set.
        initSpeed();
        // Button to speed mapping: tv_3 is 2.0, tv_2 1.5, tv_1_5 1.25, tv_1_25 1.0, tv_1 0.75 and
        // tv_5 0.5. Each handler sets the player speed, marks only its own button with
        // login_beis_bg and saves the choice.
        tv_3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                beishu = "2.0";
                aliPlayer.setSpeed(2);
                tv_3.setBackgroundResource(R.drawable.login_beis_bg);
                tv_2.setBackgroundResource(R.drawable.login_bei_bg);
                tv_1_5.setBackgroundResource(R.drawable.login_bei_bg);
                tv_1_25.setBackgroundResource(R.drawable.login_bei_bg);
                tv_1.setBackgroundResource(R.drawable.login_bei_bg);
                tv_5.setBackgroundResource(R.drawable.login_bei_bg);
                saveSpeed();
            }
        });
        tv_2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                beishu = "1.5";
                aliPlayer.setSpeed(1.5f);
                tv_3.setBackgroundResource(R.drawable.login_bei_bg);
                tv_2.setBackgroundResource(R.drawable.login_beis_bg);
                tv_1_5.setBackgroundResource(R.drawable.login_bei_bg);
                tv_1_25.setBackgroundResource(R.drawable.login_bei_bg);
                tv_1.setBackgroundResource(R.drawable.login_bei_bg);
                tv_5.setBackgroundResource(R.drawable.login_bei_bg);
                saveSpeed();
            }
        });
        tv_1_5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                beishu = "1.25";
                aliPlayer.setSpeed(1.25f);
                tv_3.setBackgroundResource(R.drawable.login_bei_bg);
                tv_2.setBackgroundResource(R.drawable.login_bei_bg);
                tv_1_5.setBackgroundResource(R.drawable.login_beis_bg);
                tv_1_25.setBackgroundResource(R.drawable.login_bei_bg);
                tv_1.setBackgroundResource(R.drawable.login_bei_bg);
                tv_5.setBackgroundResource(R.drawable.login_bei_bg);
                saveSpeed();
            }
        });
        tv_1_25.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                beishu = "1.0";
                aliPlayer.setSpeed(1f);
                tv_3.setBackgroundResource(R.drawable.login_bei_bg);
                tv_2.setBackgroundResource(R.drawable.login_bei_bg);
                tv_1_5.setBackgroundResource(R.drawable.login_bei_bg);
                tv_1_25.setBackgroundResource(R.drawable.login_beis_bg);
                tv_1.setBackgroundResource(R.drawable.login_bei_bg);
                tv_5.setBackgroundResource(R.drawable.login_bei_bg);
                saveSpeed();
            }
        });
        tv_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                beishu = "0.75";
                aliPlayer.setSpeed(0.75f);
                tv_3.setBackgroundResource(R.drawable.login_bei_bg);
                tv_2.setBackgroundResource(R.drawable.login_bei_bg);
                tv_1_5.setBackgroundResource(R.drawable.login_bei_bg);
                tv_1_25.setBackgroundResource(R.drawable.login_bei_bg);
                tv_1.setBackgroundResource(R.drawable.login_beis_bg);
                tv_5.setBackgroundResource(R.drawable.login_bei_bg);
                saveSpeed();
            }
        });
        tv_5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                beishu = "0.5";
                aliPlayer.setSpeed(0.5f);
                tv_3.setBackgroundResource(R.drawable.login_bei_bg);
                tv_2.setBackgroundResource(R.drawable.login_bei_bg);
                tv_1_5.setBackgroundResource(R.drawable.login_bei_bg);
                tv_1_25.setBackgroundResource(R.drawable.login_bei_bg);
                tv_1.setBackgroundResource(R.drawable.login_bei_bg);
                tv_5.setBackgroundResource(R.drawable.login_beis_bg);
                saveSpeed();
            }
        });
        rl_beishu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_beishu.setVisibility(View.GONE);
                rl_zhen_zhao.setVisibility(View.VISIBLE);
                showYan();
            }
        });
        // Taps are told apart here without the detector: the first tap toggles the control overlay
        // and opens a 300 ms window, and a second tap inside it toggles playback and closes the
        // window. A double tap therefore also toggles the overlay once, from its first tap.
        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDoubleClicked) {
                    // 这是双击事件
                    if (isPlaying) {
                        aliPlayer.pause();
                        iv_play.setImageResource(R.mipmap.zan_full);
                        isPlaying = false;
                    } else {
                        aliPlayer.start();
                        iv_play.setImageResource(R.mipmap.play_full);
                        isPlaying = true;
                    }
                    isDoubleClicked = false;
                    handlers.removeCallbacks(runnable);
                } else {
                    // 这是单击事件
                    if (ObjectUtils.isNotEmpty(handler)) {
                        handler.removeCallbacksAndMessages(null);
                    }
                    if (rl_zhen_zhao.getVisibility() == View.VISIBLE) {
                        rl_zhen_zhao.setVisibility(View.GONE);
                    } else {
                        rl_zhen_zhao.setVisibility(View.VISIBLE);
                        showYan();
                    }
                    // 设置双击标志为true
                    isDoubleClicked = true;
                    handlers.postDelayed(runnable, 300); // 设置双击时间为300毫秒
                }
            }
        });
        iv_full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands fullUrl, the play state, currentPosition and the player view received from
                // VideoEvent to a sticky event before finishing; videoplayer is still null if no
                // VideoEvent arrived.
                EventBus.getDefault().postSticky(new TestVideoFullEvent(fullUrl, isPlaying, currentPosition, videoplayer));
                finish();
            }
        });
    }

    /**
     * Saved with an x suffix, e.g. 1.25 is stored as "1.25x"; initSpeed strips it again.
     */
    private void saveSpeed() {
       SPUtils.setParam("speed_sui_video", beishu + "x");
    }

    /**
     * Restores the saved speed: "1.5x" becomes "1.5", which marks tv_2 and sets speed 1.5f. A
     * value that does not parse leaves the player speed unchanged, and one matching no showBeishu
     * case marks no button.
     */
    private void initSpeed() {
        Object speed = SPUtils.getParam("speed_sui_video", "1.0");
        beishu = Objects.requireNonNull(speed).toString().replace("x", "");
        showBeishu();
        try {
            aliPlayer.setSpeed(Float.parseFloat(beishu));
        } catch (NumberFormatException ignored) {
        }
    }

    /**
     * 当前手势类型，0 表示尚未确定
     */
    private int gestureFlag = 0;

    /**
     * 用于触摸屏幕时的播放器操作（快进快退）
     */
    GestureDetector mGestureDetector;

    /**
     * 触摸屏幕时 监听事件
     */
    GestureDetector.SimpleOnGestureListener myGestureListener = new GestureDetector.SimpleOnGestureListener() {

        // Each scroll event picks a type from its own movement: mostly horizontal means progress,
        // otherwise the right half of the screen, judged by where the touch began, means volume
        // and the left half brightness. Example on a 2000 px wide screen: a vertical drag starting
        // at x 1500 is volume.
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            int tempX = (int) e1.getX();
            int curType;
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                curType = GESTURE_MODIFY_PROGRESS;
            } else if (tempX > PlayerUtils.getScreenWidth(VideosActivity.this) / 2) {
                curType = GESTURE_MODIFY_VOLUME;
            } else {
                curType = GESTURE_MODIFY_BRIGHTNESS;
            }

            // The first type detected locks the gesture until onTouch resets gestureFlag to 0 on
            // ACTION_UP. Scroll events of another type are dropped meanwhile, so a seek drag that
            // drifts vertically keeps seeking.
            if ((gestureFlag == 0) || (gestureFlag == curType)) {
                gestureFlag = curType;
            } else {
                return false;
            }

            // Only progress has an action; volume and brightness reach the empty default case,
            // though they still hold the gesture lock.
            switch (gestureFlag) {
                case GESTURE_MODIFY_PROGRESS: {//视频快进快退的控制
                    // Each progress event pauses playback and shows the drag overlay; the real
                    // seek waits for ACTION_UP in onTouch, so here only currentPosition and the
                    // bars move.
                    aliPlayer.pause();
                    rl_tuo_dong.setVisibility(View.VISIBLE);
                    //根据手指滑动的位置，动态改变全屏模式播放的进度
                    try {
                        if (!ObjectUtils.isEmpty(aliPlayer)) {
                            if (Math.abs(distanceX) > Math.abs(distanceY)) {// 快进或快退
                                rl_zhen_zhao.setVisibility(View.GONE);
                                // distanceX is the previous x minus the current x, so a positive
                                // value means the finger moved left. Each qualifying event steps
                                // back 3000 ms, e.g. 10000 becomes 7000; at or below 3000 ms the
                                // player is sought to 3000 directly.
                                if (distanceX >= PlayerUtils.dip2px(VideosActivity.this, STEP_PROGRESS)) {// 快退，用步长控制快退速度，可微调
                                    if (currentPosition <= 3000) {
                                        aliPlayer.seekTo(3000, IPlayer.SeekMode.Accurate);
                                    } else {
                                        currentPosition -= 3000;
                                        sb_bar.setProgress((int) currentPosition);
                                        sb_bar_tuo.setProgress((int) currentPosition);
                                    }

                                } else if (distanceX <= -PlayerUtils.dip2px(VideosActivity.this, STEP_PROGRESS)
                                        && currentPosition < aliPlayer.getDuration() - 5000) {// 快进，离结尾不足5秒时不再增加
                                    // Example with duration 60000: forward steps apply only while
                                    // currentPosition is below 55000, so 54000 becomes 57000 and
                                    // later events leave it there.
                                    currentPosition += 3000;
                                    sb_bar.setProgress((int) currentPosition);
                                    sb_bar_tuo.setProgress((int) currentPosition);
                                }
                                // The drag overlay shows the dragged position followed by "/" and
                                // the total duration.
                                tv_time.setText(PlayerUtils.converLongTimeToStr(currentPosition));
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append("/").append(PlayerUtils.converLongTimeToStr(aliPlayer.getDuration()));
                                tv_time_all.setText(stringBuilder.toString());
                            }
                        }
                    } catch (IllegalStateException ex) {
                        // An IllegalStateException from the player during a drag is reported
                        // instead of propagated, so the gesture continues.
                        NetUtils.crashInfo(VideosActivity.this, "视频拖动快进", ex);
                    }
                    break;
                }
                default: {
                }
            }
            return false;
        }

        // onDown, onScroll and onFling all return false, so the detector reports these touches as
        // unhandled.
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    };

    /**
     * 触摸处理类，不同的操作对应不同的播放器的行为
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_UP is handled before the event reaches the detector. A progress gesture
        // commits the dragged currentPosition and resumes playback if it was playing; every
        // gesture clears the lock and hides the drag overlay.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (gestureFlag == GESTURE_MODIFY_PROGRESS) {
                aliPlayer.seekTo(currentPosition, IPlayer.SeekMode.Accurate);
                if (isPlaying) {
                    aliPlayer.start();
                }
            }
            gestureFlag = 0;// 手指离开屏幕后，重置手势标志
            rl_tuo_dong.setVisibility(View.GONE);
        }
        // The detector's result is returned; when it is false the SurfaceView's own click handling
        // still runs, which is what drives the tap listener set in onCreate.
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * Schedules the unlock icon to hide 5 s from now on a fresh Handler stored in handlerJie,
     * whose callbacks onDestroy clears.
     */
    private void showYanSuo() {
        handlerJie = new Handler();
        if (ObjectUtils.isNotEmpty(handlerJie)) {
            handlerJie.postDelayed(() -> iv_jie_suo.setVisibility(View.GONE), 5000);
        }
    }

    /**
     * Schedules the control overlay to hide 5 s from now on a fresh Handler stored in handler; a
     * surface tap clears that handler before toggling the overlay.
     */
    private void showYan() {
        handler = new Handler();// 页面显示5秒后隐藏
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_zhen_zhao.setVisibility(View.GONE);
            }
        }, 5000);
    }

    /**
     * Pauses and shows the paused state, so after returning the user must press play; isPlaying
     * false also stops a released drag from resuming playback.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (aliPlayer != null) {
            aliPlayer.pause();
            iv_play.setImageResource(R.mipmap.zan_full);
            isPlaying = false;
        }
    }

    /**
     * Main-thread EventBus subscriber that keeps the player view sent by VideoEvent for the
     * full-screen hand-off in iv_full's click.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VideoEvent event) {
        videoplayer = event.getVideoplayer();
    }

    /**
     * Marks the button for the current beishu with the same mapping as the speed click handlers; a
     * value outside the six strings changes no background.
     */
    private void showBeishu() {
        switch (beishu) {
            case "2.0":
                tv_3.setBackgroundResource(R.drawable.login_beis_bg);
                tv_2.setBackgroundResource(R.drawable.login_bei_bg);
                tv_1_5.setBackgroundResource(R.drawable.login_bei_bg);
                tv_1_25.setBackgroundResource(R.drawable.login_bei_bg);
                tv_1.setBackgroundResource(R.drawable.login_bei_bg);
                tv_5.setBackgroundResource(R.drawable.login_bei_bg);
                break;
            case "1.5":
                tv_3.setBackgroundResource(R.drawable.login_bei_bg);
                tv_2.setBackgroundResource(R.drawable.login_beis_bg);
                tv_1_5.setBackgroundResource(R.drawable.login_bei_bg);
                tv_1_25.setBackgroundResource(R.drawable.login_bei_bg);
                tv_1.setBackgroundResource(R.drawable.login_bei_bg);
                tv_5.setBackgroundResource(R.drawable.login_bei_bg);
                break;
            case "1.25":
                tv_3.setBackgroundResource(R.drawable.login_bei_bg);
                tv_2.setBackgroundResource(R.drawable.login_bei_bg);
                tv_1_5.setBackgroundResource(R.drawable.login_beis_bg);
                tv_1_25.setBackgroundResource(R.drawable.login_bei_bg);
                tv_1.setBackgroundResource(R.drawable.login_bei_bg);
                tv_5.setBackgroundResource(R.drawable.login_bei_bg);
                break;
            case "1.0":
                tv_3.setBackgroundResource(R.drawable.login_bei_bg);
                tv_2.setBackgroundResource(R.drawable.login_bei_bg);
                tv_1_5.setBackgroundResource(R.drawable.login_bei_bg);
                tv_1_25.setBackgroundResource(R.drawable.login_beis_bg);
                tv_1.setBackgroundResource(R.drawable.login_bei_bg);
                tv_5.setBackgroundResource(R.drawable.login_bei_bg);
                break;
            case "0.75":
                tv_3.setBackgroundResource(R.drawable.login_bei_bg);
                tv_2.setBackgroundResource(R.drawable.login_bei_bg);
                tv_1_5.setBackgroundResource(R.drawable.login_bei_bg);
                tv_1_25.setBackgroundResource(R.drawable.login_bei_bg);
                tv_1.setBackgroundResource(R.drawable.login_beis_bg);
                tv_5.setBackgroundResource(R.drawable.login_bei_bg);
                break;
            case "0.5":
                tv_3.setBackgroundResource(R.drawable.login_bei_bg);
                tv_2.setBackgroundResource(R.drawable.login_bei_bg);
                tv_1_5.setBackgroundResource(R.drawable.login_bei_bg);
                tv_1_25.setBackgroundResource(R.drawable.login_bei_bg);
                tv_1.setBackgroundResource(R.drawable.login_bei_bg);
                tv_5.setBackgroundResource(R.drawable.login_beis_bg);
                break;
            default:
                break;
        }
    }

    /**
     * 点播
     */
    private void initData() {
        String token = SPUtils.getParam(this, "token", "").toString();
        String userId = SPUtils.getParam(this, "userId", "").toString();
        Log.e("token", "V " + APKVersionCodeUtils.getVerName(this));
        HashMap<String, Object> reg_params = new HashMap<>();
        reg_params.put("chapterId", chapterId);
        String hash_sort_sign = SignUtils.sortLetterAndSign(reg_params);
        String sign = hash_sort_sign.toLowerCase(Locale.ROOT);
        reg_params.put("sign", sign);
        Gson gson = new Gson();
        String reg_params_json = gson.toJson(reg_params);
        RequestBody body_reg = RequestBody.create(MediaType.parse("application/json"),
                reg_params_json);
        Log.e("wx-reg-login", reg_params_json);
        HttpHeaders headers = new HttpHeaders();
        headers.put("platform", "android");
        headers.put("token", token);
        headers.put("userId", userId);
        headers.put("version", APKVersionCodeUtils.getVerName(VideosActivity.this));
        OkGo.<String>post(Url.QQXUEAPI + "goods/learn_get_video_url")
                .tag(this)
                .headers(headers)
                .requestBody(body_reg)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        if (ObjectUtils.isEmpty(aliPlayer)) {
                            return;
                        }
                        Log.e("VideosActivity", body);
                        VideoBean gsonBean = new Gson().fromJson(body, VideoBean.class);
                        int source_code = gsonBean.getCode();
                        if (source_code == 200) {
                            VidAuth vidAuth = new VidAuth();
                            // resourceId and playAuth are kept in fields so the floating-window
                            // service can later be started with the same source.
                            resourceId = gsonBean.getData().getResourceId();
                            playAuth = gsonBean.getData().getPlayAuth();
                            vidAuth.setVid(resourceId);
                            vidAuth.setPlayAuth(playAuth);
                            aliPlayer.setDataSource(vidAuth);
                            aliPlayer.prepare();
                            aliPlayer.start();
                            ll_loading.removeStateView();
                        }
                        // Codes other than 200 and 405 leave the loading view showing with no
                        // message.
                        if (source_code == 405) {
                            ToastUtils.showToast(VideosActivity.this, "登录凭证失效");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception exception) {
                        super.onError(call, response, exception);
                        // On a network error the failure toast is shown and the loading view
                        // removed, unless the player has already been released.
                        if (ObjectUtils.isEmpty(aliPlayer)) {
                            return;
                        }
                        ToastUtils.showToast(VideosActivity.this, "加载失败");
                        ll_loading.removeStateView();
                    }


                });

    }

    /**
     * Does nothing when isServiceWork finds the class name passed here among running services.
     * Without overlay permission it opens the settings screen with request code 0; with it, it
     * starts FloatingWindowService with the source fields and currentPosition.
     */
    public void startFloatingService() {
        if (isServiceWork(this, "com.qqxue.english.service.FloatingWindowService")) {
            return;
        }
        if (!Settings.canDrawOverlays(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri
                    .parse("package:" + getPackageName()));
            // onActivityResult acts on request code 0 and on the 111 request from
            // requestOverlayPermission, starting the service once permission is granted.
            startActivityForResult(intent, 0);
        } else {
            Intent intent = new Intent(this, FloatingWindowService.class);
            intent.putExtra("playAuth", playAuth);
            intent.putExtra("resourceId", resourceId);
            intent.putExtra("currentPosition", currentPosition);
            startService(intent);
        }
    }

    /**
     * Permission is read again with canDrawOverlays rather than taken from resultCode, and the
     * service is started only when it is now granted, with the same extras as in
     * startFloatingService.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 || requestCode == REQUEST_OVERLAY_CODE) {
            if (Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(this, FloatingWindowService.class);
                intent.putExtra("playAuth", playAuth);
                intent.putExtra("resourceId", resourceId);
                intent.putExtra("currentPosition", currentPosition);
                startService(intent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stops the floating-window service when the check finds it running, so it does not keep
        // playing while this screen is in front again.
        if (isServiceWork(this, "com.qqxue.english.service.FloatingWindowService")) {
            Intent intent = new Intent(this, FloatingWindowService.class);
            stopService(intent);
        }
    }

    /**
     * Scans at most 40 running services from ActivityManager and compares each class name exactly
     * with serviceName; returns false for an empty list or when nothing matches.
     */
    public static boolean isServiceWork(Context context, String serviceName) {
        ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(40);
        if (runningService.size() <= 0) {
            return false;
        }
        boolean isWork = false;
        for (int i = 0; i < runningService.size(); i++) {
            String className = runningService.get(i).service.getClassName();
            if (className.equals(serviceName)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }

    public interface OnItemClickListener {
        void onItemClick(long position, boolean isPaySuccess);
    }

    /**
     * Applies a fixed set of system UI visibility flags to the decor view; onCreate calls it right
     * after setContentView.
     */
    private void landScreenAndHideSystemBar() {
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(14094);
    }
}
