/*
 * Carries a boolean and a string, set once in the constructor and only read afterwards.
 */
package com.norbedex.english.event;

public class DesEvent {
    private boolean b;
    private String s;

    public DesEvent(boolean b, String s) {
        this.b = b;
        this.s = s;
    }

    public boolean isB() {
        return b;
    }

    public String getS() {
        return s;
    }
}
