/*
 * Carries one state string, fixed at construction and returned as given.
 */
package com.norbedex.english.event;

public class TextBookPlayEvent {
    private String state;

    public TextBookPlayEvent(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }
}
