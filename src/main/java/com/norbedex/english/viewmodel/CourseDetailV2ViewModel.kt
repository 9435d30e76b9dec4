/*
 * Loads a course's detail and places orders for it, writing the results into
 * CourseDetailV2UiState. When the saved state holds aiCourseId, init fetches the detail at once,
 * and Retry repeats that fetch. Both requests post JSON bodies through HttpUtil.apiService and
 * share the one isLoading LiveData, so whichever call finishes last sets its final state.
 */
package com.norbedex.english.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.norbedex.english.bean.AiDetailBean
import com.norbedex.english.bean.BaseBean
import com.norbedex.english.bean.NetError
import com.norbedex.english.bean.PayBean
import com.norbedex.english.utils.netutils.HttpUtil
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CourseDetailV2ViewModel(
    savedStateHandle: SavedStateHandle
) : ViewModel() {


    private val gson: Gson by lazy { Gson() }
    val uiState = CourseDetailV2UiState()
    /**
     * Read from the SavedStateHandle key aiCourseId; when it is null, neither init nor Retry sends
     * any request.
     */
    var aiCourseId: String? = savedStateHandle.get("aiCourseId")
    private var goodId: Int? = savedStateHandle.get("goodId")

    /**
     * uiState and aiCourseId are declared above this block, so both are initialized before this
     * first fetch starts writing to uiState.
     */
    init {
        if (aiCourseId != null) {
            handlerAction(CourseDetailV2UiAction.GetAiDetail(aiCourseId!!))
        }
    }

    fun handlerAction(uiAction: CourseDetailV2UiAction) {
        when (uiAction) {
            is CourseDetailV2UiAction.Retry -> retry()
            is CourseDetailV2UiAction.GetAiDetail -> getAiDetail(uiAction.courseId)
            is CourseDetailV2UiAction.OrderNewPay -> orderNewPay(
                uiAction.goodsId,
                uiAction.priceType,
                uiAction.payType
            )
        }
    }

    private fun retry() {
        if (aiCourseId != null) {
            getAiDetail(aiCourseId!!)
        }
    }

    private fun getAiDetail(courseId: String) {
        // NetError(isLoading = true) keeps the first argument at its default; only onFailure
        // passes true there.
        uiState.isLoading.value = NetError(isLoading = true)
        val map = mutableMapOf<String, String>(
            "courseId" to courseId,
        )
        val body = RequestBody.create("application/json".toMediaTypeOrNull(), gson.toJson(map))
        HttpUtil.apiService.getAiDetail(body)
            .enqueue(object : Callback<BaseBean<AiDetailBean>> {
                override fun onResponse(
                    call: Call<BaseBean<AiDetailBean>>,
                    response: Response<BaseBean<AiDetailBean>>
                ) {
                    // A non-200 code or a null body keeps the previous aiDetail but still clears
                    // loading.
                    if (response.body()?.code == 200) {
                        uiState.aiDetail.value = response.body()?.data
                    }
                    uiState.isLoading.value = NetError(isLoading = false)
                }

                override fun onFailure(call: Call<BaseBean<AiDetailBean>>, t: Throwable) {
                    uiState.isLoading.value = NetError(true, isLoading = false)
                }
            })
    }

    private fun orderNewPay(goodsId: Int, priceType: Int, payType: Int) {
        uiState.isLoading.value = NetError(isLoading = true)
        // All three values go out as JSON numbers, e.g. goodsId 5, priceType 1 and payType 2 give
        // {"goodsId":5,"priceType":1,"payType":2}.
        val map = mutableMapOf<String, Int>(
            "goodsId" to goodsId,
            "priceType" to priceType,
            "payType" to payType,
        )
        val body = RequestBody.create("application/json".toMediaTypeOrNull(), gson.toJson(map))
        HttpUtil.apiService.orderNewPay(body)
            .enqueue(object : Callback<PayBean> {
                override fun onResponse(
                    call: Call<PayBean>,
                    response: Response<PayBean>
                ) {
                    // PayBean carries its own code, so the whole reply, not a data field, is
                    // stored when that code is 200.
                    if (response.body()?.code == 200) {
                        uiState.apyBean.value = response.body()
                    }
                    uiState.isLoading.value = NetError(isLoading = false)
                }

                // On a transport failure the error flag is set and apyBean is left as it was.
                override fun onFailure(call: Call<PayBean>, t: Throwable) {
                    uiState.isLoading.value = NetError(true, isLoading = false)
                }
            })
    }
}
