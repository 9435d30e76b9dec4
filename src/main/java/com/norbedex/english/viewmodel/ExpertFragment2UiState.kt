/*
 * Bundles the LiveData fields that ExpertFragment2ViewModel writes from its network callbacks; the
 * loading and error flags start false, while the list fields hold no value until a response sets
 * them.
 */
package com.norbedex.english.viewmodel

import androidx.lifecycle.MutableLiveData
import com.norbedex.english.bean.ExpertBean
import com.norbedex.english.bean.XunLianbean

data class ExpertFragment2UiState(
    val data: MutableLiveData<String> = MutableLiveData(),
    //历史记录
    val xunLianBean: MutableLiveData<List<XunLianbean.DataBean>> = MutableLiveData(),
    //加载的数据
    val expertBean: MutableLiveData<List<ExpertBean.DataBean>> = MutableLiveData(),
    val isLoading: MutableLiveData<Boolean> = MutableLiveData(false),
    val isError: MutableLiveData<Boolean> = MutableLiveData(false)
)
