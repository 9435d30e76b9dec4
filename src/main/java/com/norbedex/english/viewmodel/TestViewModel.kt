/*
 * Downloads an exam PDF for a book and lesson and reports progress and the saved file through
 * TestUiState. downloadPdf sets isLoading, builds a JSON body with ofBook and course_index, and
 * fixes the local path before enqueuing the call. The reply's Content-Type decides the outcome: a
 * JSON reply becomes a toast, and a PDF is written to disk and published via file. Both the
 * response path and the failure path clear isLoading.
 */
package com.norbedex.english.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import com.norbedex.english.MApplication
import com.norbedex.english.R
import com.norbedex.english.utils.DateUtil
import com.norbedex.english.utils.StringUtil
import com.norbedex.english.utils.ToastUtils
import com.norbedex.english.utils.netutils.FileUtil
import com.norbedex.english.utils.netutils.HttpUtil
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TestViewModel : ViewModel() {

    private val gson = Gson()
    val testUiState = TestUiState()
    /**
     * Computed once when the view model is created, so a later change to StringUtil.chooseBook is
     * not seen here; every '第' is removed before the value goes into file names.
     */
    private var choose = StringUtil.chooseBook.replace("第", "")

    fun handleAction(testUiAction: TestUiAction) {
        when (testUiAction) {
            is TestUiAction.DownloadPdf -> downloadPdf(
                testUiAction.ofBook,
                testUiAction.courseIndex,
                testUiAction.title
            )
        }
    }

    private fun downloadPdf(ofBook: String, courseIndex: String, title: String) {
        testUiState.isLoading.value = true
        val param = mapOf("ofBook" to ofBook, "course_index" to courseIndex)
        val body = RequestBody.create(
            "application/json".toMediaTypeOrNull(),
            gson.toJson(param)
        )
        // Example: with choose "3", title "5" and downloadPath D, the file is
        // D/3_Lesson5_<time>.pdf. The timestamp comes from DateUtil and is fixed before the
        // request is sent.
        val filePath =
            StringBuffer().append(FileUtil.downloadPath).append("/")
                .append(choose)
                .append("_Lesson").append(title).append("_")
                .append(DateUtil.geturrentTimeName()).append(".pdf").toString()

        HttpUtil.apiService.downloadZhentiPdf(body)
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    // A missing header becomes the string "null", so neither branch matches, the
                    // body is closed and the loading flag is cleared.
                    val contentType = response.headers().get("Content-Type").toString()
                    if (contentType.contains("application/json")) {
                        // The body of a JSON reply is read as the message text, and string() also
                        // closes the body.
                        ToastUtils.showToast(response.body()?.string())
                    } else if (contentType.contains("application/pdf")) {
                        // When saveFile returns null, nothing is shown and only isLoading is
                        // reset. A returned file that does not exist triggers the file_err toast.
                        FileUtil.saveFile(response.body(), filePath)?.let {
                            if (!it.exists()) {
                                ToastUtils.showToast(
                                    MApplication.context
                                        .getString(R.string.file_err)
                                )
                            } else {
                                Log.e("it", ">>>" + it)
                                testUiState.file.value = it
                            }
                        }
                    } else {
                        response.body()?.close()
                    }
                    testUiState.isLoading.value = false
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    testUiState.isLoading.value = false
                    ToastUtils.showToast(
                        MApplication.context
                            .getString(R.string.net_err)
                    )
                }
            })
    }
}
