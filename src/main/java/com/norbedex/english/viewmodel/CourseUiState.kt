/*
 * LiveData holders the course view model uses for its content and errors.
 */
package com.norbedex.english.viewmodel

import androidx.lifecycle.MutableLiveData
import com.norbedex.english.bean.NetError

data class CourseUiState(
    val list: MutableLiveData<String> = MutableLiveData(),
    val netError: MutableLiveData<NetError> = MutableLiveData()
)
