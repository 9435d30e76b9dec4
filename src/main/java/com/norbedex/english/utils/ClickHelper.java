package com.norbedex.english.utils;

import android.os.SystemClock;

public class ClickHelper {
    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime;

    /**
     * True when this click follows the previous one within 500 ms and should be ignored. Every
     * call, ignored or not, counts as the previous click for the next one.
     */
    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL;
        lastClickTime = now;
        return fast;
    }
}
