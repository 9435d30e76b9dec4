/* Stand-in for the YunOS/Youku TV-helper SDK, which no registry serves: app context holder; no module (mtop included) is available. */
package com.yunos.lego;

import android.content.Context;

public class LegoApp {
    private static Context ctx;

    public static class ModuleStat {
        public boolean mAvailable;
    }

    public static void setCtx(Context c) { ctx = c == null ? null : c.getApplicationContext(); }

    public static Context ctx() { return ctx; }

    public static String ttid() { return ""; }

    public static ModuleStat mstat(String module) { return new ModuleStat(); }
}
