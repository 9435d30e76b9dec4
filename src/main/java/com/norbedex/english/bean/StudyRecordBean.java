/*
 * Mutable record of one study attempt, filled through setters: a courseId, a string field named
 * commitWordJson, a position, star and score counts, and a batchId. Unlike the response wrappers
 * in this package, every field has both a getter and a setter, and no setter checks its input, so
 * zero, negative or null values are stored unchanged.
 */
package com.norbedex.english.bean;

public class StudyRecordBean {
    private String courseId;
    private String commitWordJson;
    private int position;
    private int star;
    private int score;
    private String batchId;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCommitWordJson() {
        return commitWordJson;
    }

    public void setCommitWordJson(String commitWordJson) {
        this.commitWordJson = commitWordJson;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }
}
