/*
 * Carries one string, selfPk, fixed at construction and replaceable through its setter.
 */
package com.norbedex.english.event;

public class TabPcEvent {

    private String selfPk;

    public TabPcEvent(String selfPk) {
        this.selfPk = selfPk;
    }

    public String getSelfPk() {
        return selfPk;
    }

    public void setSelfPk(String selfPk) {
        this.selfPk = selfPk;
    }
}
