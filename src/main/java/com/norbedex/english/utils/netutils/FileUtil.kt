/*
 * Writes an HTTP response body to a file path the caller chooses. A helper gives the public
 * Downloads directory as one place to put such files.
 */
package com.norbedex.english.utils.netutils

import android.os.Environment
import android.util.Log

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

import okhttp3.ResponseBody

class FileUtil {

    companion object {

        val downloadPath: String
            get() = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS
            ).path

        /**
         * Returns null when the body is null or when opening, reading or writing throws, and the
         * exception is only logged. An existing file at the path is overwritten, not appended to.
         */
        fun saveFile(body: ResponseBody?, pathWhereYouWantToSaveFile: String): File? {
            if (body == null)
                return null
            var input: InputStream? = null
            try {
                input = body.byteStream()
                FileOutputStream(pathWhereYouWantToSaveFile).use {fos ->
                    val buffer = ByteArray(4096)
                    var readLen = 0
                    // Copies in 4096-byte chunks until read returns -1. Only readLen bytes are
                    // written each time because the last read usually fills the buffer only
                    // partly.
                    while ((input!!.read(buffer).also { readLen = it }) != -1) {
                        fos.write(buffer, 0, readLen) // write
                    }
                    fos.flush()
                    return File(pathWhereYouWantToSaveFile)
                }
            } catch (e: Exception) {
                Log.e("saveFile", e.toString())
            } finally {
                if (input != null)
                    input.close()
            }
            return null
        }
    }
}
