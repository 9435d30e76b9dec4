/* Stand-in for the OkGo 2.x HTTP client, which no registry serves: callback that saves the
 * body to a file (default: external storage download dir, name from the response). */
package com.lzy.okgo.callback;

import com.lzy.okgo.convert.FileConvert;
import java.io.File;
import okhttp3.Response;

public abstract class FileCallback extends AbsCallback<File> {
    private final FileConvert convert;

    public FileCallback() {
        this(null, null);
    }

    public FileCallback(String destFileName) {
        this(null, destFileName);
    }

    public FileCallback(String destFileDir, String destFileName) {
        convert = new FileConvert(destFileDir, destFileName);
    }

    @Override
    public File convertSuccess(Response response) throws Exception {
        return convert.convertSuccess(response);
    }
}
