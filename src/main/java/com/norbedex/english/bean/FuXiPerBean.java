/*
 * Holds a response with an int code and a DataBean of two int counters, reviewCount and freeTimes,
 * each 0 when unset and read only through getters.
 */
package com.norbedex.english.bean;

public class FuXiPerBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int reviewCount;
        private int freeTimes;

        public int getReviewCount() {
            return reviewCount;
        }

        public int getFreeTimes() {
            return freeTimes;
        }
    }
}
