/* Stand-in for the Aliyun screen-projection module, which no registry serves: projection errors. */
package com.aliyun.player.aliplayerscreenprojection.bean;

public enum AliPlayerScreenProjectErrorEnum {
    AliPlayerScreenProjectErrorCodeProSetPlayerUserData,
    AliPlayerScreenProjectErrorCodeProInvalidState,
    AliPlayerScreenProjectErrorCodeProGetVolume,
    AliPlayerScreenProjectErrorCodeProSetVolume,
    AliPlayerScreenProjectErrorCodeProPause,
    AliPlayerScreenProjectErrorCodeProPlay,
    AliPlayerScreenProjectErrorCodeProStop,
    AliPlayerScreenProjectErrorCodeProStart;

    private String msg;

    public String getMsg() { return msg != null ? msg : name(); }

    public void setMsg(String msg) { this.msg = msg; }
}
