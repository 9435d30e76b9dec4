/*
 * Carries one string: the constructor's tag argument, stored in selfPk and replaceable later
 * through setSelfPk.
 */
package com.norbedex.english.bean;

public class PracticeEvent {

    private  String selfPk;

    public PracticeEvent(String tag) {
        this.selfPk = tag;
    }

    public String getSelfPk() {
        return selfPk;
    }

    public void setSelfPk(String selfPk) {
        this.selfPk = selfPk;
    }
}
