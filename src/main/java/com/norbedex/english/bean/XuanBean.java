/*
 * Mutable item pairing a name with a click flag; the flag starts false and changes only through
 * setClick.
 */
package com.norbedex.english.bean;

public class XuanBean {
    private String name;
    private boolean click;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
