/*
 * Plays a video in a small draggable overlay window that floats above other apps, resuming from a
 * position passed in the start Intent. onCreate builds the window layout and creates one AliPlayer
 * whose listeners start playback once it is prepared, reset the seek bar on completion, and copy
 * the current-position info into sb_bar and currentPosition. onStartCommand reads the video id,
 * play auth and position, and shows the window only while show is still true. showFloatingWindow
 * inflates the view, binds the player to its surface, loads the source, and wires up seeking,
 * closing and 15-second jumps. onDestroy removes the view and releases the player.
 */
package com.norbedex.english.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.VidAuth;
import com.norbedex.english.R;

public class FloatingWindowService extends Service {
    /**
     * Shared by addView and the drag listener, which changes x and y and reapplies the params on
     * every move.
     */
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private View display;
    private ImageView icon_little_close;
    private String resourceId, playAuth;
    /**
     * Cleared once the window is shown, so later start commands neither add a second view nor
     * reload the player.
     */
    private boolean show = true;
    private SurfaceView surfaceView;
    /**
     * 播放器
     */
    private AliPlayer aliPlayer;
    private int qiehuan = 0;
    private FrameLayout fl_play;
    /**
     * Latest playback position in milliseconds: it is seeded from the Intent, kept current by the
     * info listener, and used as the base for the 15-second jumps.
     */
    long currentPosition;
    /**
     * startTime and endTime bracket one touch, from press to lift, to tell a tap from a drag.
     */
    private long startTime = 0;
    private long endTime = 0;
    private boolean isDrag = false;
    /**
     * Last seek bar value, applied to the player only when the finger is lifted.
     */
    int mProgress;
    SeekBar sb_bar;
    /**
     * Video duration in milliseconds, set in onPrepared; it is the upper bound for forward jumps
     * and stays 0 until then.
     */
    int time;
    ImageView iv_xx;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and runs only through start commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.format = PixelFormat.RGB_565;
        // 设置这个window的类型为悬浮窗
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // Gravity设置这个window显示的位置，这里设置为屏幕左侧垂直居中
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        // FLAG_NOT_FOCUSABLE leaves key input with the app underneath, and FLAG_NOT_TOUCH_MODAL
        // passes touches outside the window through to windows behind it.
        layoutParams.flags =  WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        int width = getResources().getDisplayMetrics().widthPixels;
        //宽为屏幕宽度的1/3，高为屏幕宽度的1/5
        layoutParams.width = width / 3;
        layoutParams.height = width / 5;
        // x and y are offsets from the gravity anchor, so the window starts at the left edge,
        // centred vertically; dragging then moves it.
        layoutParams.x = 0;
        layoutParams.y = 0;
        aliPlayer = AliPlayerFactory.createAliPlayer(this);
        //准备成功事件
        aliPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Setting the seek bar's maximum to the duration makes its progress units
                // milliseconds, matching seekTo; playback starts automatically once the player is
                // prepared.
                time = (int) aliPlayer.getDuration();
                sb_bar.setMax(time);
                aliPlayer.start();
            }
        });
        //播放完成
        aliPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                aliPlayer.stop();
                sb_bar.setProgress(0);
            }
        });
        aliPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                if (infoBean.getCode() == InfoCode.BufferedPosition) {

                } else if (infoBean.getCode() == InfoCode.CurrentPosition) {
                    // Only CurrentPosition info changes state: it moves the bar and updates
                    // currentPosition, which the rewind and forward buttons read.
                    sb_bar.setProgress((int) infoBean.getExtraValue());
                    currentPosition = (int) infoBean.getExtraValue();
                }
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null Intent is skipped, because the video id and play auth come only from its extras.
        if (show && intent != null) {
            resourceId = intent.getStringExtra("resourceId");
            playAuth = intent.getStringExtra("playAuth");
            // With no position extra, playback starts from 0.
            currentPosition = intent.getLongExtra("currentPosition", 0);
            showFloatingWindow();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void showFloatingWindow() {
        // Without overlay permission nothing is shown and show stays true, so a later start
        // command can try again.
        if (Settings.canDrawOverlays(this)) {
            // 获取浮动窗口视图所在布局
            display = LayoutInflater.from(this).inflate(R.layout.layout_little_video_window, null);
            surfaceView = (SurfaceView) display.findViewById(R.id.surface_view);
            sb_bar =  display.findViewById(R.id.sb_bar);
            iv_xx=display.findViewById(R.id.iv_xx);
            ImageView forwardButton = (ImageView) display.findViewById(R.id.iv_go);
            ImageView rewindButton = (ImageView) display.findViewById(R.id.iv_back);
            // 添加悬浮窗视图
            windowManager.addView(display, layoutParams);
            // 拖动悬浮窗
            display.setOnTouchListener(new FloatingOnTouchListener());
            // The player draws only once the surface exists: the surface is attached when it is
            // created and detached when it is destroyed.
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder surfaceHolder) {
                    aliPlayer.setSurface(surfaceHolder.getSurface());
                }

                @Override
                public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
                    aliPlayer.surfaceChanged();
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                    aliPlayer.setSurface(null);
                }
            });
            VidAuth vidAuth = new VidAuth();
            vidAuth.setVid(resourceId);
            vidAuth.setPlayAuth(playAuth);
            aliPlayer.setDataSource(vidAuth);
            // Playback begins in the onPrepared listener, not here; seekTo moves to the position
            // handed in by the Intent.
            aliPlayer.prepare();
            aliPlayer.seekTo(currentPosition);
            aliPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
            show = false;
            // onProgressChanged records every change, including those from the info listener, but
            // the player seeks only when the finger is lifted, so playback updates never trigger a
            // seek.
            sb_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    mProgress = i;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    aliPlayer.seekTo(mProgress);
                }
            });
            // The close button stops playback and then stops the service, whose onDestroy removes
            // the window and releases the player.
            iv_xx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (aliPlayer!=null){
                        aliPlayer.stop();
                    }
                stopService(new Intent(FloatingWindowService.this, FloatingWindowService.class));
                }
            });
            rewindButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: at 10,000 ms the total is -5,000, so it seeks to 0; at 40,000 ms it
                    // seeks to 25,000.
                    long total = currentPosition - 15000;
                    if (total > 0) {
                        aliPlayer.seekTo(total);
                    } else {
                        aliPlayer.seekTo(0);
                    }
                }
            });
            forwardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: with time at 60,000 and the position at 50,000, the total is
                    // 65,000, which is clamped to 60,000.
                    long total = currentPosition + 15000;
                    if (total > time) {
                        aliPlayer.seekTo(time);
                    } else {
                        aliPlayer.seekTo(total);

                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // display is still null if the window was never shown, for example without overlay
        // permission.
        if (windowManager != null && display != null) {
            windowManager.removeViewImmediate(display);
        }
        // After release the field is set to null, which the close button's null check relies on.
        if (aliPlayer!=null){
            aliPlayer.stop();;
            aliPlayer.release();
            aliPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Same stop-then-stopService sequence as the close button.
     */
    private void stopLittlePlay() {
        if (aliPlayer != null) {
            aliPlayer.stop();
        }
        stopService(new Intent(FloatingWindowService.this, FloatingWindowService.class));
    }
    /**
     * Moves the window by the screen-space distance the finger travels and decides whether the
     * gesture was a drag.
     */
    private class FloatingOnTouchListener implements View.OnTouchListener {
        private int x;
        private int y;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are used because the view itself moves, so
                    // coordinates relative to the view would shift under the finger.
                    x = (int) event.getRawX();
                    y = (int) event.getRawY();
                    isDrag = false;
                    startTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_MOVE:
                    isDrag = true;
                    int nowX = (int) event.getRawX();
                    int nowY = (int) event.getRawY();
                    // Each move applies only the change since the previous event and then stores
                    // the new point; going from (100,200) to (110,195) shifts the window by +10
                    // and -5.
                    int movedX = nowX - x;
                    int movedY = nowY - y;
                    x = nowX;
                    y = nowY;
                    layoutParams.x = layoutParams.x + movedX;
                    layoutParams.y = layoutParams.y + movedY;
                    // 更新悬浮窗控件位置
                    windowManager.updateViewLayout(view, layoutParams);
                    break;
                case MotionEvent.ACTION_UP:
                    endTime = System.currentTimeMillis();
                    //小于0.1秒 是单击 大于0.1秒是拖动
                    if ((endTime - startTime) > 0.1 * 1000L) {
                        isDrag = true;
                    }
                    break;
            }
            // A drag returns true and consumes the event; a tap returns false, so the event goes
            // on to the view's own handling.
            return isDrag;
        }
    }
}
