/* Stand-in for the YunOS/Youku TV-helper SDK, which no registry serves: DLNA projection types. */
package com.yunos.tvhelper.youku.dlna.api;

import com.youku.multiscreen.Client;

public class DlnaPublic {
    public enum DlnaProjMode { NORMAL, NORMAL_2 }

    public enum DlnaProjStat { IDLE, STARTING, PLAYING }

    public enum DlnaPlayerAttr { VOLUME, PROGRESS, STAT }

    public enum DlnaPlayerStat { NO_MEDIA_PRESENT, STOPPED, TRANSITIONING, PLAYING, PAUSED_PLAYBACK }

    public enum DlnaProjExitReason { NORMAL, ERROR, NEW_REQ }

    public enum DlnaProjSuccReason { NORMAL }

    public enum DlnaProjSuccMode { NORMAL }

    public interface IDlnaProjListener {
        void onProjReqStart();

        void onProjExit(DlnaProjExitReason reason);

        void onProjReqResult(int err);

        void onProjSucc(DlnaProjSuccReason reason, DlnaProjSuccMode mode);

        void onUpdatePlayerAttr(DlnaPlayerAttr attr);
    }

    public static int constrainDlnaVolume(int volume) { return Math.max(0, Math.min(100, volume)); }

    public static class DlnaProjReq {
        public final Client client;
        public final String url;
        public final String title;
        public final DlnaProjMode mode;
        public final int duration;

        DlnaProjReq(Client client, String url, String title, DlnaProjMode mode, int duration) {
            this.client = client;
            this.url = url;
            this.title = title;
            this.mode = mode;
            this.duration = duration;
        }
    }

    public static class DlnaProjReqBuilder {
        private Client client;
        private String url;
        private String title;
        private DlnaProjMode mode = DlnaProjMode.NORMAL;
        private int duration;

        public DlnaProjReqBuilder() {
        }

        public DlnaProjReqBuilder setClient(Client c) { client = c; return this; }

        public DlnaProjReqBuilder setUrl(String u) { url = u; return this; }

        public DlnaProjReqBuilder setTitle(String t) { title = t; return this; }

        public DlnaProjReqBuilder setProjMode(DlnaProjMode m) { mode = m; return this; }

        public DlnaProjReqBuilder setDuration(int d) { duration = d; return this; }

        public DlnaProjReq build() { return new DlnaProjReq(client, url, title, mode, duration); }
    }
}
