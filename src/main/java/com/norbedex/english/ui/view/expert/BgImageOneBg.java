/*
 * Inflates bg_one_view directly into this frame and adds nothing else: no fields, no state, no
 * methods beyond the three chained constructors.
 */
package com.norbedex.english.ui.view.expert;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.norbedex.english.R;

public class BgImageOneBg extends FrameLayout {

    public BgImageOneBg(Context context) {
        this(context, null);
    }

    public BgImageOneBg(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BgImageOneBg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to the root makes the layout's views children of this frame.
        LayoutInflater.from(context).inflate(R.layout.bg_one_view, this, true);
    }

}
