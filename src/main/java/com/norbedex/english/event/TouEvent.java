/*
 * Carries two integers, type and currentProgress, with no range checks on either.
 */
package com.norbedex.english.event;

public class TouEvent {

    int type;
    int currentProgress;

    /**
     * Type comes first, then progress; both are ints, so swapped arguments compile silently.
     */
    public TouEvent(int type, int currentProgress) {
        this.type = type;
        this.currentProgress = currentProgress;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
