/*
 * Uploads a practice report and exposes its progress and result. handleAction sends UpdateReport
 * to updateReport, which clears each question's timeAxisInfo, sets isLoading, enqueues the upload
 * and, on reply, stores the returned data and clears isLoading.
 */
package com.norbedex.english.viewmodel

import androidx.lifecycle.ViewModel
import com.norbedex.english.bean.BaseBean
import com.norbedex.english.bean.UpdateReportBean
import com.norbedex.english.bean.UpdateReportBody
import com.norbedex.english.utils.netutils.HttpUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PracticeTopicViewModel : ViewModel() {

    val uiState = PracticeTopicUiState()

    fun handleAction(uiAction: PracticeTopicUiAction) {
        when (uiAction) {
            is PracticeTopicUiAction.UpdateReport -> {
                updateReport(uiAction.body)
            }
        }
    }

    private fun updateReport(body: UpdateReportBody) {
        // The time axis info is not sent with the report
        body.quesResults?.let { quesResults ->
            quesResults.filterNotNull().forEach {
                it.timeAxisInfo = null
            }
        }
        uiState.isLoading.value = true
        HttpUtil.apiService.updateReport(body)
            .enqueue(object : Callback<BaseBean<UpdateReportBean>> {
                override fun onResponse(
                    call: Call<BaseBean<UpdateReportBean>>,
                    response: Response<BaseBean<UpdateReportBean>>
                ) {
                    // A body code of 200 stores data, which may itself be null; isLoading clears
                    // on every reply either way.
                    if (response.body()?.code == 200) {
                        uiState.quesResultsBean.value = response.body()?.data
                    }
                    uiState.isLoading.value = false
                }

                override fun onFailure(call: Call<BaseBean<UpdateReportBean>>, t: Throwable) {
                    uiState.isLoading.value = false
                }
            })
    }
}
