/*
 * Pairs an Android View with an int index through setters; the view starts null and the index
 * starts at 0.
 */
package com.norbedex.english.bean;

import android.view.View;

public class XunLianViewBean {
    private View view;
    private int index;

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
