/*
 * Wraps a JzvdStd player reference given at construction; the setter can replace it later.
 */
package com.norbedex.english.event;

import cn.jzvd.JzvdStd;

public class VideoEvent {

    JzvdStd videoplayer;

    public VideoEvent(JzvdStd videoplayer) {
        this.videoplayer = videoplayer;
    }

    public JzvdStd getVideoplayer() {
        return videoplayer;
    }

    public void setVideoplayer(JzvdStd videoplayer) {
        this.videoplayer = videoplayer;
    }
}
