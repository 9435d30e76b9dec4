/* Stand-in for the app's modified JiaoZiVideoPlayer JzvdStd (no published version has its extra
 * members), built on the served 7.1.0 Jzvd base. It shadows the AAR's JzvdStd and creates its
 * views in code, so it needs none of the AAR's layouts or ids. Extras: tv_yinsu (a phoneme label),
 * rl_video (the video area), rl_voice (an audio-only overlay), setVideoFullShow (the full-screen
 * button opens the caller's item listener instead), setVideoYinShow, setBack, setOnItemClickListener.
 * No anonymous classes: the AAR's JzvdStd$1 may share the class path. */
package cn.jzvd;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

public class JzvdStd extends Jzvd {
    /** Called when the full-screen button is tapped while setVideoFullShow(true). */
    public interface OnItemClickListener {
        void onItemClick();
    }

    // No initialisers: Jzvd's constructor calls init() before this class's field initialisers run.
    public ImageView thumbImageView;
    public TextView titleTextView;
    public ImageView backButton;
    public TextView tv_yinsu;
    public FrameLayout rl_video;
    public LinearLayout rl_voice;
    private boolean videoFullShow;
    private boolean videoYinShow;
    private boolean back;
    private OnItemClickListener onItemClickListener;

    public JzvdStd(Context context) {
        super(context);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // Returns 0 instead of a layout resource, unlike JiaoZiVideoPlayer's JzvdStd, which
        // returns its bundled standard layout; init below builds every view in code and never
        // inflates this id.
        return 0;
    }

    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void init(Context context) {
        // Builds only the thumbnail, title, phoneme label, voice overlay, time, seek bar,
        // full-screen and start controls; JiaoZiVideoPlayer's JzvdStd also has a loading spinner,
        // a bottom progress line and replay/retry views, which this stub does not create.
        rl_video = new FrameLayout(context);
        rl_video.setBackgroundColor(Color.BLACK);
        addView(rl_video, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        textureViewContainer = new FrameLayout(context);
        rl_video.addView(textureViewContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        rl_video.addView(thumbImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        rl_voice = new LinearLayout(context);
        rl_voice.setGravity(Gravity.CENTER);
        ImageView voice = new ImageView(context);
        voice.setImageResource(android.R.drawable.ic_lock_silent_mode_off);
        rl_voice.addView(voice, new LinearLayout.LayoutParams(dp(32), dp(32)));
        rl_voice.setVisibility(GONE);
        addView(rl_voice, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout top = new LinearLayout(context);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.setPadding(dp(8), dp(4), dp(8), dp(4));
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        backButton.setVisibility(GONE);
        backButton.setOnClickListener(this);
        top.addView(backButton, new LinearLayout.LayoutParams(dp(32), dp(32)));
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        top.addView(titleTextView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        tv_yinsu = new TextView(context);
        tv_yinsu.setTextColor(Color.WHITE);
        tv_yinsu.setText("音素");
        tv_yinsu.setVisibility(GONE);
        top.addView(tv_yinsu, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        topContainer = top;
        addView(top, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setPadding(dp(8), 0, dp(4), 0);
        bottom.setBackgroundColor(0x66000000);
        currentTimeTextView = new TextView(context);
        currentTimeTextView.setTextColor(Color.WHITE);
        currentTimeTextView.setText("00:00");
        bottom.addView(currentTimeTextView);
        progressBar = new SeekBar(context);
        progressBar.setMax(100);
        bottom.addView(progressBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        totalTimeTextView = new TextView(context);
        totalTimeTextView.setTextColor(Color.WHITE);
        totalTimeTextView.setText("00:00");
        bottom.addView(totalTimeTextView);
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        bottom.addView(fullscreenButton, new LinearLayout.LayoutParams(dp(36), dp(36)));
        bottomContainer = bottom;
        addView(bottom, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40), Gravity.BOTTOM));

        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        addView(startButton, new LayoutParams(dp(48), dp(48), Gravity.CENTER));

        startButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(this);
        bottomContainer.setOnClickListener(this);
        textureViewContainer.setOnClickListener(this);
        textureViewContainer.setOnTouchListener(this);

        mScreenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        state = STATE_IDLE;
    }

    // ---- extra members of the modified player ----

    public void setVideoFullShow(boolean show) {
        videoFullShow = show;
    }

    public void setVideoYinShow(boolean show) {
        videoYinShow = show;
        tv_yinsu.setVisibility(show ? VISIBLE : GONE);
    }

    public void setBack(boolean back) {
        this.back = back;
        rl_video.setBackgroundColor(back ? Color.BLACK : Color.TRANSPARENT);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    // ---- standard behaviour, without the AAR's resources ----

    @Override
    public void setUp(JZDataSource jzDataSource, int screen, Class mediaInterfaceClass) {
        super.setUp(jzDataSource, screen, mediaInterfaceClass);
        if (titleTextView != null && jzDataSource != null) titleTextView.setText(jzDataSource.title);
    }

    @Override
    public void onClick(View v) {
        if (v == startButton) {
            if (jzDataSource == null || jzDataSource.urlsMap == null || jzDataSource.urlsMap.isEmpty()
                    || jzDataSource.getCurrentUrl() == null) {
                Toast.makeText(getContext(), "No url", Toast.LENGTH_SHORT).show();
                return;
            }
            if (state == STATE_NORMAL || state == STATE_ERROR || state == STATE_AUTO_COMPLETE) {
                startVideo();
            } else if (state == STATE_PLAYING) {
                mediaInterface.pause();
                onStatePause();
            } else if (state == STATE_PAUSE) {
                mediaInterface.start();
                onStatePlaying();
            }
        } else if (v == fullscreenButton) {
            if (videoFullShow && onItemClickListener != null) {
                onItemClickListener.onItemClick();
                return;
            }
            if (state == STATE_AUTO_COMPLETE) return;
            if (screen == SCREEN_FULLSCREEN) {
                backPress();
            } else {
                gotoScreenFullscreen();
            }
        } else if (v == backButton) {
            backPress();
        } else if (v == textureViewContainer) {
            // Toggles the bars only by hand; JiaoZiVideoPlayer's JzvdStd also hides the controls
            // again on a timer after a few seconds of playback, which this stub never does.
            boolean shown = bottomContainer.getVisibility() == VISIBLE;
            bottomContainer.setVisibility(shown ? INVISIBLE : VISIBLE);
            topContainer.setVisibility(shown ? INVISIBLE : VISIBLE);
            if (state == STATE_PLAYING || state == STATE_PAUSE) startButton.setVisibility(shown ? INVISIBLE : VISIBLE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false and handles nothing, whereas JiaoZiVideoPlayer uses touches on the video
        // area for drag-to-seek, volume and brightness gestures in full screen; here a touch just
        // falls through to the click listener.
        return false;
    }

    @Override
    public void setScreenFullscreen() {
        super.setScreenFullscreen();
        backButton.setVisibility(VISIBLE);
    }

    @Override
    public void setScreenNormal() {
        super.setScreenNormal();
        backButton.setVisibility(GONE);
    }

    private void updateStart() {
        if (state == STATE_PLAYING) {
            startButton.setImageResource(android.R.drawable.ic_media_pause);
        } else {
            startButton.setImageResource(android.R.drawable.ic_media_play);
        }
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        thumbImageView.setVisibility(VISIBLE);
        startButton.setVisibility(VISIBLE);
        bottomContainer.setVisibility(INVISIBLE);
        updateStart();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        startButton.setVisibility(INVISIBLE);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        thumbImageView.setVisibility(GONE);
        startButton.setVisibility(VISIBLE);
        bottomContainer.setVisibility(VISIBLE);
        updateStart();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        startButton.setVisibility(VISIBLE);
        updateStart();
    }

    @Override
    public void onStateError() {
        super.onStateError();
        startButton.setVisibility(VISIBLE);
        updateStart();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        thumbImageView.setVisibility(VISIBLE);
        startButton.setVisibility(VISIBLE);
        updateStart();
    }
}
