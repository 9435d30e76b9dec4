/*
 * State for course detail: a loading and error status, the fetched detail, and the order reply,
 * each as LiveData that the view model writes.
 */
package com.norbedex.english.viewmodel

import androidx.lifecycle.MutableLiveData
import com.norbedex.english.bean.AiDetailBean
import com.norbedex.english.bean.NetError
import com.norbedex.english.bean.PayBean

//course系统课程详情 状态
data class CourseDetailV2UiState(
    val isLoading: MutableLiveData<NetError> = MutableLiveData<NetError>().apply {
        /**
         * Starts with a default NetError so observers get a value before any request runs.
         */
        value = NetError()
    },
    val aiDetail: MutableLiveData<AiDetailBean> = MutableLiveData(),
    val apyBean: MutableLiveData<PayBean> = MutableLiveData(),
)
{
    /** isLoading() written as a call: the same as isLoading. */
    @JvmName("isLoadingOf")
    fun isLoading() = isLoading
}
