package com.norbedex.english.viewmodel

sealed class COSUiAction {
    data class UploadFile(val fileName: String, val localPath: String, val third: String = "") : COSUiAction()
}
