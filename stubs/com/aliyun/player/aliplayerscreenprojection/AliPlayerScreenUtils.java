/* Stand-in for the Aliyun screen-projection module, which no registry serves: maps a DLNA player state to a projection state. */
package com.aliyun.player.aliplayerscreenprojection;

import com.aliyun.player.aliplayerscreenprojection.bean.AliPlayerScreenProjectProState;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;

public class AliPlayerScreenUtils {
    public static AliPlayerScreenProjectProState dlnaStateTransform(DlnaPublic.DlnaPlayerStat stat) {
        if (stat == null) return AliPlayerScreenProjectProState.IDLE;
        switch (stat) {
            case PLAYING: return AliPlayerScreenProjectProState.PLAYING;
            case PAUSED_PLAYBACK: return AliPlayerScreenProjectProState.PAUSED;
            case TRANSITIONING: return AliPlayerScreenProjectProState.LOADING;
            case STOPPED: return AliPlayerScreenProjectProState.STOPPED;
            default: return AliPlayerScreenProjectProState.IDLE;
        }
    }
}
