/*
 * Sends operation-type requests as JSON bodies and publishes successful replies through uiState.
 * handlerAction sends GetData to getCheck, which fills timesBean, and sends GetRecord to
 * getRecord, which fills checkBean. The two calls share no state and can be made in any order.
 * Only replies whose body carries code 200 are published. Other codes, empty bodies and network
 * failures leave the previous value in place and signal nothing.
 */
package com.norbedex.english.viewmodel.lesson

import androidx.lifecycle.ViewModel
import com.norbedex.english.bean.CheckBean
import com.norbedex.english.bean.TimesBean
import com.norbedex.english.utils.netutils.HttpUtil
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CheckOperateViewModel : ViewModel() {
    val uiState = CheckOperateUiState()
    private val gson = Gson()
    fun handlerAction(uiAction: CheckOperateUiAction) {
        when (uiAction) {
            is CheckOperateUiAction.GetData -> getCheck(uiAction.operateType)
            is CheckOperateUiAction.GetRecord -> getRecord(uiAction.operateType, uiAction.remark)
        }
    }

    private fun getRecord(operateType: String, remark: String) {
        val map = mutableMapOf(
            "operateType" to operateType,
            "remark" to remark,
        )

        // For operateType "A" and remark "note", this gives {"operateType":"A","remark":"note"}.
        val json = gson.toJson(map)
        val body = RequestBody.create(
            "application/json".toMediaTypeOrNull(),
            json
        )
        HttpUtil.apiService.getRecordOperate(body).enqueue(object :
            Callback<CheckBean> {
            override fun onResponse(
                call: Call<CheckBean>,
                response: Response<CheckBean>
            ) {
                // A missing body makes code null, which is not 200, so nothing is published.
                if (response.body()?.code == 200) {
                    uiState.checkBean.value = response.body()
                }
            }

            // Failures are dropped, so checkBean keeps its last value.
            override fun onFailure(call: Call<CheckBean>, t: Throwable) {
            }
        })
    }

    private fun getCheck(operateType: String) {
        val map = mutableMapOf(
            "operateType" to operateType,
        )
        // For operateType "A", this gives {"operateType":"A"}.
        val json = gson.toJson(map)
        val body = RequestBody.create(
            "application/json".toMediaTypeOrNull(),
            json
        )
        HttpUtil.apiService.getCheckOperate(body).enqueue(object :
            Callback<TimesBean> {
            override fun onResponse(
                call: Call<TimesBean>,
                response: Response<TimesBean>
            ) {
                if (response.body()?.code == 200) {
                    uiState.timesBean.value = response.body()
                }
            }

            // Failures are dropped, so timesBean keeps its last value.
            override fun onFailure(call: Call<TimesBean>, t: Throwable) {
            }
        })
    }
}
