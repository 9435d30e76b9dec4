package com.norbedex.english.viewmodel

import androidx.lifecycle.MutableLiveData
import com.norbedex.english.bean.VipCourse

/**
 * Equality of this data class compares LiveData holders, not their current values.
 */
data class VipUiState(
    val isLoading: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false },
    val data: MutableLiveData<VipCourse> = MutableLiveData(),
)
{
    /** isLoading() written as a call: the same as isLoading. */
    @JvmName("isLoadingOf")
    fun isLoading() = isLoading
}
