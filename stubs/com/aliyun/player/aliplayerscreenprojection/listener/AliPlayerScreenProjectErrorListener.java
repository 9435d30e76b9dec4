/* Stand-in for the Aliyun screen-projection module, which no registry serves: error listener. */
package com.aliyun.player.aliplayerscreenprojection.listener;

import com.aliyun.player.aliplayerscreenprojection.bean.AliPlayerScreenProjectErrorEnum;

public interface AliPlayerScreenProjectErrorListener {
    void onError(AliPlayerScreenProjectErrorEnum error);
}
