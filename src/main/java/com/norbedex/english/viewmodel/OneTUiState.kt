/*
 * Observable one-key login state: an access token and the phone details the server returns.
 */
package com.norbedex.english.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.norbedex.english.bean.PhoneBean

data class OneTUiState(
    val accessToken: MutableLiveData<String> = MutableLiveData(),
    val phoneBean: MediatorLiveData<PhoneBean> = MediatorLiveData()
)
