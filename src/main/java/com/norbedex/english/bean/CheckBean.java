/*
 * Holds only a read-only int code, 0 until filled in.
 */
package com.norbedex.english.bean;

public class CheckBean {
    private int code;

    public int getCode() {
        return code;
    }
}
