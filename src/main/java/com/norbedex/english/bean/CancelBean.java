/*
 * Read-only code and boolean data; unset fields stay 0 and false.
 */
package com.norbedex.english.bean;

public class CancelBean {
    private int code;
    private boolean data;

    public int getCode() {
        return code;
    }

    public boolean isData() {
        return data;
    }
}
