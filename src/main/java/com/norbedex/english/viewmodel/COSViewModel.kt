package com.norbedex.english.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModel
import com.norbedex.english.bean.NetError
import com.norbedex.english.utils.net.Url
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import java.io.File
import java.io.IOException

/**
 * Uploads a local file to object storage (Url.GCZOSS) under "<third>/<fileName>" and reports its
 * URL in uiState.accessUrl; a failed upload ends in uiState.netError. Each result is set on the
 * main thread, so several uploads report one URL each.
 */
class COSViewModel : ViewModel() {

    val uiState = COSUiState()

    fun handleAction(uiAction: COSUiAction) {
        when (uiAction) {
            is COSUiAction.UploadFile -> upload(uiAction)
        }
    }

    private fun upload(action: COSUiAction.UploadFile) {
        val folder = action.third.trim()
        val url = Url.GCZOSS + "/" + (if (folder.isEmpty()) "" else "$folder/") + action.fileName
        val body = File(action.localPath).asRequestBody("application/octet-stream".toMediaTypeOrNull())
        client.newCall(Request.Builder().url(url).put(body).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                main.post { uiState.netError.value = NetError(isFailure = true, message = e.toString()) }
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    main.post {
                        if (it.isSuccessful) {
                            uiState.accessUrl.value = url
                        } else {
                            uiState.netError.value = NetError(isFailure = true, message = "upload failed: ${it.code}")
                        }
                    }
                }
            }
        })
    }

    private companion object {
        val client = OkHttpClient()
        val main = Handler(Looper.getMainLooper())
    }
}
