/*
 * Turns UI actions into two POST requests that send the chosen book and voice type as a JSON body,
 * then publishes the parsed lists into one shared ExpertFragment2UiState. Only the list request
 * drives the loading and error flags. The record request just updates its own list or shows a
 * toast. Both calls are enqueued, so their responses may arrive in either order.
 */
package com.norbedex.english.viewmodel

import androidx.lifecycle.ViewModel
import com.norbedex.english.MApplication
import com.norbedex.english.R
import com.norbedex.english.bean.ExpertBean
import com.norbedex.english.bean.XunLianbean
import com.norbedex.english.utils.ToastUtils
import com.norbedex.english.utils.netutils.HttpUtil
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ExpertFragment2ViewModel : ViewModel() {

    /**
     * Created once per view model, so observers keep the same LiveData instances across calls.
     */
    val uiState = ExpertFragment2UiState()

    /**
     * Each action subclass needs its own branch here to reach a request.
     */
    fun handlerAction(uiAction: ExpertFragment2UiAction) {
        when (uiAction) {
            is ExpertFragment2UiAction.GetJiLu -> getJiLu(uiAction.chooseBook, uiAction.voiceType)
            is ExpertFragment2UiAction.GetList -> getList(uiAction.chooseBook, uiAction.voiceType)
        }
    }

    private fun getList(chooseBook: String, voiceType: String) {
        // Clearing the error flag first stops an earlier failure from showing while the new
        // request runs.
        uiState.isLoading.value = true
        uiState.isError.value = false
        // For example, book "A" and voice type "1" serialize to
        // {"chooseBook":"A","voiceType":"1"}.
        val mapRaw = mapOf("chooseBook" to chooseBook, "voiceType" to voiceType)
        val strJson = Gson().toJson(mapRaw)
        val body = RequestBody.create("application/json".toMediaTypeOrNull(), strJson)
        val service = HttpUtil.apiService
        service.drillList(body).enqueue(object : Callback<ExpertBean> {
            override fun onResponse(call: Call<ExpertBean>, response: Response<ExpertBean>) {
                uiState.isLoading.value = false
                // A non-2xx response or empty body gives null here, which empties the observed
                // list instead of raising the error flag.
                uiState.expertBean.value = response.body()?.data
            }

            override fun onFailure(call: Call<ExpertBean>, t: Throwable) {
                uiState.isLoading.value = false
                uiState.isError.value = true
                ToastUtils.showToast(MApplication.getContext().getString(R.string.net_err))
            }
        })
    }

    /**
     * Leaves isLoading and isError untouched, so a failure here only shows the network-error
     * toast.
     */
    private fun getJiLu(chooseBook: String, voiceType: String) {
        val mapRaw = mapOf("chooseBook" to chooseBook, "voiceType" to voiceType)
        val strJson = Gson().toJson(mapRaw)
        val body = RequestBody.create("application/json".toMediaTypeOrNull(), strJson)
        val service = HttpUtil.apiService
        service.drillStudyList(body).enqueue(object : Callback<XunLianbean> {
            override fun onResponse(call: Call<XunLianbean>, response: Response<XunLianbean>) {
                // As with the list, an unsuccessful response posts null rather than keeping the
                // previous records.
                uiState.xunLianBean.value = response.body()?.data
            }

            override fun onFailure(call: Call<XunLianbean>, t: Throwable) {
                ToastUtils.showToast(MApplication.getContext().getString(R.string.net_err))
            }
        })
    }
}
