/* Stand-in for the Aliyun player SDK, which no registry serves: the player interface the factory hands out. */
package com.aliyun.player;

public interface AliPlayer extends IPlayer {
}
