/* Stand-in for the Aliyun player SDK, which no registry serves: a player info event. */
package com.aliyun.player.bean;

public class InfoBean {
    private InfoCode code;
    private long extraValue;
    private String extraMsg;

    public InfoBean() {
    }

    public InfoBean(InfoCode code, long extraValue) {
        this.code = code;
        this.extraValue = extraValue;
    }

    public InfoCode getCode() { return code; }

    public void setCode(InfoCode code) { this.code = code; }

    public long getExtraValue() { return extraValue; }

    public void setExtraValue(long v) { extraValue = v; }

    public String getExtraMsg() { return extraMsg; }

    public void setExtraMsg(String m) { extraMsg = m; }
}
