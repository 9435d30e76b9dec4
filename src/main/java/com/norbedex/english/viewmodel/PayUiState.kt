/*
 * Observable payment state; in PayViewModel only payBean is written, with the reply for the
 * requested order.
 */
package com.norbedex.english.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.norbedex.english.bean.PayBean

data class PayUiState(
    val payType: MutableLiveData<String> = MutableLiveData(),
    val orderId: MutableLiveData<String> = MutableLiveData(),
    val payBean: MediatorLiveData<PayBean> = MediatorLiveData()
)
