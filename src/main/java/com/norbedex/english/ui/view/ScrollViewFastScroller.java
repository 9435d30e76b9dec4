/*
 * Keeps a drag handle and a NestedScrollView in step in both directions. setNestedScrollView
 * installs a scroll-change listener that turns scrollY into a handle position. A touch on this
 * layout turns the finger's height into a proportion, moves the handle and scrolls the view with
 * scrollTo. getScrollRange, worked out from the single child's height, is the common scale for
 * both directions. The bubble gets no text here; it is only shown on touch down and hidden on up.
 */
package com.norbedex.english.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.core.widget.NestedScrollView;

/**
 * The NestedScrollView twin of RecyclerViewFastScroller: the handle follows the scroll position
 * and dragging it scrolls the view. The bubble shows only while dragging.
 */
public class ScrollViewFastScroller extends LinearLayout {
    private NestedScrollView mScrollView;
    private View mBubble;
    private View mHandle;
    /**
     * Set from touch down until up or cancel; the scroll listener skips the handle while it is
     * set, so the finger alone places it.
     */
    private boolean mDragging;

    public ScrollViewFastScroller(Context context) {
        this(context, null);
    }

    public ScrollViewFastScroller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollViewFastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setClipChildren(false);
    }

    public void setViewsToUse(@LayoutRes int layoutResId, @IdRes int bubbleResId, @IdRes int handleResId) {
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, this, true);
        mBubble = findViewById(bubbleResId);
        mHandle = findViewById(handleResId);
        if (mBubble != null) {
            mBubble.setVisibility(INVISIBLE);
        }
    }

    public void setNestedScrollView(NestedScrollView scrollView) {
        if (mScrollView != null) {
            // The cast picks NestedScrollView's own listener overload, since a bare null would
            // match View's method too. Clearing the listener stops the old view from moving this
            // handle.
            mScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) null);
        }
        mScrollView = scrollView;
        if (mScrollView != null) {
            // Replaces any scroll-change listener of this type that the new view already had.
            mScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener)
                    (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                        if (mHandle == null || mDragging) return;
                        int range = getScrollRange();
                        // For example, scrollY 600 over a range of 1500 gives 0.4; a range of 0
                        // keeps the handle at the top.
                        setHandlePosition(range <= 0 ? 0f : (float) scrollY / range);
                    });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mHandle == null || mScrollView == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDragging = true;
                mHandle.setSelected(true);
                if (mBubble != null) {
                    // Shown at touch down whatever the content, since this class sets no text on
                    // it.
                    mBubble.setVisibility(VISIBLE);
                }
                // fall through: the down position already scrolls
            case MotionEvent.ACTION_MOVE:
                float proportion = getHeight() <= 0 ? 0f : event.getY() / getHeight();
                proportion = Math.max(0f, Math.min(1f, proportion));
                setHandlePosition(proportion);
                // Scrolls to the same share of the range: 0.5 of 1500 is scrollTo(0, 750).
                mScrollView.scrollTo(0, (int) (proportion * getScrollRange()));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                mHandle.setSelected(false);
                if (mBubble != null) {
                    mBubble.setVisibility(INVISIBLE);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private int getScrollRange() {
        // With no child there is nothing to scroll.
        if (mScrollView.getChildCount() == 0) return 0;
        // Range is the child's height minus the scroll view's inner height: a child of 2400 in a
        // 1000 view with 50 padding at top and bottom gives 2400 - 900 = 1500.
        int range = mScrollView.getChildAt(0).getHeight()
                - (mScrollView.getHeight() - mScrollView.getPaddingTop() - mScrollView.getPaddingBottom());
        return Math.max(0, range);
    }

    private void setHandlePosition(float proportion) {
        // Never negative, so a handle taller than the view stays at 0.
        int range = Math.max(0, getHeight() - mHandle.getHeight());
        float handleY = proportion * range;
        mHandle.setY(handleY);
        if (mBubble != null) {
            mBubble.setY(Math.max(0, Math.min(handleY, getHeight() - mBubble.getHeight())));
        }
    }
}
