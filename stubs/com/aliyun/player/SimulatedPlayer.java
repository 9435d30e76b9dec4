/* Stand-in for the Aliyun player SDK, which no registry serves: a player with no decoder. It prepares its source, reports a duration
 * (read from a local file when possible, else 10 s), advances the position on a main-looper clock
 * while started, and completes at the end. A start() asked for while it prepares takes effect once prepared. */
package com.aliyun.player;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;
import java.io.File;

class SimulatedPlayer implements AliPlayer {
    static final long DEFAULT_DURATION_MS = 10_000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private UrlSource urlSource;
    private VidAuth vidAuth;
    private int state = idle;
    private long duration;
    private long basePos;
    private long startedAt;
    private float speed = 1f;
    private boolean loop;
    private float volume = 1f;
    private Surface surface;
    private ScaleMode scaleMode = ScaleMode.SCALE_ASPECT_FIT;
    private String userData;
    private PlayerConfig config = new PlayerConfig();
    private MediaInfo mediaInfo;
    private Runnable preparing;
    private boolean startWhenPrepared;

    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnInfoListener onInfo;
    private OnErrorListener onError;
    private OnLoadingStatusListener onLoading;
    private OnStateChangedListener onState;
    private OnTrackChangedListener onTrack;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (state != started) return;
            long pos = position();
            if (pos >= duration) {
                if (loop) {
                    basePos = 0;
                    startedAt = SystemClock.uptimeMillis();
                    info(InfoCode.LoopingStart, 0);
                } else {
                    basePos = duration;
                    info(InfoCode.CurrentPosition, duration);
                    setState(completion);
                    if (onCompletion != null) onCompletion.onCompletion();
                    return;
                }
            } else {
                info(InfoCode.CurrentPosition, pos);
            }
            handler.postDelayed(this, interval());
        }
    };

    SimulatedPlayer(Context context) {
    }

    private long interval() {
        int i = config.mPositionTimerIntervalMs;
        return i > 0 ? i : 500;
    }

    private long position() {
        if (state != started) return basePos;
        long p = basePos + (long) ((SystemClock.uptimeMillis() - startedAt) * speed);
        return Math.min(p, duration);
    }

    private void info(InfoCode code, long value) {
        if (onInfo != null) onInfo.onInfo(new InfoBean(code, value));
    }

    private void setState(int s) {
        if (state == s) return;
        state = s;
        if (onState != null) onState.onStateChanged(s);
    }

    private String uri() {
        if (urlSource != null) return urlSource.getUri();
        if (vidAuth != null) return vidAuth.resolveUrl();
        return null;
    }

    private static long readDuration(String uri) {
        if (uri == null || uri.isEmpty()) return DEFAULT_DURATION_MS;
        String path = uri.startsWith("file://") ? Uri.parse(uri).getPath() : uri;
        if (path == null || path.contains("://") || !new File(path).isFile()) return DEFAULT_DURATION_MS;
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(path);
            String d = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long v = d == null ? 0 : Long.parseLong(d);
            return v > 0 ? v : DEFAULT_DURATION_MS;
        } catch (Exception e) {
            return DEFAULT_DURATION_MS;
        } finally {
            try {
                r.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void setDataSource(UrlSource source) {
        urlSource = source;
        vidAuth = null;
        setState(initalized);
    }

    @Override
    public void setDataSource(VidAuth source) {
        vidAuth = source;
        urlSource = null;
        setState(initalized);
    }

    @Override
    public UrlSource getDataSource() {
        return urlSource;
    }

    @Override
    public void prepare() {
        handler.removeCallbacks(tick);
        final String uri = uri();
        if (uri == null && vidAuth == null) {
            handler.post(() -> {
                setState(error);
                if (onError != null) onError.onError(new ErrorInfo(-1, "no data source"));
            });
            return;
        }
        basePos = 0;
        handler.removeCallbacks(preparing);
        startWhenPrepared = false;
        if (onLoading != null) onLoading.onLoadingBegin();
        preparing = () -> {
            preparing = null;
            duration = readDuration(uri);
            mediaInfo = new MediaInfo(duration, uri == null ? 0 : new File(uri).length());
            if (onLoading != null) {
                onLoading.onLoadingProgress(100, 0f);
                onLoading.onLoadingEnd();
            }
            setState(prepared);
            if (onPrepared != null) onPrepared.onPrepared();
            info(InfoCode.BufferedPosition, duration);
            if (startWhenPrepared) start();
        };
        handler.post(preparing);
    }

    @Override
    public void start() {
        startWhenPrepared = preparing != null;
        if (state == prepared || state == paused || state == completion || state == started) {
            if (state == completion) basePos = 0;
            if (state != started) {
                startedAt = SystemClock.uptimeMillis();
                setState(started);
            }
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, interval());
        }
    }

    @Override
    public void pause() {
        startWhenPrepared = false;
        if (state == started) {
            basePos = position();
            handler.removeCallbacks(tick);
            setState(paused);
        }
    }

    @Override
    public void stop() {
        handler.removeCallbacks(tick);
        handler.removeCallbacks(preparing);
        preparing = null;
        basePos = 0;
        if (state != idle) setState(stopped);
    }

    @Override
    public void reset() {
        handler.removeCallbacks(tick);
        handler.removeCallbacks(preparing);
        preparing = null;
        basePos = 0;
        duration = 0;
        urlSource = null;
        vidAuth = null;
        mediaInfo = null;
        setState(idle);
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        preparing = null;
        basePos = 0;
        state = idle;
        onPrepared = null;
        onCompletion = null;
        onInfo = null;
        onError = null;
        onLoading = null;
        onState = null;
        onTrack = null;
    }

    @Override
    public void seekTo(long position) {
        seekTo(position, SeekMode.Inaccurate);
    }

    @Override
    public void seekTo(long position, SeekMode mode) {
        long p = Math.max(0, duration > 0 ? Math.min(position, duration) : position);
        basePos = p;
        startedAt = SystemClock.uptimeMillis();
        if (state == completion) setState(paused);
        handler.post(() -> info(InfoCode.CurrentPosition, p));
    }

    @Override
    public void seekTo(int position, SeekMode mode) {
        seekTo((long) position, mode);
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    @Override
    public void selectTrack(int index) {
        final TrackInfo t = mediaInfo == null ? null : mediaInfo.byIndex(index);
        handler.post(() -> {
            if (onTrack == null) return;
            if (t != null) onTrack.onChangedSuccess(t);
            else onTrack.onChangedFail(null, new ErrorInfo(-1, "no track " + index));
        });
    }

    @Override
    public void setSpeed(float s) {
        if (s <= 0) return;
        if (state == started) {
            basePos = position();
            startedAt = SystemClock.uptimeMillis();
        }
        speed = s;
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    @Override
    public void setLoop(boolean l) {
        loop = l;
    }

    @Override
    public boolean isLoop() {
        return loop;
    }

    @Override
    public void setVolume(float v) {
        volume = v;
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public void setSurface(Surface s) {
        surface = s;
    }

    @Override
    public Surface getSurface() {
        return surface;
    }

    @Override
    public void surfaceChanged() {
    }

    @Override
    public void setScaleMode(ScaleMode mode) {
        scaleMode = mode;
    }

    @Override
    public ScaleMode getScaleMode() {
        return scaleMode;
    }

    @Override
    public void setUserData(String d) {
        userData = d;
    }

    @Override
    public String getUserData() {
        return userData;
    }

    @Override
    public PlayerConfig getConfig() {
        return config.copy();
    }

    @Override
    public void setConfig(PlayerConfig c) {
        if (c != null) config = c.copy();
    }

    @Override
    public void setMaxAccurateSeekDelta(int delta) {
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener l) {
        onPrepared = l;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletion = l;
    }

    @Override
    public void setOnInfoListener(OnInfoListener l) {
        onInfo = l;
    }

    @Override
    public void setOnErrorListener(OnErrorListener l) {
        onError = l;
    }

    @Override
    public void setOnLoadingStatusListener(OnLoadingStatusListener l) {
        onLoading = l;
    }

    @Override
    public void setOnStateChangedListener(OnStateChangedListener l) {
        onState = l;
    }

    @Override
    public void setOnTrackChangedListener(OnTrackChangedListener l) {
        onTrack = l;
    }
}
