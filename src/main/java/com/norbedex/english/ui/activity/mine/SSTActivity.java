/*
 * Plays a chosen list of audio lessons that keeps running in the background, with controls for
 * speed, loop mode, play count, a sleep timer and picking which lessons go into the list. init
 * starts and binds MusicService, and initData reads saved settings, creates the view model through
 * initActon and asks it for either the first list or the saved list. Each popup inflates its views
 * into shared fields (rl_list, tv_yes, popupWindow and others) and then dispatches an SSTUiAction;
 * the matching observer in initActon fills those fields when the state arrives. Playback state is
 * shared through static AppConstants fields and SPUtils preferences, and playback commands from
 * MusicService come back over the "activity_control" LiveDataBus channel.
 */
package com.norbedex.english.ui.activity.mine;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbedex.english.AppConstants;
import com.norbedex.english.R;
import com.norbedex.english.bean.AllListBean;
import com.norbedex.english.bean.SSTChooseBean;
import com.norbedex.english.bean.SiftModel;
import com.norbedex.english.bean.TingListBean;
import com.norbedex.english.bean.ZhongBean;
import com.norbedex.english.bean.data.InitDataUtils;
import com.norbedex.english.databinding.ActivitySstactivityBinding;
import com.norbedex.english.service.LiveDataBus;
import com.norbedex.english.service.MusicService;
import com.norbedex.english.ui.adapter.lesson.ZhongAdapter;
import com.norbedex.english.ui.adapter.mine.SttSiftAdapter;
import com.norbedex.english.ui.adapter.sui.ChooseAdapter;
import com.norbedex.english.ui.adapter.sui.DingTimeAdapter;
import com.norbedex.english.ui.adapter.sui.NumTimeAdapter;
import com.norbedex.english.ui.adapter.sui.TingAllListAdapter;
import com.norbedex.english.ui.adapter.sui.TingListAdapter;
import com.norbedex.english.ui.base.data.BaseActivity;
import com.norbedex.english.ui.view.RecyclerViewFastScroller;
import com.norbedex.english.utils.DeviceUtil;
import com.norbedex.english.utils.DialogUtils;
import com.norbedex.english.utils.DisplayUtil;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.utils.Utils;
import com.norbedex.english.utils.spreadfun.FastScrollSpreadFunKt;
import com.norbedex.english.viewmodel.sst.SSTUiAction;
import com.norbedex.english.viewmodel.sst.SSTViewModel;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

public class SSTActivity extends BaseActivity {
    ActivitySstactivityBinding binding;

