/*
 * Wraps a status code and a DataBean with a single res boolean, which stays false unless filled.
 * All fields are read-only.
 */
package com.norbedex.english.bean;

public class ZhiNengResultBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean res;

        public boolean isRes() {
            return res;
        }
    }
}
