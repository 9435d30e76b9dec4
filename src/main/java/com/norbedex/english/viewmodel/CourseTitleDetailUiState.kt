package com.norbedex.english.viewmodel

import androidx.lifecycle.MutableLiveData
import com.norbedex.english.bean.Catalog
import com.norbedex.english.bean.NetError
import com.norbedex.english.bean.QuestionTypeBean

/**
 * Observable state for the course detail screen. cacheData is a plain map, so writing to it
 * notifies no observer.
 */
data class CourseTitleDetailUiState(
    val isLoading: MutableLiveData<NetError> = MutableLiveData(NetError()),
    val data: MutableLiveData<QuestionTypeBean> = MutableLiveData(),
    //按taskId缓存的题目数据，互动题不缓存
    val cacheData: MutableMap<String, QuestionTypeBean?> = mutableMapOf(),
    val isNodeLoading: MutableLiveData<Boolean> = MutableLiveData(),
    val nodeUnderTaskData: MutableLiveData<List<Catalog>> = MutableLiveData()
)
{
    /** isLoading() written as a call: the same as isLoading. */
    @JvmName("isLoadingOf")
    fun isLoading() = isLoading
}
