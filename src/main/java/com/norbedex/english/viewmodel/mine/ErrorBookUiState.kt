/*
 * Bundles the observable fields that the error-book view model writes and the screen observes.
 * There are two loading flags that start as false, the filter options, the current page of wrong
 * questions and the saved PDF file.
 */
package com.norbedex.english.viewmodel.mine

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.norbedex.english.bean.ErrorBean
import com.norbedex.english.bean.SiftModel
import java.io.File

data class  ErrorBookUiState(val isLoading:MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply {
    value = false
},//设置是否在加载中
val isPdfLoading: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply {
    value = false
},//设置是否在加载中
val siftModels: MediatorLiveData<List<SiftModel>> = MediatorLiveData(),//题目筛选
val errorBean: MediatorLiveData<ErrorBean> = MediatorLiveData(),//获取错题
val errorPdf: MediatorLiveData<File> = MediatorLiveData()//下载pdf
)
