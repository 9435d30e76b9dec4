/* Stand-in for the Aliyun media downloader SDK, which no registry serves: prepare() looks the source up (HEAD over OkHttp)
 * and reports its MediaInfo; start() fetches it into the save dir with progress. Listeners are
 * called on the main thread. */
package com.aliyun.downloader;

import android.os.Handler;
import android.os.Looper;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.source.VidAuth;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class AliMediaDownloader {
    public interface OnPreparedListener { void onPrepared(MediaInfo mediaInfo); }

    public interface OnProgressListener {
        void onDownloadingProgress(int percent);

        void onProcessingProgress(int percent);
    }

    public interface OnCompletionListener { void onCompletion(); }

    public interface OnErrorListener { void onError(ErrorInfo errorInfo); }

    private static OkHttpClient client;

    private final Handler main = new Handler(Looper.getMainLooper());
    private String saveDir;
    private VidAuth source;
    private int selected;
    private String filePath;
    private volatile Call call;
    private volatile boolean stopped;
    private OnPreparedListener onPrepared;
    private OnProgressListener onProgress;
    private OnCompletionListener onCompletion;
    private OnErrorListener onError;

    AliMediaDownloader() {
    }

    private static synchronized OkHttpClient http() {
        if (client == null) {
            client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS).build();
        }
        return client;
    }

    static String fileName(String vid, int index, String format) {
        String safe = vid.replaceAll("[^A-Za-z0-9._-]", "_");
        if (safe.length() > 80) safe = safe.substring(safe.length() - 80);
        return safe + "_" + index + "." + (format == null || format.isEmpty() ? "mp4" : format);
    }

    private static String formatOf(String url) {
        String path = url.split("[?#]")[0];
        int dot = path.lastIndexOf('.');
        int slash = path.lastIndexOf('/');
        if (dot > slash && dot < path.length() - 1 && path.length() - dot <= 5) return path.substring(dot + 1);
        return "mp4";
    }

    private void fail(final String msg) {
        main.post(() -> {
            if (onError != null) onError.onError(new ErrorInfo(-1, msg));
        });
    }

    public void setSaveDir(String dir) { saveDir = dir; }

    public String getSaveDir() { return saveDir; }

    public String getFilePath() { return filePath; }

    public void updateSource(VidAuth vidAuth) { source = vidAuth; }

    /**
     * The index is used only in the saved file's name, unlike the Aliyun SDK, where selectItem
     * picks which track from the prepared MediaInfo is downloaded.
     */
    public void selectItem(int index) { selected = index; }

    public void prepare(VidAuth vidAuth) {
        source = vidAuth;
        final String url = vidAuth == null ? null : vidAuth.resolveUrl();
        if (url == null) {
            fail("no media address for this source");
            return;
        }
        Request req = new Request.Builder().url(url).head().build();
        http().newCall(req).enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                fail("prepare failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call c, Response r) {
                long size = -1;
                boolean ok = r.isSuccessful();
                String len = r.header("Content-Length");
                r.close();
                if (!ok) {
                    fail("prepare failed: HTTP " + r.code());
                    return;
                }
                try {
                    if (len != null) size = Long.parseLong(len);
                } catch (NumberFormatException ignored) {
                }
                final MediaInfo info = new MediaInfo(0, Math.max(size, 0), url);
                main.post(() -> {
                    if (onPrepared != null) onPrepared.onPrepared(info);
                });
            }
        });
    }

    public void start() {
        final String url = source == null ? null : source.resolveUrl();
        if (url == null) {
            fail("no media address for this source");
            return;
        }
        if (saveDir == null) {
            fail("no save dir");
            return;
        }
        stopped = false;
        final File dir = new File(saveDir);
        final File out = new File(dir, fileName(source.getVid() == null ? "media" : source.getVid(), selected, formatOf(url)));
        Call c = http().newCall(new Request.Builder().url(url).get().build());
        call = c;
        c.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                if (!stopped) fail("download failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call c, Response r) {
                try (Response resp = r) {
                    if (!resp.isSuccessful() || resp.body() == null) {
                        fail("download failed: HTTP " + resp.code());
                        return;
                    }
                    if (!dir.exists() && !dir.mkdirs() && !dir.exists()) {
                        fail("cannot create " + dir);
                        return;
                    }
                    ResponseBody body = resp.body();
                    long total = body.contentLength();
                    File part = new File(dir, out.getName() + ".part");
                    long done = 0;
                    int last = -1;
                    try (InputStream in = body.byteStream(); OutputStream os = new FileOutputStream(part)) {
                        byte[] buf = new byte[16384];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            if (stopped) return;
                            os.write(buf, 0, n);
                            done += n;
                            if (total > 0) {
                                final int p = (int) (done * 100 / total);
                                if (p != last) {
                                    last = p;
                                    main.post(() -> {
                                        if (onProgress != null) onProgress.onDownloadingProgress(p);
                                    });
                                }
                            }
                        }
                    }
                    if (out.exists()) out.delete();
                    if (!part.renameTo(out)) {
                        fail("cannot write " + out);
                        return;
                    }
                    filePath = out.getPath();
                    main.post(() -> {
                        if (onProgress != null) {
                            onProgress.onDownloadingProgress(100);
                            // This stub has no processing stage: both progress callbacks report
                            // 100 at once after the file is renamed into place, whereas the SDK
                            // reports processing progress as that stage runs.
                            onProgress.onProcessingProgress(100);
                        }
                        if (onCompletion != null) onCompletion.onCompletion();
                    });
                } catch (IOException e) {
                    if (!stopped) fail("download failed: " + e.getMessage());
                }
            }
        });
    }

    public void stop() {
        stopped = true;
        Call c = call;
        if (c != null) c.cancel();
    }

    public void release() {
        stop();
        onPrepared = null;
        onProgress = null;
        onCompletion = null;
        onError = null;
    }

    public void setOnPreparedListener(OnPreparedListener l) { onPrepared = l; }

    public void setOnProgressListener(OnProgressListener l) { onProgress = l; }

    public void setOnCompletionListener(OnCompletionListener l) { onCompletion = l; }

    public void setOnErrorListener(OnErrorListener l) { onError = l; }
}
