package com.norbedex.english.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The loading state shown while a PDF is made and uploaded; same behaviour as LoadingLayout,
 * with its own text.
 */
public class LoadingPDFLayout extends LoadingLayout {

    public LoadingPDFLayout(Context context) {
        this(context, null);
    }

    public LoadingPDFLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingPDFLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getLoadingText() {
        return "正在生成PDF...";
    }
}
