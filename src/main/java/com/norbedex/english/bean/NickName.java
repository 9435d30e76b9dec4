/*
 * Read-only holder for an int code and a message string, shaped like HeadBean.
 */
package com.norbedex.english.bean;

public class NickName {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
