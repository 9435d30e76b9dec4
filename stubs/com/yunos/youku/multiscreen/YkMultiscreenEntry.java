/* Stand-in for the YunOS/Youku TV-helper SDK, which no registry serves: multiscreen entry; init only records that it ran. */
package com.yunos.youku.multiscreen;

import android.content.Context;

public class YkMultiscreenEntry {
    private static boolean inited;
    private static InitConfig config;

    public static boolean isInited() { return inited; }

    public static void setInitConfig(InitConfig c) { config = c; }

    public static void init(Context context) { inited = true; }
}
