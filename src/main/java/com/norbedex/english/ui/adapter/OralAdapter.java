/*
 * Fills a RecyclerView with the sentences of a lesson and runs a spoken-English scoring flow for
 * one sentence at a time. Each row shows the English text without its leading bracketed timestamp,
 * the Chinese text and the user's avatar, and tapping a row opens STActivity. record() asks the
 * server whether an attempt is left, then starts SkEgnManager with mOnRecorderListener. Its
 * onScore passes the result JSON to setResult, which saves the score, submits it and stores the
 * recording path, then opens the full-screen result popup or adds the attempt to it. Most views
 * and context live in shared fields that record() fills and later callbacks read.
 */
package com.norbedex.english.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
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
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norbedex.english.AppConstants;
import com.norbedex.english.R;
import com.norbedex.english.bean.KouYuBean;
import com.norbedex.english.bean.OralBean;
import com.norbedex.english.bean.SentBean;
import com.norbedex.english.bean.SentssBean;
import com.norbedex.english.bean.TimesBean;
import com.norbedex.english.ui.activity.shengtong.STActivity;
import com.norbedex.english.ui.adapter.expert.OralWordsAdapter;
import com.norbedex.english.ui.adapter.lesson.KouYuAdapter;
import com.norbedex.english.ui.adapter.lesson.OralYinWordsAdapter;
import com.norbedex.english.ui.mine.VipActivity;
import com.norbedex.english.ui.view.CircleProgressView;
import com.norbedex.english.ui.view.NestedScrollLayout;
import com.norbedex.english.ui.view.ProgressView;
import com.norbedex.english.ui.view.ProgressViews;
import com.norbedex.english.ui.view.RecyclerViewList;
import com.norbedex.english.ui.view.TextureVideoViewOutlineProvider;
import com.norbedex.english.ui.view.expert.CircleWaveView;
import com.norbedex.english.utils.APKVersionCodeUtils;
import com.norbedex.english.utils.DialogUtils;
import com.norbedex.english.utils.DisplayUtil;
import com.norbedex.english.utils.MapUtils;
import com.norbedex.english.utils.NetUtils;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.SystemUtil;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.utils.net.SignUtils;
import com.norbedex.english.utils.net.Url;
import com.norbedex.english.utils.netutils.HttpUtil;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.stkouyu.SkEgnManager;
import com.stkouyu.listener.OnRecorderListener;
import com.stkouyu.setting.RecordSetting;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.ObjectUtils;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Callback;

public class OralAdapter extends RecyclerView.Adapter implements EasyPermissions.PermissionCallbacks {
    /**
     * Each row's textEn is expected to begin with a bracketed timestamp such as "[01:02.50]".
     * onBindViewHolder drops everything up to the last ']', and showPopwindow reads characters 1
     * to 8 as the start time.
     */
    private List<OralBean.DataBean.TextListBean> data;
    Context mContext;
    /**
     * Player passed in by the host; the popup uses it to show phoneme videos on its TextureView.
     */
    AliPlayer aliPlayer;
    /**
     * Lesson-wide audio source; the model-audio button plays from it when the sentence has no
     * audio of its own, seeking to the sentence's start time.
     */
    private UrlSource urlSources;
    String courseIndex;
    CircleWaveView circle;
    /**
     * Copied from the check_operate reply; when true, showPopwindow shows an encouragement dialog.
     */
    private boolean firstFlag;
    /**
     * The SharedPreferences key under which setResult saves the path of the latest recording; the
     * playback handlers read the path back from it.
     */
    String key;
    int position;
    String timeInfo;
    TextView tv_wanzheng;
    TextView tv_zhunque;
    TextView tv_zong;
    TextView tv_lius;
    LinearLayout ll_result;
    ImageView iv_play;
    OralBean.DataBean.TextListBean dataBean;
    int textIndex;
    String textAudio;
    TextView tv_jige;
    private static final int RECORD_AUDIO = 123;
    String textEn;
    /**
     * Holder that the silence runnable stops; stop() returns at once while this is empty.
     */
    MyViewHolder myViewHolderStop;
    TextView tv_en;
    /**
     * isRecording follows the row's record button; isRecordingIn is true while a re-recording from
     * the popup is running, so a second tap on ll_lu stops it instead of starting another.
     */
    boolean isRecording;
    boolean isRecordingIn;
    LinearLayout ll_fa_bu;
    LinearLayout ll_lu;
    AliPlayer aliPlayer_shi_fan;
    /**
     * Set by againLu when a re-recording starts; setResult then appends the attempt to the open
     * popup's list instead of building a new popup. The dismiss listener resets it.
     */
    boolean isAgainRead;
    View contentView;
    PopupWindow popupWindow;
    int score;
    String userId;
    RecyclerViewList rl_list_kou;
    KouYuAdapter kouYuAdapter;
    /**
     * Attempts shown in the popup list, newest last; shared with KouYuAdapter and cleared when the
     * popup is dismissed.
     */
    List<KouYuBean> kouYuBeans = new ArrayList<>();
    /**
     * Remaining attempts. It is set to the server count minus one when a recording starts,
     * replaced by the count in the submitContentScore reply, and shown in the non-VIP prompt.
     */
    int timeNum;
    /**
     * Latest parsed result; setResult assigns it before calling showPopwindow, which reads it.
     */
    SentssBean sentssBean;
    /**
     * mediaPlayerMySelf replays the recording from the row after the popup closes; mediaPlayer
     * replays it inside the popup.
     */
    MediaPlayer mediaPlayerMySelf;
    MediaPlayer mediaPlayer;
    ImageView iv_mine;
    ImageView iv_again;
    TextView tv_again;
    TextView tv_fa;
    /**
     * Phoneme-video state. isPlaying follows the play overlay. While isFirst is false, the next
     * play tap calls prepare() for a newly set source; once it is true, the tap only calls
     * start().
     */
    boolean isPlaying = false;
    boolean isFirst = false;
    ImageView iv_shi_fan;
    /**
     * The runnable is posted by onRecording when the volume is low and stops recording on the
     * holder in myViewHolderStop.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            stop(myViewHolderStop);
        }
    };

    Timer timer;


    /**
     * Frame animations on the model-audio and own-recording icons; each stop path resets the icon
     * and fetches a fresh drawable so the next start begins at frame one.
     */
    AnimationDrawable animationDrawable;
    AnimationDrawable animationDrawable_mine = null;
    /**
     * Holds the hint dialog that record() shows when no attempts remain.
     */
    AlertDialog dialog;


    /**
     * The model-audio player is created here and owned by the adapter; it is freed only by
     * release().
     */
    public OralAdapter(Context mContext, List<OralBean.DataBean.TextListBean> data, AliPlayer aliPlayer, UrlSource urlSources, String courseIndex) {
        this.mContext = mContext;
        this.data = data;
        this.aliPlayer = aliPlayer;
        this.urlSources = urlSources;
        this.courseIndex = courseIndex;
        aliPlayer_shi_fan = AliPlayerFactory.createAliPlayer(mContext);

    }

