/*
 * Response with a code and message, plus a data block holding token, userId, welcomeMessage, a
 * completeIdentityInfo boolean, an int bindingCode, accessToken and openId, all with getters only.
 */
package com.norbedex.english.bean;

public class WeiXinBean {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        private String userId;
        private String welcomeMessage;
        private boolean completeIdentityInfo;
        /**
         * bindingCode is an int, so an absent value reads as 0.
         */
        private int bindingCode;
        private String accessToken;
        private String openId;

        public String getToken() {
            return token;
        }

        public String getUserId() {
            return userId;
        }

        public String getWelcomeMessage() {
            return welcomeMessage;
        }

        /**
         * This boolean accessor is named getCompleteIdentityInfo rather than
         * isCompleteIdentityInfo, which is the form the other boolean getters in this package use.
         */
        public boolean getCompleteIdentityInfo() {
            return completeIdentityInfo;
        }

        public int getBindingCode() {
            return bindingCode;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public String getOpenId() {
            return openId;
        }
    }
}
