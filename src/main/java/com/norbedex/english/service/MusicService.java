/*
 * Runs audio playback for the lesson playlist in a background service and mirrors its state in a
 * custom ongoing notification. Activities bind through MusicBinder, hand over their views with
 * setView and call play, nextMusic, previousMusic or pauseMusic. Notification buttons send
 * broadcasts that MusicReceiver routes into UIControl, and strings posted on the
 * "notification_control" bus take the same route. Each state change is posted as a string on the
 * "activity_control" bus and redrawn through updateNotificationShow. Play state lives both in the
 * playing field and in AppConstants.isPlaying, and the toggles consult them differently.
 */
package com.norbedex.english.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.ImageView;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.lifecycle.LifecycleService;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.source.UrlSource;
import com.norbedex.english.AppConstants;
import com.norbedex.english.R;
import com.norbedex.english.bean.TingListBean;
import com.norbedex.english.utils.SystemUtil;
import com.norbedex.english.utils.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;

/**
 * @Description: 播放后台服务
 */
public class MusicService extends LifecycleService implements IPlayer.OnInfoListener, IPlayer.OnCompletionListener {
    private static final String TAG = "MusicService";

    private static final int INTERNAL_TIME = 1000;
    /**
     * Created lazily by the first play call and shared by every control method; UIControl ignores
     * all actions while it is still null.
     */
    public AliPlayer mediaPlayer;
    /**
     * Replaced by AppConstants.playlist in onCreate and on every play call, so indexes refer to
     * the list as last loaded.
     */
    List<TingListBean.DataBean.PlaylistBean> playlist = new ArrayList<>();
    RecyclerView rlList;
    ImageView ivBo, ivUp, ivDown;
    /**
     * Static, so the notification, its custom view and the manager are shared by all instances;
     * the notification is built once in onCreate and re-posted by updateNotificationShow.
     */
    private static Notification notification;
    private static RemoteViews remoteViews;
    /**
     * Instance flag that pauseMusic toggles on and that the player's started state sets to true;
     * UIControl and pauseOrContinueMusic decide on AppConstants.isPlaying instead.
     */
    boolean playing;
    /**
     * Assigned only on Android O and later in createNotificationChannel; on older versions it
     * stays null and notify and cancel are skipped.
     */
    private static NotificationManager manager;
    /**
     * Passes through the list still allowed before playback stops at its end; loaded by setNum and
     * reset to 2 after each stop.
     */
    int positionNum;
    /**
     * Returned from onBind so a bound client can call the service's public methods directly.
     */
    public class MusicBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    /**
     * Chooses what follows a finished track. With AppConstants.isDanJu the same position restarts.
     * Otherwise a track before the end advances, and at the last track playback wraps to the first
     * while positionNum is above 1, decrementing it. Example with positionNum 3: the end of pass
     * one leaves 2, the end of pass two leaves 1, and the end of pass three resets it to 2 and
     * calls pauseMusic, which pauses while playing is true.
     */
    @Override
    public void onCompletion() {
        if (AppConstants.isDanJu) {
            play(playPosition, false);
        } else {
            if (playPosition >= playlist.size() - 1) {
                if (positionNum > 1) {
                    nextMusic();
                    positionNum--;
                } else {
                    positionNum = 2;
                    pauseMusic();
                }
            } else {
                nextMusic();
            }
        }
    }

    /**
     * Must be called for the loop count to take effect; until then positionNum is 0, so the first
     * end of the list pauses at once and sets it to 2.
     */
    public void setNum() {
        positionNum = AppConstants.positionNum;
    }

    /**
     * Calling super keeps LifecycleService's lifecycle events flowing, which the observer
     * registered in activityObserver depends on.
     */
    @Override
    public IBinder onBind(Intent intent) {
        super.onBind(intent);
        return new MusicBinder();
    }

    /**
     * Order matters: remoteViews must exist before initNotification passes it to the builder, and
     * activityLiveData must be set before any control method posts to it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        playlist = AppConstants.playlist;
        initRemoteViews();
        initNotification();
        activityObserver();
        registerMusicReceiver();
        //service发消息到activity
        activityLiveData = LiveDataBus.getInstance().with("activity_control", String.class);
    }

    /**
     * Receives the notification buttons' broadcasts, records "isChange" as true in the "config"
     * preferences, then hands the action to UIControl.
     */
    public class MusicReceiver extends BroadcastReceiver {

