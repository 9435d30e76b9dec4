package com.norbedex.english.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView for use inside a scrolling parent: it measures as tall as all its rows, so the
 * parent does the scrolling.
 */
public class RecyclerViewList extends RecyclerView {

    public RecyclerViewList(Context context) {
        this(context, null);
    }

    public RecyclerViewList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNestedScrollingEnabled(false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The largest size a MeasureSpec can carry, so every row is laid out.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }
}
