/* Stand-in for the Aliyun screen-projection module, which no registry serves: state of a projection. */
package com.aliyun.player.aliplayerscreenprojection.bean;

public enum AliPlayerScreenProjectProState { IDLE, LOADING, PLAYING, PAUSED, STOPPED }
