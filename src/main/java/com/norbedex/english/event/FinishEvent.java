/*
 * With no constructor or setters, a new instance holds 0 and false.
 */
package com.norbedex.english.event;

public class FinishEvent {
    private int wordsDrillType;
    private boolean b;

    public int getWordsDrillType() {
        return wordsDrillType;
    }

    public boolean isB() {
        return b;
    }
}
