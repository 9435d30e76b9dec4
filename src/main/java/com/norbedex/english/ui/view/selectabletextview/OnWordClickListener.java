package com.norbedex.english.ui.view.selectabletextview;

import android.os.SystemClock;

/**
 * Callback for a tapped word of a SelectableTextView. Taps that come within 500 ms of the last
 * one passed on are dropped, so a double tap looks the word up once.
 */
public abstract class OnWordClickListener {
    private static final long MIN_CLICK_DELAY_TIME = 500;
    private long mLastClickTime;
    private boolean mClicked;

    void onWordClick(String word) {
        long now = SystemClock.uptimeMillis();
        if (mClicked && now - mLastClickTime < MIN_CLICK_DELAY_TIME) {
            return;
        }
        mClicked = true;
        mLastClickTime = now;
        onNoDoubleClick(word);
    }

    protected abstract void onNoDoubleClick(String word);
}
