/*
 * Inflates bg_view straight into this frame and does nothing else; it has no fields, state or
 * methods beyond the three chained constructors.
 */
package com.norbedex.english.ui.view.expert;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.norbedex.english.R;

public class BgImageBg extends FrameLayout {

    public BgImageBg(Context context) {
        this(context, null);
    }

    public BgImageBg(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BgImageBg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to the root makes the layout's views children of this frame.
        LayoutInflater.from(context).inflate(R.layout.bg_view, this, true);
    }

}