    /**
     * Frees the model-audio player made in the constructor; the host calls it when its screen is
     * destroyed.
     */
    public void release() {
        aliPlayer_shi_fan.release();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false; RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_orl_course, parent, false);
        return new MyViewHolder(view);
    }

    @AfterPermissionGranted(RECORD_AUDIO)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        OralBean.DataBean.TextListBean textListBean = data.get(position);
        // Keeps the text after the last ']'. For "[00:03.20]Good morning" this gives "Good
        // morning". With no ']', lastIndexOf returns -1, so the whole text is kept.
        String textWithoutStamp = textListBean.getTextEn().substring(textListBean.getTextEn().lastIndexOf("]") + 1);

        // The divider is hidden only under the last row. It is set on every bind because recycled
        // holders keep the previous row's state.
        if (position == data.size() - 1) {
            myViewHolder.divider.setVisibility(View.GONE);
        } else {
            myViewHolder.divider.setVisibility(View.VISIBLE);
        }
        myViewHolder.tv_en.setText(textWithoutStamp);
        myViewHolder.tv_zh.setText(textListBean.getTextCn() == null ? "" : textListBean.getTextCn());
        // The avatar URL comes from the saved "pic" preference; an empty value falls back to the
        // bundled head image. Both paths crop to a circle and set the result as the view's
        // background, not its image.
        String pic = SPUtils.getParam(mContext, "pic", "").toString();
        if (pic.equals("")) {
            Glide.with(mContext)
                    .load(R.mipmap.head2)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull final Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            myViewHolder.iv_head.setBackground(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
        } else {
            Glide.with(mContext)
                    .load(pic)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull final Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            myViewHolder.iv_head.setBackground(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
        }

        // Passes the text shown on screen, timestamp already stripped, to STActivity, so the next
        // screen never sees the bracketed prefix.
        myViewHolder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, STActivity.class);
            intent.putExtra("content", myViewHolder.tv_en.getText().toString());
            intent.putExtra("cn", myViewHolder.tv_zh.getText().toString());
            intent.putExtra("type", "yin_su");
            mContext.startActivity(intent);
        });


    }

    /**
     * Undoes the recording UI that record() sets up: it stops the engine, hides the wave, shows
     * the play controls again and puts the idle icon back on the record button.
     */
    private void stop(MyViewHolder myViewHolder) {
        if (ObjectUtils.isEmpty(myViewHolder)) {
            return;
        }
        myViewHolder.circle.setVisibility(View.GONE);
        myViewHolder.cp_play.setVisibility(View.VISIBLE);
        SkEgnManager.getInstance(mContext).stopRecord();
        myViewHolder.tv_over.setVisibility(View.GONE);
        myViewHolder.iv_play_hei.setVisibility(View.VISIBLE);
        myViewHolder.rl_play.setVisibility(View.VISIBLE);
        myViewHolder.iv_record.setImageResource(R.mipmap.hua);
        // The idle icon uses 11.5 dp horizontal and 12 dp vertical padding, against 18 dp on every
        // side while recording, so the two icons are drawn at different sizes in the same button.
        int dp = DisplayUtil.dip2px2(mContext, 11.5f);
        int dp1 = DisplayUtil.dip2px2(mContext, 12);
        myViewHolder.iv_record.setPadding(dp, dp1, dp, dp1);
        isRecording = false;
    }

    /**
     * Copies the sentence context and row views into fields before the network call, because
     * onScore, setResult and the popup's dismiss handler read them later. Recording starts only
     * after the server confirms at least one attempt is left.
     */
    private void record(String textAudio, String key, int position,
                        String timeInfo, CircleProgressView cp_play, TextView tv_zong, TextView tv_lius, TextView tv_zhunque,
                        TextView tv_wanzheng, LinearLayout ll_result, ImageView iv_play, OralBean.DataBean.TextListBean dataBean,
                        TextView tv_en, int textIndex, TextView tv_jige, CircleWaveView circle, TextView tv_over, RelativeLayout rl_play,
                        ImageView iv_record, ImageView iv_play_hei, String textEn) {
        this.textAudio = textAudio;
        this.key = key;
        this.position = position;
        this.timeInfo = timeInfo;
        this.textEn = textEn;
        this.tv_jige = tv_jige;
        this.tv_en = tv_en;
        this.ll_result = ll_result;
        this.iv_play = iv_play;
        this.dataBean = dataBean;
        this.textIndex = textIndex;
        this.tv_zong = tv_zong;
        this.tv_lius = tv_lius;
        this.tv_zhunque = tv_zhunque;
        this.tv_wanzheng = tv_wanzheng;
        // Token and user id go in headers; an empty token is still sent, and the server answers
        // 405 when the credential is not accepted.
        String token = SPUtils.getParam(mContext, "token", "").toString();
        String userId = SPUtils.getParam(mContext, "userId", "").toString();
        HashMap<String, Object> objectObjectHashMap = new HashMap<>();
        objectObjectHashMap.put("operateType", "1");
        // The signature is computed over the map without "sign" and lowercased; the second map
        // repeats operateType and adds the signature, so the server can sign the same fields and
        // compare.
        String sortLetterAndSign = SignUtils.sortLetterAndSign(objectObjectHashMap).toLowerCase(Locale.ROOT);
        HashMap<String, Object> objectObjectHashMap2 = new HashMap<>();
        objectObjectHashMap2.put("operateType", "1");
        objectObjectHashMap2.put("sign", sortLetterAndSign);
        String json3 = new Gson().toJson(objectObjectHashMap2);

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json3);
        HttpHeaders headers = new HttpHeaders();
        headers.put("platform", "android");
        headers.put("token", token);
        headers.put("userId", userId);
        headers.put("version", APKVersionCodeUtils.getVerName(mContext));
        // Tagging with this adapter lets OkGo cancel the request by tag.
        OkGo.<String>post(Url.QQXUEAPI + "user/check_operate")
                .tag(this)
                .requestBody(body)
                .headers(headers)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Recording starts only when the reply parses to a non-empty bean with
                        // code 200 and availableTimes above zero; any other reply leaves the row
                        // idle.
                        Log.e("masmas", s);
                        TimesBean timesBean = new Gson().fromJson(s, TimesBean.class);
                        if (ObjectUtils.isNotEmpty(timesBean)) {
                            if (timesBean.getCode() == 200) {
                                if (timesBean.getData().getAvailableTimes() > 0) {
                                    firstFlag = timesBean.getData().isFirstFlag();
                                    // The attempt about to start uses up one, so the local count
                                    // is lowered at once. For example, 3 available leaves timeNum
                                    // at 2 until submitContentScore replaces it with the server's
                                    // count.
                                    timeNum = timesBean.getData().getAvailableTimes() - 1;

                                    // The wave animation replaces the progress circle while
                                    // recording, so both views share one spot.
                                    circle.start();
                                    circle.setVisibility(View.VISIBLE);
                                    cp_play.setVisibility(View.INVISIBLE);
                                    // Evaluates a whole sentence against textEn using the IPA88
                                    // dictionary, with a custom pronunciation entry for the word
                                    // "it". Sound intensity is turned on so onRecording receives
                                    // volume grades for the silence check.
                                    RecordSetting recordSetting = new RecordSetting("sent.eval", textEn);
                                    recordSetting.setDict_type("IPA88");
                                    recordSetting.setCustomized_pron("{\"type\":\"IPA88\",\"pron\":{\"it\":[ \"ɪt\"]}}");
                                    recordSetting.setNeedSoundIntensity(true);
                                    recordSetting.setSlack(1.0);
                                    // VOICE_TYPE "1" selects the British dictionary dialect; any
                                    // other value, null included, selects the US one.
                                    if ("1".equals(AppConstants.VOICE_TYPE)) {
                                        recordSetting.setDict_dialect("en_br");
                                    } else {
                                        recordSetting.setDict_dialect("en_us");
                                    }
                                    recordSetting.setCoreProvideType("native");
                                    Log.e("17kouyu", "=== onTouch_ACTION_DOWN===>startRecord:: ");

                                    // 开始录音
                                    SkEgnManager.getInstance(mContext).startRecord(recordSetting, mOnRecorderListener);
                                    // Switches the row to its recording look; stop() reverses each
                                    // of these steps.
                                    tv_over.setVisibility(View.VISIBLE);
                                    iv_play_hei.setVisibility(View.INVISIBLE);
                                    rl_play.setVisibility(View.INVISIBLE);
                                    iv_record.setImageResource(R.mipmap.recording);
                                    int dp = DisplayUtil.dip2px2(mContext, 18);
                                    iv_record.setPadding(dp, dp, dp, dp);
                                    isRecording = true;
                                } else {
                                    // No attempts left: a hint dialog is shown and nothing is
                                    // recorded.
                                    dialog = DialogUtils.showHintDialog(mContext, "开通VIP会员，即可畅享\n“发音指导“等10大权益", "", "口语声通");
                                }
                            } else if (timesBean.getCode() == 405) {
                                // Code 405 shows only a toast; other non-200 codes are dropped
                                // without any message.
                                ToastUtils.showToast(mContext, "登录凭证失效");
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }

                });


    }

    /**
     * Parses a fixed-width "mm:ss.hh" stamp into milliseconds by character position. "01:02.50"
     * gives 1*60000 + 2*1000 + 50*10 = 62500. A shorter string or non-digit characters throw.
     */
    private int timeShow(String startTime) {
        String minutes = startTime.substring(0, 2);
        String seconds = startTime.substring(3, 5);
        String hundredths = startTime.substring(6, 8);
        return Integer.parseInt(minutes) * 60 * 1000 + Integer.parseInt(seconds) * 1000 + Integer.parseInt(hundredths) * 10;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the permission result to EasyPermissions, which then calls the two callbacks below
        // with this adapter as receiver.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    /**
     * Caches the row's views once per holder. Two ids differ from their field names: tv_liu is
     * bound to R.id.tv_fluency and tv_jige to R.id.iv_jige.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_head;
        CircleWaveView circle;
        TextView tv_en;
        TextView tv_zh;
        LinearLayout ll_ll;
        LinearLayout ll_result;
        CircleProgressView cp_play;
        RelativeLayout rl_play;
        ImageView iv_record;
        TextView tv_over;
        TextView tv_jige;
        ImageView iv_play;
        TextView tv_zong;
        TextView tv_liu;
        TextView tv_zhunque;
        TextView tv_wanzheng;
        ImageView iv_play_hei;
        View divider;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_play_hei = itemView.findViewById(R.id.iv_play_hei);
            tv_wanzheng = itemView.findViewById(R.id.tv_wanzheng);
            tv_liu = itemView.findViewById(R.id.tv_fluency);
            tv_zhunque = itemView.findViewById(R.id.tv_zhunque);
            iv_play = itemView.findViewById(R.id.iv_play);
            tv_zong = itemView.findViewById(R.id.tv_zong);
            iv_head = itemView.findViewById(R.id.iv_head);
            circle = itemView.findViewById(R.id.circle);
            tv_en = itemView.findViewById(R.id.tv_en);
            tv_zh = itemView.findViewById(R.id.tv_zh);
            ll_ll = itemView.findViewById(R.id.ll_ll);
            ll_result = itemView.findViewById(R.id.ll_result);
            cp_play = itemView.findViewById(R.id.cp_play);
            rl_play = itemView.findViewById(R.id.rl_play);
            iv_record = itemView.findViewById(R.id.iv_record);
            tv_over = itemView.findViewById(R.id.tv_over);
            tv_jige = itemView.findViewById(R.id.iv_jige);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    /**
     * Engine callbacks shared by the first recording and by re-recordings from the popup; both
     * route their result through onScore.
     */
    OnRecorderListener mOnRecorderListener = new OnRecorderListener() {
        @Override
        public void onRecording(int status, int mVolumeGrade) {
            Log.e("17kouyu", "音强===>" + mVolumeGrade);
            // Each quiet reading (status 1, grade below 5) posts a stop 1.5 s ahead. A louder
            // reading, or any other status, removes every pending stop, so recording ends only
            // after 1.5 s with no louder reading since the last quiet one.
            if (status == 1 && mVolumeGrade < 5) {
                handler.postDelayed(runnable, 1500);
            } else {
                handler.removeCallbacks(runnable);
            }
        }

        @Override
        public void onTick(long duration, double volume) {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onRecordEnd() {
            Log.e("17kouyu", "RecordEnd");
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onStartRecordFail(String testId) {

        }

        @Override
        public void onScore(String resultJson) {
            try {
                // Parsing into a JSONObject first makes a result that is not a JSON object throw
                // here, before setResult runs.
                JSONObject jsonObject = new JSONObject(resultJson);
                Log.e("17kouyu", "返回json===>" + resultJson);
                // Position -1 tells setResult to keep the sentence context stored by record().
                // isAgainLu false makes it save and submit the score.
                setResult(false, dataBean, "", -1, "", resultJson, false);
                // The raw result JSON is also stored on the row's bean as its remark.
                dataBean.setRemark(resultJson);
                Map<String, Object> params = new HashMap<>();
                params.put("content", textEn);
                params.put("course", "Lesson" + courseIndex);
                params.put("model", "课文口语");
                params.put("userId", SPUtils.getParam(mContext, "userId", "").toString());
                // Logs an analytics event with the sentence, the lesson and the user id for each
                // scored attempt.
                MobclickAgent.onEventObject(mContext, "audio_stkouyu", params);
            } catch (Exception e) {
                // Any failure here, from parsing or from setResult, is reported through
                // NetUtils.crashInfo and no result is shown.
                NetUtils.crashInfo(mContext, "口语跟读打分", e);
            }
        }
    };

    /**
     * Sends one scored attempt to the server. Accuracy is taken from the pronunciation score,
     * textId from the stored textIndex, and originalAudio is sent empty.
     */
    private void submit_content_score(String resultJson, SentssBean bean, int overall) {
        Log.e("result", ">>>" + resultJson);
        // Read through the SPUtils overload without a Context; a missing value is sent as an empty
        // string.
        String voiceType = SPUtils.getParam("voiceType", "").toString();
        Map<String, Object> params = new HashMap<>();
        params.put("remark", resultJson);
        params.put("score", overall);
        params.put("textId", textIndex);
        params.put("voiceType", voiceType);
        params.put("recordId", bean.getRecordId());
        params.put("audioUrl", bean.getAudioUrl());
        params.put("fluency", bean.getResult().getFluency());
        params.put("accuracy", bean.getResult().getPronunciation());
        params.put("integrity", bean.getResult().getIntegrity());
        params.put("originalText", bean.getRefText());
        params.put("originalAudio", "");
        // Runs asynchronously, so the KouYuBean that setResult builds right after this call still
        // holds the locally lowered timeNum.
        HttpUtil.INSTANCE.getApiService().submitContentScore(params).enqueue(new Callback<SentBean>() {
            @Override
            public void onResponse(retrofit2.Call<SentBean> call, retrofit2.Response<SentBean> response) {
                // An empty body or a non-200 code leaves timeNum unchanged; network failures are
                // ignored too.
                if (ObjectUtils.isEmpty(response.body())) {
                    return;
                }
                if (response.body().getCode() == 200) {
                    // The server's count replaces the local estimate and is what the next popup
                    // prompt shows.
                    timeNum = response.body().getData().getAvailableTimes();
                }
            }


            @Override
            public void onFailure(retrofit2.Call<SentBean> call, Throwable t) {
            }

        });
    }

    /**
     * Turns one result JSON into stored state and UI. With position -1 the stored context is kept;
     * otherwise the given key, position, timeInfo and bean replace it, which is how the row's
     * result area reopens the popup.
     */
    final void setResult(boolean isAgain, OralBean.DataBean.TextListBean dataBean, String key, int position, String timeInfo, String resultJson, boolean isAgainLu) {
        if (position != -1) {
            this.key = key;
            this.position = position;
            this.timeInfo = timeInfo;
            this.dataBean = dataBean;
        }
        Gson gson = new Gson();
        // A result that does not parse, or that lacks a "result" object, is only reported as an
        // empty result; nothing on screen changes.
        SentssBean bean = gson.fromJson(resultJson, SentssBean.class);
        if (ObjectUtils.isNotEmpty(bean) && ObjectUtils.isNotEmpty(bean.getResult())) {
            // Only new attempts (isAgainLu false) write the overall score into the row's bean and
            // submit it. Reopening an existing result does neither.
            if (!isAgainLu) {
                dataBean.setScore(bean.getResult().getOverall());
                submit_content_score(resultJson, bean, bean.getResult().getOverall());
            }
            try {
                // The engine's last recording path is saved under this.key so the popup and the
                // row can replay it later. A null path leaves the earlier saved value in place.
                String lastRecordPath_mine = SkEgnManager.getInstance(mContext).getLastRecordPath();
                if (lastRecordPath_mine != null) {
                    SPUtils.setParam(mContext, this.key, lastRecordPath_mine);
                }
                KouYuBean kouYuBean = new KouYuBean();
                kouYuBean.setSentssBean(bean);
                kouYuBean.setResultString(resultJson);
                // Each attempt records the remaining-attempts count at the time it was scored.
                kouYuBean.setNum(timeNum);
                kouYuBean.setUrlMySelf(lastRecordPath_mine);
                kouYuBeans.add(kouYuBean);
                score = bean.getResult().getOverall();
                // tv_again is set only once showPopwindow has run, so this reset applies when a
                // popup was built earlier. It puts the re-record button back to idle, in the same
                // way as stopLu.
                if (ObjectUtils.isNotEmpty(tv_again)) {
                    ll_lu.setVisibility(View.VISIBLE);
                    isRecordingIn = false;
                    tv_again.setText("再录一遍");
                    tv_again.setTextColor(Color.parseColor("#5DC991"));
                    iv_again.setImageResource(R.mipmap.luyin);
                    circle.setVisibility(View.GONE);
                    ll_lu.setBackgroundResource(R.drawable.agains_bg);
                }
                // Must be assigned before showPopwindow, which reads the result from this field.
                sentssBean = bean;
                // During a re-recording the popup is already open, so the list is refreshed and
                // scrolled to the newest attempt. Otherwise a new popup is built.
                if (isAgainRead) {
                    kouYuAdapter.notifyDataSetChanged();
                    rl_list_kou.smoothScrollToPosition(kouYuBeans.size() - 1);
                } else {
                    showPopwindow(isAgain, kouYuBeans, resultJson);
                }
            } catch (Exception e) {
                // Errors while building the UI show a toast and are sent to CrashReport, tagged
                // with the device brand, model and user id.
                ToastUtils.showToast(mContext, "语音测评发生错误，请重新尝试");
                CrashReport.postCatchedException(new Throwable("声通返回结果" + e.getMessage() + SystemUtil.getDeviceBrand() + SystemUtil.getSystemModel() + AppConstants.USER_ID));
            }
        } else {
            // Reached when the JSON has no usable result; it is reported and nothing is shown.
            NetUtils.crashInfo(mContext, "声通结果", "结果为空");
        }
    }

    /**
     * Builds and shows the full-screen result popup from this.sentssBean. It fills in the scores,
     * the word list and the per-word detail through show(), wires three audio sources (model
     * audio, own recording and phoneme video) so that starting one stops the others, and sets up
     * re-recording. Its dismiss listener writes a summary back into the row views stored by
     * record().
     */
    private void showPopwindow(boolean isAgain, List<KouYuBean> kouYuBeans, String resultJson) {
        // Read from the field, not from the parameters; the isAgain parameter is not read in this
        // method.
        SentssBean.ResultBean originalBean = this.sentssBean.getResult();
        contentView = LayoutInflater.from(mContext).inflate(R.layout.kou_layout, null, false);
        ImageView iv_x = contentView.findViewById(R.id.iv_x);
        ImageView iv_img = contentView.findViewById(R.id.iv_img);
        ImageView iv_bo = contentView.findViewById(R.id.iv_bo);
        ProgressView pr_score = contentView.findViewById(R.id.pr_score);
        ProgressViews pr_score_1 = contentView.findViewById(R.id.pr_score_1);
        TextView tv_score = contentView.findViewById(R.id.tv_score);
        // pr_score_1 is drawn full at 100 as the track, and pr_score on top of it is filled to the
        // overall score out of 100.
        pr_score_1.setMaxCount(100f);
        pr_score_1.setCurrentCount(100f);
        pr_score.setMaxCount(100f);
        pr_score.setCurrentCount(sentssBean.getResult().getOverall());
        tv_score.setText(originalBean.getOverall() + "");
        TextView tv_fluency = contentView.findViewById(R.id.tv_fluency);
        TextView tv_zhun = contentView.findViewById(R.id.tv_zhun);
        TextView tv_wan = contentView.findViewById(R.id.tv_wan);
        TextView tv_liu = contentView.findViewById(R.id.tv_liu_li);
        SeekBar sb_bar = contentView.findViewById(R.id.sb_bar);
        SeekBar sb_bar_wan = contentView.findViewById(R.id.sb_bar_wan);
        SeekBar sb_bar_zhun = contentView.findViewById(R.id.sb_bar_zhun);
        TextView tv_speed = contentView.findViewById(R.id.tv_speed);
        TextView tv_weiyin = contentView.findViewById(R.id.tv_weiyin);
        RecyclerView rv_words = contentView.findViewById(R.id.rv_words);
        TextView tv_no_liaison = contentView.findViewById(R.id.tv_liaison);
        TextView tv_liaison = contentView.findViewById(R.id.tv_no_liaison);
        TextView tv_add = contentView.findViewById(R.id.tv_add);
        TextView tv_lost = contentView.findViewById(R.id.tv_lost);
        TextView tv_words_score = contentView.findViewById(R.id.tv_words_score);
        RelativeLayout rl_bg = contentView.findViewById(R.id.rl_bg);
        RelativeLayout rl_score = contentView.findViewById(R.id.rl_score);
        TextView tv_words = contentView.findViewById(R.id.tv_words);
        RecyclerView rl_yin = contentView.findViewById(R.id.rl_yin);
        TextureView surfaceView = contentView.findViewById(R.id.surfaceView);
        LinearLayout ll_mine = contentView.findViewById(R.id.ll_mine);
        iv_mine = contentView.findViewById(R.id.iv_mine);
        // Rounds the video's corners with a 15 dp outline and clips to it.
        surfaceView.setOutlineProvider(new TextureVideoViewOutlineProvider(DisplayUtil.dip2px(mContext, 15)));
        surfaceView.setClipToOutline(true);
        LinearLayout ll_shi_fan = contentView.findViewById(R.id.ll_shi_fan);
        iv_shi_fan = contentView.findViewById(R.id.iv_shi_fan);
        // Replays the user's own recording from the path saved under key. The player is reused
        // through reset(), or created on first use, then started once asynchronous preparation
        // finishes.
        ll_mine.setOnClickListener(v -> {
            //播放本地录音
            String lastRecordPath_mine = SPUtils.getParam(mContext, key, "").toString();
            if (ObjectUtils.isNotEmpty(lastRecordPath_mine)) {
                // reset() returns a used player to its idle state so setDataSource can be called
                // on it again.
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                } else {
                    mediaPlayer = new MediaPlayer();
                }
                try {
                    iv_mine.setImageResource(R.drawable.play_animations_1);
                    animationDrawable_mine = (AnimationDrawable) iv_mine.getDrawable();
                    animationDrawable_mine.start();
                    mediaPlayer.setDataSource(lastRecordPath_mine);
                    // prepareAsync returns at once; playback starts in the prepared listener, and
                    // the completion listener stops the icon animation.
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setOnPreparedListener(mp -> mediaPlayer.start());
                    mediaPlayer.setOnCompletionListener(mp -> {
                        mediaPlayer.stop();
                        if (animationDrawable_mine != null) {
                            animationDrawable_mine.stop();
                            iv_mine.setImageResource(R.drawable.play_animations_1);
                            animationDrawable_mine = (AnimationDrawable) iv_mine.getDrawable();
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtils.showToast("抱歉，您的录音缓存已被删除，请重新录制您的口语");
            }
            // Starting the own recording stops the model audio and pauses the phoneme video, so
            // only one source is heard at a time.
            if (aliPlayer_shi_fan != null) {
                aliPlayer_shi_fan.stop();
                if (animationDrawable != null) {
                    animationDrawable.stop();
                    iv_shi_fan.setImageResource(R.drawable.play_animation);
                    animationDrawable = (AnimationDrawable) iv_shi_fan.getDrawable();
                }
            }
            // Pausing puts the overlay and play icon back so the video can be resumed by a tap.
            if (isPlaying) {
                iv_bo.setImageResource(R.mipmap.bo);
                rl_bg.setVisibility(View.VISIBLE);
                iv_bo.setVisibility(View.VISIBLE);
                aliPlayer.pause();
                isPlaying = false;
            }
        });
        // Uses the position field, so record() or setResult must have set it for this sentence.
        // For "[00:05.00]Hi" this yields "00:05.00", which is 5000 ms.
        String startStamp = data.get(position).getTextEn().substring(1, 9);
        int startTime = timeShow(startStamp);
        // A one-element array so that the info listener below can change the end time from inside
        // an anonymous class.
        long[] endTime = {0};
        if (position < data.size() - 1) {
            endTime[0] = timeShow(data.get(position + 1).getTextEn().substring(1, 9));
            Log.e("dsdsds", endTime[0] + "'");
        } else {
            // The last row has no next stamp, so its end is the model player's duration. The info
            // listener re-reads it on every event for the same case.
            endTime[0] = (int) aliPlayer_shi_fan.getDuration();
        }
        aliPlayer_shi_fan.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                if (position >= data.size() - 1) {
                    endTime[0] = (int) aliPlayer_shi_fan.getDuration();
                }
                long leftTime = 0;
                if (infoBean.getCode() == InfoCode.CurrentPosition) {
                    // Fraction of the sentence played, in percent. With start 62500, end 66500 and
                    // position 64500, it gives (2000*100)/4000 = 50.
                    leftTime = ((infoBean.getExtraValue() - startTime) * 100 / (endTime[0] - startTime));
                    // Stops once the current position and the end fall in the same whole second.
                    // For end 66500, any position from 66000 to 66999 stops playback, which keeps
                    // the lesson audio from running into the next sentence.
                    if (infoBean.getExtraValue() / 1000 == endTime[0] / 1000) {
                        aliPlayer_shi_fan.stop();
                        if (animationDrawable != null) {
                            animationDrawable.stop();
                            iv_shi_fan.setImageResource(R.drawable.play_animation);
                            animationDrawable = (AnimationDrawable) iv_shi_fan.getDrawable();
                        }
                    }
                }
            }
        });
        // Every prepare() on the model player leads to playback from here.
        aliPlayer_shi_fan.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                aliPlayer_shi_fan.start();
            }
        });

        aliPlayer_shi_fan.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                aliPlayer_shi_fan.stop();
                if (animationDrawable != null) {
                    animationDrawable.stop();
                    iv_shi_fan.setImageResource(R.drawable.play_animation);
                    animationDrawable = (AnimationDrawable) iv_shi_fan.getDrawable();
                }
            }
        });

        // Plays the model reading. The sentence's own audio is used when it has any. Otherwise the
        // lesson audio is used from startTime, and the info listener stops it at the next
        // sentence's stamp. Either way the phoneme video is paused and the own recording stopped.
        ll_shi_fan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (textAudio != null && !textAudio.equals("")) {
                    UrlSource urlSources = new UrlSource();
                    urlSources.setUri(textAudio);
                    aliPlayer_shi_fan.setDataSource(urlSources);
                    aliPlayer_shi_fan.prepare();
                    iv_shi_fan.setImageResource(R.drawable.play_animation);
                    animationDrawable = (AnimationDrawable) iv_shi_fan.getDrawable();
                    animationDrawable.start();
                    if (isPlaying) {
                        iv_bo.setImageResource(R.mipmap.bo);
                        rl_bg.setVisibility(View.VISIBLE);
                        iv_bo.setVisibility(View.VISIBLE);
                        aliPlayer.pause();
                        isPlaying = false;
                    }
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        if (animationDrawable_mine != null) {
                            animationDrawable_mine.stop();
                            iv_mine.setImageResource(R.drawable.play_animations_1);
                            animationDrawable_mine = (AnimationDrawable) iv_mine.getDrawable();

                        }
                    }
                } else {
                    aliPlayer_shi_fan.setDataSource(urlSources);
                    aliPlayer_shi_fan.prepare();
                    // Only this path seeks, because the sentence's own audio already begins at the
                    // sentence.
                    aliPlayer_shi_fan.seekTo(startTime);
                    iv_shi_fan.setImageResource(R.drawable.play_animation);
                    animationDrawable = (AnimationDrawable) iv_shi_fan.getDrawable();
                    animationDrawable.start();

                    if (isPlaying) {
                        iv_bo.setImageResource(R.mipmap.bo);
                        rl_bg.setVisibility(View.VISIBLE);
                        iv_bo.setVisibility(View.VISIBLE);
                        aliPlayer.pause();
                        isPlaying = false;
                    }
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        if (animationDrawable_mine != null) {
                            animationDrawable_mine.stop();
                            iv_mine.setImageResource(R.drawable.play_animations_1);
                            animationDrawable_mine = (AnimationDrawable) iv_mine.getDrawable();

                        }
                    }
                }

            }
        });

        RelativeLayout rl_open_vip = contentView.findViewById(R.id.rl_open_vip);
        TextView tv_prompt = contentView.findViewById(R.id.tv_prompt);


        // Only the exact value "0" shows the attempts prompt with timeNum and a link to
        // VipActivity; any other value, empty included, hides it.
        String vip = SPUtils.getParam(mContext, "vip", "").toString();

        if (vip.equals("0")) {
            rl_open_vip.setVisibility(View.VISIBLE);
            StringBuilder str = new StringBuilder();
            str.append("<font color=\"#7D581E\">").append("今日还有 ").append("</font>");
            str.append("<font color=\"#F75C5C\">").append(timeNum + "").append("</font>");
            str.append("<font color=\"#7D581E\">").append(" 次纠音机会 成为会员无限次").append("</font>");
            tv_prompt.setText(Html.fromHtml(str.toString()));

            rl_open_vip.setOnClickListener(view -> mContext.startActivity(new Intent(mContext, VipActivity.class)));

        } else {
            rl_open_vip.setVisibility(View.GONE);
        }

        // The phoneme video draws into this TextureView. The surface is handed to the player when
        // it becomes available and taken back when it is destroyed.
        surfaceView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                aliPlayer.setSurface(new Surface(surface));
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                aliPlayer.surfaceChanged();
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                aliPlayer.setSurface(null);
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        // Hidden until show() fills in a word's detail and makes it visible.
        rl_score.setVisibility(View.GONE);
        sb_bar.setProgress(originalBean.getFluency());
        sb_bar_wan.setProgress(originalBean.getIntegrity());
        sb_bar_zhun.setProgress(originalBean.getPronunciation());
        tv_fluency.setText("流畅度 " + originalBean.getFluency());
        tv_zhun.setText("准确度 " + originalBean.getPronunciation());
        tv_wan.setText("完整度 " + originalBean.getIntegrity());
        // Three feedback tiers by overall score: below 60, 60 to 79, and 80 or more. For example,
        // 72 falls in the middle tier.
        if (originalBean.getOverall() < 60) {
            tv_liu.setText("再加把劲");
        } else if (originalBean.getOverall() > 59 && originalBean.getOverall() < 80) {
            tv_liu.setText("还不错呦");
        } else {
            tv_liu.setText("非常流利");
        }
        // Words wrap left to right over as many lines as they need.
        FlexboxLayoutManager manager4 = new FlexboxLayoutManager(mContext);
        manager4.setFlexDirection(FlexDirection.ROW); // 设置主轴排列方式
        manager4.setFlexWrap(FlexWrap.WRAP); // 设置是否换行
        manager4.setJustifyContent(JustifyContent.FLEX_START);
