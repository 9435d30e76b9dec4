/* Stand-in for the Aliyun player SDK, which no registry serves: description of a prepared media. */
package com.aliyun.player.nativeclass;

import java.util.ArrayList;
import java.util.List;

public class MediaInfo {
    private final List<TrackInfo> trackInfos = new ArrayList<>();
    private long duration;

    public MediaInfo() {
    }

    public MediaInfo(long duration, long fileSize) {
        this(duration, fileSize, null);
    }

    public MediaInfo(long duration, long fileSize, String url) {
        this.duration = duration;
        trackInfos.add(new TrackInfo(0, "SD", fileSize, url));
    }

    public List<TrackInfo> getTrackInfos() { return trackInfos; }

    public long getDuration() { return duration; }

    public TrackInfo byIndex(int index) {
        for (TrackInfo t : trackInfos) if (t.getIndex() == index) return t;
        return null;
    }

    public String printJson() {
        StringBuilder sb = new StringBuilder("{\"duration\":").append(duration).append(",\"trackInfos\":[");
        for (int i = 0; i < trackInfos.size(); i++) {
            TrackInfo t = trackInfos.get(i);
            if (i > 0) sb.append(',');
            sb.append("{\"index\":").append(t.getIndex()).append(",\"vodDefinition\":\"")
                    .append(t.getVodDefinition()).append("\",\"vodFileSize\":").append(t.getVodFileSize()).append('}');
        }
        return sb.append("]}").toString();
    }
}
