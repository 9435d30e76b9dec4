/*
 * Holds a response with a code, a message and a DataBean of token, userId, chooseBook, voiceType
 * and welcomeMessage Strings plus one boolean flag, all read-only.
 */
package com.norbedex.english.bean;

public class PhoneBean {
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
        private String chooseBook;
        private String voiceType;
        private String welcomeMessage;
        private boolean completeIdentityInfo;

        public String getToken() {
            return token;
        }

        public String getUserId() {
            return userId;
        }

        public String getChooseBook() {
            return chooseBook;
        }

        public String getVoiceType() {
            return voiceType;
        }

        public String getWelcomeMessage() {
            return welcomeMessage;
        }

        /**
         * This boolean getter uses a get prefix rather than is, and it reads false when the field
         * was never set.
         */
        public boolean getCompleteIdentityInfo() {
            return completeIdentityInfo;
        }
    }
}
