/*
 * Two observable flags, for loading and success, both starting false.
 */
package com.norbedex.english.viewmodel

import androidx.lifecycle.MutableLiveData

data class NewOptUiState(
    val isLoading: MutableLiveData<Boolean> = MutableLiveData(false),
    val isSuccess: MutableLiveData<Boolean> = MutableLiveData(false),
)
