/* Stand-in for the OkGo 2.x HTTP client, which no registry serves: request with a body
 * (form, multipart, or a given RequestBody). */
package com.lzy.okgo.request;

import java.io.File;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class BaseBodyRequest<R extends BaseBodyRequest> extends BaseRequest<R> {
    protected boolean multipart;
    protected RequestBody requestBody;

    protected BaseBodyRequest(String url) {
        super(url);
    }

    public R isMultipart(boolean isMultipart) {
        this.multipart = isMultipart;
        return (R) this;
    }

    public R requestBody(RequestBody body) {
        this.requestBody = body;
        return (R) this;
    }

    public R params(String key, File file) {
        if (key != null && file != null) fileParams.put(key, file);
        return (R) this;
    }

    protected RequestBody buildBody() {
        if (requestBody != null) return requestBody;
        if (multipart || !fileParams.isEmpty()) {
            MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<String>> e : urlParams.entrySet()) {
                for (String v : e.getValue()) b.addFormDataPart(e.getKey(), v);
            }
            for (Map.Entry<String, File> e : fileParams.entrySet()) {
                File f = e.getValue();
                String type = URLConnection.guessContentTypeFromName(f.getName());
                MediaType mt = MediaType.parse(type != null ? type : "application/octet-stream");
                b.addFormDataPart(e.getKey(), f.getName(), RequestBody.create(f, mt));
            }
            if (urlParams.isEmpty() && fileParams.isEmpty()) b.addFormDataPart("", "");
            return b.build();
        }
        FormBody.Builder fb = new FormBody.Builder();
        for (Map.Entry<String, List<String>> e : urlParams.entrySet()) {
            for (String v : e.getValue()) fb.add(e.getKey(), v);
        }
        return fb.build();
    }

    /**
     * The built body goes out as it is, without the wrapper OkGo uses to report upload progress to
     * the callback.
     */
    @Override
    protected Request buildRequest() {
        return new Request.Builder().url(url).headers(buildHeaders()).tag(Object.class, tag)
                .post(buildBody()).build();
    }
}
