/*
 * Carries only a status code, set by reflection and read through getCode.
 */
package com.norbedex.english.bean;

public class XunTiBean {
    private int code;

    public int getCode() {
        return code;
    }
}
