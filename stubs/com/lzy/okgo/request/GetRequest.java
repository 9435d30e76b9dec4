/* Stand-in for the OkGo 2.x HTTP client, which no registry serves: GET with params as query. */
package com.lzy.okgo.request;

import java.util.List;
import java.util.Map;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request buildRequest() {
        HttpUrl.Builder ub = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, List<String>> e : urlParams.entrySet()) {
            for (String v : e.getValue()) ub.addQueryParameter(e.getKey(), v);
        }
        return new Request.Builder().url(ub.build()).headers(buildHeaders()).tag(Object.class, tag).get().build();
    }
}
