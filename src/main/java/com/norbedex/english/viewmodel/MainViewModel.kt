/*
 * Turns MainUiAction values into asynchronous Retrofit requests and publishes their results
 * through the LiveData in uiState. It does not return anything to the caller. Each request builds
 * a JSON-typed body, enqueues the call, and writes to a field only when the response code matches.
 * Observers of uiState see changes only after the callbacks run. Calls are not cancelled or
 * deduplicated, so two identical actions send two requests.
 */
package com.norbedex.english.viewmodel

import androidx.lifecycle.ViewModel

import com.norbedex.english.MApplication
import com.norbedex.english.R
import com.norbedex.english.bean.UpdateBean
import com.norbedex.english.bean.UserBean
import com.norbedex.english.bean.VerSionBean
import com.norbedex.english.utils.ToastUtils
import com.norbedex.english.utils.netutils.HttpUtil
import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainViewModel : ViewModel() {
    val uiState = MainUiState()
    private val gson = Gson()

    /**
     * Starts the request that matches the action and returns at once; the outcome appears later in
     * uiState.
     */
    fun handlerAction(uiAction: MainUiAction) {
        when (uiAction) {
            is MainUiAction.CheckVersion -> {
                checkVersion(uiAction.version)
            }

            is MainUiAction.SysNotice -> {
                sysNotice()
            }

            is MainUiAction.GetUserData -> {
                getUserData(uiAction.chooseBook)
            }
        }
    }

    /**
     * 系统弹框提醒
     */
    private fun sysNotice() {
        // Gson serializes the map to the JSON object {"platform":"android"}.
        val para = mapOf("platform" to "android")
        val body = RequestBody.create(
            "application/json".toMediaTypeOrNull(),
            gson.toJson(para)
        )

        HttpUtil.apiService.sysNotice(body).enqueue(object : Callback<UpdateBean> {
            override fun onResponse(call: Call<UpdateBean>, response: Response<UpdateBean>) {
                // Only code 200 updates updateBean. A null body, as Retrofit gives for non-2xx
                // HTTP responses, yields a null code and is ignored.
                if (response.body()?.code == 200) {
                    uiState.updateBean.value = response.body()?.data
                }
            }

            override fun onFailure(call: Call<UpdateBean>, t: Throwable) {
                // A transport failure shows the net_err string as a toast and leaves uiState
                // unchanged.
                ToastUtils.showToast(MApplication.getContext().getString(R.string.net_err))
            }
        })
    }

    /**
     * 获取用户基础数据
     */
    private fun getUserData(chooseBook: String) {
        // The chosen book is passed as a map separate from the body. The body is an empty payload
        // labelled as JSON.
        val para = mapOf("ofBook" to chooseBook)
        val body = RequestBody.create("application/json".toMediaTypeOrNull(), "")

        HttpUtil.apiService.getUserInfo(para, body).enqueue(object : Callback<UserBean> {
            override fun onResponse(call: Call<UserBean>, response: Response<UserBean>) {
                // A null body gives a null code, which matches neither branch, so nothing is
                // posted.
                when (response.body()?.code) {
                    200 -> {
                        uiState.userData.value = response.body()
                    }

                    // 登录超时
                    405 -> {
                        // This only sets the flag to true. No code in this class resets it to
                        // false.
                        uiState.loginTimeout.value = true
                    }
                }
            }

            // Failures leave uiState unchanged and show no message.
            override fun onFailure(call: Call<UserBean>, t: Throwable) {
            }
        })
    }

    /**
     * 检测升级
     */
    private fun checkVersion(version: String) {
        // For example, version "1.2.0" is sent as {"version":"1.2.0","platform":"android"},
        // because mapOf keeps insertion order.
        val para = mapOf("version" to version, "platform" to "android")
        val body = RequestBody.create("application/json".toMediaTypeOrNull(), gson.toJson(para))
        HttpUtil.apiService.checkVersion(body).enqueue(object : Callback<VerSionBean> {
            override fun onResponse(call: Call<VerSionBean>, response: Response<VerSionBean>) {
                // On code 200, the data is posted even if it is null.
                if (response.body()?.code == 200) {
                    uiState.checkVersion.value = response.body()?.data
                }
            }

            override fun onFailure(call: Call<VerSionBean>, t: Throwable) {
                ToastUtils.showToast(MApplication.getContext().getString(R.string.net_err))
            }
        })
    }
}
