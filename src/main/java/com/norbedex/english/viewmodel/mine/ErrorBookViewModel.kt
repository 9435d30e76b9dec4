/*
 * Runs the error-book screen's requests and reports their results through errorBookUiState.
 * handleAction dispatches each action. Filter data is read synchronously, a page of wrong
 * questions is fetched with isLoading raised around the call, and a PDF is downloaded into
 * FileUtil.downloadPath with isPdfLoading raised around it. Both network paths send a Gson-built
 * JSON body and clear their loading flag on every response and failure branch.
 */
package com.norbedex.english.viewmodel.mine

import androidx.lifecycle.ViewModel
import com.norbedex.english.MApplication
import com.norbedex.english.R
import com.norbedex.english.bean.ErrorBean
import com.norbedex.english.bean.data.InitDataUtils
import com.norbedex.english.utils.DateUtil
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
import android.util.Log

class ErrorBookViewModel : ViewModel() {
    private val gson = Gson()
    val errorBookUiState = ErrorBookUiState()


    fun handleAction(errorBookUiAction: ErrorBookUiAction) {
        when (errorBookUiAction) {
            is ErrorBookUiAction.SiftData -> getSift()
            is ErrorBookUiAction.ErrorData -> getError(
                errorBookUiAction.pageSize,
                errorBookUiAction.currentPage,
                errorBookUiAction.quesCategory
            )
            is ErrorBookUiAction.ErrorPdf -> downPdf(errorBookUiAction.answer, errorBookUiAction.topic)
        }
    }

    //下载错题pdf
    private fun downPdf(answer: Boolean, topic: Boolean) {
        val timeName = DateUtil.geturrentTimeName()
        // With both flags true or both false, the plain name is kept. With answer only, the name
        // becomes 错题本_解析_<time>.pdf, and with topic only it becomes 错题本_题目_<time>.pdf.
        var fileName = "错题本_$timeName.pdf"
        if (answer && !topic) {
            fileName = "错题本_解析_$timeName.pdf"
        }
        if (!answer && topic) {
            fileName = "错题本_题目_$timeName.pdf"
        }
        // This assignment uses setValue, which LiveData allows only on the main thread, so downPdf
        // must be called from that thread.
        errorBookUiState.isPdfLoading.value = true
        val map = mapOf(
            "answer" to answer, "topic" to topic
        )
        val requestBody = RequestBody.create(
            "application/json".toMediaTypeOrNull(), gson.toJson(map)
        )
        // The path is fixed before the request, so the saved name reflects when the download was
        // asked for.
        val filePath = StringBuffer()
            .append(FileUtil.downloadPath).append("/" + fileName).toString()
        HttpUtil.apiService.downloadErrorPdf(requestBody).enqueue(object :
            Callback<ResponseBody> {
            override fun onResponse(
                call: Call<ResponseBody>, response: Response<ResponseBody>
            ) {
                // A missing header becomes the string "null". It matches neither branch, so the
                // body is closed and the flag is cleared.
                val contentType = response.headers()["Content-Type"].toString()
                // A JSON reply is taken as a server message: its body text is read and shown as a
                // toast, and no file is written.
                if (contentType.contains("application/json")) {
                    ToastUtils.showToast(response.body()?.string())
                } else if (contentType.contains("application/pdf")) {
                    val file = FileUtil.saveFile(
                        response.body(), filePath
                    )
                    // On a successful save, the file is published and the flag is cleared; the
                    // early return skips the error toast and the final flag reset.
                    if (file != null && file.exists()) {
                        errorBookUiState.errorPdf.value = file
                        errorBookUiState.isPdfLoading.value = false
                        return
                    }
                    ToastUtils.showToast(
                        MApplication.getContext()!!.getString(R.string.file_err)
                    )
                } else {
                    response.body()?.close()
                }
                errorBookUiState.isPdfLoading.value = false
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Log.e("t", ">>>" + t.message)
                errorBookUiState.isPdfLoading.value = false
                ToastUtils.showToast(
                    MApplication.getContext()!!.getString(R.string.net_err)
                )
            }
        })
    }

    //错题搜索
    private fun getError(pageSize: Int, currentPage: Int, quesCategory: IntArray) {
        // quesCategory is an IntArray, which Gson writes as a JSON array, for example [1, 3].
        val map = mutableMapOf(
            "pageSize" to pageSize, "currentPage" to currentPage, "quesCategory" to quesCategory
        )
        errorBookUiState.isLoading.value = true
        val requestBody = RequestBody.create(
            "application/json".toMediaTypeOrNull(), gson.toJson(map)
        )
        HttpUtil.apiService.getWrongList(requestBody).enqueue(object : Callback<ErrorBean> {
            override fun onResponse(
                call: Call<ErrorBean>, response: Response<ErrorBean>
            ) {
                val resultCode = response.body()?.code
                // A null body or any code other than 200 leaves the earlier page in errorBean, but
                // the loading flag is still cleared below.
                if (resultCode == 200) {
                    errorBookUiState.errorBean.value = response.body()
                }
                errorBookUiState.isLoading.value = false
            }

            override fun onFailure(call: Call<ErrorBean>, t: Throwable) {
                // Network failures show a generic retry toast and keep the current data.
                ToastUtils.showToast(
                    MApplication.getContext(), "请稍后重试"
                )
                errorBookUiState.isLoading.value = false
            }
        })
    }

    //获取筛选数据
    private fun getSift() {
        // Filter options come from local data with no network call, so no loading flag is touched.
        errorBookUiState.siftModels.value = InitDataUtils.getSift()
    }
}
