/*
 * Sends one QuesFeedback to the feedback endpoint and exposes progress and the returned flag bean
 * through FeedbackViewModelUiState. The loading flag is raised before the call and lowered in both
 * callbacks.
 */
package com.norbedex.english.viewmodel

import androidx.lifecycle.ViewModel
import com.norbedex.english.bean.FeedbackFlagBean
import com.norbedex.english.bean.QuesFeedback
import com.norbedex.english.utils.netutils.HttpUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FeedbackViewModel : ViewModel() {

    val uiState = FeedbackViewModelUiState()

    /**
     * Starts with one "add" entry and lives in the view model, so it survives configuration
     * changes.
     */
    var imageList: ArrayList<String> = arrayListOf("add")

    fun handleAction(uiAction: FeedbackViewModelUiAction){
        when (uiAction) {
            is FeedbackViewModelUiAction.Feedback -> feedback(uiAction.quesFeedback)
        }
    }

    private fun feedback(quesFeedback: QuesFeedback) {
        uiState.loading.value = true
        HttpUtil.apiService.feedback(quesFeedback).enqueue(object :
            Callback<FeedbackFlagBean> {
            override fun onResponse(
                call: Call<FeedbackFlagBean>,
                response: Response<FeedbackFlagBean>
            ) {
                uiState.loading.value = false
                // Null when the response is unsuccessful or has no body.
                uiState.data.value = response.body()?.data
            }

            override fun onFailure(call: Call<FeedbackFlagBean>, t: Throwable) {
                // Data is left unchanged on failure, so observers only see loading turn false.
                uiState.loading.value = false
            }
        })
    }

}
