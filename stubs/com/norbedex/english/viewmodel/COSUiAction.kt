package com.norbedex.english.viewmodel

/**
 * Placeholder on branch j16 only (see COSViewModel.kt beside it); issue 14 writes the real one.
 */
sealed class COSUiAction {
    class UploadFile(val fileName: String, val localPath: String, val third: String = "") : COSUiAction()
}
