/*
 * Turns VideosUiAction values into work and publishes results only by setting fields of uiState.
 * handlerAction routes each action to a private step: preference reads and writes through SPUtils,
 * a JSON POST through HttpUtil.apiService, or building seek-bar ticks. Task data is taken from the
 * SavedStateHandle once, at construction, and init copies the interactive task info into uiState.
 * Each network call sets its loading flag back to false on success, on a non-200 code and on
 * failure.
 */
package com.norbedex.english.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.norbedex.english.R
import com.norbedex.english.bean.QuestionTypeBean
import com.norbedex.english.bean.VideoBean
import com.norbedex.english.bean.VideoUrlBean
import com.norbedex.english.ui.view.TicketSeekbar
import com.norbedex.english.utils.SPUtils
import com.norbedex.english.utils.netutils.HttpUtil
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VideosViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {
    private val gson: Gson by lazy { Gson() }
    val uiState: VideosUiState = VideosUiState()
    var questionTypeBean: QuestionTypeBean? = savedStateHandle["question_type_key"]
    var taskName: String? = savedStateHandle["task_name"]
    /**
     * Derived once, so giving questionTypeBean a new value later does not change taskId.
     */
    var taskId: Int? = questionTypeBean?.taskId
    var catalogId: Int? = savedStateHandle["catalog_id"]
    /**
     * If questionTypeBean, its task info or the id is null, Kotlin's nullable toString makes this
     * the text "null".
     */
    var chapterId: String = questionTypeBean?.interactTaskInfo?.id.toString()
    /**
     * Read once when the ViewModel is built, so a later change to the stored userId is not seen
     * here.
     */
    var userId: String = SPUtils.getParam("userId", "").toString()
    var buyFlag: Int? = savedStateHandle["buyFlag"]


    /**
     * Runs only when task info is present; otherwise interactTaskInfo stays unset for observers.
     */
    init {
        questionTypeBean?.interactTaskInfo?.let {
            uiState.interactTaskInfo.value = it
        }
    }

    fun handlerAction(uiAction: VideosUiAction) {
        when (uiAction) {
            VideosUiAction.GetVideoMode -> getVideoMode()
            is VideosUiAction.SetVideoMode -> setVideoMode(uiAction.videoMode)
            is VideosUiAction.SetFirstSetVideoMode -> setFirstSetVideoMode(uiAction.isFirst)
            is VideosUiAction.GetVideoUrl -> getVideoBean(uiAction.chapterId)
            is VideosUiAction.GetVideoUrlV2 -> {
                // A payload already held is set again so observers receive it, and return leaves
                // handlerAction without a request. That payload is reused whatever chapterId the
                // action carries.
                uiState.videoBeanV2.value?.let {
                    uiState.videoBeanV2.value = it
                    return
                }
                getVideoBeanV2(uiAction.chapterId)
            }

            is VideosUiAction.SetVideoTick -> setVideoTick(uiAction.isTran)

        }
    }

    /**
     * The second arguments are the defaults given to SPUtils for keys that have not been stored
     * yet.
     */
    private fun getVideoMode() {
        uiState.firstSetVideoMode.value =
            SPUtils.getParam("first_set_video_mode", "true").toString()
        uiState.videoMode.value = SPUtils.getParam(
            "video_mode",
            "study_practice_mode"
        ).toString()
    }

    private fun setFirstSetVideoMode(first: String) {
        SPUtils.setParam("first_set_video_mode", first)
        uiState.firstSetVideoMode.value = first
    }

    /**
     * Only stores the mode; uiState.videoMode picks it up on the next GetVideoMode.
     */
    private fun setVideoMode(videoMode: String) {
        SPUtils.setParam("video_mode", videoMode)
    }

    /**
     * Posts {"chapterId": chapterId} as JSON. Retrofit on Android runs enqueue callbacks on the
     * main thread, so LiveData.value can be set in them directly.
     */
    private fun getVideoBean(chapterId: String) {
        uiState.isLoading.value = true
        val map = mapOf("chapterId" to chapterId)
        val requestBody = RequestBody.create("application/json".toMediaTypeOrNull(), gson.toJson(map))
        HttpUtil.apiService.getLearnGetVideoUrl(requestBody)
            .enqueue(object : Callback<VideoBean> {
                override fun onResponse(call: Call<VideoBean>, response: Response<VideoBean>) {
                    // A null body or any code other than 200 leaves the previous videoBean in
                    // place.
                    if (response.body()?.code == 200) {
                        uiState.videoBean.value = response.body()?.data
                    }
                    uiState.isLoading.value = false
                }

                override fun onFailure(call: Call<VideoBean>, t: Throwable) {
                    uiState.isLoading.value = false
                }
            })
    }

    /**
     * Same flow as getVideoBean but with the V2 endpoint and isLoading2, so each load is tracked
     * on its own.
     */
    private fun getVideoBeanV2(chapterId: String) {
        uiState.isLoading2.value = true
        val map = mapOf("chapterId" to chapterId)
        val requestBody = RequestBody.create("application/json".toMediaTypeOrNull(), gson.toJson(map))
        HttpUtil.apiService.getLearnGetVideoUrlV2(requestBody)
            .enqueue(object : Callback<VideoUrlBean> {
                override fun onResponse(call: Call<VideoUrlBean>, response: Response<VideoUrlBean>) {
                    if (response.body()?.code == 200) {
                        uiState.videoBeanV2.value = response.body()?.data
                    }
                    uiState.isLoading2.value = false
                }

                override fun onFailure(call: Call<VideoUrlBean>, t: Throwable) {
                    uiState.isLoading2.value = false
                }
            })
    }

    /**
     * Each question that has a timeAxisInfo adds a tick at that value times 1000; for example,
     * 12.5 becomes 12500f. Ticks are transparent when isTran is true and white otherwise. Null
     * questions and null times are skipped, and a null quesList leaves tickData untouched.
     */
    private fun setVideoTick(isTran: Boolean) {
        questionTypeBean?.interactTaskInfo?.quesList?.let {
            val tickData = mutableListOf<TicketSeekbar.TickData?>()
            it.forEach { ques ->
                ques?.timeAxisInfo?.let {
                    if (isTran) {
                        tickData.add(
                            TicketSeekbar.TickData(
                                it.toFloat() * 1000f,
                                R.color.transparent
                            )
                        )
                    } else {
                        tickData.add(TicketSeekbar.TickData(it.toFloat() * 1000f, R.color.white))
                    }
                }
            }
            uiState.tickData.value = tickData
        }
    }


}
