/*
 * Three observable flags, each starting false, that MineViewModel fills from one request.
 */
package com.norbedex.english.viewmodel

import androidx.lifecycle.MutableLiveData

data class MineUiState(
    val newFlag: MutableLiveData<Boolean> = MutableLiveData(false),
    val weeklyFlag: MutableLiveData<Boolean> = MutableLiveData(false),
    val weeklyNewFlag: MutableLiveData<Boolean> = MutableLiveData(false),
)
