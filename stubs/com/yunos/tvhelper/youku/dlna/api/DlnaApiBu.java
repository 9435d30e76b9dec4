/* Stand-in for the YunOS/Youku TV-helper SDK, which no registry serves: DLNA projector. With no device to cast to, a start
 * request is answered with a failed result and the projector stays idle. */
package com.yunos.tvhelper.youku.dlna.api;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class DlnaApiBu {
    public interface IDlnaApi { IDlnaProj proj(); }

    public interface IDlnaProj {
        void registerListener(DlnaPublic.IDlnaProjListener l);

        void unregisterListenerIf(DlnaPublic.IDlnaProjListener l);

        void start(DlnaPublic.DlnaProjReq req);

        DlnaPublic.DlnaProjStat stat();

        boolean isPlayerAttrAvail(DlnaPublic.DlnaPlayerAttr attr);

        boolean isPlayerStatReady();

        int getPlayerVolume();

        void setVolume(int volume);

        void pause();

        void play();

        void stop();

        void seek(int progress);

        int getPlayerProgress();

        DlnaPublic.DlnaPlayerStat getPlayerStat();

        void detach();
    }

    private static final IDlnaProj PROJ = new NoDeviceProj();
    private static final IDlnaApi API = () -> PROJ;

    public static IDlnaApi api() { return API; }

    private static class NoDeviceProj implements IDlnaProj {
        private final List<DlnaPublic.IDlnaProjListener> listeners = new ArrayList<>();
        private final Handler handler = new Handler(Looper.getMainLooper());

        public void registerListener(DlnaPublic.IDlnaProjListener l) {
            if (l != null && !listeners.contains(l)) listeners.add(l);
        }

        public void unregisterListenerIf(DlnaPublic.IDlnaProjListener l) { listeners.remove(l); }

        public void start(DlnaPublic.DlnaProjReq req) {
            handler.post(() -> {
                for (DlnaPublic.IDlnaProjListener l : new ArrayList<>(listeners)) {
                    l.onProjReqStart();
                    l.onProjReqResult(-1);
                    l.onProjExit(DlnaPublic.DlnaProjExitReason.ERROR);
                }
            });
        }

        public DlnaPublic.DlnaProjStat stat() { return DlnaPublic.DlnaProjStat.IDLE; }

        public boolean isPlayerAttrAvail(DlnaPublic.DlnaPlayerAttr attr) { return false; }

        public boolean isPlayerStatReady() { return false; }

        public int getPlayerVolume() { return 0; }

        public void setVolume(int volume) { }

        public void pause() { }

        public void play() { }

        public void stop() { }

        public void seek(int progress) { }

        public int getPlayerProgress() { return 0; }

        public DlnaPublic.DlnaPlayerStat getPlayerStat() { return DlnaPublic.DlnaPlayerStat.NO_MEDIA_PRESENT; }

        public void detach() { }
    }
}
