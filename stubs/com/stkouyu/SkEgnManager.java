/* Stand-in for the stkouyu (SingSound) speech-scoring SDK, which no registry serves: the engine. startRecord() acts
 * as a recording (onStart, then volume/tick callbacks on a main-looper clock); stopRecord() ends it,
 * leaves a silent WAV at getLastRecordPath() and answers onScore with a result JSON built from the
 * setting's coreType and refText (see ScoreResult). All callbacks run on the main thread. */
package com.stkouyu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import com.stkouyu.listener.OnRecorderListener;
import com.stkouyu.setting.RecordSetting;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SkEgnManager {
    private static final long TICK_MS = 100;
    private static final long MAX_RECORD_MS = 120_000;
    private static final int SAMPLE_RATE = 16000;
    private static SkEgnManager inst;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecordSetting setting;
    private OnRecorderListener listener;
    private long startedAt;
    private boolean recording;
    private int tickCount;
    private String lastRecordPath;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!recording) return;
            long elapsed = SystemClock.uptimeMillis() - startedAt;
            if (elapsed >= MAX_RECORD_MS) {
                stopRecord();
                return;
            }
            tickCount++;
            // The level follows a fixed cycle rather than being measured from a microphone as the
            // SDK does. Tick 1 gives 17, tick 4 gives 38 and tick 5 wraps to 15, so the value
            // always stays within 10 to 39.
            int intensity = 10 + (tickCount * 7) % 30;
            if (listener != null) {
                listener.onRecording(0, intensity);
                listener.onTick(elapsed, intensity);
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    private SkEgnManager(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static synchronized SkEgnManager getInstance(Context context) {
        if (inst == null) inst = new SkEgnManager(context);
        return inst;
    }

    public boolean isRecording() { return recording; }

    public void startRecord(RecordSetting setting, OnRecorderListener listener) {
        if (recording) cancel();
        this.setting = setting;
        this.listener = listener;
        if (setting == null) {
            if (listener != null) handler.post(() -> listener.onStartRecordFail("no record setting"));
            return;
        }
        recording = true;
        tickCount = 0;
        startedAt = SystemClock.uptimeMillis();
        final OnRecorderListener l = listener;
        handler.post(() -> {
            if (l != null && recording && this.listener == l) l.onStart();
        });
        handler.postDelayed(tick, TICK_MS);
    }

    public void stopRecord() {
        if (!recording) return;
        recording = false;
        handler.removeCallbacks(tick);
        long elapsed = Math.max(SystemClock.uptimeMillis() - startedAt, 500);
        final OnRecorderListener l = listener;
        final RecordSetting s = setting;
        String path = writeSilentWav(elapsed);
        if (path != null) lastRecordPath = path;
        final String result = ScoreResult.build(s.getCoreType(), s.getRefText(), elapsed,
                path == null ? "" : path, s.getNeedWordScoreInParagraph());
        handler.post(() -> {
            if (l != null) l.onRecordEnd();
        });
        handler.postDelayed(() -> {
            if (l != null) l.onScore(result);
        }, 300);
    }

    public void cancel() {
        recording = false;
        handler.removeCallbacksAndMessages(null);
    }

    public String getLastRecordPath() { return lastRecordPath; }

    private String writeSilentWav(long ms) {
        if (context == null) return null;
        File dir = context.getExternalFilesDir("record");
        if (dir == null) dir = new File(context.getFilesDir(), "record");
        if (!dir.exists() && !dir.mkdirs() && !dir.exists()) return null;
        File f = new File(dir, "rec_" + System.currentTimeMillis() + ".wav");
        // Only zero samples are written, and never more than 10 s of them. For example, a 2.5 s
        // take gives 40000 samples, or 80000 data bytes, while a 30 s take is cut to 160000
        // samples.
        int samples = (int) (Math.min(ms, 10_000) * SAMPLE_RATE / 1000);
        int dataLen = samples * 2;
        try (OutputStream out = new FileOutputStream(f)) {
            byte[] h = new byte[44];
            put(h, 0, "RIFF");
            le32(h, 4, 36 + dataLen);
            put(h, 8, "WAVE");
            put(h, 12, "fmt ");
            le32(h, 16, 16);
            h[20] = 1; // PCM
            h[22] = 1; // mono
            le32(h, 24, SAMPLE_RATE);
            le32(h, 28, SAMPLE_RATE * 2);
            h[32] = 2;
            h[34] = 16;
            put(h, 36, "data");
            le32(h, 40, dataLen);
            out.write(h);
            out.write(new byte[dataLen]);
            return f.getPath();
        } catch (IOException e) {
            return null;
        }
    }

    private static void put(byte[] b, int at, String s) {
        for (int i = 0; i < 4; i++) b[at + i] = (byte) s.charAt(i);
    }

    private static void le32(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
        b[at + 2] = (byte) (v >> 16);
        b[at + 3] = (byte) (v >> 24);
    }
}
