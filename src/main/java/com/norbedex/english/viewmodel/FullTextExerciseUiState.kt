/*
 * Loading and error flags, both starting false, plus the practice data, which holds no value until
 * something sets it.
 */
package com.norbedex.english.viewmodel

import androidx.lifecycle.MutableLiveData
import com.norbedex.english.bean.FullTextPracticeBean

data class FullTextExerciseUiState(
    val loading : MutableLiveData<Boolean> = MutableLiveData(false),
    val error: MutableLiveData<Boolean> = MutableLiveData(false),
    val data: MutableLiveData<FullTextPracticeBean> = MutableLiveData()
)
