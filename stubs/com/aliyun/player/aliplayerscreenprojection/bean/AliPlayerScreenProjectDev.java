/* Stand-in for the Aliyun screen-projection module, which no registry serves: a found device. */
package com.aliyun.player.aliplayerscreenprojection.bean;

public class AliPlayerScreenProjectDev {
    private final String name;

    public AliPlayerScreenProjectDev(String name) { this.name = name; }

    public String getName() { return name; }
}
