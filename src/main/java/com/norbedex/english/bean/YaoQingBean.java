/*
 * Wraps a status code and a DataBean whose single int usableTimes reads 0 unless filled; no
 * setters exist.
 */
package com.norbedex.english.bean;

public class YaoQingBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int usableTimes;

        public int getUsableTimes() {
            return usableTimes;
        }
    }
}
