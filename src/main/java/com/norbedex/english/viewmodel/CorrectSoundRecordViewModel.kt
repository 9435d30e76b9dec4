/*
 * Fetches a user's pronunciation-correction record and publishes it through a
 * CorrectSoundRecordUiState. A caller sends a GetWocoRecord action to handlerAction, which posts a
 * JSON body holding the user id. Retrofit's callbacks then write the returned data and a NetError
 * into the state's LiveData. The first NetError argument becomes true only when the request itself
 * fails.
 */
package com.norbedex.english.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import com.norbedex.english.bean.BaseBean
import com.norbedex.english.bean.NetError
import com.norbedex.english.bean.WocoRecordBean
import com.norbedex.english.utils.netutils.HttpUtil
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

//纠音记录
class CorrectSoundRecordViewModel() : ViewModel() {

    private val gson by lazy { Gson() }

    val uiState = CorrectSoundRecordUiState()
    fun handlerAction(uiAction: CorrectSoundRecordUiAction) {
        when (uiAction) {
            is CorrectSoundRecordUiAction.GetWocoRecord -> getWocoRecord(uiAction.userId)
        }
    }

    private fun getWocoRecord(userId: String) {
        // Marks loading before the call starts so observers can show progress; both callbacks set
        // isLoading back to false.
        uiState.netError.value = NetError(false, isLoading = true)
        val map = mutableMapOf<String, String>(
            "userId" to userId,
        )
        // Gson turns the map into a one-field JSON object, e.g. userId "42" gives {"userId":"42"}.
        val body = RequestBody.create("application/json".toMediaTypeOrNull(), gson.toJson(map))
        HttpUtil.apiService.getWocoRecord(body)
            .enqueue(object : Callback<BaseBean<WocoRecordBean>> {
                override fun onResponse(
                    call: Call<BaseBean<WocoRecordBean>>,
                    response: Response<BaseBean<WocoRecordBean>>
                ) {
                    // A non-200 code or a null body leaves data at its previous value, yet loading
                    // is still cleared below.
                    if (response.body()?.code == 200) {
                        uiState.data.value = response.body()?.data
                    }
                    uiState.netError.value = NetError(false, isLoading = false)
                }

                // Only here is the first NetError argument true; data is left untouched.
                override fun onFailure(call: Call<BaseBean<WocoRecordBean>>, t: Throwable) {
                    uiState.netError.value = NetError(true, isLoading = false)
                    Log.e("e", ">>>" + t.message)
                }
            })
    }
}
