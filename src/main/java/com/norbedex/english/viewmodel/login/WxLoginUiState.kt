/*
 * Holds the observable login reply that the login view model posts after a successful request.
 */
package com.norbedex.english.viewmodel.login

import androidx.lifecycle.MutableLiveData
import com.norbedex.english.bean.WeiXinBean

data class  WxLoginUiState(val weiXinBean:MutableLiveData<WeiXinBean> = MutableLiveData()//微信登录
)
