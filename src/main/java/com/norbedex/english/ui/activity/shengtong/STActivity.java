/*
 * Runs a speaking-evaluation screen for one word or sentence passed in the intent. It shows the
 * text and its translation and plays reference audio through an AliPlayer, which starts on its own
 * after every prepare(). The record button toggles a recording through SkEgnManager; users without
 * VIP spend a stored free count first. Each score JSON reaches mOnRecorderListener, is parsed as a
 * word or sentence result depending on the "type" extra, and is appended to a list shown in a
 * RecyclerView. onPause ends any running recording, and onDestroy releases the player and the
 * recorder.
 */
package com.norbedex.english.ui.activity.shengtong;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.jzvd.Jzvd;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.source.UrlSource;
import com.norbedex.english.AppConst;
import com.norbedex.english.R;
import com.norbedex.english.bean.STBean;
import com.norbedex.english.bean.STWordsBean;
import com.norbedex.english.databinding.ActivityStactivityBinding;
import com.norbedex.english.ui.adapter.qsb.SentAdapter;
import com.norbedex.english.ui.adapter.qsb.WordsStAdapter;
import com.norbedex.english.ui.base.data.BaseActivity;
import com.norbedex.english.ui.mine.VipActivity;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.utils.VipUtils;
import com.google.gson.Gson;
import com.stkouyu.SkEgnManager;
import com.stkouyu.listener.OnRecorderListener;
import com.stkouyu.setting.RecordSetting;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class STActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * This request code is passed to EasyPermissions when asking for the microphone.
     */
    private static final int RECORD_AUDIO = 123;
    ActivityStactivityBinding binding;
    String content, cn;
    /**
     * True means idle, so the next tap starts a recording. False means a recording is running, so
     * the next tap stops it.
     */
    boolean isClick = true;
    AlertDialog dialog;

    OnRecorderListener mOnRecorderListener = new OnRecorderListener() {
        @Override
        public void onScore(String json) {
            try {
                // A missing "type" extra leaves evalType null; equals then returns false and the
                // result is treated as a sentence.
                if ("words".equals(evalType)) {
                    STWordsBean stBean = new Gson().fromJson(json, STWordsBean.class);
                    showWords(stBean);
                } else {
                    STBean stBean = new Gson().fromJson(json, STBean.class);
                    showSent(stBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e("17kouyu", "返回json===>" + json);
        }

        @Override
        public void onPause() {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onRecording(int ms, int volume) {
            Log.e("17kouyu", "音强===>" + volume);
        }

        @Override
        public void onTick(long ms, double voiceBalance) {

        }

        @Override
        public void onRecordEnd() {
            Log.e("17kouyu", "RecordEnd");
        }

        @Override
        public void onStartRecordFail(String error) {

        }
    };
    private AliPlayer aliPlayer;
    UrlSource urlSources = new UrlSource();
    WordsStAdapter wordsAdapters;
    SentAdapter adapters;
    List<STWordsBean> stWordsBeans = new ArrayList<>();
    List<STBean> stBeans = new ArrayList<>();
    /**
     * init overwrites both values with intent extras. yin_su is only handed to the word adapter.
     */
    String evalType = "", yin_su = "";

    @Override
    protected void initData() {
        binding.tvContent.setText(content);
        binding.tvCn.setText(cn);

        // Spaces, em dashes and underscores all become %20 in the audio URL, so "good morning" is
        // requested as "good%20morning". The prepared listener then starts playback at once.
        urlSources.setUri(AppConst.US + content.replaceAll(" ", "%20").replaceAll("—", "%20").replaceAll("_", "%20"));
        aliPlayer.setDataSource(urlSources);
        aliPlayer.prepare();

        binding.llLu.setOnClickListener(v -> {
            // When permission is granted later, onPermissionsGranted calls record(), so the user
            // does not have to tap again.
            if (EasyPermissions.hasPermissions(STActivity.this, Manifest.permission.RECORD_AUDIO)) {
                record();
            } else {
                ToastUtils.showToast("需要开启麦克风权限以便您进行口语测评");
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera), RECORD_AUDIO, Manifest.permission.RECORD_AUDIO);
                ToastUtils.showToast("需要开启麦克风权限以便您进行口语测评");
            }
            // Every tap stops the reference audio, so it does not play over the user's recording.
            aliPlayer.stop();
        });

        binding.rlPlay.setOnClickListener(v -> {
            urlSources.setUri(AppConst.US + content.replaceAll(" ", "%20").replaceAll("—", "%20").replaceAll("_", "%20"));
            aliPlayer.setDataSource(urlSources);
            aliPlayer.prepare();
        });

        // Tapping the translation replays whatever source urlSources holds now.
        binding.tvCn.setOnClickListener(v -> {
            try {
                aliPlayer.setDataSource(urlSources);
                aliPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    private void record() {
        // One method handles both taps of the toggle: an idle tap starts a recording and a second
        // tap stops it.
        if (isClick) {
            if (VipUtils.isVip()) {
                initSt();
            } else {
                // The count starts at 6 and goes down before the check. The first tap stores 5,
                // and the sixth stores 0 and still records. The seventh stores -1 and opens
                // VipActivity, and each later tap lowers the count further.
                int fre = ((int) SPUtils.getParam("freeNum", 6));
                fre = fre - 1;
                SPUtils.setParam("freeNum", fre);
                if (fre >= 0) {
                    initSt();
                } else {
                    ToastUtils.showToast("免费次数已用完，请开通vip获取更多权益");
                    startActivity(new Intent(this, VipActivity.class));
                }
            }
        } else {
            // This stop branch restores the idle look and sets isClick back to true before
            // stopping the engine.
            binding.ivAgain.setImageResource(R.mipmap.gendu);
            binding.llLu.setBackgroundResource(R.drawable.agains_bg);
            binding.tvAgain.setText("开始录音");
            binding.tvAgain.setTextColor(Color.parseColor("#2c2c2c"));
            binding.waveLineView.stopAnim();
            binding.waveLineView.setVisibility(View.GONE);
            isClick = true;
            SkEgnManager.getInstance(this).stopRecord();
        }
    }

    /**
     * This switches the UI to the recording state and marks isClick false before starting, so the
     * next tap reaches the stop branch of record().
     */
    private void initSt() {
        binding.ivAgain.setImageResource(R.mipmap.zanting);
        binding.waveLineView.startAnim();
        binding.llLu.setBackgroundResource(R.drawable.agains_lu_bg);
        binding.tvAgain.setText("点击结束");
        binding.tvAgain.setTextColor(Color.parseColor("#ffffff"));
        isClick = false;
        RecordSetting recordSetting;

        // The word or sentence mode follows the "type" extra, in the same way onScore chooses
        // which bean to parse.
        if ("words".equals(evalType)) {
            recordSetting = new RecordSetting("word.eval", content);
        } else {
            recordSetting = new RecordSetting("sent.eval", content);
        }
        recordSetting.setDict_type("IPA88");
        recordSetting.setSlack(1.0);
        recordSetting.setCoreProvideType("native");
        Log.e("17kouyu", "=== onTouch_ACTION_DOWN===>startRecord:: ");
        SkEgnManager.getInstance(STActivity.this).startRecord(recordSetting, mOnRecorderListener);
    }

    private void showWords(STWordsBean stBean) {
        // Results pile up, one per finished recording, and are never removed while the screen is
        // open.
        stWordsBeans.add(stBean);
        String lastRecordPath = SkEgnManager.getInstance(STActivity.this).getLastRecordPath();

        if (lastRecordPath != null) {
            // The file of the latest recording is saved in preferences under this result's record
            // id.
            SPUtils.setParam(STActivity.this, stBean.getRecordId(), lastRecordPath);
        }

        // The adapter is created on the first result only. Later results just notify it and scroll
        // to the newest row at index size - 1.
        if (wordsAdapters == null) {
            binding.rlList.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(STActivity.this);
            binding.rlList.setLayoutManager(linearLayoutManager);

            wordsAdapters = new WordsStAdapter(this);
            wordsAdapters.setData(stWordsBeans, yin_su, aliPlayer);
            binding.rlList.setAdapter(wordsAdapters);
        } else {
            wordsAdapters.notifyDataSetChanged();
            binding.rlList.smoothScrollToPosition(stWordsBeans.size() - 1);
        }
    }

    /**
     * This mirrors showWords for sentence results, without passing yin_su or the player to the
     * adapter.
     */
    private void showSent(STBean stBean) {
        stBeans.add(stBean);
        String lastRecordPath = SkEgnManager.getInstance(STActivity.this).getLastRecordPath();
        if (lastRecordPath != null) {
            SPUtils.setParam(STActivity.this, stBean.getRecordId(), lastRecordPath);
        }
        if (adapters == null) {
            binding.rlList.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(STActivity.this);
            binding.rlList.setLayoutManager(linearLayoutManager);

            adapters = new SentAdapter(this);
            adapters.setData(stBeans);
            binding.rlList.setAdapter(adapters);
        } else {
            adapters.notifyDataSetChanged();
            binding.rlList.smoothScrollToPosition(stBeans.size() - 1);
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_stactivity;
    }

    @Override
    protected void initView(ViewDataBinding binding) {
        // The player is created here because initData sets its source and calls prepare(). With
        // these listeners, each prepare() leads to playback that stops itself at the end.
        this.binding = (ActivityStactivityBinding) binding;

        //创建player对象
        aliPlayer = AliPlayerFactory.createAliPlayer(this);
        //准备完成监听
        aliPlayer.setOnPreparedListener(() -> {
            //开始播放
            aliPlayer.start();
        });
        //完成监听
        aliPlayer.setOnCompletionListener(() -> {
            //播放结束
            aliPlayer.stop();
        });
    }

    @Override
    protected void init() {
        content = getIntent().getStringExtra("content");
        cn = getIntent().getStringExtra("cn");
        // The type extra may be missing, which leaves evalType null. The "words".equals checks
        // then pick the sentence mode.
        evalType = getIntent().getStringExtra("type");
        yin_su = getIntent().getStringExtra("yin_su");
        binding.ivBack.setOnClickListener(v -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.waveLineView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        aliPlayer.stop();
        // If a recording is running, record() takes its stop branch, which resets the button and
        // isClick so the screen returns idle.
        if (!isClick) {
            record();
        }
        binding.waveLineView.onPause();
        SkEgnManager.getInstance(this).stopRecord();
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding.waveLineView.release();
        aliPlayer.stop();
        aliPlayer.release();
        SkEgnManager.getInstance(this).stopRecord();
        Jzvd.releaseAllVideos();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // This starts the recording at once, using the same free-count rules as a normal tap.
        record();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }
}
