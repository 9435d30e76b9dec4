/*
 * Response with a code and a data block holding headImgUrl, nickname, vipType and vipExpiresAt.
 * All four are strings with getters only, so vipExpiresAt must be parsed before any time
 * comparison.
 */
package com.norbedex.english.bean;

public class UserRefreshBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String headImgUrl;
        private String nickname;
        private String vipType;
        private String vipExpiresAt;

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public String getNickname() {
            return nickname;
        }

        public String getVipType() {
            return vipType;
        }

        public String getVipExpiresAt() {
            return vipExpiresAt;
        }
    }
}
