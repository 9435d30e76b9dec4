/*
 * Requests payment data for an order. handleAction passes GetIdList to getPay, which builds a JSON
 * body from the order id, a fixed priceType and the pay type, posts it through HttpUtil's API
 * service, and publishes a successful reply to payUiState.payBean.
 */
package com.norbedex.english.viewmodel

import androidx.lifecycle.ViewModel
import com.norbedex.english.bean.PayBean
import com.norbedex.english.utils.netutils.HttpUtil
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PayViewModel : ViewModel() {
    private val gson = Gson()

    val payUiState = PayUiState()

    fun handleAction(payUiAction: PayUiAction) {
        when (payUiAction) {
            is PayUiAction.GetIdList -> {
                getPay(payUiAction.payType, payUiAction.orderId)
            }
        }
    }

    private fun getPay(payType: Int, orderId: String) {
        val hashMap = mutableMapOf<String, Any>().apply {
            this["orderId"] = orderId
            this["priceType"] = 1
            this["payType"] = payType
        }
        // For order A1 and pay type 2 this gives {"orderId":"A1","priceType":1,"payType":2}, since
        // mutableMapOf keeps insertion order.
        val json = gson.toJson(hashMap)
        val body = RequestBody.create("application/json".toMediaTypeOrNull(), json)

        val getPay = HttpUtil.apiService.getPay(body)
        getPay.enqueue(object : Callback<PayBean> {
            override fun onResponse(call: Call<PayBean>, response: Response<PayBean>) {
                val code = response.body()?.code
                // Only a body code of 200 updates payBean; any other reply is dropped.
                if (code == 200) {
                    payUiState.payBean.value = response.body()
                }
            }

            override fun onFailure(call: Call<PayBean>, t: Throwable) {}
        })
    }
}
