/*
 * Loads one course's detail for a goods id through a chain of network calls and publishes it as a
 * VipCourse in uiState. handleAction passes GetDetailVip to getDetailType, which asks for the
 * course type and then starts either getDetailV2 or getAiDetail. Both follow-up calls publish the
 * same VipCourse type, so observers handle one shape. isLoading is the shared flag: it is raised
 * once at the start and lowered by whichever callback ends the chain, including failures.
 */
package com.norbedex.english.viewmodel

import androidx.lifecycle.ViewModel
import com.norbedex.english.bean.AiDetailBean
import com.norbedex.english.bean.BaseBean
import com.norbedex.english.bean.DetailType
import com.norbedex.english.bean.VipCourse
import com.norbedex.english.utils.netutils.HttpUtil
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VipViewModel : ViewModel() {
    /**
     * Created on first use; only getAiDetail needs it, to build its JSON body.
     */
    private val gson by lazy { Gson() }
    val uiState = VipUiState()
    fun handleAction(uiAction: VipUiAction) {
        when (uiAction) {
            is VipUiAction.GetDetailVip -> getDetailType(uiAction.goodsId)
        }
    }

    private fun getDetailType(goodsId: Int) {
        // Raised before the first call so the flag stays on across both chained requests.
        uiState.isLoading().value = true
        val map = mapOf("goodsId" to "$goodsId")
        HttpUtil.apiService.getDetailType(map).enqueue(object :
            Callback<BaseBean<DetailType>> {
            override fun onResponse(
                call: Call<BaseBean<DetailType>>,
                response: Response<BaseBean<DetailType>>
            ) {
                // Only courseType 1 and 2 start the second request, and that request is what
                // clears isLoading. Any other value, or a missing body, clears it and ends the
                // chain here.
                when (response.body()?.data?.courseType) {
                    // A null goodsId turns into the text "null" through toString, and that text is
                    // what gets sent.
                    1 -> getDetailV2(response.body()?.data?.goodsId.toString())
                    2 -> getAiDetail(response.body()?.data?.aiCourseId.toString())
                    else -> uiState.isLoading().value = false
                }
            }

            // A network failure only lowers the flag; no error value is published.
            override fun onFailure(call: Call<BaseBean<DetailType>>, t: Throwable) {
                uiState.isLoading().value = false
            }
        })
    }

    private fun getDetailV2(goodsId: String) {
        val map = mapOf("goodsId" to goodsId)
        HttpUtil.apiService.getDetailV2(map).enqueue(object :
            Callback<BaseBean<VipCourse>> {
            override fun onResponse(
                call: Call<BaseBean<VipCourse>>,
                response: Response<BaseBean<VipCourse>>
            ) {
                // A null body, as on a non-2xx reply, still publishes null to data.
                uiState.isLoading().value = false
                uiState.data.value = response.body()?.data
            }

            override fun onFailure(call: Call<BaseBean<VipCourse>>, t: Throwable) {
                uiState.isLoading().value = false
            }
        })
    }

    private fun getAiDetail(aiCourseId: String) {
        // This request sends a JSON body keyed by courseId, such as {"courseId":"17"}.
        val map = mapOf("courseId" to aiCourseId)
        val body = RequestBody.create(
            "application/json".toMediaTypeOrNull(),
            gson.toJson(map)
        )
        HttpUtil.apiService.getAiDetail(body).enqueue(object :
            Callback<BaseBean<AiDetailBean>> {
            override fun onResponse(
                call: Call<BaseBean<AiDetailBean>>,
                response: Response<BaseBean<AiDetailBean>>
            ) {
                uiState.isLoading().value = false
                val detail = response.body()?.data?.detail
                // The AI detail is reshaped into a VipCourse. goodsId is filled from the requested
                // id, so "17" becomes 17, and text that is not a number becomes null.
                uiState.data.value = VipCourse(
                    goodsName = detail?.courseName,
                    aiCourseId = detail?.courseId?.toString(),
                    stFlag = detail?.stFlag,
                    goodsId = aiCourseId.toIntOrNull()
                )
            }

            override fun onFailure(call: Call<BaseBean<AiDetailBean>>, t: Throwable) {
                uiState.isLoading().value = false
            }
        })
    }
}