        public static final String TAG = "MusicReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            ServiceSPUtils.putBoolean("isChange", true, context);
            UIControl(intent.getAction(), TAG);
        }
    }

    /**
     * 播放进度更新处理类
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        // Each message posts "progress" to the activity bus and then calls updateProgress.
        @Override
        public boolean handleMessage(Message message) {
            //更新进度条
            activityLiveData.postValue("progress");
            updateProgress();
            return true;
        }
    });


    /**
     * 更新进度
     */
    private void updateProgress() {
    }

    /**
     * Keeps the activity's list and buttons for later UI updates; iv_bo must be non-null here, and
     * play with noScroll false, pauseOrContinueMusic and UIControl use these views without a
     * check, so this must run before them.
     */
    public void setView(RecyclerView rl_list, ImageView iv_bo, ImageView iv_up, ImageView iv_down) {
        this.ivBo = iv_bo;
        ivUp = iv_up;
        ivDown = iv_down;
        rlList = rl_list;

        //播放暂停
        ivBo.setOnClickListener(view -> {
            pauseMusic();
        });


    }

    private LiveDataBus.BusMutableLiveData<String> activityLiveData;

    /**
     * Builds the ongoing notification once without showing it; tapping its body broadcasts to
     * NotificationClickReceiver, and updateNotificationShow posts it.
     */
    private void initNotification() {
        String channelId = "play_control";
        String channelName = "播放控制";
        int importance = NotificationManager.IMPORTANCE_HIGH;
        createNotificationChannel(channelId, channelName, importance);
        Intent intent = new Intent(getApplicationContext(),NotificationClickReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification = new NotificationCompat.Builder(this, channelId)
                .setContentIntent(pendingIntent)//设置点击通知效果,不设置不会回调
                .setPriority(NotificationCompat.PRIORITY_MAX)//设置优先级最高
                .setWhen(System.currentTimeMillis())//通知产生的时间
                .setSmallIcon(R.mipmap.logo)//设置小图标
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.logo))
                .setCustomContentView(remoteViews)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setAutoCancel(false) //用户触摸时，通知不会自动消失
                .setOnlyAlertOnce(true)
                .setOngoing(true) //常驻通知，不会随着用户点击而清除
                .build();

    }

    /**
     * 切换播放/暂停
     */
    public void pauseMusic() {
        // This is a toggle. When playing is false playback starts, otherwise it pauses.
        if (!playing) {
            if (ObjectUtils.isNotEmpty(mediaPlayer)) {
                mediaPlayer.start();
            }
            activityLiveData.postValue("play");
            if (ObjectUtils.isNotEmpty(ivBo)) {
                ivBo.setImageResource(R.mipmap.sui_pasue);
            }
            playing = true;
            // Both flags are set together so later toggles in pauseMusic and UIControl agree.
            AppConstants.isPlaying = true;
        } else {
            if (ObjectUtils.isNotEmpty(mediaPlayer)) {
                mediaPlayer.pause();
            }
            activityLiveData.postValue("pause");
            playing = false;
            ivBo.setImageResource(R.mipmap.sui_play);
            AppConstants.isPlaying = false;
        }
        //更新通知栏
        updateNotificationShow(playPosition);
    }

    /**
     * Index of the current track; changed by play, nextMusic and previousMusic and read by
     * onCompletion and the notification updates.
     */
    int playPosition = 0;

    /**
     * 播放音乐
     *
     * @param position 播放列表中的位置
     * @param noScroll 为true时不滚动列表
     */
    public void play(int position, boolean noScroll) {
        // The player and its completion listener are set up once; the state listener below is
        // replaced on each call and only ever sets playing to true.
        if (mediaPlayer == null) {
            mediaPlayer = AliPlayerFactory.createAliPlayer(this);
            mediaPlayer.setOnCompletionListener(this);
        }
        mediaPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int i) {
                if (i == IPlayer.started) {
                    playing = true;
                }
            }
        });
        playlist = AppConstants.playlist;
        // An empty list returns before the player is reset, so whatever is loaded stays as it is.
        if (playlist.size() <= 0) {
            return;
        }
        try {
            mediaPlayer.reset();
            playPosition = position;
            UrlSource urlSource = new UrlSource();
            // A position past the list end only shows a toast, although playPosition has already
            // taken the new value.
            if (playPosition < playlist.size()) {
                urlSource.setUri(playlist.get(playPosition).getResourceUrl());
                mediaPlayer.setDataSource(urlSource);
                mediaPlayer.prepare();
                mediaPlayer.start();
                // AppConstants.isPlaying is set here at once, while playing waits for the player's
                // started state.
                AppConstants.isPlaying = true;
                if (ObjectUtils.isNotEmpty(ivBo)) {
                    ivBo.setImageResource(R.mipmap.sui_pasue);
                }
                updateNotificationShow(position);
                if (!noScroll) {
                    rlList.scrollToPosition(playPosition);
                }
                activityLiveData.postValue("play");
            } else {
                ToastUtils.showToast("请稍后再试");
            }
        } catch (Exception e) {
            // Any failure is reported through CrashReport with the message, device brand, model
            // and user id instead of reaching the caller.
            CrashReport.postCatchedException(new Throwable("后台播放器" + e.getMessage() + SystemUtil.getDeviceBrand() + SystemUtil.getSystemModel() + AppConstants.USER_ID));
        }
    }

    /**
     * 按当前播放状态继续或暂停播放
     */
    public void pauseOrContinueMusic() {

        // Applies AppConstants.isPlaying rather than flipping it: true starts the player, false
        // pauses it, and neither flag changes; UIControl's "play" action lands here.
        if (AppConstants.isPlaying) {
            mediaPlayer.start();
            activityLiveData.postValue("play");
            ivBo.setImageResource(R.mipmap.sui_pasue);
        } else {
            mediaPlayer.pause();
            activityLiveData.postValue("pause");
            ivBo.setImageResource(R.mipmap.sui_play);
        }
        updateNotificationShow(playPosition);

    }

    /**
     * 关闭播放器。
     */
    public void closeMusic() {
        // Called from onDestroy; the released player stays assigned to mediaPlayer.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
        }
    }

    /**
     * Pauses, removes the notification and posts "close" to the activity, leaving both play flags
     * unchanged.
     */
    public void closeNotification() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        if (ObjectUtils.isNotEmpty(manager)) {
            manager.cancel(NOTIFICATION_ID);
        }
        activityLiveData.postValue("close");
    }

    public void nextMusic() {
        // Wraps past the last index to 0: with 5 tracks, position 4 becomes 0. An empty list gives
        // size - 1 = -1, so this also yields 0 and play then returns early.
        if (playPosition >= playlist.size() - 1) {
            playPosition = 0;
        } else {
            playPosition = playPosition + 1;
        }
        AppConstants.currentPosition = playPosition;
        activityLiveData.postValue("next");
        play(playPosition, false);
    }

    /**
     * 上一首
     */
    public void previousMusic() {
        // Wraps from 0 to the last index: with 5 tracks, 0 becomes 4. An empty list gives -1, and
        // play returns before using it.
        if (playPosition <= 0) {
            playPosition = playlist.size() - 1;
        } else {
            playPosition = playPosition - 1;
        }
        AppConstants.currentPosition = playPosition;
        activityLiveData.postValue("prev");
        play(playPosition, false);
    }


    public int getPlayPosition() {
        return playPosition;
    }

    //自定义的notification的id
    private int NOTIFICATION_ID = 1;

    /**
     * Wires the custom view's buttons to broadcasts whose actions MusicReceiver listens for. All
     * PendingIntents share request code 0 but differ in action, so each stays separate. The play
     * button sends "pause" in both branches, and UIControl treats "pause" as a toggle.
     */
    private void initRemoteViews() {
        remoteViews = new RemoteViews(getPackageName(), R.layout.notification);

        //为notification上的view添加点击事件
        Intent prevIntent = new Intent("prev");
        PendingIntent prevPI = PendingIntent.getBroadcast(this, 0,
                prevIntent, 0);

        remoteViews.setOnClickPendingIntent(R.id.btn_notification_previous, prevPI);

        if (AppConstants.isPlaying) {
            //为播放暂停按钮添加广播，在广播中暂停播放
            Intent pauseIntent = new Intent("pause");
            PendingIntent pausePI = PendingIntent.getBroadcast(this, 0,
                    pauseIntent, 0);
            remoteViews.setOnClickPendingIntent(R.id.btn_notification_play, pausePI);
        } else {
            //为播放暂停按钮添加广播，在广播中开始播放
            Intent playIntent = new Intent("pause");
            PendingIntent playPI = PendingIntent.getBroadcast(this, 0,
                    playIntent, 0);
            remoteViews.setOnClickPendingIntent(R.id.btn_notification_play, playPI);
        }

        //为下一首添加广播
        Intent nextIntent = new Intent("next");
        PendingIntent nextPI = PendingIntent.getBroadcast(this, 0,
                nextIntent, 0);
        remoteViews.setOnClickPendingIntent(R.id.btn_notification_next, nextPI);

        //为关闭添加广播
        Intent closeIntent = new Intent("close");
        PendingIntent closePI = PendingIntent.getBroadcast(this, 0,
                closeIntent, 0);
        remoteViews.setOnClickPendingIntent(R.id.btn_notification_close, closePI);


    }

    /**
     * A position outside playlist is ignored. Example title: a
     * courseIndex of 7 gives "Lesson 7".
     */
    public void updateNotificationShow(int position) {
        if (ObjectUtils.isEmpty(playlist) || position < 0 || position >= playlist.size()) return;
        // The button shows pause while AppConstants.isPlaying is true and play otherwise.
        if (AppConstants.isPlaying) {
            remoteViews.setImageViewResource(R.id.btn_notification_play, R.drawable.pause_black);
        } else {
            remoteViews.setImageViewResource(R.id.btn_notification_play, R.drawable.play_black);
        }

        remoteViews.setTextViewText(R.id.tv_notification_song_name, "Lesson " + (playlist.get(position).getCourseIndex()));
        // Group 1 shows the course name and groups 2 and 3 fixed labels; any other group leaves
        // the previous subtitle in place.
        switch (playlist.get(position).getResourceGroup()) {
            case 1:
                remoteViews.setTextViewText(R.id.tv_notification_singer, playlist.get(position).getCourseName());
                break;
            case 2:
                remoteViews.setTextViewText(R.id.tv_notification_singer, "重点句子一起练");

                break;
            case 3:
                remoteViews.setTextViewText(R.id.tv_notification_singer, "地道发音单词");
                break;
        }


        // Re-posts the shared notification under NOTIFICATION_ID so the changes appear.
        if (ObjectUtils.isNotEmpty(manager)) {
            manager.notify(NOTIFICATION_ID, notification);
        }
    }


    private void createNotificationChannel(String CHANNEL_ONE_ID, String CHANNEL_ONE_NAME, int importance) {
        // Channels exist only from Android O; this channel is silent, without lights or vibration,
        // and this is the only place manager is obtained.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, importance);
            notificationChannel.enableLights(false); //关闭指示灯
            notificationChannel.enableVibration(false); //关闭振动
            notificationChannel.setVibrationPattern(new long[]{0}); //设置震动
            notificationChannel.setSound(null, null); //静音
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
        }
    }

    private LiveDataBus.BusMutableLiveData<String> notificationLiveData;

    /**
     * Registered at runtime for the five action strings; onDestroy unregisters it.
     */
    private void registerMusicReceiver() {
        musicReceiver = new MusicReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("play");
        filter.addAction("pause");
        filter.addAction("prev");
        filter.addAction("next");
        filter.addAction("close");
        registerReceiver(musicReceiver, filter);
    }

    //Notification发消息到service
    private void activityObserver() {
        // With the service as lifecycle owner, LiveData drops the observer when the service is
        // destroyed; each string takes the same UIControl path as a broadcast.
        notificationLiveData = LiveDataBus.getInstance().with("notification_control", String.class);
        notificationLiveData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String status) {
                //通过接收到通知拿到的广播，控制器
                UIControl(status, TAG);
            }
        });
    }


    private MusicReceiver musicReceiver;

    private void UIControl(String action, String TAG) {
        // Actions are dropped until play has created the player. "pause" toggles on
        // AppConstants.isPlaying and keeps both flags in step; unknown actions fall through the
        // switch.
        if (ObjectUtils.isEmpty(mediaPlayer)) return;
        switch (action) {
            case "pause":
                if (AppConstants.isPlaying) {
                    mediaPlayer.pause();
                    activityLiveData.postValue("pause");
                    ivBo.setImageResource(R.mipmap.sui_play);
                    AppConstants.isPlaying = false;
                    playing = false;
                } else {
                    mediaPlayer.start();
                    activityLiveData.postValue("play");
                    ivBo.setImageResource(R.mipmap.sui_pasue);
                    AppConstants.isPlaying = true;
                    playing = true;
                }
                updateNotificationShow(playPosition);

                break;
            case "play":
                pauseOrContinueMusic();
                break;
            case "close":
                closeNotification();
                break;
            case "next":
                nextMusic();
                break;
            case "prev":
                previousMusic();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes onCreate: the receiver is unregistered, the player released and the notification
        // removed.
        if (musicReceiver != null) {
            unregisterReceiver(musicReceiver);
        }
        closeMusic();
        if (ObjectUtils.isNotEmpty(manager)) {
            manager.cancel(NOTIFICATION_ID);
        }
    }

    @Override
    public void onInfo(InfoBean infoBean) {

    }

}
