/*
 * Holds a response with a code, a message and a DataBean. The DataBean carries a nested ParamsBean
 * as well as its own partnerId, prepayId, packageVal, nonceStr, timestamp and sign fields, all
 * read-only.
 */
package com.norbedex.english.bean;

public class PayBean {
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
        private ParamsBean params;
        private String partnerId;
        private String prepayId;
        /**
         * packageVal and timestamp are separate from ParamsBean's packageX and timeStamp, so
         * reading one set does not fill the other.
         */
        private String packageVal;
        private String nonceStr;
        private String timestamp;
        private String sign;

        public ParamsBean getParams() {
            return params;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getPackageVal() {
            return packageVal;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
