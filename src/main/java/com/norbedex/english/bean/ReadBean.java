/*
 * Holds only nested types: ReadBean and its DataBean declare no fields. The usable data is in
 * DataBean.ListBean, a row with an id, user details, a creation time, a duration, a like count,
 * two flag Strings, a voice URL and a play flag.
 */
package com.norbedex.english.bean;

public class ReadBean {
    public static class DataBean {
        public static class ListBean {
            private int id;
            private String userId;
            private String nickname;
            private String pic;
            private String createTime;
            /**
             * duration is a double while likes is an int; the two flag fields are Strings, so test
             * them with equals rather than as booleans.
             */
            private double duration;
            private int likes;
            private String giveLikeFlag;
            private String userVipFlag;
            private String voiceUrl;
            /**
             * play defaults to false and is the only field with a setter.
             */
            private boolean play;

            public int getId() {
                return id;
            }

            public String getUserId() {
                return userId;
            }

            public String getNickname() {
                return nickname;
            }

            public String getPic() {
                return pic;
            }

            public String getCreateTime() {
                return createTime;
            }

            public double getDuration() {
                return duration;
            }

            public int getLikes() {
                return likes;
            }

            public String getGiveLikeFlag() {
                return giveLikeFlag;
            }

            public String getUserVipFlag() {
                return userVipFlag;
            }

            public String getVoiceUrl() {
                return voiceUrl;
            }

            public boolean isPlay() {
                return play;
            }

            public void setPlay(boolean play) {
                this.play = play;
            }
        }
    }
}
