/*
 * Runs one spoken-English practice question: it shows the question topic, plays the reference clip
 * through the AliPlayer handed to the constructor, and records the learner reading the title line
 * with SkEgnManager's sentence evaluation. The record buttons start a recording on one tap and
 * stop it on the next. The engine's score JSON then flows from mOnRecorderListener.onScore into
 * setResult and showPopwindow, which fill the inline result views, and onScore also opens or
 * extends a KouYuList popup. Either continue path copies the score into this fragment's single
 * QuesResultsBean and appends it to the shared result list. When position equals size - 1 the list
 * is set on commitXunBean and commitData finishes the Activity; otherwise a sticky ContinueEvent
 * is posted. The flags isPlaying, isFirst and isRecording are shared by every play and record
 * handler, so the state one handler leaves is what the next handler sees.
 */
package com.norbedex.english.ui.fragment.expert;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.UrlSource;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norbedex.english.AppConst;
import com.norbedex.english.AppConstants;
import com.norbedex.english.R;
import com.norbedex.english.bean.CommitXunBean;
import com.norbedex.english.bean.DanCiBean;
import com.norbedex.english.bean.SentssBean;
import com.norbedex.english.event.ContinueEvent;
import com.norbedex.english.event.DesEvent;
import com.norbedex.english.ui.activity.FeedbackActivity;
import com.norbedex.english.ui.activity.KouYuList;
import com.norbedex.english.ui.adapter.expert.OralWordsAdapter;
import com.norbedex.english.ui.base.BaseFragment;
import com.norbedex.english.ui.base.BasePresenter;
import com.norbedex.english.ui.view.CircleProgressView;
import com.norbedex.english.ui.view.expert.CircleWaveView;
import com.norbedex.english.utils.DisplayUtil;
import com.norbedex.english.utils.NetUtils;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.ToastUtils;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.Gson;
import com.stkouyu.SkEgnManager;
import com.stkouyu.listener.OnInitEngineListener;
import com.stkouyu.listener.OnRecorderListener;
import com.stkouyu.setting.EngineSetting;
import com.stkouyu.setting.RecordSetting;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.AutoSize;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements EasyPermissions callbacks, but both have empty bodies. Recording starts only after a
 * later tap, and the iv_record handler and record() check RECORD_AUDIO before they start.
 */
public class XunKouFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {
    /**
     * Second flag of the play toggle. While isPlaying is true, true means the last tap paused, so
     * the next tap calls start(); false means the next tap pauses. Starting a recording resets it
     * to false.
     */
    boolean isFirst;
    private RecyclerView rl_list;
    private AliPlayer aliPlayer;
    private Context mContext;
    /**
     * The question this page shows; its topic, media URL, quesId, courseId and quesCategory are
     * read throughout.
     */
    private DanCiBean.DataBean.ListBean listBean;
    /**
     * Compared with position in initView: when they are equal, the reference clip is loaded as
     * soon as the views are bound.
     */
    private int currentItem;
    private RelativeLayout rl_2;
    private RelativeLayout rl_1;
    private TextView tv_over;
    private TextView tv_over_1;
    /**
     * Progress circles for the reference clip, fed 0 to 100 by showCurrent and reset to 0 on
     * completion or when recording starts.
     */
    private CircleProgressView cp_play, cp_play_1;
    private TextView tv_zhun;
    private TextView tv_wan;
    private TextView tv_liu;

    /**
     * Stores the shared player, the page index and count, and the shared result list and commit
     * bean. The mp argument is stored in mediaPlayer.
     */
    public XunKouFragment(Context context, int currentItem, DanCiBean.DataBean.ListBean listBean, MediaPlayer mp, int size, int position, List<CommitXunBean.QuesResultsBean> quesResultsBeans, CommitXunBean commitBean, AliPlayer mAliPlayer) {
        this.listBean = listBean;
        this.currentItem = currentItem;
        mediaPlayer = mp;
        aliPlayer = mAliPlayer;
        this.size = size;
        this.position = position;
        this.quesResultsBeans = quesResultsBeans;
        this.commitXunBean = commitBean;
        // One result bean per fragment instance. Both continue paths fill this same object, so a
        // second continue updates it instead of creating another entry.
        quesResultsBean = new CommitXunBean.QuesResultsBean();
    }

