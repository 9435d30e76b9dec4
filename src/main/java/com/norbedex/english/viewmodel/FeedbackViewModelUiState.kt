/*
 * Observable state for a feedback submission: loading starts false, and data stays unset until a
 * response arrives.
 */
package com.norbedex.english.viewmodel

import androidx.lifecycle.MutableLiveData
import com.norbedex.english.bean.FeedbackFlagBean

data class FeedbackViewModelUiState(
    val loading : MutableLiveData<Boolean> = MutableLiveData(false),
    val data: MutableLiveData<FeedbackFlagBean> = MutableLiveData()
)
