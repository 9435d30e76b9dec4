/*
 * Exchanges a one-key login access token for phone details. handleAction sends OneKeyLogin to
 * oneKeyLogin, which wraps the token in a JSON object, posts it through HttpUtil's API service and
 * publishes the reply to oneTUiState.phoneBean.
 */
package com.norbedex.english.viewmodel

import androidx.lifecycle.ViewModel
import com.norbedex.english.bean.PhoneBean
import com.norbedex.english.utils.netutils.HttpUtil
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OneViewModel : ViewModel() {

    private val gson = Gson()

    val oneTUiState = OneTUiState()


    fun handleAction(oneUiAction: OneUiAction) {
        when (oneUiAction) {
            is OneUiAction.OneKeyLogin -> {
                oneKeyLogin(oneUiAction.accessToken)
            }
        }
    }

    private fun oneKeyLogin(accessToken: String) {
        val hashMap = mutableMapOf<String, String>().apply {
            this["accessToken"] = accessToken
        }
        // Serialises to a single-field object, for example {"accessToken":"abc"} for the token
        // abc.
        val json = gson.toJson(hashMap)
        val body = RequestBody.create("application/json".toMediaTypeOrNull(), json)

        val oneLogin = HttpUtil.apiService.getOneLogin(body)

        oneLogin.enqueue(object : Callback<PhoneBean> {
            override fun onResponse(call: Call<PhoneBean>, response: Response<PhoneBean>) {
                val code = response.body()?.code
                // Only a body code of 200 publishes; other codes, a null body or a failed call
                // leave phoneBean unchanged.
                if (code == 200) {
                    oneTUiState.phoneBean.value = response.body()
                }
            }

            override fun onFailure(call: Call<PhoneBean>, t: Throwable) {}
        })
    }
}
