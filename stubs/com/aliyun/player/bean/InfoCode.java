/* Stand-in for the Aliyun player SDK, which no registry serves: kinds of player info events. */
package com.aliyun.player.bean;

public enum InfoCode { Unknown, LoopingStart, BufferedPosition, CurrentPosition, AutoPlayStart }
