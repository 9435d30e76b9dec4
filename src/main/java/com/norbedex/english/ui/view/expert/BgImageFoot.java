/*
 * Inflates bg_foot_view into this frame and keeps its iv_foot image. Once a NestedScrollView is
 * handed in, it scrolls that view after layout so the top of iv_foot sits at the scroll view's top
 * edge.
 */
package com.norbedex.english.ui.view.expert;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;

import com.norbedex.english.R;

public class BgImageFoot extends FrameLayout {
     ImageView iv_foot;
     View view;
    /**
     * Set only through setNest_scroll_view and null until then.
     */
    private NestedScrollView nest_scroll_view;

    public BgImageFoot(Context context) {
        this(context, null);
    }

    public BgImageFoot(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BgImageFoot(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        view= LayoutInflater.from(context).inflate(R.layout.bg_foot_view, this, true);
        iv_foot = view.findViewById(R.id.iv_foot);
    }

    public NestedScrollView getNest_scroll_view() {
        return nest_scroll_view;
    }

    public void setNest_scroll_view(NestedScrollView nest_scroll_view) {
        this.nest_scroll_view = nest_scroll_view;
        // Posted so layout has run. iv_foot's top is taken in the scroll view's content
        // coordinates, so iv_foot must lie inside it. The argument must be non-null.
        nest_scroll_view.post(() -> {
            Rect footRect = new Rect();
            // The empty rect starts at iv_foot's own origin. After the offset, its top is
            // iv_foot's distance from the top of the scroll content, e.g. 1200 if the image sits
            // 1200px down.
            nest_scroll_view.offsetDescendantRectToMyCoords(iv_foot, footRect);
            nest_scroll_view.scrollTo(0, footRect.top);
        });
    }

}
