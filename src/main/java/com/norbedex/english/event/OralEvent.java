/*
 * With no constructor or setter, a new instance reports false.
 */
package com.norbedex.english.event;

public class OralEvent {
    private boolean b;

    public boolean isB() {
        return b;
    }
}
