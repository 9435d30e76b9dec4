/* Stand-in for the OkGo 2.x HTTP client, which no registry serves: turns a response into data. */
package com.lzy.okgo.convert;

import okhttp3.Response;

public interface Converter<T> {
    T convertSuccess(Response response) throws Exception;
}
