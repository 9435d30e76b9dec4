/* Stand-in for the Aliyun player SDK, which no registry serves: one stream (quality) of a media. */
package com.aliyun.player.nativeclass;

public class TrackInfo {
    private int index;
    private String vodDefinition;
    private long vodFileSize;
    private String vodPlayUrl;

    public TrackInfo() {
    }

    public TrackInfo(int index, String definition, long fileSize, String playUrl) {
        this.index = index;
        this.vodDefinition = definition;
        this.vodFileSize = fileSize;
        this.vodPlayUrl = playUrl;
    }

    public int getIndex() { return index; }

    public String getVodDefinition() { return vodDefinition; }

    public long getVodFileSize() { return vodFileSize; }

    public String getVodPlayUrl() { return vodPlayUrl; }
}
