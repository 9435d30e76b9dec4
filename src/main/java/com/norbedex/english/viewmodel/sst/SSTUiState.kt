/*
 * Observable state for the SST screen: three TingListBean values from separate requests, three
 * bean lists, a message string, and a notice flag starting false. The MediatorLiveData fields can
 * also take added sources, while message and showNotice are plain MutableLiveData.
 */
package com.norbedex.english.viewmodel.sst

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.norbedex.english.bean.DingTimeBean
import com.norbedex.english.bean.NumBean
import com.norbedex.english.bean.TingListBean
import com.norbedex.english.bean.ZhongBean

data class SSTUiState(
    val tingListBean: MediatorLiveData<TingListBean> = MediatorLiveData<TingListBean>(),
    val tingFirstListBean: MediatorLiveData<TingListBean> = MediatorLiveData<TingListBean>(),
    val tingAllListBean: MediatorLiveData<TingListBean> = MediatorLiveData<TingListBean>(),

    val zhongBean: MediatorLiveData<List<ZhongBean>> = MediatorLiveData(),
    val num: MediatorLiveData<List<NumBean>> = MediatorLiveData(),
    val dingTimeBean: MediatorLiveData<List<DingTimeBean>> = MediatorLiveData(),

    val message: MutableLiveData<String> = MutableLiveData(),

    val showNotice: MutableLiveData<Boolean> = MutableLiveData(false)
)