    /**
     * Binding is asynchronous, so musicService stays null until this callback runs; showList and
     * the bus observer return early on a null service for that reason. On connect the binder's
     * service is cached and setNum is called on it, the same call made after a play-count choice.
     * On disconnect only the binder and the bind flag are cleared, and musicService keeps its last
     * reference.
     */
    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            musicBinder = (MusicService.MusicBinder) iBinder;
            musicService = musicBinder.getService();
            musicService.setNum();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            musicBinder = null;
            isBindService = false;
        }
    };

    private MusicService.MusicBinder musicBinder;
    private MusicService musicService;

    /**
     * activityLiveData carries commands ("play", "pause", "next", "prev") into this screen, and
     * notificationLiveData is where play posts "play" on the "notification_control" channel.
     */
    private LiveDataBus.BusMutableLiveData<String> activityLiveData;
    private LiveDataBus.BusMutableLiveData<String> notificationLiveData;

    /**
     * Click handlers compare this against "0" to apply the five-item limit while lessons are
     * ticked; it is reloaded from the "vip" preference in initData.
     */
    private String vip = "0";
    String userId;

    private AudioManager mAudioManager;
    TingListAdapter adapter;
    RecyclerView rl_list, rl_choose, rl_list_bei;
    boolean isBindService;
    String speed_sui, xun_huan;
    PopupWindow popupWindow;
    Drawable drawable;
    /**
     * Preference keys built in initData. With chooseBook "b1" and userId "42", stringBuilder is
     * "b142", under which the JSON of the selected ids is stored, and currentPositionBook is
     * "b1currentPosition", under which the last play position is saved in onDestroy.
     */
    StringBuilder stringBuilder, currentPositionBook;
    String voiceType, chooseBook;
    /**
     * Index of the selected sleep-timer row. The confirm button reads this row even if the user
     * taps nothing, so it starts at row 4. It is not reset between openings of the timer popup.
     */
    private int positionTime = 4;
    TingAllListAdapter tingAllListAdapter;
    AlertDialog dialog;
    TextView tv_num, tv_choose, tv_yes;
    ChooseAdapter chooseAdapter;
    /**
     * playlistId is the full lesson list with its tick flags. playlistChoose is the part of it for
     * the selected tab, built by Utils.getList, and playSiftChoose narrows that part to the
     * enabled resource groups. Tick counts and the saved selection are always taken from
     * playlistId.
     */
    List<TingListBean.DataBean.PlaylistBean> playlistId;
    List<TingListBean.DataBean.PlaylistBean> playlistChoose;
    SSTViewModel sstViewModel;
    AllListBean allListBean;
    RecyclerViewFastScroller fastScroller;
    List<SSTChooseBean> sstChooseBeans;
    TingListBean tl;
    /**
     * Created once and cleared on every siftList call, so the adapter holds this same list after
     * each filter change.
     */
    List<TingListBean.DataBean.PlaylistBean> playSiftChoose = new ArrayList<>();
    List<SiftModel> siftModels;

    /**
     * mAudioManager must be set here because onResume and onDestroy use it without a null check.
     */
    @Override
    protected void initView(ViewDataBinding viewDataBinding) {
        binding = (ActivitySstactivityBinding) viewDataBinding;
        // 获取音频服务
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Transient audio focus is requested with no listener on every resume and is given up once in
     * onDestroy.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 请求临时音频焦点
        mAudioManager.requestAudioFocus(null, AudioManager.STREAM_RING, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    /**
     * 初始化
     */
    @SuppressLint({"CheckResult", "SetTextI18n"})
    @Override
    protected void init() {
        // Tapping back opens a confirm dialog that closes itself after 5000 ms. The dismiss
        // listener removes the delayed close, so a dialog closed early by the user does not leave
        // a pending callback behind. Only confirm calls finish.
        ToastUtils.showToast("支持后台播放，可关闭屏幕测试");
        binding.ivBack.setOnClickListener(view -> {
            Handler handler = new Handler();
            dialog = DialogUtils.dialog(this, "退出将不支持后台播放", "取消", "确定", new DialogUtils.IDialogButtonClickListener() {
                @Override
                public void onConfirmClick() {
                    finish();
                }

                @Override
                public void onCancelClick() {
                }
            });
            dialog.show();
            dialog.setOnDismissListener(dialogInterface -> {
                if (ObjectUtils.isNotEmpty(handler)) {
                    handler.removeCallbacksAndMessages(null);
                }
            });
            handler.postDelayed(() -> {
                if (ObjectUtils.isNotEmpty(dialog) && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }, 5000);
        });
        // "is_sui" becomes true the first time the edit button is pressed in showList, after which
        // the hint views stay hidden.
        if ((boolean) SPUtils.getParam("is_sui", false)) {
            binding.ivDiandian.setVisibility(View.GONE);
            binding.tvTishi.setVisibility(View.GONE);
        }

        // 开启播放服务
        Intent intent = null;
        // The service is started before it is bound, so it keeps running after the binding goes
        // away; that is what lets playback continue once this screen is gone.
        try {
            intent = new Intent(SSTActivity.this, MusicService.class);
            startService(intent);
        } catch (Exception e) {
            Log.e("MusicService", ">>>" + e.getMessage());
        }


        // The flag stops init from binding a second time while a binding is active;
        // onServiceDisconnected clears it.
        if (!isBindService) {
            // 绑定播放服务
            isBindService = true;
            bindService(intent, conn, Context.BIND_AUTO_CREATE);

        }
        // The observer is registered before notificationLiveData is assigned. play, the only user
        // of that field, runs later from list loading or user taps.
        notificationObserver();
        notificationLiveData = LiveDataBus.getInstance().with("notification_control", String.class);

    }

    /**
     * 调用接口获取数据源
     */
    @Override
    protected void initData() {
        // Objects.requireNonNull throws if SPUtils returns null for any of these keys. The
        // defaults are a speed of "1.0x", the first loop mode and voiceType "1".
        vip = Objects.requireNonNull(SPUtils.getParam("vip", "0")).toString();
        userId = Objects.requireNonNull(SPUtils.getParam("userId", "")).toString();

        speed_sui = Objects.requireNonNull(SPUtils.getParam("speed_sui", "1.0x")).toString();
        xun_huan = Objects.requireNonNull(SPUtils.getParam("xun_huan", "列表循环")).toString();

        chooseBook = Objects.requireNonNull(SPUtils.getParam("chooseBook", "")).toString();
        voiceType = SPUtils.getParam("voiceType", "1").toString();

        // Both keys include chooseBook, so each book keeps its own saved position, and the
        // selection key also includes userId, so each user keeps their own list for a book.
        currentPositionBook = new StringBuilder();
        currentPositionBook.append(chooseBook).append("currentPosition");
        stringBuilder = new StringBuilder();
        stringBuilder.append(chooseBook).append(userId);
        // No saved selection gives GetFirstList. A saved one is parsed into allListBean and gives
        // GetIdList, and JSON that will not parse falls back to GetFirstList. initActon has to run
        // first, because it creates sstViewModel and the observers that receive these results.
        String data = (String) SPUtils.getParam(stringBuilder.toString(), "");
        initActon();
        if (StringUtils.isEmpty(data)) {
            sstViewModel.handleAction(new SSTUiAction.GetFirstList(chooseBook, voiceType));
        } else {
            try {
                allListBean = new Gson().fromJson(data, AllListBean.class);
                sstViewModel.handleAction(new SSTUiAction.GetIdList(chooseBook, voiceType, userId));
            } catch (Exception e) {
                sstViewModel.handleAction(new SSTUiAction.GetFirstList(chooseBook, voiceType));
            }
        }

        binding.tvBei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The speed is read again on every open so that the popup marks the last saved
                // choice rather than the one loaded at start.
                speed_sui = Objects.requireNonNull(SPUtils.getParam("speed_sui", "1.0x")).toString();
                beiSu(view);
            }
        });

        binding.ivUp.setOnClickListener(view -> {
            // Previous wraps to the end: in a 5-item list, position 0 becomes -1 and then 4. It is
            // played with auto false, just like next.
            AppConstants.currentPosition = AppConstants.currentPosition - 1;
            if (AppConstants.currentPosition < 0) {
                AppConstants.currentPosition = AppConstants.playlist.size() - 1;
            }
            play(AppConstants.currentPosition, false);
        });
        binding.ivDown.setOnClickListener(view -> {
            // Next wraps to the start: in a 5-item list, position 4 becomes 5, which is past the
            // last index 4, so it becomes 0.
            AppConstants.currentPosition = AppConstants.currentPosition + 1;
            if (AppConstants.currentPosition > AppConstants.playlist.size() - 1) {
                AppConstants.currentPosition = 0;
            }
            play(AppConstants.currentPosition, false);
        });
        // The loop-mode popup is built once here and is only shown from the tvXun click.
        xunHuan();
        binding.ivSet.setOnClickListener(view -> showNum());
        binding.ivTime.setOnClickListener(view -> showTime());


        // Messages from the view model become toasts. A true showNotice is answered with the
        // SetNotice action, and false does nothing.
        sstViewModel.getSsTUiState().getMessage().observe(this, ToastUtils::showToast);
        sstViewModel.getSsTUiState().getShowNotice().observe(this, show -> {
            if (show) {
                sstViewModel.handleAction(SSTUiAction.SetNotice.INSTANCE);
            }
        });


    }

    /**
     * Opens a full-screen sleep-timer sheet. rl_list and tv_yes are stored in fields because the
     * DingTimeBean observer fills the list and wires the confirm button after GetDingTime returns.
     * dingTime, which is 0 until a time has been confirmed, is sent along so that the current
     * choice can be marked.
     */
    private void showTime() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.time_layout, null, false);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setClippingEnabled(false);
        popupWindow.setTouchable(true);
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        rl_list = contentView.findViewById(R.id.rl_list);
        ImageView iv_x = contentView.findViewById(R.id.iv_x);
        tv_yes = contentView.findViewById(R.id.tv_yes);

        iv_x.setOnClickListener(view -> popupWindow.dismiss());
        sstViewModel.handleAction(new SSTUiAction.GetDingTime(dingTime));


    }

    /**
     * dingTime is a count of minutes; DTime turns it into a one-shot pause.
     */
    public void start(int dingTime) {
        DTime(dingTime);
    }

    /**
     * Set only by DTime and cleared by stopTimer, so both are null whenever no pause is pending.
     */
    Timer timer;
    TimerTask task;

    /**
     * Any pending pause is cancelled first, so only one sleep timer is ever active; 0 ("不开启")
     * sets none. The delay is given in minutes: 30 becomes 30 × 60 × 1000 = 1,800,000 ms. The task
     * runs once on the Timer thread and hands the pause to the UI thread, where it pauses only
     * what is playing.
     */
    public void DTime(int dTime) {
        stopTimer();
        if (dTime <= 0) return;
        task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    if (AppConstants.isPlaying) musicService.pauseMusic();
                    //关闭定时器
                    stopTimer();
                });
            }
        };
        // Writing the factors as long stops the product from overflowing: 40,000 minutes is
        // 2,400,000,000 ms, which is above the int limit of 2,147,483,647.
        timer = new Timer();
        //延迟dTime分钟后执行Task中的run方法
        timer.schedule(task, dTime * 60L * 1000L);
    }


    /**
     * 定时器任务还未执行时,暂停计时器的运作
     */
    private void stopTimer() {
        // Each field is checked on its own, so calling this with nothing scheduled, or after the
        // task has already run, does nothing.
        if (ObjectUtils.isNotEmpty(timer)) {
            timer.cancel();
            timer = null;
        }
        if (ObjectUtils.isNotEmpty(task)) {
            task.cancel();
            task = null;
        }
    }

    /**
     * Opens a full-screen play-count sheet. It stores its list in rl_list and sends the current
     * AppConstants.positionNum with GetNum so that the Num observer can mark it.
     */
    private void showNum() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.num_layout, null, false);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setClippingEnabled(false);
        popupWindow.setTouchable(true);
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        rl_list = contentView.findViewById(R.id.rl_list);
        ImageView iv_x = contentView.findViewById(R.id.iv_x);

        iv_x.setOnClickListener(view -> popupWindow.dismiss());
        sstViewModel.handleAction(new SSTUiAction.GetNum(AppConstants.positionNum));
    }

    /**
     * Builds a 110×100 dp popup with two fixed rows, the list loop and the single-item loop, and
     * ticks the one that matches the saved xun_huan. A row tap unticks the other row, saves the
     * name under "xun_huan", applies it through chooseXun and closes the popup.
     */
    private void xunHuan() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.seed_popupwindow_zhong, null);

        PopupWindow popupWindow = new PopupWindow(contentView, DisplayUtil.dip2px2(this, 110f), DisplayUtil.dip2px2(this, 100f));
        List<ZhongBean> zhongBeans = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            ZhongBean zhongBean = new ZhongBean();
            if (i == 0) {
                zhongBean.setName("列表循环");
                zhongBean.setIv_name(R.mipmap.kexun);
                if ("列表循环".equals(xun_huan)) {
                    zhongBean.setClick(true);
                }
                AppConstants.isDanJu = false;
            } else if (i == 1) {
                zhongBean.setName("单篇循环");
                zhongBean.setIv_name(R.mipmap.danju);
                if ("单篇循环".equals(xun_huan)) {
                    zhongBean.setClick(true);
                }
                AppConstants.isDanJu = true;
            }

            zhongBeans.add(zhongBean);
        }
        RecyclerView rl_list_zhong = contentView.findViewById(R.id.rl_list_zhong);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

        rl_list_zhong.setLayoutManager(linearLayoutManager);
        ZhongAdapter zhongAdapter = new ZhongAdapter(this, zhongBeans, "");
        rl_list_zhong.setAdapter(zhongAdapter);
        zhongAdapter.setOnItemClickListener(position -> {
            for (int i = 0; i < zhongBeans.size(); i++) {
                if (position == i) {
                    zhongBeans.get(i).setClick(true);
                } else {
                    zhongBeans.get(i).setClick(false);
                }
            }
            zhongAdapter.notifyDataSetChanged();
            SPUtils.setParam("xun_huan", zhongBeans.get(position).getName());
            chooseXun(zhongBeans.get(position).getName());
            popupWindow.dismiss();
        });
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        binding.tvXun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is placed 50 px left of and 70 px above the button's lower-left
                // corner.
                popupWindow.showAsDropDown(view, -50, -70, Gravity.TOP);
            }
        });
    }

    /**
     * Sets the button icon, the button text and AppConstants.isDanJu from the mode name. A name
     * that matches neither label changes nothing.
     */
    private void chooseXun(String name) {

        switch (name) {
            case "列表循环":
                drawable = getResources().getDrawable(R.mipmap.kexun);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                binding.tvXun.setCompoundDrawables(null, drawable, null, null);
                binding.tvXun.setText("列表循环");
                AppConstants.isDanJu = false;

                break;
            case "单篇循环":
                drawable = getResources().getDrawable(R.mipmap.danju);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                binding.tvXun.setCompoundDrawables(null, drawable, null, null);
                binding.tvXun.setText("单篇循环");
                AppConstants.isDanJu = true;
                break;
        }
    }


    /**
     * The 90×232 dp speed popup is stored in the popupWindow field, and the ZhongBean observer
     * dismisses that field, so rl_list_bei and popupWindow must both be set before GetBeiSu's
     * result arrives.
     */
    private void beiSu(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.seed_popupwindow, null);
        popupWindow = new PopupWindow(contentView, DisplayUtil.dip2px2(this, 90f), DisplayUtil.dip2px2(this, 232f));
        rl_list_bei = contentView.findViewById(R.id.rl_list_bei);
        sstViewModel.handleAction(new SSTUiAction.GetBeiSu(speed_sui));
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.showAsDropDown(view, 0, 0, Gravity.TOP);
    }

    /**
     * The icon and the rate are applied only when the service and its player exist, so a choice
     * made earlier is only saved. showList applies the saved speed_sui again after it starts
     * playback. Only the six exact labels are matched, and any other string changes nothing.
     */
    private void chooseBei(String name) {
        if (!ObjectUtils.isEmpty(musicService)) {
            if (!ObjectUtils.isEmpty(musicService.mediaPlayer)) {
                switch (name) {
                    case "0.75x":
                        drawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.bei_075, null);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        binding.tvBei.setCompoundDrawables(null, drawable, null, null);
                        musicService.mediaPlayer.setSpeed(0.75f);
                        break;
                    case "0.5x":
                        drawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.bei_05, null);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        binding.tvBei.setCompoundDrawables(null, drawable, null, null);
                        musicService.mediaPlayer.setSpeed(0.5f);
                        break;
                    case "1.0x":
                        drawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.bei_10, null);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        binding.tvBei.setCompoundDrawables(null, drawable, null, null);
                        musicService.mediaPlayer.setSpeed(1.0f);

                        break;

                    case "1.25x":
                        drawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.bei_125, null);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        binding.tvBei.setCompoundDrawables(null, drawable, null, null);
                        musicService.mediaPlayer.setSpeed(1.25f);
                        break;
                    case "1.5x":
                        drawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.bei_15, null);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        binding.tvBei.setCompoundDrawables(null, drawable, null, null);
                        musicService.mediaPlayer.setSpeed(1.5f);
                        break;
                    case "2.0x":
                        drawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.bei_0, null);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        binding.tvBei.setCompoundDrawables(null, drawable, null, null);
                        musicService.mediaPlayer.setSpeed(2.0f);
                        break;
                }
            }
        }
    }


    /**
     * The counter is 1-based: index 2 in a 10-item list shows "3/10". "play" is posted to the
     * notification channel only when a player already exists. The views are handed to the service
     * before each play, and auto is true only for taps on a list row.
     */
    private void play(int index, boolean auto) {
        StringBuilder str = new StringBuilder();
        str.append(index + 1).append("/").append(AppConstants.playlist.size());
        binding.tvNum.setText(str.toString());
        if (ObjectUtils.isNotEmpty(musicService.mediaPlayer)) {
            notificationLiveData.postValue("play");
        }
        musicService.setView(binding.rlList, binding.ivBo, binding.ivUp, binding.ivDown);
        musicService.play(index, auto);
    }

    /**
     * The observer is registered with the extra true argument to the bus's own observe method; the
     * existing comment inside explains the case it guards.
     */
    private void notificationObserver() {
        activityLiveData = LiveDataBus.getInstance().with("activity_control", String.class);
        activityLiveData.observe(this, true, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // The last command is handed again when a reopened screen starts, before its
                // service has connected and its list has loaded; there is nothing to mark yet.
                if (musicService == null || adapter == null) return;
                // "play", "next" and "prev" all redraw the list from the service's current
                // position. "pause" only stops the animation on that row and leaves its playing
                // mark in place, and the size check skips an index past the end of the list.
                switch (s) {
                    case "play":
                        changeUI(musicService.getPlayPosition());
                        break;
                    case "pause":
                        if (musicService.getPlayPosition() >= AppConstants.playlist.size()) break;
                        AppConstants.playlist.get(musicService.getPlayPosition()).setAnimation(false);
                        adapter.notifyItemChanged(musicService.getPlayPosition());
                        break;
                    case "next":
                        changeUI(musicService.getPlayPosition());

                        break;
                    case "prev":
                        changeUI(musicService.getPlayPosition());
                        break;
                }
            }

        });
    }


    /**
     * Marks exactly one row as playing and animated and clears every other row. An index outside
     * the list clears them all. An empty or null list returns before the adapter is touched.
     */
    private void changeUI(int i) {
        if (ObjectUtils.isEmpty(AppConstants.playlist)) {
            return;
        }
        for (int index = 0; index < AppConstants.playlist.size(); index++) {
            if (index == i) {
                AppConstants.playlist.get(index).setPlaying(true);
                AppConstants.playlist.get(index).setAnimation(true);
            } else {
                AppConstants.playlist.get(index).setPlaying(false);
                AppConstants.playlist.get(index).setAnimation(false);

            }
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Opens the full-screen lesson picker and keeps ti in tl so that the all-list observer can
     * mark what is already in the list. The sheet is raised 80 px when a status bar height is
     * reported. All picker views go into fields before GetAllList is sent, because the observer
     * fills them. Closing the picker turns all three resource-group filters back on, so the next
     * opening shows every group.
     */
    private void showPopupWindow(TingListBean ti) {
        this.tl = ti;
        @SuppressLint("InflateParams") View contentView = LayoutInflater.from(this).inflate(R.layout.member_layout, null, false);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setClippingEnabled(false);
        popupWindow.setTouchable(true);
        if (Utils.getStatusBarHeight(this) > 0) {
            popupWindow.showAtLocation(binding.view, Gravity.BOTTOM, 0, 80);
        } else {
            popupWindow.showAtLocation(binding.view, Gravity.BOTTOM, 0, 0);
        }

        tv_num = contentView.findViewById(R.id.tv_num);
        tv_choose = contentView.findViewById(R.id.tv_choose);

        rl_choose = contentView.findViewById(R.id.rl_choose);
        ImageView iv_x = contentView.findViewById(R.id.iv_x);
        tv_yes = contentView.findViewById(R.id.tv_yes);
        rl_list = contentView.findViewById(R.id.rl_list);
        fastScroller = contentView.findViewById(R.id.fastScroller);

        iv_x.setOnClickListener(view -> popupWindow.dismiss());
        popupWindow.setOnDismissListener(() -> {
            AppConstants.KE_WEN = true;
            AppConstants.Together = true;
            AppConstants.WORDS = true;
        });
        if (ObjectUtils.isEmpty(allListBean)) {
            allListBean = new AllListBean();
            ArrayList<String> listId = new ArrayList<>();
            allListBean.setListId(listId);
        }
        sstViewModel.handleAction(new SSTUiAction.GetAllList(chooseBook));
    }


    /**
     * Counts the ticked items, for example 2 for [true, false, true]. A null or empty list gives
     * 0.
     */
    private int getNum(List<TingListBean.DataBean.PlaylistBean> all) {
        int num = 0;
        if (ObjectUtils.isEmpty(all)) return 0;
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).isClick()) {
                num++;
            }
        }
        return num;
    }

    /**
     * Returns the index of the first ticked item, for example 1 for [false, true, true]. With no
     * ticked item, or a null or empty list, it returns 0, the same as when item 0 is ticked.
     */
    private int getFirstClicked(List<TingListBean.DataBean.PlaylistBean> all) {
        int num = 0;
        if (ObjectUtils.isEmpty(all)) return 0;
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).isClick()) {
                num = i;
                break;
            }
        }
        return num;
    }

    /**
     * Rebuilds the saved id list from the ticked items in list order. This limit reads the
     * "vipNew" preference rather than the vip field. With more than five ids it refuses and
     * returns before anything is written, so the stored selection and the picker stay as they
     * were.
     */
    private void choose(List<TingListBean.DataBean.PlaylistBean> playlist, PopupWindow popupWindow) {
        if (ObjectUtils.isEmpty(allListBean)) {
            allListBean = new AllListBean();
        }
        allListBean.getListId().clear();
        for (int i = 0; i < playlist.size(); i++) {
            if (playlist.get(i).isClick()) {
                allListBean.getListId().add(playlist.get(i).getId());
            }
        }
        if ((SPUtils.getParam("vipNew", "0").toString()).equals("0") && allListBean.getListId().size() > 5) {
            ToastUtils.showToast("非会员只能选择5个资源");
            return;
        }
        // A non-empty selection is saved as JSON under the user's book key, the list is reloaded
        // through GetIdList and the picker closes. An empty selection only shows a toast and keeps
        // the picker open.
        if (ObjectUtils.isNotEmpty(allListBean.getListId())) {
            Gson gson = new Gson();
            String data = gson.toJson(allListBean);
            SPUtils.setParam(stringBuilder.toString(), data);
            sstViewModel.handleAction(new SSTUiAction.GetIdList(chooseBook, voiceType, userId));
            popupWindow.dismiss();
        } else {
            ToastUtils.showToast(this, "请至少选择一个资源");
        }
    }

    /**
     * Runs for both the first list and the id list. It replaces the shared static playlist and
     * binds a new adapter, so rows from the old list are no longer reachable. The counter first
     * uses whatever currentPosition holds.
     */
    private void showList(TingListBean ti) {
        adapter = new TingListAdapter(this);
        AppConstants.playlist = ti.getData().getPlaylist();

        adapter.setData(AppConstants.playlist);
        binding.rlList.setLayoutManager(new LinearLayoutManager(this));
        binding.rlList.setAdapter(adapter);
        StringBuilder str = new StringBuilder();
        str.append(AppConstants.currentPosition + 1).append("/").append(AppConstants.playlist.size());
        binding.tvNum.setText(str.toString());
        adapter.setOnItemClickListener(position -> {
            AppConstants.currentPosition = position;
            play(position, true);
        });
        // The edit button opens the lesson picker, hides the hint after 3 s and saves "is_sui" so
        // that the hint is not shown on the next start.
        binding.ivBianJi.setOnClickListener(view -> {
            showPopupWindow(ti);
            new Handler().postDelayed(() -> {
                binding.ivDiandian.setVisibility(View.GONE);
                binding.tvTishi.setVisibility(View.GONE);
            }, 3000);
            SPUtils.setParam("is_sui", true);
        });
        // Before the service connects, the list is shown but nothing plays and the icon, speed and
        // loop mode are left unset.
        if (ObjectUtils.isEmpty(musicService)) {
            return;
        }
        // With no player yet, playback resumes at the position saved for this book in onDestroy,
        // for example 7 from "b1currentPosition". With a player already there, playback restarts
        // at 0.
        if (musicService.mediaPlayer == null) {
            AppConstants.currentPosition = (int) SPUtils.getParam(currentPositionBook.toString(), 0);
            play(AppConstants.currentPosition, false);
        } else {
            musicService.setView(binding.rlList, binding.ivBo, binding.ivUp, binding.ivDown);
            AppConstants.currentPosition = 0;
            play(AppConstants.currentPosition, false);
        }

        if (AppConstants.isPlaying) {
            binding.ivBo.setImageResource(R.mipmap.sui_pasue);
        } else {
            binding.ivBo.setImageResource(R.mipmap.sui_play);
        }
        // Speed and loop mode are applied only after play, because chooseBei needs a player to
        // exist.
        chooseBei(speed_sui);
        xun_huan = Objects.requireNonNull(SPUtils.getParam("xun_huan", "列表循环")).toString();
        chooseXun(xun_huan);
    }

    /**
     * Clears every tick in the full list and sets the counter to "0/N", for example "0/24". It
     * does nothing until the picker's list and adapter exist.
     */
    public void onSelectAllClick(View view) {
        if (!ObjectUtils.isEmpty(playlistId)) {
            if (!ObjectUtils.isEmpty(tingAllListAdapter)) {
                for (int i = 0; i < playlistId.size(); i++) {
                    playlistId.get(i).setClick(false);
                }
                tingAllListAdapter.notifyDataSetChanged();
                tv_num.setText(String.format("0/%s", playlistId.size()));
            }
        }
    }

    /**
     * Teardown order matters: the notification is closed, then the player is reset, paused,
     * released and set to null so the service cannot reuse it. The position is saved under this
     * book's key before the static position goes back to 0. Audio focus is given up and an open
     * exit dialog is closed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ObjectUtils.isNotEmpty(musicService)) {
            musicService.closeNotification();
        }
        if (ObjectUtils.isNotEmpty(musicService) && ObjectUtils.isNotEmpty(musicService.mediaPlayer)) {
            musicService.mediaPlayer.reset();
            musicService.mediaPlayer.pause();
            musicService.mediaPlayer.release();
            musicService.mediaPlayer = null;
        }
        SPUtils.setParam(currentPositionBook.toString(), AppConstants.currentPosition);
        AppConstants.currentPosition = 0;

        mAudioManager.abandonAudioFocus(null);
        if (ObjectUtils.isNotEmpty(dialog) && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The view model is scoped to this activity, and each observer below is what actually builds a
     * popup's list once a handleAction result arrives. Every popup method assumes its views are
     * already in the shared fields when its observer fires.
     */
    private void initActon() {
        sstViewModel = ViewModelProviders.of(this).get(SSTViewModel.class);

        // 添加观察者，监听UI数据变化
        sstViewModel.getSsTUiState().getTingListBean().observe(this, ti -> {
            // requireNonNull turns a null list result into an exception instead of an empty
            // screen.
            showList(Objects.requireNonNull(ti));
        });
        sstViewModel.getSsTUiState().getTingFirstListBean().observe(this, ti -> {
            showList(Objects.requireNonNull(ti));
        });
        // Returns early when the result, its data or its playlist is empty. Otherwise it ticks the
        // items already in tl, shows "ticked/total" (3 of 24 gives "3/24"), builds the tab row
        // from the integer in the "sst" preference and shows tab 0's items.
        sstViewModel.getSsTUiState().getTingAllListBean().observe(this, ti -> {

            if (ObjectUtils.isEmpty(ti)) {
                return;
            }
            if (ObjectUtils.isEmpty(ti.getData())) {
                return;
            }
            if (ObjectUtils.isEmpty(ti.getData().getPlaylist())) {
                return;
            }
            playlistId = Utils.getClick(ti.getData().getPlaylist(), tl);
            int n = 0;
            for (int i = 0; i < playlistId.size(); i++) {
                if (playlistId.get(i).isClick()) {
                    n++;
                }
            }
            StringBuilder str = new StringBuilder();
            str.append(n).append("/").append(playlistId.size());
            tv_num.setText(str.toString());
            sstChooseBeans = Utils.getChoose(Integer.parseInt((String) Objects.requireNonNull(SPUtils.getParam("sst", "0"))));
            chooseAdapter = new ChooseAdapter(this, sstChooseBeans);
            LinearLayoutManager chooseLinear = new LinearLayoutManager(this);
            chooseLinear.setOrientation(RecyclerView.HORIZONTAL);
            rl_choose.setLayoutManager(chooseLinear);
            rl_choose.setAdapter(chooseAdapter);

            chooseAdapter.setOnItemClickListener(position -> chooseList(sstChooseBeans, position, chooseAdapter));
            playlistChoose = Utils.getList(playlistId, 0);

            tingAllListAdapter = new TingAllListAdapter(SSTActivity.this);
            tingAllListAdapter.setData(playlistChoose);

            LinearLayoutManager tingAllListLinear = new LinearLayoutManager(this);
            rl_list.setLayoutManager(tingAllListLinear);
            rl_list.setAdapter(tingAllListAdapter);

            // 布局完成后滚动到第一个选中项
            rl_list.post(() -> tingAllListLinear.scrollToPositionWithOffset(getFirstClicked(playlistId), 0));
            // The fast scroller is attached after the adapter is set, so it follows rl_list as it
            // now stands.
            FastScrollSpreadFunKt.attach(fastScroller, rl_list);
            // For a non-member, once more than five items are ticked across the whole list, every
            // tap, including one that unticks, opens the membership dialog. At exactly five a
            // sixth tick still goes through, because 5 is not above 5, and choose then refuses to
            // save the six. The counter is always recounted over playlistId.
            tingAllListAdapter.setOnItemClickListener(position -> {
                if (vip.equals("0")) {
                    if (getNum(playlistId) > 5) {
                        DialogUtils.showHintDialogSST(this, "开通VIP会员，即可畅享\n“随身听”等10大权益", "").show();
                        return;
                    }
                }
                if (playlistChoose.get(position).isClick()) {
                    playlistChoose.get(position).setClick(false);
                } else {
                    playlistChoose.get(position).setClick(true);
                }
                tingAllListAdapter.notifyDataSetChanged();
                StringBuilder str2 = new StringBuilder();
                str2.append(getNum(playlistId)).append("/").append(playlistId.size());
                tv_num.setText(str2.toString());
            });

            // Confirm saves the ticks from the full list through choose, and the filter button
            // opens the group filter.
            tv_yes.setOnClickListener(view -> choose(playlistId, popupWindow));
            tv_choose.setOnClickListener(view -> showSift());
        });
        // Speed rows allow one choice at a time. A tap saves the name under "speed_sui", applies
        // it and closes whatever popup the popupWindow field holds, which is the speed popup built
        // by beiSu.
        sstViewModel.getSsTUiState().getZhongBean().observe(this, zhongBeans -> {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            rl_list_bei.setLayoutManager(linearLayoutManager);
            ZhongAdapter zhongAdapter = new ZhongAdapter(this, zhongBeans, "speed");
            rl_list_bei.setAdapter(zhongAdapter);
            zhongAdapter.setOnItemClickListener(position -> {
                for (int i = 0; i < zhongBeans.size(); i++) {
                    if (position == i) {
                        zhongBeans.get(i).setClick(true);
                    } else {
                        zhongBeans.get(i).setClick(false);
                    }
                }
                zhongAdapter.notifyDataSetChanged();
                SPUtils.setParam("speed_sui", zhongBeans.get(position).getName());
                chooseBei(zhongBeans.get(position).getName());
                popupWindow.dismiss();
            });
        });
        // Timer rows allow one choice at a time and remember the row in positionTime. Confirm
        // takes that row's minutes, closes the sheet and reschedules the pause, which replaces any
        // pending one. If the user taps nothing, row 4 is used.
        sstViewModel.getSsTUiState().getDingTimeBean().observe(this, dingTimeBeans -> {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            rl_list.setLayoutManager(linearLayoutManager);
            DingTimeAdapter dingTimeAdapter = new DingTimeAdapter(this);
            dingTimeAdapter.setData(dingTimeBeans);
            rl_list.setAdapter(dingTimeAdapter);
            dingTimeAdapter.setOnItemClickListener(position -> {
                for (int i = 0; i < dingTimeBeans.size(); i++) {
                    if (i == position) {
                        dingTimeBeans.get(i).setChoose(true);
                        positionTime = i;
                    } else {
                        dingTimeBeans.get(i).setChoose(false);
                    }
                }
                dingTimeAdapter.notifyDataSetChanged();

            });
            tv_yes.setOnClickListener(view -> {
                dingTime = dingTimeBeans.get(positionTime).getNum();
                popupWindow.dismiss();
                start(dingTime);
            });
        });
        // Play-count rows are laid out three per row. A tap applies at once with no confirm step:
        // it stores the row's count in AppConstants.positionNum, calls setNum on the service and
        // closes the sheet.
        sstViewModel.getSsTUiState().getNum().observe(this, numTimes -> {
            GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 3);
            rl_list.setLayoutManager(linearLayoutManager);
            NumTimeAdapter numTimeAdapter = new NumTimeAdapter(this);
            numTimeAdapter.setData(numTimes);
            rl_list.setAdapter(numTimeAdapter);
            numTimeAdapter.setOnItemClickListener(position -> {
                for (int i = 0; i < numTimes.size(); i++) {
                    if (i == position) {
                        numTimes.get(i).setClick(true);
                        AppConstants.positionNum = numTimes.get(i).getNumPlay();
                    } else {
                        numTimes.get(i).setClick(false);
                    }
                }
                musicService.setNum();
                numTimeAdapter.notifyDataSetChanged();
                popupWindow.dismiss();
            });
        });
    }

    /**
     * Minutes of the last confirmed sleep timer, 0 until the first confirm; showTime sends it back
     * so that the current choice can be marked.
     */
    private int dingTime;


    @Override
    protected int initLayout() {
        return R.layout.activity_sstactivity;
    }

    /**
     * On tablets the tab row gets a new adapter and layout manager so it is laid out again for the
     * new configuration. This happens only once the tabs exist, and the same beans keep the
     * current tab's tick.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (DeviceUtil.isPad() && ObjectUtils.isNotEmpty(chooseAdapter) && ObjectUtils.isNotEmpty(sstChooseBeans)) {
            chooseAdapter = new ChooseAdapter(this, sstChooseBeans);
            LinearLayoutManager chooseLinear = new LinearLayoutManager(this);
            chooseLinear.setOrientation(RecyclerView.HORIZONTAL);
            rl_choose.setLayoutManager(chooseLinear);
            rl_choose.setAdapter(chooseAdapter);
            chooseAdapter.setOnItemClickListener(position -> chooseList(sstChooseBeans, position, chooseAdapter));
        }
    }

    /**
     * Keeps items from resource groups 1, 2 and 3 whose filter flag is on. Items in any other
     * group are never shown. With only groups 1 and 3 on, groups [1, 2, 3, 2] keep items 0 and 2.
     * The list then scrolls to the top, and then to the first ticked item in the filtered list.
     */
    private void siftList() {
        playSiftChoose.clear();
        int pos = 0;
        for (int i = 0; i < playlistChoose.size(); i++) {
            TingListBean.DataBean.PlaylistBean playlistBean = playlistChoose.get(i);
            if (AppConstants.KE_WEN && playlistBean.getResourceGroup() == 1) {
                playSiftChoose.add(playlistBean);
            }

            if (AppConstants.Together && playlistBean.getResourceGroup() == 2) {
                playSiftChoose.add(playlistBean);
            }

            if (AppConstants.WORDS && playlistBean.getResourceGroup() == 3) {
                playSiftChoose.add(playlistBean);
            }
        }
        rl_list.scrollToPosition(0);
        for (int i = 0; i < playSiftChoose.size(); i++) {
            TingListBean.DataBean.PlaylistBean channelBean = playSiftChoose.get(i);
            if (channelBean.isClick()) {
                pos = i;
                rl_list.scrollToPosition(pos);
                break;
            }
        }
        // The row handler is bound again so that taps index the filtered list rather than
        // playlistChoose. The limit check and the counter still use the full playlistId.
        tingAllListAdapter.setData(playSiftChoose);
        tingAllListAdapter.notifyDataSetChanged();

        tingAllListAdapter.setOnItemClickListener(position -> {
            if (vip.equals("0")) {
                if (getNum(playlistId) > 5) {
                    DialogUtils.showHintDialogSST(this, "开通VIP会员，即可畅享\n“随身听”等10大权益", "").show();
                    return;
                }
            }
            if (playSiftChoose.get(position).isClick()) {
                playSiftChoose.get(position).setClick(false);
            } else {
                playSiftChoose.get(position).setClick(true);
            }
            tingAllListAdapter.notifyDataSetChanged();
            StringBuilder str2 = new StringBuilder();
            str2.append(getNum(playlistId)).append("/").append(playlistId.size());
            tv_num.setText(str2.toString());
        });

        // Confirm and filter are wired again with the same actions that the all-list observer set.
        tv_yes.setOnClickListener(view -> choose(playlistId, popupWindow));
        tv_choose.setOnClickListener(view -> showSift());
    }

    /**
     * The filter sheet uses its own local popup, so confirming it closes only the sheet and leaves
     * the lesson picker open behind it. The chips sit on a single flex line, and a tap toggles one
     * chip without applying it.
     */
    private void showSift() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.sift_layout, null, false);
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setClippingEnabled(false);
        if (Utils.getStatusBarHeight(this) > 0) {
            popupWindow.showAtLocation(binding.view, Gravity.BOTTOM, 0, 80);
        } else {
            popupWindow.showAtLocation(binding.view, Gravity.BOTTOM, 0, 0);
        }
        RecyclerView rl_list = contentView.findViewById(R.id.rl_list);
        TextView tv_rest = contentView.findViewById(R.id.tv_rest);
        TextView tv_yes = contentView.findViewById(R.id.tv_yes);
        ImageView iv_x = contentView.findViewById(R.id.iv_x);
        iv_x.setOnClickListener(view -> popupWindow.dismiss());


        //第一步 定义一个FlexboxLayoutManager
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        //第二步 设置主轴排列方式
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        //第三步 设置侧轴对齐方式
        layoutManager.setAlignItems(AlignItems.CENTER);
        //第四步 设置最大行数
        layoutManager.setMaxLine(1);
        // siftModels is loaded again on every opening, and sift and rest both read that field.
        rl_list.setLayoutManager(layoutManager);
        siftModels = InitDataUtils.getSttSift();
        SttSiftAdapter adapter = new SttSiftAdapter(siftModels);
        rl_list.setAdapter(adapter);


        adapter.setClicklistener(position -> {
            SiftModel siftModel = siftModels.get(position);
            if (siftModel.isClick()) {
                siftModel.setClick(false);
            } else {
                siftModel.setClick(true);
            }
            adapter.notifyItemChanged(position);
        });

        tv_yes.setOnClickListener(view -> sift(popupWindow));

        tv_rest.setOnClickListener(view -> rest(adapter));

    }

    /**
     * At least one chip has to be ticked. Chips 0, 1 and 2 map in order to the group 1, 2 and 3
     * flags, so the list needs at least three entries. The flags are set before siftList reads
     * them, and the sheet closes afterwards.
     */
    private void sift(PopupWindow popupWindow) {
        boolean siftChecked = getSiftChecked(siftModels);
        if (!siftChecked) {
            ToastUtils.showToast(getString(R.string.selected_filter));
            return;
        }
        if (siftModels.get(0).isClick()) {
            AppConstants.KE_WEN = true;
        } else {
            AppConstants.KE_WEN = false;
        }
        if (siftModels.get(1).isClick()) {
            AppConstants.Together = true;
        } else {
            AppConstants.Together = false;
        }
        if (siftModels.get(2).isClick()) {
            AppConstants.WORDS = true;
        } else {
            AppConstants.WORDS = false;
        }
        siftList();
        popupWindow.dismiss();
    }

    /**
     * Ticks every chip but does not apply them; the filter changes only when confirm is pressed.
     */
    private void rest(SttSiftAdapter adapter) {
        for (int i = 0; i < siftModels.size(); i++) {
            siftModels.get(i).setClick(true);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * True when any chip is ticked. A null list throws through requireNonNull, and an empty one
     * gives false.
     */
    private boolean getSiftChecked(List<SiftModel> all) {
        int n = 0;
        for (int i = 0; i < Objects.requireNonNull(all).size(); i++) {
            if (all.get(i).isClick()) {
                n++;
            }
        }
        return n > 0;
    }

    /**
     * Tabs allow one choice at a time. The tab's items come from Utils.getList over the full list,
     * and siftList then applies the current group filters, so switching tabs keeps the filter.
     */
    private void chooseList(List<SSTChooseBean> datas, int position, ChooseAdapter chooseAdapter) {
        for (int i = 0; i < datas.size(); i++) {
            if (position == i) {
                datas.get(i).setClick(true);
            } else {
                datas.get(i).setClick(false);
            }
        }
        chooseAdapter.notifyDataSetChanged();
        playlistChoose = Utils.getList(playlistId, position);
        siftList();
    }

}
