/*
 * Observable holders the word-search view model writes: network status, an empty-result flag, the
 * looked-up word data and the latest pronunciation result.
 */
package com.norbedex.english.viewmodel

import androidx.lifecycle.MutableLiveData
import com.norbedex.english.bean.InternalSearchWordBean
import com.norbedex.english.bean.NetError

data class InternalSearchWordUiState(
    val netState: MutableLiveData<NetError> = MutableLiveData(),
    val isEmpty: MutableLiveData<Boolean> = MutableLiveData(),
    val data: MutableLiveData<InternalSearchWordBean> = MutableLiveData(),
    val audioUrl: MutableLiveData<AudioBean> = MutableLiveData()
)
