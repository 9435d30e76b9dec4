/*
 * Runs a playback screen whose progress is timed locally, not read from a player. init reads
 * duration, title and tvName from the launching Intent, sizes the seek bar in whole seconds, and
 * calls start(). start() schedules a Handler task that advances count once per second and copies
 * it to the seek bar and the elapsed-time label. Play/pause, back, the two skip buttons and
 * releasing the seek bar are posted as sticky TouEvent objects on the default EventBus, each with
 * a code and a millisecond position. The click listeners, seek-bar callbacks and tick task all
 * share isPlaying, isFirst, count, currentProgress and handler.
 */
package com.norbedex.english.ui.activity.course;

import android.os.Handler;
import android.view.View;
import android.widget.SeekBar;

import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.Glide;
import com.norbedex.english.AppConstants;
import com.norbedex.english.R;
import com.norbedex.english.databinding.ActivityPlayBinding;
import com.norbedex.english.event.TouEvent;
import com.norbedex.english.ui.base.data.BaseActivity;
import com.norbedex.english.utils.StatusBarUtil;
import com.norbedex.english.utils.Utils;

import org.apache.commons.lang3.ObjectUtils;
import org.greenrobot.eventbus.EventBus;

public class PlayActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {
    ActivityPlayBinding playBinding;
    /**
     * Duration in milliseconds, 0 when the extra is absent; with 0 the bar max is 0 and the first
     * tick already ends playback.
     */
    long duration;
    String title;
    String tvName;
    /**
     * Starts true because init calls start() straight away.
     */
    private boolean isPlaying = true;
    /**
     * Stays true until the first pause, the end of playback or destroy; resuming then posts code 0
     * instead of code 4 with currentProgress.
     */
    private boolean isFirst = true;

    @Override
    protected void initView(ViewDataBinding binding) {
        playBinding = (ActivityPlayBinding) binding;
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_play;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is in seconds, so 90 becomes 90000 ms; this also fires on the tick task's
        // setProgress calls, so currentProgress follows the timer.
        currentProgress = seekBar.getProgress() * 1000;
    }

    int count;
    int currentProgress;

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId() == R.id.sb_bar) {
            // Resyncing count makes the next tick continue from the dragged second rather than the
            // old one.
            count = seekBar.getProgress();
            currentProgress = seekBar.getProgress() * 1000;
            EventBus.getDefault().postSticky(new TouEvent(4, currentProgress));
        }
    }


    @Override
    protected void init() {
        StatusBarUtil.darkMode(this, false);
        duration = getIntent().getLongExtra("duration", 0);
        title = getIntent().getStringExtra("title");
        tvName = getIntent().getStringExtra("tvName");
        playBinding.tvEndTime.setText(Utils.formatMillSecondClock(duration));
        // Whole seconds only, e.g. 185500 ms gives a max of 185 and the fractional second is
        // dropped.
        playBinding.sbBar.setMax((int) (duration / 1000));
        playBinding.tvName.setText(tvName);
        count = 0;
        start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ObjectUtils.isNotEmpty(handler)) {
            // Cancelling pending ticks keeps the task from touching the binding after the screen
            // is gone.
            handler.removeCallbacksAndMessages(null);
            isFirst = false;
        }
    }

    @Override
    protected void initData() {
        EventBus.getDefault().postSticky(new TouEvent(0, 0));
        playBinding.tvContent.setText(title);
        playBinding.tvTitle.setText(AppConstants.TITLE);
        playBinding.sbBar.setOnSeekBarChangeListener(this);
        playBinding.tvPlay.setBackgroundResource(R.mipmap.tv_bo);
        Glide.with(this).load(AppConstants.TITLE_PIC).into(playBinding.ivBook);
        playBinding.tvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying) {//播放状态
                    if (ObjectUtils.isNotEmpty(handler)) {
                        // Only the pending ticks are cancelled; count is kept, so a later start()
                        // resumes from the same second.
                        handler.removeCallbacksAndMessages(null);//暂停
                    }

                    EventBus.getDefault().postSticky(new TouEvent(1, 0));
                    isPlaying = false;
                    playBinding.tvPlay.setBackgroundResource(R.mipmap.tv_zan);
                    isFirst = false;
                } else {
                    // start() makes a fresh Handler; the old one's callbacks were already removed
                    // on pause or at the end.
                    start();
                    if (isFirst) {
                        EventBus.getDefault().postSticky(new TouEvent(0, 0));
                    } else {
                        EventBus.getDefault().postSticky(new TouEvent(4, currentProgress));
                    }
                    isPlaying = true;
                    playBinding.tvPlay.setBackgroundResource(R.mipmap.tv_bo);

                }
            }
        });

        playBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().postSticky(new TouEvent(3, 0));
                finish();
            }
        });

        playBinding.tvUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a position 15 s earlier, e.g. 60000 becomes 45000; count is left unchanged
                // here.
                EventBus.getDefault().postSticky(new TouEvent(4, currentProgress - 15000));
            }
        });

        playBinding.tvDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().postSticky(new TouEvent(4, currentProgress + 15000));
            }
        });
    }


    Handler handler;

    private void start() {
        handler = new Handler();
        // 循环的task：每秒更新一次进度
        Runnable task = new Runnable() {

            public void run() {
                count++;
                // With duration 3000, counts 1 to 3 update the bar, and count 4 resets the bar,
                // the label and count to zero.
                if (count > duration / 1000) {
                    playBinding.tvStartTime.setText("00:00");
                    playBinding.sbBar.setProgress(0);
                    handler.removeCallbacksAndMessages(null);
                    playBinding.tvPlay.setBackgroundResource(R.mipmap.tv_zan);
                    isPlaying = false;
                    count = 0;
                    isFirst = false;
                } else {
                    playBinding.sbBar.setProgress(count);
                    playBinding.tvStartTime.setText(Utils.formatMillSecondClock(count * 1000));
                    // The task reschedules itself, so removing the handler's callbacks is what
                    // stops the loop.
                    handler.postDelayed(this, 1000);
                }
            }
        };
        handler.postDelayed(task, 1000);
    }
}
