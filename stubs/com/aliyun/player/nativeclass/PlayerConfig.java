/* Stand-in for the Aliyun player SDK, which no registry serves: player settings. */
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    public boolean mEnableProjection;
    public int mPositionTimerIntervalMs = 500;
    public boolean mEnableLocalCache;

    public PlayerConfig copy() {
        PlayerConfig c = new PlayerConfig();
        c.mEnableProjection = mEnableProjection;
        c.mPositionTimerIntervalMs = mPositionTimerIntervalMs;
        c.mEnableLocalCache = mEnableLocalCache;
        return c;
    }
}
