/*
 * Holds customer-service QR data in LiveData, unset until first written.
 */
package com.norbedex.english.viewmodel

import androidx.lifecycle.MutableLiveData
import com.norbedex.english.bean.CustomerServiceQrBean

data class QRUiState(
    val data: MutableLiveData<CustomerServiceQrBean> = MutableLiveData()
)
