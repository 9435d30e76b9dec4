/*
 * Response for one video: a data block with resourceId and playAuth, plus a nested playInfo block
 * with its own videoId, playAuth, playUrl, duration and coverURL. The two playAuth fields are
 * separate, so a caller must choose which level to read.
 */
package com.norbedex.english.bean;

public class VideoBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String resourceId;
        private String playAuth;
        private PlayInfoBean playInfo;

        public String getResourceId() {
            return resourceId;
        }

        public String getPlayAuth() {
            return playAuth;
        }

        public PlayInfoBean getPlayInfo() {
            return playInfo;
        }

        public static class PlayInfoBean {
            private String videoId;
            private String playAuth;
            private String playUrl;
            /**
             * duration is a boxed Float, so it can be null, and unboxing a null into a float
             * throws NullPointerException.
             */
            private Float duration;
            private String coverURL;

            public String getVideoId() {
                return videoId;
            }

            public String getPlayAuth() {
                return playAuth;
            }

            public String getPlayUrl() {
                return playUrl;
            }

            public Float getDuration() {
                return duration;
            }

            public String getCoverURL() {
                return coverURL;
            }
        }
    }
}
