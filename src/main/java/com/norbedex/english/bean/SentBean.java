/*
 * Response holding a numeric code and a data block whose only value is an availableTimes count;
 * neither level has setters.
 */
package com.norbedex.english.bean;

public class SentBean {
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

        public int getAvailableTimes() {
            return availableTimes;
        }
    }
}
