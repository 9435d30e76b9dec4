/*
 * Turns a login action into an asynchronous POST whose JSON body is {"code": code}. The parsed
 * reply is published through wxUiState only when its code field is 200. Callers send actions
 * through handleAction, and results arrive later on the observable field. postValue is used, so
 * the update may come from a thread other than the main one.
 */
package com.norbedex.english.viewmodel.login

import androidx.lifecycle.ViewModel
import com.norbedex.english.bean.WeiXinBean
import com.norbedex.english.utils.netutils.HttpUtil
import com.google.gson.Gson
import com.tencent.mm.opensdk.utils.Log
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WxLoginViewModel : ViewModel() {
    private val gson = Gson()
    val wxUiState = WxLoginUiState()


    fun handleAction(wxUiAction: WxUiAction) {
        when (wxUiAction) {
            is WxUiAction.GetWxLogin -> wxLogin(wxUiAction.code)
        }
    }

    private fun wxLogin(code: String) {
        val map = mutableMapOf(
            "code" to code
        )
        val requestBody = RequestBody.create(
            "application/json".toMediaTypeOrNull(), gson.toJson(map)
        )
        HttpUtil.apiService.getWxLogin(requestBody).enqueue(object :
            Callback<WeiXinBean> {
            override fun onResponse(
                call: Call<WeiXinBean>, response: Response<WeiXinBean>
            ) {
                val resultCode = response.body()?.code
                // A null body makes resultCode null, and any code other than 200 fails this test,
                // so observers see no change in either case.
                if (resultCode == 200) {
                    wxUiState.weiXinBean.postValue(response.body())
                }
            }

            override fun onFailure(call: Call<WeiXinBean>, t: Throwable) {
                // Failures are only logged: no state is updated, so the screen gets no signal.
                Log.e("WeiXinBean", t.message)
            }
        })
    }
}
