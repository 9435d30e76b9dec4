package com.norbedex.english.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that scrolls itself a few pixels every frame between start() and stop(), for a
 * marquee-like list (its adapter reports a huge count). Touches are ignored, so the user cannot
 * stop it.
 */
public class AutoScrollRecyclerView extends RecyclerView {
    private static final long FRAME_MS = 16;
    private static final int STEP_PX = 2;

    private boolean mRunning;
    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) return;
            RecyclerView.LayoutManager layoutManager = getLayoutManager();
            if (layoutManager != null && layoutManager.canScrollHorizontally()) {
                scrollBy(STEP_PX, 0);
            } else {
                scrollBy(0, STEP_PX);
            }
            postDelayed(this, FRAME_MS);
        }
    };

    public AutoScrollRecyclerView(Context context) {
        this(context, null);
    }

    public AutoScrollRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoScrollRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start() {
        if (mRunning) return;
        mRunning = true;
        postDelayed(mScrollTask, FRAME_MS);
    }

    public void stop() {
        mRunning = false;
        removeCallbacks(mScrollTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return true;
    }
}
