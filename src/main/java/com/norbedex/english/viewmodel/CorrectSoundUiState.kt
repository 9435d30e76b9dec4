package com.norbedex.english.viewmodel

import androidx.lifecycle.MutableLiveData
import com.norbedex.english.bean.BaseBean
import com.norbedex.english.bean.FlagBean

//course 录音提交 状态
data class CorrectSoundUiState(
    val isLoading: MutableLiveData<Boolean> = MutableLiveData(),
    val data: MutableLiveData<BaseBean<FlagBean>> = MutableLiveData(),
)
{
    /** isLoading() written as a call: the same as isLoading. */
    @JvmName("isLoadingOf")
    fun isLoading() = isLoading
}
