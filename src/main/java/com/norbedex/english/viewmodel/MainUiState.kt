/*
 * Holds the observable values that MainViewModel fills from its network callbacks. The chosen book
 * starts at "1" and the login-timeout flag starts false; the other values start empty.
 */
package com.norbedex.english.viewmodel

import androidx.lifecycle.MutableLiveData

import com.norbedex.english.bean.UpdateBean
import com.norbedex.english.bean.UserBean
import com.norbedex.english.bean.VerSionBean

data class MainUiState(
    val checkVersion: MutableLiveData<VerSionBean.DataBean> = MutableLiveData(),

    val updateBean: MutableLiveData<UpdateBean.DataBean> = MutableLiveData(),

    val chooseBook: MutableLiveData<String> = MutableLiveData("1"),

    val userData: MutableLiveData<UserBean> = MutableLiveData(),

    val loginTimeout: MutableLiveData<Boolean> = MutableLiveData(false)
)
