/*
 * Pairs a chapter id with a status string, both fixed in the constructor and returned unchanged by
 * their getters.
 */
package com.norbedex.english.event;

public class ViedesEvent {
    private String chapterId;
    private String status;

    public ViedesEvent(String chapterId, String status) {
        this.chapterId = chapterId;
        this.status = status;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getStatus() {
        return status;
    }
}
