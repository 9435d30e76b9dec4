/*
 * Holds only an integer code, with no setter, for responses where no other field is read.
 */
package com.norbedex.english.bean;

public class ShenBean {
    private int code;

    public int getCode() {
        return code;
    }
}
