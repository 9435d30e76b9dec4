/*
 * Response for a signed-in user: a code and message at the top, and a data block with identity,
 * token, book choice, study totals, VIP and support details. Most fields have only getters, and
 * pic has both a getter and a setter. deviceName, platform, uuid and version have setters but no
 * getters, so code in this class never reads them back; they can leave the object only through
 * reflective means such as serialization.
 */
package com.norbedex.english.bean;

public class UserBean {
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
        private String userId;
        /**
         * Nothing in this class replaces token once the object exists.
         */
        private String token;
        private String nickname;
        private String pic;
        private String phone;
        private String chooseBook;
        /**
         * The totals and vip values are ints that read as 0 when absent, so 0 cannot be told apart
         * from a missing value.
         */
        private int chooseBookSumCourse;
        private int totalsDays;
        private int totalsCourses;
        private int userTotalsStars;
        private int userTotalsCourses;
        private int totalsQuestions;
        private int totalsWords;
        private int vip;
        private int vipNew;
        /**
         * vipName and vipEffective are strings, not dates or numbers, so any expiry check must
         * parse vipEffective first.
         */
        private String vipName;
        private String vipEffective;
        /**
         * reviewFlag is held as a String, so callers compare it with equals rather than ==, and
         * they must handle null.
         */
        private String reviewFlag;
        private String customerQR;
        private String customerServiceNo;
        private String encourageMsg;
        private String deviceName;
        private String platform;
        private String uuid;
        private String version;

        public String getUserId() {
            return userId;
        }

        public String getToken() {
            return token;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getPhone() {
            return phone;
        }

        public String getChooseBook() {
            return chooseBook;
        }

        public int getChooseBookSumCourse() {
            return chooseBookSumCourse;
        }

        public int getTotalsDays() {
            return totalsDays;
        }

        public int getTotalsCourses() {
            return totalsCourses;
        }

        public int getUserTotalsStars() {
            return userTotalsStars;
        }

        public int getUserTotalsCourses() {
            return userTotalsCourses;
        }

        public int getTotalsQuestions() {
            return totalsQuestions;
        }

        public int getTotalsWords() {
            return totalsWords;
        }

        public int getVip() {
            return vip;
        }

        public int getVipNew() {
            return vipNew;
        }

        public String getVipName() {
            return vipName;
        }

        public String getVipEffective() {
            return vipEffective;
        }

        public String getReviewFlag() {
            return reviewFlag;
        }

        public String getCustomerQR() {
            return customerQR;
        }

        public String getCustomerServiceNo() {
            return customerServiceNo;
        }

        public String getEncourageMsg() {
            return encourageMsg;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
