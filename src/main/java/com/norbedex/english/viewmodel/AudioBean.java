package com.norbedex.english.viewmodel;

public class AudioBean {
    private String url;
    private int position;

    public AudioBean(String url, int position) {
        this.url = url;
        this.position = position;
    }

    public String getUrl() {
        return url;
    }

    public int getPosition() {
        return position;
    }
}
