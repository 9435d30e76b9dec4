package com.norbedex.english.ui.view;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that calls onClickValid only after clickCount taps, each within interval ms of
 * the one before, and then ignores taps for interval ms. With (1, 1500L) that is one call per
 * tap, at most once every 1.5 s; the no-argument form wants five quick taps.
 */
public abstract class MultiClickListener implements View.OnClickListener {
    private static final int DEFAULT_CLICK_COUNT = 5;
    private static final long DEFAULT_INTERVAL = 500L;

    private final int mClickCount;
    private final long mInterval;
    private int mHits;
    private long mLastClickTime;
    private long mLastValidTime;
    private boolean mFired;

    public MultiClickListener() {
        this(DEFAULT_CLICK_COUNT, DEFAULT_INTERVAL);
    }

    public MultiClickListener(int clickCount, long interval) {
        this.mClickCount = Math.max(1, clickCount);
        this.mInterval = interval;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (mFired && now - mLastValidTime < mInterval) {
            return;
        }
        if (mHits > 0 && now - mLastClickTime <= mInterval) {
            mHits++;
        } else {
            mHits = 1;
        }
        mLastClickTime = now;
        if (mHits >= mClickCount) {
            mHits = 0;
            mFired = true;
            mLastValidTime = now;
            onClickValid(v);
        }
    }

    public abstract void onClickValid(View v);
}
