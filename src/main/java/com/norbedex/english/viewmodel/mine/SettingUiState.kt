/*
 * Observable settings-screen values: answer sound starts on, reminder text empty, version data
 * unset, and logout false until a logout succeeds.
 */
package com.norbedex.english.viewmodel.mine

import androidx.lifecycle.MutableLiveData

import com.norbedex.english.bean.VerSionBean

data class SettingUiState(
    val answerSound: MutableLiveData<Boolean> = MutableLiveData(true),
    val studyRemind: MutableLiveData<String> = MutableLiveData(""),
    val checkVersion: MutableLiveData<VerSionBean.DataBean> = MutableLiveData(),
    val loginOut: MutableLiveData<Boolean> = MutableLiveData(false)
)
