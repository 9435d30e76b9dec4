/* Stand-in for the OkGo 2.x HTTP client, which no registry serves: callback with the body text. */
package com.lzy.okgo.callback;

import com.lzy.okgo.convert.StringConvert;
import okhttp3.Response;

public abstract class StringCallback extends AbsCallback<String> {
    public StringCallback() {
    }

    @Override
    public String convertSuccess(Response response) throws Exception {
        return new StringConvert().convertSuccess(response);
    }
}