    private MediaPlayer mediaPlayer;
    private ImageView iv_record;
    private TextView tv_name;
    private ImageView iv_record_1;
    /**
     * Created on the first score in onScore and set back to null by the popup's third callback, so
     * the next score builds a fresh popup.
     */
    KouYuList kouyuPopup;
    ImageView iv_play_hei, iv_play_hei_1;
    private TextView tv_yu_diao;
    private TextView tv_yu_su_1;
    private TextView tv_continue;
    private CircleWaveView circle, circle_1;
    private static final int RECORD_AUDIO = 123;
    private RelativeLayout rl_play, rl_play_1;
    private TextView tv_title, tv_content;
    private ImageView iv_feedback, iv_play_1, iv_point, iv_score;
    private EngineSetting setting;
    private ImageView iv_head, iv_head_1;
    private TextView tv_parse;
    private TextView tv_tip;
    int timeNum;
    String userId;
    /**
     * Requests no permission. It fetches the EngineSetting singleton and registers an init
     * listener whose three callbacks do nothing.
     */
    private void requestAllPermissions() {
        setting = EngineSetting.getInstance(mContext);
        setting.setOnInitEngineListener(new OnInitEngineListener() {
            long start = new Date().getTime();
            @Override
            public void onStartInitEngine() {
            }

            @Override
            public void onInitEngineSuccess() {
            }

            @Override
            public void onInitEngineFailed() {
            }
        });
    }

