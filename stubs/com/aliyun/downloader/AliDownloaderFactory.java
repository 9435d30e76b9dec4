/* Stand-in for the Aliyun media downloader SDK, which no registry serves: creates downloaders and deletes saved files. */
package com.aliyun.downloader;

import android.content.Context;
import java.io.File;

public class AliDownloaderFactory {
    public static AliMediaDownloader create(Context context) {
        return new AliMediaDownloader();
    }

    /** Deletes the file a downloader saved for this vid/format/index; 0 when done, -1 otherwise. */
    public static int deleteFile(String saveDir, String vid, String format, int index) {
        if (saveDir == null || vid == null) return -1;
        File f = new File(saveDir, AliMediaDownloader.fileName(vid, index, format));
        return f.exists() && f.delete() ? 0 : -1;
    }
}
