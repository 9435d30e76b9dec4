/*
 * Holds a response with an int code, a message and a DataBean that carries a boolean result and a
 * vipEffective String, all read-only through getters.
 */
package com.norbedex.english.bean;

public class DuiHuanBean {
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
        private boolean result;
        private String vipEffective;

        public boolean isResult() {
            return result;
        }

        public String getVipEffective() {
            return vipEffective;
        }
    }
}
