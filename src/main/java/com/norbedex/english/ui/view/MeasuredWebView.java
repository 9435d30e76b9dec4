/*
 * Exposes the WebView's protected horizontal and vertical scroll ranges as public getters, so
 * callers can read the full rendered content size rather than the visible size.
 */
package com.norbedex.english.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

public class MeasuredWebView extends WebView {
    public MeasuredWebView(Context context) {
        super(context);
    }

    public MeasuredWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasuredWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getMeasureContentWidth(){
        return computeHorizontalScrollRange();
    }

    public int getMeasureContentHeight(){
        return computeVerticalScrollRange();
    }
}
