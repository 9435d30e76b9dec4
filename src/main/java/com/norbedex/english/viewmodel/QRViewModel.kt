/*
 * Fetches the customer-service QR data for the "ai" course type and publishes it through
 * QRUiState's LiveData. The request runs once from init and again on each GetData action.
 */
package com.norbedex.english.viewmodel

import androidx.lifecycle.ViewModel
import com.norbedex.english.bean.CustomerServiceQrBean
import com.norbedex.english.utils.netutils.HttpUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class QRViewModel : ViewModel() {

    val uiState = QRUiState()

    init {
        getData()
    }

    fun handleAction(uiAction: QRUiAction) {
        when (uiAction) {
            is QRUiAction.GetData -> {
                getData()
            }
        }
    }

    private fun getData() {
        HttpUtil.apiService.getCustomerServiceQr(
            mapOf(
                "courseType" to "ai"
            )
        ).enqueue(object : Callback<CustomerServiceQrBean> {
            override fun onResponse(
                call: Call<CustomerServiceQrBean>,
                response: Response<CustomerServiceQrBean>
            ) {
                // Retrofit returns a null body for a non-2xx reply, so observers of data may
                // receive null and must handle it.
                uiState.data.value = response.body()
            }

            override fun onFailure(call: Call<CustomerServiceQrBean>, t: Throwable) {
            }
        })
    }
}
