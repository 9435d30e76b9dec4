/*
 * Runnable that posts a sticky VideoEvent wrapping the given player on the default EventBus, so a
 * subscriber that registers afterwards still receives it.
 */
package com.norbedex.english.ui.adapter.lesson;

import cn.jzvd.JzvdStd;

import com.norbedex.english.event.VideoEvent;

import org.greenrobot.eventbus.EventBus;

class VideoEventPoster implements Runnable {
    final KouYuAdapter adapter;
    final JzvdStd videoplayer;

    VideoEventPoster(KouYuAdapter adapter, JzvdStd videoplayer) {
        this.adapter = adapter;
        this.videoplayer = videoplayer;
    }
    @Override
    public void run() {
        EventBus.getDefault().postSticky(new VideoEvent(videoplayer));
    }
}
