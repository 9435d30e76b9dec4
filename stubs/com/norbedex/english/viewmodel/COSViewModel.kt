package com.norbedex.english.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norbedex.english.bean.NetError

/**
 * Placeholder on branch j16 only, so that ExamineActivity compiles: issue 14 writes the real
 * upload view model in src/main/java, and this file is deleted when the two meet (the build stops
 * on a class that stands in both). It uploads nothing and answers every upload with a failure.
 */
class COSViewModel : ViewModel() {
    val uiState = COSUiState()

    fun handleAction(uiAction: COSUiAction) {
        uiState.netError.value = NetError(true, "upload not available")
    }
}

class COSUiState(
    val accessUrl: MutableLiveData<String> = MutableLiveData(),
    val netError: MutableLiveData<NetError> = MutableLiveData()
)
