/*
 * Wraps a status code and a DataBean holding one msg string; getData returns null unless data was
 * filled.
 */
package com.norbedex.english.bean;

public class YaoQingVipBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
