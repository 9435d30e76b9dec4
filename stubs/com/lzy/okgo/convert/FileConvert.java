/* Stand-in for the OkGo 2.x HTTP client, which no registry serves: writes a response body to
 * a file and returns it. */
package com.lzy.okgo.convert;

import android.os.Environment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FileConvert implements Converter<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileConvert() {
        this(null, null);
    }

    public FileConvert(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertSuccess(Response response) throws Exception {
        String dir = destFileDir;
        if (dir == null || dir.isEmpty()) {
            dir = Environment.getExternalStorageDirectory().getPath() + "/download/";
        }
        String name = destFileName;
        if (name == null || name.isEmpty()) name = nameOf(response);
        File d = new File(dir);
        if (!d.exists() && !d.mkdirs() && !d.exists()) throw new java.io.IOException("cannot create " + d);
        File file = new File(d, name);
        ResponseBody body = response.body();
        if (body == null) throw new java.io.IOException("empty body");
        // The body is copied to the file in one pass with no progress reports, whereas OkGo's
        // FileConvert reports download progress to the FileCallback as it writes.
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        }
        return file;
    }

    private static String nameOf(Response response) {
        String cd = response.header("Content-Disposition");
        if (cd != null) {
            int i = cd.toLowerCase().indexOf("filename=");
            if (i >= 0) {
                String n = cd.substring(i + 9).replace("\"", "").trim();
                int semi = n.indexOf(';');
                if (semi >= 0) n = n.substring(0, semi);
                if (!n.isEmpty()) return n;
            }
        }
        String seg = response.request().url().pathSegments().isEmpty() ? ""
                : response.request().url().pathSegments().get(response.request().url().pathSegments().size() - 1);
        return seg.isEmpty() ? "download_" + System.currentTimeMillis() : seg;
    }
}
