package com.norbedex.english.viewmodel

import androidx.lifecycle.MutableLiveData
import com.norbedex.english.bean.NetError
import com.norbedex.english.bean.WocoRecordBean

//纠音记录 状态
data class CorrectSoundRecordUiState(
    val netError: MutableLiveData<NetError> = MutableLiveData(),
    val data: MutableLiveData<WocoRecordBean> = MutableLiveData(),
)
