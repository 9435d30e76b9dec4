/* Stand-in for the Aliyun screen-projection module, which no registry serves: logging and the device/projection delegates. */
package com.aliyun.player.aliplayerscreenprojection;

import android.content.Context;
import android.util.Log;

public class AliPlayerScreenProjectionHelper {
    private static final String TAG = "ScreenProjection";

    public static void i(String msg) { Log.i(TAG, String.valueOf(msg)); }

    public static void e(String msg) { Log.e(TAG, String.valueOf(msg)); }

    public static void w(String msg) { Log.w(TAG, String.valueOf(msg)); }

    public static Device createDeviceDelegate(Context context) { return new Device(context); }

    public static Projection createProjectDelegate(Context context) { return Projection.init(context); }
}
