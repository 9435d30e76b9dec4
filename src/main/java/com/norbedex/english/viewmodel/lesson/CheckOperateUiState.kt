/*
 * Holds one LiveData per request. Both start empty, and each is set only by its own successful
 * reply.
 */
package com.norbedex.english.viewmodel.lesson

import androidx.lifecycle.MutableLiveData
import com.norbedex.english.bean.CheckBean
import com.norbedex.english.bean.TimesBean

data class CheckOperateUiState(
    val timesBean: MutableLiveData<TimesBean> = MutableLiveData(),
    val checkBean: MutableLiveData<CheckBean> = MutableLiveData(),
)