// 设置项目内容的排列方式
        rv_words.setLayoutManager(manager4);
        // The word grid also gets the liaison and add/lost views so it can fill them in from the
        // result.
        OralWordsAdapter stateAdapter = new OralWordsAdapter(sentssBean.getResult().getRear_tone(), originalBean.getLiaison(), tv_liaison, tv_no_liaison, mContext, originalBean.getWords(), tv_add, tv_lost, "");
        rv_words.setAdapter(stateAdapter);
        rv_words.setNestedScrollingEnabled(false);
        // Opens on the first word that scored below 80, or on word 0 when every word scored 80 or
        // more. Scores 90, 72, 50 open word 1.
        int which = 0;
        for (int i = 0; i < originalBean.getWords().size(); i++) {
            int overall = originalBean.getWords().get(i).getScores().getOverall();
            if (overall >= 80) {

            } else {
                which = i;
                break;
            }
        }
        show(which, iv_bo, rl_bg, rl_score, originalBean, tv_words_score, tv_words, rl_yin, surfaceView, iv_img);
        // Tapping a word in the grid replaces the detail area with that word's phonics, phonemes
        // and video.
        stateAdapter.setOnItemClickListener(new OralWordsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                show(position, iv_bo, rl_bg, rl_score, originalBean, tv_words_score, tv_words, rl_yin, surfaceView, iv_img);
            }
        });

        tv_speed.setText("您的语速是" + originalBean.getSpeed() + "词/分");
        // Any rear-tone value other than "rise" is reported as a falling tone.
        if (sentssBean.getResult().getRear_tone().equals("rise")) {
            tv_weiyin.setText("您在句末用了升调");
        } else {
            tv_weiyin.setText("您在句末用了降调");
        }

        // The close button stops the phoneme video and the model audio; the dismiss listener below
        // does the rest of the cleanup.
        iv_x.setOnClickListener(v -> {
            aliPlayer.stop();
            popupWindow.dismiss();
            aliPlayer_shi_fan.stop();
            if (animationDrawable != null) {
                animationDrawable.stop();
                iv_shi_fan.setImageResource(R.drawable.play_animation);
                animationDrawable = (AnimationDrawable) iv_shi_fan.getDrawable();
            }
        });
        // Full-screen and focusable. A background drawable is set so the back key and outside
        // touches can dismiss it, and clipping is turned off so it may extend past the screen
        // edges.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置好参数之后再show
        popupWindow.setClippingEnabled(false);
        popupWindow.setTouchable(true);
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        // Runs however the popup closes. It stops the engine and every player, clears the attempts
        // and flags, and when the row views from record() are present, it writes the score summary
        // back into that row.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Jzvd.releaseAllVideos();
                SkEgnManager.getInstance(mContext).stopRecord();
                isRecordingIn = false;
                isAgainRead = false;
                // Clearing here means a later popup starts its attempt list from empty.
                kouYuBeans.clear();
                if (aliPlayer != null) {
                    aliPlayer.stop();
                }
                if (aliPlayer_shi_fan != null) {
                    aliPlayer_shi_fan.stop();
                }
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                }
                // iv_play is one of the row views that record() stores in fields; while it is
                // null, the row is left untouched.
                if (iv_play != null) {
                    iv_play.setImageResource(R.mipmap.play);
                    iv_play.setVisibility(View.VISIBLE);
                    //播放本地录音
                    String lastRecordPath_mine = SPUtils.getParam(mContext, key, "").toString();
                    // The recording path is read once, when the popup closes, and captured by this
                    // listener. Each tap releases the previous player and starts a new one from
                    // that path.
                    iv_play.setOnClickListener(v -> {
                        if (ObjectUtils.isNotEmpty(lastRecordPath_mine)) {
                            try {
                                stopMySelf(mediaPlayerMySelf, iv_play);
                                mediaPlayerMySelf = new MediaPlayer();
                                mediaPlayerMySelf.setDataSource(lastRecordPath_mine);
                                mediaPlayerMySelf.prepareAsync();
                                mediaPlayerMySelf.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mp) {
                                        mediaPlayerMySelf.start();
                                    }
                                });
                                iv_play.setImageResource(R.mipmap.bai_zan);
                                mediaPlayerMySelf.setOnCompletionListener(mp -> {
                                    mediaPlayerMySelf.stop();
                                    iv_play.setImageResource(R.mipmap.play);
                                });

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtils.showToast("抱歉，您的录音缓存已被删除，请重新录制您的口语");
                        }
                    });

                    // The badge uses different tiers from the popup: below 60, 60 to 89, and 90 or
                    // more. A score of 85 gets the middle badge here but the top feedback text in
                    // the popup.
                    if (originalBean.getOverall() < 60) {
                        tv_jige.setBackgroundResource(R.mipmap.bujige);
                    } else if (originalBean.getOverall() > 59 && originalBean.getOverall() < 90) {
                        tv_jige.setBackgroundResource(R.mipmap.jiges);
                    } else {
                        tv_jige.setBackgroundResource(R.mipmap.youxiu);
                    }
                    tv_jige.setText(originalBean.getOverall() + "");
                    StringBuilder str = new StringBuilder();
                    for (int i = 0; i < originalBean.getWords().size(); i++) {
                        String word = originalBean.getWords().get(i).getWord();
                        int overall = originalBean.getWords().get(i).getScores().getOverall();
                        if (overall <= 60) {
                            str.append("<font color=\"#ff0000\">").append(word + " ").append("</font>");
                        } else if (overall > 60 && overall < 80) {
                            str.append("<font color=\"#333333\">").append(word + " ").append("</font>");
                        } else {
                            str.append("<font color=\"#5DC991\">").append(word + " ").append("</font>");
                        }
                    }
                    tv_en.setText(Html.fromHtml(str.toString()));
                    ll_result.setVisibility(View.VISIBLE);

                    // The totals come from the sentssBean field, which by now holds the latest
                    // attempt.
                    String str1 = "<font color='#333333'>总分: </font><font color='#ff0000'>" + sentssBean.getResult().getOverall() + "</font>分";
                    tv_zong.setText(Html.fromHtml(str1));
                    tv_lius.setText("流畅度: " + sentssBean.getResult().getFluency());
                    tv_zhunque.setText("准确度: " + sentssBean.getResult().getPronunciation());
                    tv_wanzheng.setText("完整度: " + sentssBean.getResult().getIntegrity());
                    ll_result.setOnClickListener(new View.OnClickListener() {
                                                     @Override
                                                     public void onClick(View v) {
                                                         stopMySelf(mediaPlayerMySelf, iv_play);
                                                         // Reopens the popup from the row's result area.
                                                         // isAgainLu true keeps setResult from saving the
                                                         // score again. startStamp is passed as timeInfo.
                                                         setResult(false, OralAdapter.this.dataBean, OralAdapter.this.key, OralAdapter.this.position, startStamp, resultJson, true);
                                                     }
                                                 }
                    );
                }

            }
        });

        // Shown each time the popup opens while the last check_operate reply had firstFlag set.
        if (firstFlag) {
            DialogUtils.showJiLiDialog(mContext, "完成一次跟读✅，真棒！");
        }
        // The header reacts to scrolling: once iv_view's top in the window is 65 dp or less, the
        // background turns white and the close button moves down to 62 dp; otherwise the
        // background is translucent black and the margin is 12 dp.
        NestedScrollLayout nestedScrollLayout = contentView.findViewById(R.id.scroll);
        //AI评测再录一遍
        ll_lu = contentView.findViewById(R.id.ll_lu);
        circle = contentView.findViewById(R.id.circle);
        iv_again = contentView.findViewById(R.id.iv_again);
        tv_again = contentView.findViewById(R.id.tv_again);
        tv_fa = contentView.findViewById(R.id.tv_fa);
        TextView tv_no = contentView.findViewById(R.id.tv_no);
        ll_fa_bu = contentView.findViewById(R.id.ll_fa_bu);
        ImageView iv_view = contentView.findViewById(R.id.iv_view);
        ll_fa_bu.setVisibility(View.VISIBLE);
        ll_lu.setVisibility(View.GONE);
        rl_list_kou = contentView.findViewById(R.id.rl_list_kou);
        iv_view.getViewTreeObserver().addOnScrollChangedListener(() -> {
            int[] location = new int[2];
            iv_view.getLocationInWindow(location);
            if (location[1] <= DisplayUtil.dip2px(mContext, 65)) {
                nestedScrollLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_x.getLayoutParams();
                params.topMargin = DisplayUtil.dip2px(mContext, 62);
                iv_x.setLayoutParams(params);
            } else {
                nestedScrollLayout.setBackgroundColor(Color.parseColor("#80000000"));
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_x.getLayoutParams();
                params.topMargin = DisplayUtil.dip2px(mContext, 12);
                iv_x.setLayoutParams(params);

            }
        });
        // The attempt list is vertical and uses the kouYuBeans list that setResult appends to.
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rl_list_kou.setLayoutManager(manager);
        ll_lu.setVisibility(View.VISIBLE);
        ll_fa_bu.setVisibility(View.GONE);
        // Gets the shared players, the timing values and the endTime array itself, so each attempt
        // row can replay the model audio and the recording with the same start and end.
        kouYuAdapter = new KouYuAdapter(false, timeNum, key, timeInfo, endTime, mediaPlayer, textAudio, aliPlayer_shi_fan, urlSources, startTime, mContext, kouYuBeans);
        rl_list_kou.setAdapter(kouYuAdapter);
        // One button both starts and ends a re-recording. Stopping the engine leads to onScore,
        // and since isAgainRead is true, setResult appends the new attempt to this list.
        ll_lu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRecordingIn) {
                    SkEgnManager.getInstance(mContext).stopRecord();
                } else {
                    againLu(iv_again, circle, tv_again, ll_lu);
                }

            }
        });

        // Both buttons go back to the record panel and reset the re-record button; tv_fa also
        // changes its own icon and label first.
        tv_fa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable drawable = mContext.getResources().getDrawable(R.mipmap.fabuzhong);
                tv_fa.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                tv_fa.setText("发布中…");
                ll_lu.setVisibility(View.VISIBLE);
                ll_fa_bu.setVisibility(View.GONE);
                stopLu(iv_again, circle, tv_again, ll_lu);
            }
        });

        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_lu.setVisibility(View.VISIBLE);
                ll_fa_bu.setVisibility(View.GONE);
                stopLu(iv_again, circle, tv_again, ll_lu);
            }
        });
    }

    /**
     * Puts the re-record button in its idle state; setResult applies the same reset after each new
     * score.
     */
    private void stopLu(ImageView iv_again, CircleWaveView circle, TextView tv_again, LinearLayout ll_lu) {
        isRecordingIn = false;
        tv_again.setText("再录一遍");
        tv_again.setTextColor(Color.parseColor("#5DC991"));
        iv_again.setImageResource(R.mipmap.luyin);
        circle.setVisibility(View.GONE);
        ll_lu.setBackgroundResource(R.drawable.agains_bg);
    }

    /**
     * Shows the recording state before the server replies. Each failing reply and each network
     * error calls stopLu to undo it. Unlike record(), it asks the engine for mp3 audio and sets
     * isAgainRead.
     */
    private void againLu(ImageView iv_again, CircleWaveView circle, TextView tv_again, LinearLayout ll_lu) {
        isRecordingIn = true;
        tv_again.setText("点击结束录音");
        tv_again.setTextColor(Color.parseColor("#ffffff"));
        iv_again.setImageResource(R.mipmap.luing);
        circle.setVisibility(View.VISIBLE);
        circle.start();
        ll_lu.setBackgroundResource(R.drawable.no_bg1);
        // Sends the same signed check_operate request as record().
        String token = SPUtils.getParam(mContext, "token", "").toString();
        String userId = SPUtils.getParam(mContext, "userId", "").toString();
        HashMap<String, Object> objectObjectHashMap = new HashMap<>();
        objectObjectHashMap.put("operateType", "1");
        String sortLetterAndSign = SignUtils.sortLetterAndSign(objectObjectHashMap).toLowerCase(Locale.ROOT);
        HashMap<String, Object> objectObjectHashMap2 = new HashMap<>();
        objectObjectHashMap2.put("operateType", "1");
        objectObjectHashMap2.put("sign", sortLetterAndSign);
        String json3 = new Gson().toJson(objectObjectHashMap2);

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json3);
        HttpHeaders headers = new HttpHeaders();
        headers.put("platform", "android");
        headers.put("token", token);
        headers.put("userId", userId);
        headers.put("version", APKVersionCodeUtils.getVerName(mContext));
        OkGo.<String>post(Url.QQXUEAPI + "user/check_operate")
                .tag(this)
                .requestBody(body)
                .headers(headers)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        TimesBean timesBean = new Gson().fromJson(s, TimesBean.class);

                        // A reply other than 200, or no attempts left, puts the button back in its
                        // idle state; 405 also shows the toast below.
                        if (timesBean.getCode() == 200) {
                            if (timesBean.getData().getAvailableTimes() > 0) {
                                firstFlag = timesBean.getData().isFirstFlag();
                                timeNum = timesBean.getData().getAvailableTimes() - 1;
                                // Marks this attempt as a re-recording so setResult adds it to the
                                // open popup's list.
                                isAgainRead = true;
                                RecordSetting recordSetting = new RecordSetting("sent.eval", textEn);
                                recordSetting.setDict_type("IPA88");
                                recordSetting.setCustomized_pron("{\"type\":\"IPA88\",\"pron\":{\"it\":[ \"ɪt\"]}}");
                                recordSetting.setSlack(1.0);
                                recordSetting.setNeedSoundIntensity(true);
                                if ("1".equals(AppConstants.VOICE_TYPE)) {
                                    recordSetting.setDict_dialect("en_br");
                                } else {
                                    recordSetting.setDict_dialect("en_us");
                                }
                                recordSetting.setAudioType("mp3");
                                recordSetting.setCoreProvideType("native");
                                Log.e("17kouyu", "=== onTouch_ACTION_DOWN===>startRecord:: ");

                                // 开始录音
                                SkEgnManager.getInstance(mContext).startRecord(recordSetting, mOnRecorderListener);
                            } else {
                                // No attempts left: the hint dialog is shown and the button goes
                                // back to idle.
                                DialogUtils.showHintDialog(mContext, "开通VIP会员，即可畅享\n“发音指导“等10大权益", "", "口语跟读");
                                stopLu(iv_again, circle, tv_again, ll_lu);
                            }
                        } else {
                            stopLu(iv_again, circle, tv_again, ll_lu);
                        }
                        // Checked separately, so a 405 both resets the button (above) and shows
                        // the toast.
                        if (timesBean.getCode() == 405) {
                            ToastUtils.showToast(mContext, "登录凭证失效");
                        }
                    }

                    // A network failure also resets the button, so it is never left showing the
                    // recording state.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        stopLu(iv_again, circle, tv_again, ll_lu);
                    }
                });

    }

    /**
     * Fills the detail area for word index which. It stops the phoneme video, colours the word
     * score, builds a "spelling /phonemes/" line, lists the phonemes and loads the first phoneme's
     * video. When the word has no phonics data, only the score is shown and the rest is skipped.
     */
    private void show(int which, ImageView iv_bo, RelativeLayout rl_bg, RelativeLayout rl_score, SentssBean.ResultBean originalBean, TextView tv_words_score, TextView tv_words, RecyclerView rl_yin, TextureView surfaceView, ImageView iv_img) {
        // Each word switch resets the video to its unplayed state, so the next tap calls prepare()
        // on the new source.
        if (aliPlayer != null) {
            aliPlayer.stop();
        }
        isFirst = false;
        iv_bo.setImageResource(R.mipmap.bo);
        rl_bg.setVisibility(View.VISIBLE);
        iv_bo.setVisibility(View.VISIBLE);
        isPlaying = false;
        rl_score.setVisibility(View.VISIBLE);
        SentssBean.ResultBean.WordsBean wordsBean = originalBean.getWords().get(which);
        // Same colour bands as the word list: 60 or less red, 61 to 79 grey, 80 or more green.
        if (wordsBean.getScores().getOverall() <= 60) {
            tv_words_score.setTextColor(Color.parseColor("#ff0000"));
        } else if (wordsBean.getScores().getOverall() > 60 && wordsBean.getScores().getOverall() < 80) {
            tv_words_score.setTextColor(Color.parseColor("#333333"));
        } else {
            tv_words_score.setTextColor(Color.parseColor("#5DC991"));
        }
        tv_words_score.setText(wordsBean.getScores().getOverall() + "");
        StringBuilder str = new StringBuilder();
        // The spelling parts are coloured by their overall score, then the phonemes by their
        // pronunciation score. For "cat" with parts scored 90, 70, 50, this gives "cat    /kæt/"
        // with c green, a grey and t red.
        if (ObjectUtils.isNotEmpty(wordsBean.getPhonics())) {
            for (int i = 0; i < wordsBean.getPhonics().size(); i++) {
                int overall = wordsBean.getPhonics().get(i).getOverall();
                if (overall <= 60) {
                    str.append("<font color=\"#ff0000\">").append(wordsBean.getPhonics().get(i).getSpell()).append("</font>");
                } else if (overall > 60 && overall < 80) {
                    str.append("<font color=\"#333333\">").append(wordsBean.getPhonics().get(i).getSpell()).append("</font>");
                } else {
                    str.append("<font color=\"#5DC991\">").append(wordsBean.getPhonics().get(i).getSpell()).append("</font>");
                }
            }
            str.append("    /");
            for (int i = 0; i < wordsBean.getPhonemes().size(); i++) {
                int pronunciation = wordsBean.getPhonemes().get(i).getPronunciation();
                if (pronunciation <= 60) {
                    str.append("<font color=\"#ff0000\">").append(wordsBean.getPhonemes().get(i).getPhoneme()).append("</font>");
                } else if (pronunciation > 60 && pronunciation < 80) {
                    str.append("<font color=\"#333333\">").append(wordsBean.getPhonemes().get(i).getPhoneme()).append("</font>");
                } else {
                    str.append("<font color=\"#5DC991\">").append(wordsBean.getPhonemes().get(i).getPhoneme()).append("</font>");
                }
            }
            str.append("/");
            // Only the first phoneme is marked as selected, to match the video loaded below.
            for (int i = 0; i < wordsBean.getPhonemes().size(); i++) {
                wordsBean.getPhonemes().get(i).setClick(false);
            }
            wordsBean.getPhonemes().get(0).setClick(true);
            tv_words.setText(Html.fromHtml(str.toString()));
            //音标汇总
            FlexboxLayoutManager manager = new FlexboxLayoutManager(mContext);
            manager.setFlexDirection(FlexDirection.ROW); // 设置主轴排列方式
            manager.setFlexWrap(FlexWrap.WRAP); // 设置是否换行
            manager.setJustifyContent(JustifyContent.FLEX_START);
// 设置项目内容的排列方式
            rl_yin.setLayoutManager(manager);
            OralYinWordsAdapter yinwordsAdapter = new OralYinWordsAdapter(mContext, wordsBean.getPhonemes());
            rl_yin.setAdapter(yinwordsAdapter);
            // Prepares MapUtils before the getString lookups below build the video file names.
            MapUtils.initWord();
            // Stops the model audio and the own recording, then toggles the video. The first play
            // after a new source calls prepare(); later taps call start() or pause().
            iv_bo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (aliPlayer_shi_fan != null) {
                        aliPlayer_shi_fan.stop();
                        if (animationDrawable != null) {
                            animationDrawable.stop();
                            iv_shi_fan.setImageResource(R.drawable.play_animation);
                            animationDrawable = (AnimationDrawable) iv_shi_fan.getDrawable();
                        }
                    }
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        if (animationDrawable_mine != null) {
                            animationDrawable_mine.stop();
                            iv_mine.setImageResource(R.drawable.play_animations_1);
                            animationDrawable_mine = (AnimationDrawable) iv_mine.getDrawable();

                        }
                    }
                    if (!isPlaying) {
                        iv_bo.setImageResource(R.mipmap.zanting);
                        rl_bg.setVisibility(View.GONE);
                        iv_bo.setVisibility(View.GONE);
                        iv_img.setVisibility(View.GONE);
                        isPlaying = true;
                        if (!isFirst) {
                            aliPlayer.prepare();
                            isFirst = true;
                        } else {
                            aliPlayer.start();
                        }
                    } else {
                        iv_bo.setImageResource(R.mipmap.bo);
                        rl_bg.setVisibility(View.VISIBLE);
                        iv_bo.setVisibility(View.VISIBLE);
                        aliPlayer.pause();
                        isPlaying = false;
                    }
                }
            });

            // A tap on the video shows the overlay; 2 s later it is hidden again if the video is
            // still playing.
            surfaceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rl_bg.setVisibility(View.VISIBLE);
                    iv_bo.setVisibility(View.VISIBLE);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isPlaying) {
                                rl_bg.setVisibility(View.GONE);
                                iv_bo.setVisibility(View.GONE);
                            }
                        }
                    }, 2000);
                }
            });
            // After playback ends, isFirst is reset so the next tap calls prepare() again.
            aliPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
                @Override
                public void onCompletion() {
                    aliPlayer.stop();
                    isFirst = false;
                    iv_bo.setImageResource(R.mipmap.bo);
                    rl_bg.setVisibility(View.VISIBLE);
                    iv_bo.setVisibility(View.VISIBLE);
                    isPlaying = false;
                }
            });


            // Builds the video path from the phoneme's mapped name; Glide loads the same path into
            // iv_img as a still cover until playback starts.
            UrlSource urlSource = new UrlSource();
            urlSource.setUri("oss/" + MapUtils.getString(wordsBean.getPhonemes().get(0).getPhoneme()) + ".mp4");
            aliPlayer.setDataSource(urlSource);
            aliPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_TO_FILL);
            RequestOptions mRequestOptions = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtil.dip2px2(mContext, 15f)));

            Glide.with(mContext)
                    .load("oss/" + MapUtils.getString(wordsBean.getPhonemes().get(0).getPhoneme()) + ".mp4")
                    .apply(mRequestOptions)
                    .into(iv_img);
            // Reuses the same UrlSource, points it at the tapped phoneme's video, shows the new
            // cover and resets the controls so the next play tap prepares it.
            yinwordsAdapter.setOnItemClickListener(new OralYinWordsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    aliPlayer.stop();
                    urlSource.setUri("oss/" + MapUtils.getString(wordsBean.getPhonemes().get(position).getPhoneme()) + ".mp4");
                    aliPlayer.setDataSource(urlSource);
                    Glide.with(mContext)
                            .load("oss/" + MapUtils.getString(wordsBean.getPhonemes().get(position).getPhoneme()) + ".mp4")
                            .apply(mRequestOptions)
                            .into(iv_img);
                    isFirst = false;
                    iv_bo.setImageResource(R.mipmap.bo);
                    rl_bg.setVisibility(View.VISIBLE);
                    iv_bo.setVisibility(View.VISIBLE);
                    iv_img.setVisibility(View.VISIBLE);
                    isPlaying = false;
                }
            });
        }

    }

    /**
     * Releases the given player and puts the row's play icon back. It does nothing when either
     * argument is empty, and reports exceptions instead of throwing. Callers must create a new
     * player afterwards, since a released one cannot be reused.
     */
    final void stopMySelf(MediaPlayer mediaPlayerMySelf, ImageView iv_play) {
        try {
            if (ObjectUtils.isNotEmpty(mediaPlayerMySelf) && ObjectUtils.isNotEmpty(iv_play)) {
                mediaPlayerMySelf.release();
                iv_play.setImageResource(R.mipmap.play);
            }
        } catch (Exception e) {
            NetUtils.crashInfo(mContext, "暂停自己口语音频", e);
        }

    }

}
