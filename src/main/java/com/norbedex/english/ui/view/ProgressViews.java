package com.norbedex.english.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * The second score bar of the result popups: same bar as ProgressView, in one colour whatever
 * the value.
 */
public class ProgressViews extends ProgressView {

    public ProgressViews(Context context) {
        this(context, null);
    }

    public ProgressViews(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressViews(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int fillColor(float ratio) {
        return Color.parseColor("#4FA3FF");
    }
}
