/*
 * Carries one string, set at construction and returned unchanged by getPk.
 */
package com.norbedex.english.event;

public class TestsEvent {
    private String pk;

    public TestsEvent(String pk) {
        this.pk = pk;
    }

    public String getPk() {
        return pk;
    }
}
