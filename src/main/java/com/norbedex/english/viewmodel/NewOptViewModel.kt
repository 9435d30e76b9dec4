/*
 * Submits a batch of drill answers and reports progress in NewOptUiState. submit sets isLoading,
 * builds a field map from the arguments, the stored book and voice settings and the converted
 * answers, then enqueues the request; the callback records whether the HTTP status was 200.
 */
package com.norbedex.english.viewmodel

import androidx.lifecycle.ViewModel
import com.norbedex.english.bean.QuesResult
import com.norbedex.english.bean.QuesResult2
import com.norbedex.english.bean.XunTiBean
import com.norbedex.english.utils.SPUtils
import com.norbedex.english.utils.netutils.HttpUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NewOptViewModel : ViewModel() {
    val uiState = NewOptUiState()

    fun handleAction(uiAction: NewOptUiAction) {
        when (uiAction) {
            is NewOptUiAction.Submit -> {
                submit(uiAction.batchId, uiAction.courseId, uiAction.quesResultList)
            }
        }
    }

    private fun submit(
        batchId: String,
        courseId: String,
        quesResultList: List<QuesResult>
    ) {
        // Cleared again by both callbacks.
        uiState.isLoading.value = true
        val map = HashMap<String, Any>()
        map["batchId"] = batchId
        map["courseId"] = courseId
        map["drillCategory"] = "11"
        // ofBook and voiceType are read from stored preferences with an empty default.
        map["ofBook"] = SPUtils.getParam("chooseBook", "").toString()
        map["quesResults"] = getResult(quesResultList)
        map["voiceType"] = SPUtils.getParam("voiceType", "").toString()
        HttpUtil.apiService.submitDrillQuestionV2(map).enqueue(object : Callback<XunTiBean> {
            override fun onResponse(call: Call<XunTiBean>, response: Response<XunTiBean>) {
                // Success means HTTP status 200; the response body is not read.
                uiState.isSuccess.value = response.code() == 200
                uiState.isLoading.value = false
            }

            // A failed call only clears loading, so isSuccess keeps its earlier value.
            override fun onFailure(call: Call<XunTiBean>, t: Throwable) {
                uiState.isLoading.value = false
            }
        })
    }

    /**
     * Maps each QuesResult to a QuesResult2 in the same order, filling the fixed values 11 and 15
     * and using 0 when quesId or isTrue is null.
     */
    private fun getResult(quesResultList: List<QuesResult>): ArrayList<QuesResult2> {
        val arrayList = arrayListOf<QuesResult2>()
        quesResultList.forEach {
            val quesId = it.quesId
            val isTrue = it.isTrue
            val quesResult2 = QuesResult2(
                quesId?.toInt() ?: 0,
                11,
                15,
                it.quesResult.toString(),
                isTrue?.toInt() ?: 0
            )
            arrayList.add(quesResult2)
        }
        return arrayList
    }
}
