/*
 * Wraps a status code, a message string and a DataBean with one resFlag boolean, which reads false
 * when unset. Only getters exist.
 */
package com.norbedex.english.bean;

public class ZanBean {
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
        private boolean resFlag;

        public boolean isResFlag() {
            return resFlag;
        }
    }
}
