package com.norbedex.english.viewmodel

import androidx.lifecycle.MutableLiveData
import java.io.File

/**
 * 试题页面状态
 * [isLoading] 是否请求中
 * [file] 下载后的文件
 */
data class TestUiState(
    val isLoading: MutableLiveData<Boolean> = MutableLiveData(false),
    val file: MutableLiveData<File> = MutableLiveData()
)
