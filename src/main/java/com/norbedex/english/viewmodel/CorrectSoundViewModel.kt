/*
 * Submits a course recording for one task and question and exposes the reply through
 * CorrectSoundUiState. handlerAction routes a Submit action to a POST whose JSON body carries both
 * ids as numbers. isLoading is true from the send until either callback runs.
 */
package com.norbedex.english.viewmodel

import androidx.lifecycle.ViewModel
import com.norbedex.english.bean.BaseBean
import com.norbedex.english.bean.FlagBean
import com.norbedex.english.utils.netutils.HttpUtil
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * course 录音提交 viewModel
 * */
class CorrectSoundViewModel() : ViewModel() {

    private val gson by lazy { Gson() }
    val uiState = CorrectSoundUiState()

    fun handlerAction(uiAction: CorrectSoundUiAction) {
       when(uiAction){
           is CorrectSoundUiAction.Submit -> wocoChangeSubmit(uiAction.taskId,uiAction.quesId)
       }
    }

    private fun wocoChangeSubmit(taskId:String,quesId:String) {
        uiState.isLoading.value = true
        // The ids are parsed to Int so Gson writes numbers: taskId "12" and quesId "3" give
        // {"taskId":12,"quesId":3}. A non-numeric id throws NumberFormatException before any
        // request is made.
        val map = mutableMapOf<String, Int>(
            "taskId" to taskId.toInt(),
            "quesId" to quesId.toInt()
        )
        val body = RequestBody.create("application/json".toMediaTypeOrNull(), gson.toJson(map))
        HttpUtil.apiService.wocoChangeSubmit(body)
            .enqueue(object : Callback<BaseBean<FlagBean>> {
            override fun onResponse(
                call: Call<BaseBean<FlagBean>>,
                response: Response<BaseBean<FlagBean>>
            ) {
                // Stores the whole body whatever its code, leaving the check to observers; body()
                // is null for a non-2xx HTTP status.
                uiState.data.value = response.body()
                uiState.isLoading.value = false
            }

            // A failed call clears loading but leaves data as it was.
            override fun onFailure(call: Call<BaseBean<FlagBean>>, t: Throwable) {
                uiState.isLoading.value = false
            }
        })
    }
}
