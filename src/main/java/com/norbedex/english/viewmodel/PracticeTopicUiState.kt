/*
 * Report upload state; isLoading starts false rather than unset, and quesResultsBean holds the
 * reply data.
 */
package com.norbedex.english.viewmodel

import androidx.lifecycle.MutableLiveData
import com.norbedex.english.bean.UpdateReportBean

data class PracticeTopicUiState(
    val isLoading: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply {
        value = false
    },
    val quesResultsBean: MutableLiveData<UpdateReportBean> = MutableLiveData()
)
