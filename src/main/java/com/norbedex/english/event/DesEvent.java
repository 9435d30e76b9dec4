package com.norbedex.english.event;

public class DesEvent {
    private boolean b;
    private  String;

    public DesEvent(boolean b) {
        this.b = b;
    }

    public boolean isB() {
        return b;
    }

    public void setString( String) {
        this.String = String;
    }
}