    /**
     * Binds every view, wires feedback, splits the topic and loads the avatar. If this page is the
     * current item, it prepares the clip, then installs the play and record toggles. mContext is
     * set first because every later step uses it.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState, ViewGroup container) {
        mContext = requireContext();
        tv_yu_diao = view.findViewById(R.id.tv_yu_diao);
        iv_play_hei_1 = view.findViewById(R.id.iv_play_hei_1);
        iv_play_1 = view.findViewById(R.id.iv_play_1);
        tv_yu_su_1 = view.findViewById(R.id.tv_yu_su_1);
        rl_list = view.findViewById(R.id.rl_list);
        iv_head_1 = view.findViewById(R.id.iv_head_1);
        rl_play_1 = view.findViewById(R.id.rl_play_1);
        circle_1 = view.findViewById(R.id.circle_1);
        iv_record_1 = view.findViewById(R.id.iv_record_1);
        tv_liu = view.findViewById(R.id.tv_liu);
        tv_name = view.findViewById(R.id.tv_name);
        cp_play = view.findViewById(R.id.cp_play);
        cp_play_1 = view.findViewById(R.id.cp_play_1);
        tv_wan = view.findViewById(R.id.tv_wan);
        tv_zhun = view.findViewById(R.id.tv_zhun);
        tv_score = view.findViewById(R.id.tv_score);
        iv_score = view.findViewById(R.id.iv_score);
        rl_1 = view.findViewById(R.id.rl_1);
        rl_2 = view.findViewById(R.id.rl_2);
        circle = view.findViewById(R.id.circle);
        tv_over = view.findViewById(R.id.tv_over);
        tv_over_1 = view.findViewById(R.id.tv_over_1);
        rl_play = view.findViewById(R.id.rl_play);
        iv_record = view.findViewById(R.id.iv_record);
        iv_head = view.findViewById(R.id.iv_head);
        iv_play_hei = view.findViewById(R.id.iv_play_hei);
        tv_continue = view.findViewById(R.id.tv_continue);
        tv_title = view.findViewById(R.id.tv_title);
        tv_content = view.findViewById(R.id.tv_content);
        iv_feedback = view.findViewById(R.id.iv_feedback);
        iv_point = view.findViewById(R.id.iv_point);
        tv_tip = view.findViewById(R.id.tv_tip);
        // Opens feedback with the channel, the category parsed by Integer.valueOf (a non-numeric
        // value throws NumberFormatException), the course index as text, the question id and a
        // 1-based number (position 0 becomes 1). It then records that feedback was clicked and
        // hides the red point and tip.
        iv_feedback.setOnClickListener((v)->{
            FeedbackActivity.Companion.start(mContext,null, AppConst.channel
                    , Integer.valueOf(AppConst.quesCategory),
                    AppConst.courseIndex+"", listBean.getQuesId(), position+1);
            SPUtils.setParam("click_feedback",true);
            iv_point.setVisibility(View.GONE);
            tv_tip.setVisibility(View.GONE);
        });
        // Starts with the second result panel hidden; setResult later hides both panels once a
        // score arrives.
        rl_2.setVisibility(View.GONE);
        // Splits the topic at its first newline. For "Read this\nSay it aloud", the title is "Read
        // this" and the content is "Say it aloud"; title.length() + 1 skips the newline itself.
        // Any later newlines stay in the content. The title text is also the reference sentence
        // the recorder scores.
        if (listBean.getQuesTopic().contains("\n")) {
            String title = listBean.getQuesTopic().substring(0,
                    listBean.getQuesTopic().indexOf("\n"));
            tv_title.setText(title);
            String content = listBean.getQuesTopic().substring(title.length() + 1);
            tv_content.setText(content);
        } else {
            tv_title.setText(listBean.getQuesTopic());
        }
        // An empty "pic" preference means no custom avatar, so the bundled head2 image is used;
        // any other value is passed to Glide as the image source. Both avatar views get the same
        // circle-cropped image as their background, each through its own request.
        String param = SPUtils.getParam(mContext, "pic", "").toString();
        if (param.equals("")) {
            Glide.with(mContext)
                    .load(R.mipmap.head2)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource,
                                                    @Nullable Transition<? super Drawable> transition) {
                            iv_head.setBackground(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
            Glide.with(mContext)
                    .load(R.mipmap.head2)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource,
                                                    @Nullable Transition<? super Drawable> transition) {
                            iv_head_1.setBackground(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });

        } else {
            Glide.with(mContext)
                    .load(param)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource,
                                                    @Nullable Transition<? super Drawable> transition) {
                            iv_head.setBackground(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
            Glide.with(mContext)
                    .load(param)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource,
                                                    @Nullable Transition<? super Drawable> transition) {
                            iv_head_1.setBackground(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
        }
        // Only the page that is the current item prepares its clip here; other pages do it in
        // their first onResume. kou_zan is the image the toggles show while audio plays, and san
        // the one shown when it is paused or done.
        if (position == currentItem) {
            UrlSource urlSource = new UrlSource();
            urlSource.setUri(listBean.getQuesMediaUrl());
            aliPlayer.setDataSource(urlSource);
            //准备
            aliPlayer.prepare();
            iv_play_hei.setImageResource(R.mipmap.kou_zan);
            //设置播放状态监听
            aliPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
                @Override
                public void onStateChanged(int i) {
                    if (i == IPlayer.completion) {
                        iv_play_hei.setImageResource(R.mipmap.san);
                        isPlaying = false;
                    }
                }
            });
            // Attaches the progress and completion listeners that drive cp_play and cp_play_1.
            showCurrent();
        }
        // Three-state toggle. If isPlaying is false, it prepares again and marks playing. If
        // isPlaying is true and isFirst is false, it pauses and sets isFirst. If both are true, it
        // starts and clears isFirst. Because isPlaying starts true, the first tap after loading
        // pauses. A trace: load, then tap to pause, tap to start, let the clip complete, and the
        // next tap prepares again.
        iv_play_hei.setOnClickListener((v) -> {
            if (!isPlaying) {
                iv_play_hei.setImageResource(R.mipmap.kou_zan);
                aliPlayer.prepare();
                isPlaying = true;
            } else {
                if (isFirst) {
                    aliPlayer.start();
                    iv_play_hei.setImageResource(R.mipmap.kou_zan);
                    isFirst = false;
                } else {
                    aliPlayer.pause();
                    iv_play_hei.setImageResource(R.mipmap.san);
                    isFirst = true;
                }
            }

            // Re-attaches the progress listeners and sets the state listener again, so completion
            // updates iv_play_hei even after iv_play_hei_1's handler has set its own.
            showCurrent();
            aliPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
                @Override
                public void onStateChanged(int i) {
                    if (i == IPlayer.completion) {
                        iv_play_hei.setImageResource(R.mipmap.san);
                        isPlaying = false;
                    }
                }
            });
        });
        // Needs RECORD_AUDIO. It first stops the reference clip and resets its icon, flags and
        // progress, so playback and the microphone never run together. isRecording decides the
        // action: false starts a recording and true stops it. The score then arrives
        // asynchronously in mOnRecorderListener.onScore.
        iv_record.setOnClickListener((v) -> {
            if (EasyPermissions.hasPermissions(requireContext(), Manifest.permission.RECORD_AUDIO)) {
                iv_play_hei.setImageResource(R.mipmap.san);
                isPlaying = false;
                isFirst = false;
                aliPlayer.stop();
                cp_play.setProgress(0);
                if (!isRecording) {
                    circle.start();
                    circle.setVisibility(View.VISIBLE);
                    circle_1.start();
                    circle_1.setVisibility(View.VISIBLE);
                    // "sent.eval" with the title as reference text asks for a whole-sentence
                    // evaluation of only the topic's first line, with the IPA88 dictionary, a
                    // custom pronunciation entry and a slack of 1.
                    RecordSetting recordSetting = new RecordSetting("sent.eval", tv_title.getText().toString());
                    recordSetting.setDict_type("IPA88");
                    recordSetting.setCustomized_pron("{\"type\":\"IPA88\",\"pron\":{\"it\":[ \"ɪt\"]}}");
                    recordSetting.setSlack(1);
                    // VOICE_TYPE "1" selects British scoring; any other value, null included,
                    // selects American, because "1".equals(null) is false.
                    if ("1".equals(AppConstants.VOICE_TYPE)) {
                        recordSetting.setDict_dialect("en_br");
                    } else {
                        recordSetting.setDict_dialect("en_us");
                    }
                    recordSetting.setCoreProvideType("native");
                    Log.e("17kouyu", "=== onTouch_ACTION_DOWN===>startRecord:: ");
                    SkEgnManager.getInstance(mContext).startRecord(recordSetting, mOnRecorderListener);
                    tv_over.setVisibility(View.VISIBLE);
                    iv_play_hei.setVisibility(View.INVISIBLE);
                    rl_play.setVisibility(View.INVISIBLE);
                    iv_play_hei_1.setVisibility(View.INVISIBLE);
                    cp_play.setVisibility(View.INVISIBLE);
                    rl_play_1.setVisibility(View.INVISIBLE);
                    iv_record.setImageResource(R.mipmap.recording);
                    iv_record_1.setImageResource(R.mipmap.recording);
                    // The recording image gets 18 dp of padding on every side; the idle image
                    // below gets 11.5 dp left and right and 12 dp top and bottom.
                    int recordingPadding = DisplayUtil.dip2px2(mContext, 18);
                    iv_record.setPadding(recordingPadding, recordingPadding, recordingPadding, recordingPadding);
                    iv_record_1.setPadding(recordingPadding, recordingPadding, recordingPadding, recordingPadding);
                    isRecording = true;
                } else {
                    // Stopping hides circle and restores the play controls; circle_1 stays until
                    // showPopwindow hides it when the score arrives.
                    circle.setVisibility(View.INVISIBLE);
                    SkEgnManager.getInstance(mContext).stopRecord();
                    tv_over.setVisibility(View.INVISIBLE);
                    iv_play_hei.setVisibility(View.VISIBLE);
                    rl_play.setVisibility(View.VISIBLE);
                    iv_record.setImageResource(R.mipmap.hua);
                    iv_play_hei_1.setVisibility(View.VISIBLE);
                    cp_play.setVisibility(View.VISIBLE);
                    rl_play_1.setVisibility(View.VISIBLE);
                    iv_record_1.setImageResource(R.mipmap.hua);
                    int idlePaddingX = DisplayUtil.dip2px2(mContext, 11.5f);
                    int idlePaddingY = DisplayUtil.dip2px2(mContext, 12);
                    iv_record.setPadding(idlePaddingX, idlePaddingY, idlePaddingX, idlePaddingY);
                    iv_record_1.setPadding(idlePaddingX, idlePaddingY, idlePaddingX, idlePaddingY);
                    isRecording = false;
                }
            } else {
                ToastUtils.showToast("需要开启麦克风权限以便您进行口语测评");
                EasyPermissions.requestPermissions(requireActivity(), getString(R.string.rationale_camera), RECORD_AUDIO, Manifest.permission.RECORD_AUDIO);
                ToastUtils.showToast("需要开启麦克风权限以便您进行口语测评");
            }
        });
    }

    /**
     * Posts isShow to run after iv_point's pending layout work. Then, unless this is page 0 opened
     * as the starting page, it loads this page's clip on the first resume only.
     */
    @Override
    public void onResume() {
        super.onResume();
        iv_point.post(() -> isShow());
        // Page 0 skips this only when it is the starting page, where initView already loaded its clip.
        if (position == 0 && currentItem == 0) {
            return;
        }
        // isPlay guards the load. For position 2, the first resume loads and sets isPlay; later
        // resumes skip it, so returning to the page does not restart the clip.
        if (isPlay) {

        } else {
            // Shown again because starting a recording hides cp_play.
            cp_play.setVisibility(View.VISIBLE);
            UrlSource urlSource = new UrlSource();
            urlSource.setUri(listBean.getQuesMediaUrl());
            aliPlayer.setDataSource(urlSource);
            //准备
            aliPlayer.prepare();
            iv_play_hei.setImageResource(R.mipmap.kou_zan);
            //设置播放状态监听
            aliPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
                @Override
                public void onStateChanged(int i) {
                    if (i == IPlayer.completion) {
                        iv_play_hei.setImageResource(R.mipmap.san);
                        isPlaying = false;
                    }
                }
            });
            isPlay = true;
            showCurrent();
        }
    }

    /**
     * When the fragment becomes visible again, it reruns the same post-layout isShow step as
     * onResume.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            iv_point.post(() -> isShow());
        }
    }

    private void isShow() {

    }


    /**
     * Set to true once onResume has loaded this page's clip; nothing shown here resets it.
     */
    private boolean isPlay;

    /**
     * Sets the info and completion listeners on the shared player. Progress is position * 100 /
     * duration in whole percent: 1500 ms of a 6000 ms clip gives 25. Multiplying first keeps
     * integer division from truncating to 0 (1500 / 6000 alone is 0).
     */
    private void showCurrent() {
        /**
         * 设置当前播放位置监听器，更新播放进度
         */
        aliPlayer.setOnInfoListener((infoBean) -> {
            long duration = aliPlayer.getDuration();
            // A duration of -1 means the player could not report one, so progress is left
            // unchanged.
            if (duration == -1) { // 获取时长出错时返回-1
                return;
            } else if (infoBean.getCode() == InfoCode.CurrentPosition) {
                int i = (int) (infoBean.getExtraValue() * 100 / duration);
                Log.e("infoBean.getExtraValue()", infoBean.getExtraValue() + "---");
                cp_play.setProgress(i);
                cp_play_1.setProgress(i);

            }
        });
        // At the end of the clip, it stops the player and returns both circles to 0 so the next
        // play starts from an empty ring.
        aliPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                aliPlayer.stop();
                cp_play.setProgress(0);
                cp_play_1.setProgress(0);
            }
        });
    }

    /**
     * This fragment works without a presenter; every action is handled in its own listeners.
     */
    @Override
    protected BasePresenter createPresent() {
        return null;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_kou;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Starts true, so the first tap on either play button pauses. It becomes false on completion
     * and whenever recording starts, after which a tap prepares the clip again.
     */
    boolean isPlaying = true;

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    /**
     * Shared by iv_record, record() and iv_record_1, so any of them stops a recording that another
     * started.
     */
    boolean isRecording = false;
    /**
     * Same start and stop toggle as the iv_record handler, used by the popup's first callback to
     * record again. When the permission is missing, it casts mContext to Activity for the request,
     * which holds only while this fragment's context is an Activity.
     */
    private void record() {

        if (EasyPermissions.hasPermissions(requireContext(), Manifest.permission.RECORD_AUDIO)) {
            iv_play_hei.setImageResource(R.mipmap.san);
            isPlaying = false;
            isFirst = false;
            aliPlayer.stop();
            cp_play.setProgress(0);
            if (!isRecording) {
                circle.start();
                circle.setVisibility(View.VISIBLE);
                circle_1.start();
                circle_1.setVisibility(View.VISIBLE);
                RecordSetting recordSetting = new RecordSetting("sent.eval", tv_title.getText().toString());
                recordSetting.setDict_type("IPA88");
                recordSetting.setCustomized_pron("{\"type\":\"IPA88\",\"pron\":{\"it\":[ \"ɪt\"]}}");
                recordSetting.setSlack(1);
                if ("1".equals(AppConstants.VOICE_TYPE)) {
                    recordSetting.setDict_dialect("en_br");
                } else {
                    recordSetting.setDict_dialect("en_us");
                }
                recordSetting.setCoreProvideType("native");
                SkEgnManager.getInstance(mContext).startRecord(recordSetting, mOnRecorderListener);
                tv_over.setVisibility(View.VISIBLE);
                iv_play_hei.setVisibility(View.INVISIBLE);
                rl_play.setVisibility(View.INVISIBLE);
                iv_play_hei_1.setVisibility(View.INVISIBLE);
                cp_play.setVisibility(View.INVISIBLE);
                rl_play_1.setVisibility(View.INVISIBLE);
                int recordingPadding = DisplayUtil.dip2px2(mContext, 18);
                iv_record.setImageResource(R.mipmap.recording);
                iv_record_1.setImageResource(R.mipmap.recording);
                iv_record.setPadding(recordingPadding, recordingPadding, recordingPadding, recordingPadding);
                iv_record_1.setPadding(recordingPadding, recordingPadding, recordingPadding, recordingPadding);
                isRecording = true;
            } else {
                circle.setVisibility(View.INVISIBLE);
                SkEgnManager.getInstance(mContext).stopRecord();
                tv_over.setVisibility(View.INVISIBLE);
                iv_play_hei.setVisibility(View.VISIBLE);
                rl_play.setVisibility(View.VISIBLE);
                iv_record.setImageResource(R.mipmap.hua);
                iv_play_hei_1.setVisibility(View.VISIBLE);
                cp_play.setVisibility(View.VISIBLE);
                rl_play_1.setVisibility(View.VISIBLE);
                iv_record_1.setImageResource(R.mipmap.hua);
                int idlePaddingX = DisplayUtil.dip2px2(mContext, 11.5f);
                int idlePaddingY = DisplayUtil.dip2px2(mContext, 12);
                iv_record.setPadding(idlePaddingX, idlePaddingY, idlePaddingX, idlePaddingY);
                iv_record_1.setPadding(idlePaddingX, idlePaddingY, idlePaddingX, idlePaddingY);

                isRecording = false;
            }
        } else {
            ToastUtils.showToast("需要开启麦克风权限以便您进行口语测评");
            EasyPermissions.requestPermissions((Activity) mContext, getString(R.string.rationale_camera), RECORD_AUDIO, Manifest.permission.RECORD_AUDIO);
        }


    }

    /**
     * position is this page's 0-based index and size is the page count; position == size - 1 marks
     * the last question.
     */
    int size;
    int position;
    /**
     * Receives engine events for every record path here. Only onScore drives the flow; onRecording
     * just logs the volume.
     */
    OnRecorderListener mOnRecorderListener = new OnRecorderListener() {

        @Override
        public void onStartRecordFail(String msg) {

        }

        @Override
        public void onRecording(int viewId, int vol) {
            Log.e("17kouyu", "音强===>" + vol);
        }

        @Override
        public void onPause() {

        }

        @Override
        public void onTick(long millisUntilFinished, double ratio) {

        }

        @Override
        public void onStart() {
        }

        @Override
        public void onRecordEnd() {
            Log.e("17kouyu", "RecordEnd");
        }

        // Runs once per finished recording. new JSONObject only checks that the text parses;
        // malformed JSON throws and skips everything below. setResult fills the inline views
        // first. Then comes an analytics event whose course is "Lesson" plus the 0-based position,
        // so page 0 reports "Lesson0". AutoSize then sets the density with an 812 dp height base
        // before the popup is built.
        @Override
        public void onScore(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                Log.e("17kouyu", "返回json===>" + json);
                setResult(json);
            /***用户使用数据统计**/
                Map<String, String> map = new HashMap<>();
                map.put("content", tv_title.getText().toString());
                map.put("course", "Lesson" + position);
                map.put("model", "训练口语");
                map.put("userId", SPUtils.getParam(mContext, "userId", "").toString());
                MobclickAgent.onEvent(mContext, "audio_stkouyu", map);
                AutoSize.autoConvertDensity(requireActivity(), 812, false);
                SentssBean sentssBean = new Gson().fromJson(json, SentssBean.class);
                // If a popup exists and is showing, the new score is appended to it. Otherwise it
                // is shown with three callbacks: record again, continue, and dismissed, which
                // clears kouyuPopup. A popup that exists but is not showing is reshown with its
                // original data, while the callbacks capture the newest score.
                if (kouyuPopup == null) {
                    kouyuPopup = new KouYuList(requireContext(), sentssBean, listBean.getQuesMediaUrl(), aliPlayer);
                }
                if (kouyuPopup.isShowing()) {
                    kouyuPopup.add(sentssBean);
                } else {
                    kouyuPopup.showPopupWindow(() -> {
                        Jzvd.releaseAllVideos();
                        record();
                    }, () -> {
                        // This continue path also stores record id, audio URL, fluency, accuracy,
                        // integrity, score, channel, reference text and reference audio.
                        // tv_continue's handler sets only the first five fields, so fields filled
                        // here stay on the shared bean.
                        quesResultsBean.setResultFlag("0");
                        quesResultsBean.setUserAnswer(sentssBean.getResult().getOverall() + "");
                        quesResultsBean.setQuesCategory("8");
                        quesResultsBean.setQuesId(listBean.getQuesId());
                        quesResultsBean.setQuesType("14");
                        quesResultsBean.setRecordId(sentssBean.getRecordId());
                        quesResultsBean.setAudioUrl(sentssBean.getAudioUrl());
                        quesResultsBean.setFluency(sentssBean.getResult().getFluency());
                        quesResultsBean.setAccuracy(sentssBean.getResult().getPronunciation());
                        quesResultsBean.setIntegrity(sentssBean.getResult().getIntegrity());
                        quesResultsBean.setScore(sentssBean.getResult().getOverall());
                        quesResultsBean.setChannelId(String.valueOf(listBean.getQuesId()));
                        quesResultsBean.setOriginalText(sentssBean.getRefText());
                        // A missing media URL is stored as an empty string.
                        quesResultsBean.setOriginalAudio(listBean.getQuesMediaUrl() == null ? "" : listBean.getQuesMediaUrl());
                        // Appends this fragment's single quesResultsBean once. Continuing again does
                        // not append the same instance a second time.
                        if (!quesResultsBeans.contains(quesResultsBean)) {
                            quesResultsBeans.add(quesResultsBean);
                        }
                        // The button text doubles as the last-page marker set in showPopwindow:
                        // the last page commits, and any other page posts ContinueEvent.
                        if (tv_continue.getText().toString().equals("完成")) {
                            commitXunBean.setQuesResults(quesResultsBeans);
                            commitData();
                        } else {
                            // Posted as sticky, so a subscriber that registers after this post
                            // still receives the event.
                            EventBus.getDefault().postSticky(new ContinueEvent(false, ""));
                        }

                    }, () -> {
                        kouyuPopup = null;
                    });

                }
            } catch (Exception e) {
                e.printStackTrace();
                NetUtils.crashInfo(mContext, "训练口语打分", e);
            }
        }
    };
    private CommitXunBean commitXunBean;
    private List<CommitXunBean.QuesResultsBean> quesResultsBeans;
    /**
     * Hides both the prompt and the earlier result panel, then parses the same JSON into a
     * SentssBean of its own for the inline views.
     */
    private void setResult(String json) {
        rl_1.setVisibility(View.GONE);
        rl_2.setVisibility(View.GONE);
        SentssBean sentssBean = new Gson().fromJson(json, SentssBean.class);
        showPopwindow(sentssBean);
    }

    /**
     * 传给后台的Bean
     */
    private CommitXunBean.QuesResultsBean quesResultsBean;

    /**
     * Fills the inline result views from the score and rewires the replay, reference-play,
     * re-record and continue buttons. It runs again for each new score, so every listener is
     * replaced with one that captures the latest sentssBean.
     */
    @AfterPermissionGranted(RECORD_AUDIO)
    private void showPopwindow(SentssBean sentssBean) {
        tv_continue.setVisibility(View.VISIBLE);
        // The storage key comes from course id and quesCategory combined inside the parentheses
        // before the empty string is prepended. The engine's last recording path is saved under it
        // and read back below as urlPlay.
        String name = "" + (listBean.getCourseId() + listBean.getQuesCategory());
        SPUtils.setParam(mContext, name, SkEgnManager.getInstance(mContext).getLastRecordPath());
        cp_play_1.setProgress(0);
        circle_1.setVisibility(View.GONE);
        tv_liu.setText("流畅度: " + sentssBean.getResult().getFluency());
        tv_zhun.setText("准确度: " + sentssBean.getResult().getPronunciation());
        tv_wan.setText("完整度: " + sentssBean.getResult().getIntegrity());
        tv_name.setText(listBean.getQuesTopic());
        iv_play_1.setImageResource(R.mipmap.play);
        iv_play_1.setVisibility(View.VISIBLE);

        // Word chips flow left to right and wrap onto new lines, starting at the left edge.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(mContext);
//设置布局方向
        manager.setFlexDirection(FlexDirection.ROW);
//设置为允许换行
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        rl_list.setLayoutManager(manager);

        // The adapter gets the rise or fall tone, the per-word results and the "kouyu" mode; the
        // other arguments are null for this screen.
        OralWordsAdapter wordsAdapter = new OralWordsAdapter(sentssBean.getResult().getRear_tone(), null, null, null, mContext, sentssBean.getResult().getWords(), null, null, "kouyu");
        rl_list.setAdapter(wordsAdapter);
        tv_yu_su_1.setText("您的语速是" + sentssBean.getResult().getSpeed() + "词/分");
        // Only the exact value "rise" shows the rising-tone text; any other value, an empty string
        // included, shows the falling-tone text.
        if (sentssBean.getResult().getRear_tone().equals("rise")) {
            tv_yu_diao.setText("您在句末用了升调");
        } else {
            tv_yu_diao.setText("您在句末用了降调");
        }
        // Read once here and captured by the click lambda, so each replay plays the recording
        // saved for this score.
        String urlPlay = SPUtils.getParam(mContext, name, "").toString();
        // Keeps at most one replay MediaPlayer by releasing the previous one first. Playback
        // starts in onPrepared because prepareAsync returns before the source is ready. If
        // setDataSource throws IOException, the icon change is skipped and nothing plays.
        iv_play_1.setOnClickListener((v) -> {
            if (replayPlayer != null) {
                replayPlayer.release();
            }
            MediaPlayer mediaPlayer = new MediaPlayer();
            replayPlayer = mediaPlayer;
            try {
                mediaPlayer.setDataSource(urlPlay);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener((mediaPlayer1) -> {
                    mediaPlayer.start();       // 开始播放
                });
                iv_play_1.setImageResource(R.mipmap.bai_zan);
                mediaPlayer.setOnCompletionListener(player -> {
                    mediaPlayer.stop();
                    iv_play_1.setImageResource(R.mipmap.play);
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
        // Same three-state toggle as iv_play_hei and the same isPlaying and isFirst flags, but it
        // updates iv_play_hei_1's icon. A pause on one button is therefore resumed by a tap on the
        // other.
        iv_play_hei_1.setOnClickListener((v) -> {
            if (!isPlaying) {
                iv_play_hei_1.setImageResource(R.mipmap.kou_zan);
                aliPlayer.prepare();
                isPlaying = true;
            } else {
                if (isFirst) {
                    aliPlayer.start();
                    iv_play_hei_1.setImageResource(R.mipmap.kou_zan);
                    isFirst = false;
                } else {
                    aliPlayer.pause();
                    iv_play_hei_1.setImageResource(R.mipmap.san);
                    isFirst = true;
                }
            }
//设置播放状态监听
            aliPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
                @Override
                public void onStateChanged(int i) {
                    if (i == IPlayer.completion) {
                        iv_play_hei_1.setImageResource(R.mipmap.san);
                        isPlaying = false;
                    }
                }
            });
            showCurrent();
        });
        // Like iv_record and record(), this path sets the dialect and the customized
        // pronunciation. It toggles tv_over_1 and cp_play_1 and also hides cp_play.
        iv_record_1.setOnClickListener((v) -> {
            iv_play_hei_1.setImageResource(R.mipmap.san);
            isPlaying = false;
            isFirst = false;
            aliPlayer.stop();
            cp_play.setProgress(0);
            cp_play.setVisibility(View.INVISIBLE);
            if (!isRecording) {
                circle.start();
                circle.setVisibility(View.VISIBLE);
                circle_1.start();
                circle_1.setVisibility(View.VISIBLE);
                RecordSetting recordSetting = new RecordSetting("sent.eval", tv_title.getText().toString());
                recordSetting.setDict_type("IPA88");
                recordSetting.setCustomized_pron("{\"type\":\"IPA88\",\"pron\":{\"it\":[ \"ɪt\"]}}");
                recordSetting.setSlack(1);
                if ("1".equals(AppConstants.VOICE_TYPE)) {
                    recordSetting.setDict_dialect("en_br");
                } else {
                    recordSetting.setDict_dialect("en_us");
                }
                recordSetting.setCoreProvideType("native");
                Log.e("17kouyu", "=== onTouch_ACTION_DOWN===>startRecord:: ");
                SkEgnManager.getInstance(mContext).startRecord(recordSetting, mOnRecorderListener);
                tv_over_1.setVisibility(View.VISIBLE);
                iv_play_hei.setVisibility(View.INVISIBLE);
                rl_play.setVisibility(View.INVISIBLE);
                iv_play_hei_1.setVisibility(View.INVISIBLE);
                cp_play_1.setVisibility(View.INVISIBLE);
                rl_play_1.setVisibility(View.INVISIBLE);
                int recordingPadding = DisplayUtil.dip2px2(mContext, 18);
                iv_record.setImageResource(R.mipmap.recording);
                iv_record_1.setImageResource(R.mipmap.recording);
                iv_record.setPadding(recordingPadding, recordingPadding, recordingPadding, recordingPadding);
                iv_record_1.setPadding(recordingPadding, recordingPadding, recordingPadding, recordingPadding);

                isRecording = true;
            } else {
                circle.setVisibility(View.INVISIBLE);
                SkEgnManager.getInstance(mContext).stopRecord();
                tv_over_1.setVisibility(View.INVISIBLE);
                iv_play_hei.setVisibility(View.VISIBLE);
                rl_play.setVisibility(View.VISIBLE);
                iv_record.setImageResource(R.mipmap.hua);
                iv_play_hei_1.setVisibility(View.VISIBLE);
                cp_play_1.setVisibility(View.VISIBLE);
                rl_play_1.setVisibility(View.VISIBLE);
                iv_record_1.setImageResource(R.mipmap.hua);
                int idlePaddingX = DisplayUtil.dip2px2(mContext, 11.5f);
                int idlePaddingY = DisplayUtil.dip2px2(mContext, 12);
                iv_record.setPadding(idlePaddingX, idlePaddingY, idlePaddingX, idlePaddingY);
                iv_record_1.setPadding(idlePaddingX, idlePaddingY, idlePaddingX, idlePaddingY);

                isRecording = false;
            }
        });
        // On the last page, for example position 4 of size 5, the label is set to the finish text
        // that both continue paths check.
        if (position == size - 1) {
            tv_continue.setText("完成");
        }
        // Fills only result flag, answer, category, question id and type. Because the bean is the
        // same object the popup path fills, fields set there are kept.
        tv_continue.setOnClickListener((v) -> {
            quesResultsBean.setResultFlag("0");
            quesResultsBean.setUserAnswer(sentssBean.getResult().getOverall() + "");
            quesResultsBean.setQuesCategory("8");
            quesResultsBean.setQuesId(listBean.getQuesId());
            quesResultsBean.setQuesType("14");
            // Prevents the same bean from being added again when continue is tapped more than
            // once.
            if (!quesResultsBeans.contains(quesResultsBean)) {
                quesResultsBeans.add(quesResultsBean);
            }
            Log.e("quesResultsBeans", ">>>" + new Gson().toJson(quesResultsBeans));
            if (tv_continue.getText().toString().equals("完成")) {
                commitXunBean.setQuesResults(quesResultsBeans);
                commitData();
            } else {
                EventBus.getDefault().postSticky(new ContinueEvent(false, ""));
            }
        });
    }

    private TextView tv_score;
    /**
     * The single MediaPlayer for replaying the learner's recording; released by the replay handler
     * before a new one and by onDestroy.
     */
    private MediaPlayer replayPlayer;

    /**
     * 提交数据
     */
    private void commitData() {
        Map<String, String> map = new HashMap<>();
        map.put("course", "Lesson" + position);
        map.put("model", "训练_口语训练");
        map.put("userId", SPUtils.getParam(mContext, "userId", "").toString());
        MobclickAgent.onEvent(mContext, "submit_request", map);

        ToastUtils.showToast(mContext, "恭喜您完成了口语训练");
        EventBus.getDefault().postSticky(new DesEvent(true, ""));
        ((Activity)mContext).finish();
    }

    /**
     * Stops the shared player so the clip does not keep playing after this page is gone, then
     * releases the replay player and clears the field so no released instance is reused.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        aliPlayer.stop();
        if (replayPlayer != null) {
            replayPlayer.release();
            replayPlayer = null;
        }
    }
}
