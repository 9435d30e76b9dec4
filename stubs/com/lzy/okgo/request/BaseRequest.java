/* Stand-in for the OkGo 2.x HTTP client, which no registry serves: common request builder;
 * execute() runs the call on OkHttp's dispatcher and reports to the callback on the main thread. */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest> {
    private static Handler mainHandler;

    protected final String url;
    protected Object tag;
    protected final HttpHeaders headers = new HttpHeaders();
    protected final Map<String, List<String>> urlParams = new LinkedHashMap<>();
    protected final Map<String, File> fileParams = new LinkedHashMap<>();

    protected BaseRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(HttpHeaders h) {
        if (h != null) headers.headersMap.putAll(h.headersMap);
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R params(String key, String value, boolean... isReplace) {
        if (key == null || value == null) return (R) this;
        boolean replace = isReplace == null || isReplace.length == 0 || isReplace[0];
        List<String> list = urlParams.get(key);
        if (list == null || replace) {
            list = new ArrayList<>();
            urlParams.put(key, list);
        }
        list.add(value);
        return (R) this;
    }

    protected Headers buildHeaders() {
        Headers.Builder b = new Headers.Builder();
        for (Map.Entry<String, String> e : headers.headersMap.entrySet()) {
            b.add(e.getKey(), e.getValue());
        }
        return b.build();
    }

    protected abstract Request buildRequest();

    static Handler main() {
        synchronized (BaseRequest.class) {
            if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
            return mainHandler;
        }
    }

    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else main().post(r);
    }

    /**
     * Each call goes straight to the network once; OkGo 2.x would first apply the request's cache
     * mode and retry count, neither of which exists in this stub.
     */
    public <T> void execute(final AbsCallback<T> callback) {
        final AbsCallback<T> cb = callback != null ? callback : new AbsCallback<T>() {
            @Override
            public void onSuccess(T t, Call call, Response response) {
            }

            @Override
            public T convertSuccess(Response response) {
                return null;
            }
        };
        onMain(() -> cb.onBefore(BaseRequest.this));
        final Request request;
        try {
            request = buildRequest();
        } catch (final Exception e) {
            onMain(() -> {
                cb.onError(null, null, e);
                cb.onAfter(null, e);
            });
            return;
        }
        OkGo.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                onMain(() -> {
                    cb.onError(call, null, e);
                    cb.onAfter(null, e);
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                if (!response.isSuccessful()) {
                    final Exception e = new IllegalStateException("HTTP " + response.code());
                    response.close();
                    onMain(() -> {
                        cb.onError(call, response, e);
                        cb.onAfter(null, e);
                    });
                    return;
                }
                final T data;
                final Response handed;
                try {
                    // The body is kept in memory so the response handed to onSuccess can be read
                    // again (callers convert it a second time, e.g. to save a PDF).
                    ResponseBody body = response.body();
                    byte[] bytes = body == null ? new byte[0] : body.bytes();
                    MediaType type = body == null ? null : body.contentType();
                    // Unlike OkGo, which converts from the live stream, convertSuccess here reads
                    // a copy held fully in memory, so a FileCallback download is buffered whole
                    // before its file is written.
                    data = cb.convertSuccess(response.newBuilder().body(ResponseBody.create(bytes, type)).build());
                    handed = response.newBuilder().body(ResponseBody.create(bytes, type)).build();
                } catch (final Exception e) {
                    response.close();
                    onMain(() -> {
                        cb.onError(call, response, e);
                        cb.onAfter(null, e);
                    });
                    return;
                }
                response.close();
                onMain(() -> {
                    try {
                        cb.onSuccess(data, call, handed);
                    } finally {
                        cb.onAfter(data, null);
                    }
                });
            }
        });
    }
}
