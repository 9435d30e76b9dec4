/* Stand-in for the OkGo 2.x HTTP client, which no registry serves: request header map. */
package com.lzy.okgo.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpHeaders {
    public final Map<String, String> headersMap = new LinkedHashMap<>();

    public HttpHeaders() {
    }

    public void put(String key, String value) {
        if (key != null && value != null) headersMap.put(key, value);
    }

    public String get(String key) {
        return headersMap.get(key);
    }
}
