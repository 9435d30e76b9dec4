/*
 * Read-only holder for an int code and a data value that is a plain String.
 */
package com.norbedex.english.bean;

public class PutBean {
    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
