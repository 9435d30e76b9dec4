/*
 * list holds groups of URL strings, and isLoading and isError track the state of the latest
 * request.
 */
package com.norbedex.english.viewmodel

import androidx.lifecycle.MutableLiveData

class TuiJianUiState(
    val list: MutableLiveData<List<List<String>>> = MutableLiveData(),
    val isLoading: MutableLiveData<Boolean> = MutableLiveData(false),
    val isError: MutableLiveData<Boolean> = MutableLiveData(false)
)
