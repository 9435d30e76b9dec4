/*
 * Loads system recommendations into TuiJianUiState, once from init and again on each Retry.
 * getData raises isLoading, and the callback lowers it on both the response path and the failure
 * path. isError is set only when the call itself fails.
 */
package com.norbedex.english.viewmodel

import androidx.lifecycle.ViewModel
import com.norbedex.english.bean.SysCommendBean
import com.norbedex.english.utils.netutils.HttpUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TuiJianViewModel : ViewModel() {

    val uiState = TuiJianUiState()

    init {
        getData()
    }

    fun handAction(tuiJianUiAction: TuiJianUiAction) {
        when (tuiJianUiAction) {
            is TuiJianUiAction.Retry -> getData()
        }
    }

    private fun getData() {
        uiState.isLoading.value = true
        HttpUtil.apiService.getSysRecommend().enqueue(object : Callback<SysCommendBean> {
            override fun onResponse(
                call: Call<SysCommendBean>,
                response: Response<SysCommendBean>
            ) {
                // Only an exact 200 updates list. Any other HTTP reply keeps the previous list and
                // still sets isError to false.
                if (response.code() == 200) {
                    uiState.list.value = response.body()?.data?.urls
                }
                uiState.isLoading.value = false
                uiState.isError.value = false
            }

            override fun onFailure(call: Call<SysCommendBean>, t: Throwable) {
                uiState.isLoading.value = false
                uiState.isError.value = true
            }
        })
    }
}
