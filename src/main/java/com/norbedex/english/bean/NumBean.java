/*
 * Mutable holder for a number kept as a String, an int numPlay and a click flag, each with a
 * getter and setter; click starts false.
 */
package com.norbedex.english.bean;

public class NumBean {
    private String num;
    private int numPlay;
    private boolean click;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getNumPlay() {
        return numPlay;
    }

    public void setNumPlay(int numPlay) {
        this.numPlay = numPlay;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
