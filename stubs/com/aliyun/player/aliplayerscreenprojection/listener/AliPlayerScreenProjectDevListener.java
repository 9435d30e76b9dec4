/* Stand-in for the Aliyun screen-projection module, which no registry serves: device search listener. */
package com.aliyun.player.aliplayerscreenprojection.listener;

public interface AliPlayerScreenProjectDevListener {
    void onDevSearchStart();

    void onDevSearchStop();
}
