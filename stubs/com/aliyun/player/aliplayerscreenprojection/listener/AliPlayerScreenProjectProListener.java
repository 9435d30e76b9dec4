/* Stand-in for the Aliyun screen-projection module, which no registry serves: projection progress listener. */
package com.aliyun.player.aliplayerscreenprojection.listener;

import com.aliyun.player.aliplayerscreenprojection.bean.AliPlayerScreenProjectProState;

public interface AliPlayerScreenProjectProListener {
    void onProgressUpdate(int progress);

    void onStateChanged(AliPlayerScreenProjectProState state);
}
