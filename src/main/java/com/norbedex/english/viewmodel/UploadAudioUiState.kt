/*
 * Wraps one MutableLiveData<String> that observers watch for upload results.
 */
package com.norbedex.english.viewmodel

import androidx.lifecycle.MutableLiveData

data class UploadAudioUiState(
    val data: MutableLiveData<String> = MutableLiveData()
)
