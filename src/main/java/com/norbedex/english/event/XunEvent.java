package com.norbedex.english.event;

public class XunEvent {
    boolean selected;
    boolean b1;
    long courseId;
    int courseIndex;

    /**
     * Order is index, id, selected, b1, unlike the field order. isB and setB act on selected; isB1
     * covers the second flag.
     */
    public XunEvent(int courseIndex, long courseId, boolean selected, boolean b1) {
        this.selected = selected;
        this.b1 = b1;
        this.courseId = courseId;
        this.courseIndex = courseIndex;
    }

    public boolean isB1() {
        return b1;
    }

    public void setB1(boolean b1) {
        this.b1 = b1;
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
