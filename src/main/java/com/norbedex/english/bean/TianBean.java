/*
 * Holds a words string, a color int and a click flag for data binding, each exposed through a
 * @Bindable getter.
 */
package com.norbedex.english.bean;

import android.graphics.Color;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

public class TianBean extends BaseObservable {


    private String words;
    /**
     * Color.parseColor on a six-digit hex string returns an opaque ARGB int, so a new item has
     * that color until setColor runs.
     */
    private int color = Color.parseColor("#333333");
    private boolean isClick;

    @Bindable
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Bindable
    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    @Bindable
    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }
}
