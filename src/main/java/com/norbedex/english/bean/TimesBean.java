/*
 * Response with a code and a data block holding an availableTimes count and a firstFlag boolean;
 * it has the same shape as SentBean's data, plus the extra flag.
 */
package com.norbedex.english.bean;

public class TimesBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int availableTimes;
        private boolean firstFlag;

        public int getAvailableTimes() {
            return availableTimes;
        }

        public boolean isFirstFlag() {
            return firstFlag;
        }
    }
}
