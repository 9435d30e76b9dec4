/* Stand-in for the TV share utility library of the YunOS TV-helper SDK, which no registry serves: logic checks that log failures. */
package com.tmalltv.tv.lib.ali_tvsharelib.all.utils;

import android.util.Log;

public class AssertEx {
    public static void logic(boolean cond) { logic("assert failed", cond); }

    public static void logic(String msg, boolean cond) {
        if (!cond) Log.e("AssertEx", String.valueOf(msg), new Throwable());
    }
}
