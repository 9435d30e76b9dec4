/*
 * Carries a course index and id together with two flags, selected and drillDone. The constructor
 * sets all four, and each has its own getter and setter.
 */
package com.norbedex.english.event;

public class XunEvent {
    /**
     * Package-private, so same-package code can read these without the accessors.
     */
    boolean selected;
    boolean drillDone;
    /**
     * The id is a long while the index is an int, so the two cannot be swapped in the constructor
     * without a cast.
     */
    long courseId;
    int courseIndex;

    /**
     * Order is index, id, selected, drillDone, unlike the field order. isB and setB act on selected.
     */
    public XunEvent(int courseIndex, long courseId, boolean selected, boolean drillDone) {
        this.selected = selected;
        this.drillDone = drillDone;
        this.courseId = courseId;
        this.courseIndex = courseIndex;
    }

    public boolean isDrillDone() {
        return drillDone;
    }

    public void setDrillDone(boolean drillDone) {
        this.drillDone = drillDone;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public int getCourseIndex() {
        return courseIndex;
    }

    public void setCourseIndex(int courseIndex) {
        this.courseIndex = courseIndex;
    }

    public boolean isB() {
        return selected;
    }

    public void setB(boolean b) {
        selected = b;
    }
}
