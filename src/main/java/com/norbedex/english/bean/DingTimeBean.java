/*
 * Mutable holder for a time string, an int count and a choose flag, each with a getter and setter;
 * choose starts false until setChoose is called.
 */
package com.norbedex.english.bean;

public class DingTimeBean {
    private String time;
    private int num;
    private boolean choose;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
