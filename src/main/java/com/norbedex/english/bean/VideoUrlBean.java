/*
 * Response with a code and a data block whose only value is a playUrl string, read-only like the
 * rest.
 */
package com.norbedex.english.bean;

public class VideoUrlBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String playUrl;

        public String getPlayUrl() {
            return playUrl;
        }
    }
}
