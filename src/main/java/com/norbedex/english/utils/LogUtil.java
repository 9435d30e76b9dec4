package com.norbedex.english.utils;

import android.util.Log;

public class LogUtil {
    // Logcat cuts a line at about 4000 characters, so longer messages go out in pieces.
    private static final int MAX_LENGTH = 3800;

    public static void d(String tag, String msg) {
        if (msg == null) {
            Log.d(tag, "null");
            return;
        }
        for (int start = 0; start < msg.length(); start += MAX_LENGTH) {
            Log.d(tag, msg.substring(start, Math.min(msg.length(), start + MAX_LENGTH)));
        }
        if (msg.isEmpty()) {
            Log.d(tag, msg);
        }
    }
}
