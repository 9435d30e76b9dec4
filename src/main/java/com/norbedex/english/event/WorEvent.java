/*
 * Carries a selfPk string and four boolean flags, all set by the constructor. Getters and setters
 * are provided for selfPk, isPk, isTui and isPKTui.
 */
package com.norbedex.english.event;

public class WorEvent {
    private String selfPk;

    /**
     * Package-private, so classes in this package can read them directly; the constructor sets
     * them in declaration order.
     */
    boolean isPk, isTui, isPKTui, isPKAgain;

    public WorEvent(String selfPk, boolean isPk, boolean isTui, boolean isPKTui, boolean isPKAgain) {
        this.selfPk = selfPk;
        this.isPk = isPk;
        this.isTui = isTui;
        this.isPKTui = isPKTui;
        this.isPKAgain = isPKAgain;
    }

    public boolean isPKTui() {
        return isPKTui;
    }

    public void setPKTui(boolean PKTui) {
        this.isPKTui = PKTui;
    }

    public boolean isTui() {
        return isTui;
    }

    public void setTui(boolean tui) {
        isTui = tui;
    }

    public boolean isPk() {
        return isPk;
    }

    public void setPk(boolean pk) {
        isPk = pk;
    }

    public String getSelfPk() {
        return selfPk;
    }

    public void setSelfPk(String selfPk) {
        this.selfPk = selfPk;
    }
}
