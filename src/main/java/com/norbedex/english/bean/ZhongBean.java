/*
 * Mutable item with a name string, an int iv_name and a click flag. They start as null, 0 and
 * false and change only through their setters.
 */
package com.norbedex.english.bean;

public class ZhongBean {
    private String name;
    private int iv_name;
    private boolean click;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIv_name() {
        return iv_name;
    }

    public void setIv_name(int iv_name) {
        this.iv_name = iv_name;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
