/*
 * Loads the barrage list for display. init dispatches GetData through handlerAction, which calls
 * getData, and its Retrofit callback writes the list into uiState.data.
 */
package com.norbedex.english.viewmodel

import androidx.lifecycle.ViewModel
import com.norbedex.english.bean.BarrageBean
import com.norbedex.english.utils.netutils.HttpUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RichTextViewModel : ViewModel() {

    val uiState = RichTextUiState()

    init {
        handlerAction(RichTextUiAction.GetData)
    }

    fun handlerAction(uiAction: RichTextUiAction) {
        when (uiAction) {
            is RichTextUiAction.GetData -> {
                getData()
            }
        }
    }

    private fun getData() {
        HttpUtil.apiService.getBarrage().enqueue(object : Callback<BarrageBean> {
            override fun onResponse(
                call: Call<BarrageBean>,
                response: Response<BarrageBean>
            ) {
                // Any null along the chain, such as an unsuccessful reply with no body or a
                // missing data field, posts null rather than an empty list.
                uiState.data.value = response.body()?.data?.barrageList
            }

            override fun onFailure(call: Call<BarrageBean>, t: Throwable) {
            }
        })
    }
}
