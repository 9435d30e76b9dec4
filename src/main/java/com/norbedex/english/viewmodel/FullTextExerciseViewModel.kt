/*
 * Fetches full-text practice data for one course and publishes loading, error and result through
 * the LiveData fields of uiState. The screen sends a GetData action to handleAction, which calls
 * getData to build the request and enqueue it. The book and voice type are read once, when the
 * view model is created.
 */
package com.norbedex.english.viewmodel

import android.util.Log

import androidx.lifecycle.ViewModel

import com.norbedex.english.bean.FullTextPracticeBean
import com.norbedex.english.utils.SPUtils
import com.norbedex.english.utils.netutils.HttpUtil

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FullTextExerciseViewModel: ViewModel() {
    val uiState=FullTextExerciseUiState()

    /**
     * Both settings fall back to "0" when nothing has been saved yet.
     */
    private var ofBook= SPUtils.getParam("chooseBook", "0").toString()
    private var voiceType= SPUtils.getParam("voiceType", "0").toString()


    fun handleAction(uiAction: FullTextExerciseUiAction) {
        when(uiAction){
            is FullTextExerciseUiAction.GetData->{
                getData(uiAction.courseId,uiAction.difficulty)
            }
        }
    }

    private fun getData(courseId:String,difficulty:Int) {
        uiState.loading.value=true
        val params=mapOf(
            "ofBook" to ofBook,
            "courseId" to courseId,
            "voiceType" to voiceType,
            "difficulty" to difficulty.toString()
        )
        // The request runs asynchronously, and Retrofit on Android delivers these callbacks on the
        // main thread, so setting LiveData values directly works.
        HttpUtil.apiService.fullTextPractice(params).enqueue(object: Callback<FullTextPracticeBean> {
            override fun onResponse(
                call: Call<FullTextPracticeBean>,
                response: Response<FullTextPracticeBean>
            ) {
                uiState.loading.value=false
                uiState.error.value=false
                // This runs for any HTTP response, and a missing body stores null.
                uiState.data.value=response.body()?.data
            }
            override fun onFailure(call: Call<FullTextPracticeBean>, t: Throwable) {
                Log.e("e",">>>"+t.message)
                uiState.loading.value=false
                uiState.error.value=true
            }
        })
    }
}
