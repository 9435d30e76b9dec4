/* Stand-in for the TV share utility library of the YunOS TV-helper SDK, which no registry serves: thread checks. */
package com.tmalltv.tv.lib.ali_tvsharelib.all.utils;

import android.os.Looper;

public class ThreadUtil {
    public static class SameThreadUtil {
        private final Thread thread = Thread.currentThread();

        public boolean isSameThread() { return Thread.currentThread() == thread; }
    }

    public static SameThreadUtil createSameThreadUtil() { return new SameThreadUtil(); }

    public static boolean isMainThread() { return Looper.myLooper() == Looper.getMainLooper(); }
}
