package com.norbedex.english.viewmodel

import androidx.lifecycle.MutableLiveData
import com.norbedex.english.bean.NetError

class COSUiState {
    val accessUrl = MutableLiveData<String>()
    val netError = MutableLiveData<NetError>()
}
