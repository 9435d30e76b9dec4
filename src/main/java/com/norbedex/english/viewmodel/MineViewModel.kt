/*
 * Fetches three moments flags once, when the view model is created, and publishes them through
 * MineUiState. The request is asynchronous, so observers first see the false defaults until the
 * callback arrives. Creating a new instance is the only path in this class that sends the request
 * again.
 */
package com.norbedex.english.viewmodel

import android.util.Log

import androidx.lifecycle.ViewModel

import com.norbedex.english.bean.MomentsNewFlagBean
import com.norbedex.english.utils.netutils.HttpUtil

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MineViewModel : ViewModel() {
    val uiState = MineUiState()

    init {
        getMomentsNewFlag()
    }

    private fun getMomentsNewFlag() {
        HttpUtil.apiService.getMomentsNewFlag()
            .enqueue(object : Callback<MomentsNewFlagBean> {
                override fun onResponse(
                    call: Call<MomentsNewFlagBean>,
                    response: Response<MomentsNewFlagBean>
                ) {
                    // A missing body, missing data or a null field sets that flag to false,
                    // whatever the response code.
                    uiState.newFlag.value = response.body()?.data?.newFlag ?: false
                    uiState.weeklyFlag.value = response.body()?.data?.weeklyFlag ?: false
                    uiState.weeklyNewFlag.value = response.body()?.data?.weeklyNewFlag ?: false
                }

                override fun onFailure(call: Call<MomentsNewFlagBean>, t: Throwable) {
                    // A failure only logs the message, and the flags keep their current values.
                    Log.e("e", ">>>${t.message}")
                }
            })
    }
}
