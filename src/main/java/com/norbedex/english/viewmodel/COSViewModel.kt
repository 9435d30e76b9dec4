package com.norbedex.english.viewmodel

import androidx.lifecycle.ViewModel
import com.norbedex.english.bean.NetError

/**
 * Uploads a local file to object storage and reports its URL in uiState.accessUrl. This build has
 * no object storage, so an upload ends in uiState.netError.
 */
class COSViewModel : ViewModel() {

    val uiState = COSUiState()

    fun handleAction(uiAction: COSUiAction) {
        when (uiAction) {
            is COSUiAction.UploadFile ->
                uiState.netError.value = NetError(isFailure = true, message = "no object storage")
        }
    }
}
