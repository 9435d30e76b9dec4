/*
 * Holds what is needed to reproduce a video's playback elsewhere: a URL, a player object, a seek
 * position and whether playback was running. All four are given to the constructor and each has a
 * getter and setter.
 */
package com.norbedex.english.event;

import cn.jzvd.JzvdStd;

public class TestVideoFullEvent {

    private String fullUrl;
    private JzvdStd videoplayer;
    private long seek;
    private boolean isPlaying;

    /**
     * The order is url, playing, seek, player, unlike the field order.
     */
    public TestVideoFullEvent(String fullUrl, boolean playing, long seek, JzvdStd videoplayer) {
        this.seek = seek;
        this.fullUrl = fullUrl;
        this.isPlaying = playing;
        this.videoplayer = videoplayer;
    }

    public String getFullUrl() {
        return fullUrl;
    }

    public void setFullUrl(String fullUrl) {
        this.fullUrl = fullUrl;
    }

    /**
     * Returns the same player object the caller passed in, so changes through it reach that
     * player.
     */
    public JzvdStd getVideoplayer() {
        return videoplayer;
    }

    public void setVideoplayer(JzvdStd videoplayer) {
        this.videoplayer = videoplayer;
    }

    public long getSeek() {
        return seek;
    }

    public void setSeek(long seek) {
        this.seek = seek;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }
}
