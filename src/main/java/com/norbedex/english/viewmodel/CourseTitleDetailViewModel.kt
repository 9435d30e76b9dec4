/*
 * Reads the screen's arguments on creation, builds a study-report URL and starts loading the
 * catalog's task nodes. After that it serves UI actions by posting small JSON bodies through
 * HttpUtil.apiService and writing the results into uiState's LiveData. Task details and video play
 * info are both published through uiState.data, and observers tell them apart by content.
 * isLoading carries a NetError for the task and video requests, while isNodeLoading brackets only
 * the node request. All callbacks set LiveData values directly, which LiveData allows only on the
 * main thread.
 */
package com.norbedex.english.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.norbedex.english.Url_QQX
import com.norbedex.english.bean.BaseBean
import com.norbedex.english.bean.Catalog
import com.norbedex.english.bean.EncryptedVideoInfo
import com.norbedex.english.bean.InteractTaskInfo
import com.norbedex.english.bean.NetError
import com.norbedex.english.bean.NodeUnderTaskBean
import com.norbedex.english.bean.QuestionTypeBean
import com.norbedex.english.bean.VideoBean
import com.norbedex.english.utils.SPUtils
import com.norbedex.english.utils.netutils.HttpUtil
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CourseTitleDetailViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {
    /**
     * Created on first use and shared by all three request builders.
     */
    private val gson by lazy {
        Gson()
    }

    var courseName: String? = null

    var catalog:Catalog? = null

    var ofBook: String? = null

    var buyFlag:Int? = null

    val uiState = CourseTitleDetailUiState()

    var url:String? = null

    init {
        // If any get throws, for example on a type mismatch, the fields after it stay null and
        // init goes on.
        runCatching {
            courseName = savedStateHandle.get<String>("courseName")
            catalog = savedStateHandle.get<Catalog>("catalog")
            ofBook = savedStateHandle.get<String>("ofBook")
            buyFlag = savedStateHandle.get<Int>("buyFlag")
        }
        val userId = SPUtils.getParam("userId", "")
        // The URL is built and nodes are loaded only when catalog and its catalogId are non-null.
        // With catalogId 12 the URL is the host followed by "studyReport?catalogId=12&userId=" and
        // the stored user id.
        catalog?.catalogId?.let { catalogId ->
            url = StringBuffer().append(Url_QQX.getHost())
                .append("studyReport")
                .append("?catalogId=$catalogId")
                .append("&userId=$userId").toString()
            getNodeUnderTasks()
        }

    }

    fun handleAction(uiAction: CourseTitleDetailUiAction) {
        when (uiAction) {
            is CourseTitleDetailUiAction.GetTaskDetailInfo -> getTaskDetailInfo(uiAction.taskId)
            is CourseTitleDetailUiAction.GetVideoBean -> getVideoBean(uiAction.chapterId)
            is CourseTitleDetailUiAction.GetNodeUnderTasks -> getNodeUnderTasks()
        }
    }

    private fun getTaskDetailInfo(taskId: String) {
        // The loading state is set before the call, so the screen can show progress until one of
        // the two callbacks clears it.
        uiState.isLoading.value = NetError(isLoading = true)
        val map: MutableMap<String, String> = mutableMapOf()
        map["taskId"] = taskId
        // The body is a JSON object of the form {"taskId": "..."}.
        val requestBody: RequestBody = RequestBody.create(
            "application/json".toMediaTypeOrNull(),
            gson.toJson(map)
        )

        HttpUtil.apiService.getTaskDetailInfo(requestBody)
            .enqueue(object : Callback<BaseBean<QuestionTypeBean>> {
                override fun onResponse(
                    call: Call<BaseBean<QuestionTypeBean>>,
                    response: Response<BaseBean<QuestionTypeBean>>
                ) {
                    // Success here means a body with code 200. Other HTTP responses have no body
                    // and land in the failure branch.
                    if (response.body() != null && response.body()?.code == 200) {
                        uiState.data.value = response.body()?.data
                        // Only tasks of type "interact" are skipped. Any other type, including
                        // null, is cached and overwrites the earlier entry for that taskId, and
                        // the write notifies no observer.
                        if (response.body()?.data?.taskType != "interact"){
                            uiState.cacheData[taskId] = response.body()?.data
                        }
                        uiState.isLoading.value = NetError(isLoading = false)
                    } else {
                        uiState.isLoading.value = NetError(isFailure = true, message = response.body()?.message ?: "", isLoading = false)
                    }
                }

                override fun onFailure(call: Call<BaseBean<QuestionTypeBean>>, t: Throwable) {
                    // If the throwable has no message, toString yields the text "null".
                    uiState.isLoading.value = NetError(isFailure = true, message = t.message.toString(), isLoading = false)
                }

            })

    }

    private fun getVideoBean(chapterId: String) {
        val map: MutableMap<String, String> = mutableMapOf()
        // Strips the prefix, so "chapterId-42" is sent as "42". This request never sets isLoading
        // to true.
        map["chapterId"] = chapterId.replace("chapterId-", "")
        val requestBody: RequestBody = RequestBody.create(
            "application/json".toMediaTypeOrNull(),
            gson.toJson(map)
        )
        HttpUtil.apiService.getLearnGetVideoUrl(requestBody).enqueue(object : Callback<VideoBean>{
            override fun onResponse(call: Call<VideoBean>, response: Response<VideoBean>) {
                // A failed response or one without play info is reported as an error and publishes
                // no bean.
                val playInfo = response.body()?.data?.playInfo
                if (!response.isSuccessful || playInfo == null) {
                    // message() is the HTTP status text of the response.
                    uiState.isLoading.value = NetError(isFailure = true, message = response.message() ?: "", isLoading = false)
                    return
                }

                // The play info is wrapped in a QuestionTypeBean so it reaches the same observer
                // as task details. The chapter id parses to 42 for "chapterId-42", and an id that
                // is not a whole number makes toInt throw. On success isLoading is not updated.
                uiState.data.value = QuestionTypeBean(
                    null, null, null, null, null, null,
                    InteractTaskInfo(null, null, null, null, null, null, null,
                        EncryptedVideoInfo(videoId = playInfo?.videoId,
                        playAuth = playInfo?.playAuth,
                        playUrl = playInfo?.playUrl,
                        duration = playInfo?.duration,
                        coverURL = playInfo?.coverURL)),
                    chapterId.replace("chapterId-", "").toInt(),
                    null, null, null
                )

            }

            override fun onFailure(call: Call<VideoBean>, t: Throwable) {
                uiState.isLoading.value = NetError(isFailure = true, message = t.message.toString(), isLoading = false)
            }

        })
    }

    private fun getNodeUnderTasks() {
        uiState.isNodeLoading.value = true
        val map: MutableMap<String, String> = mutableMapOf()
        // A null catalog or catalogId is sent as the text "null".
        map["catalogId"] = catalog?.catalogId.toString()
        val requestBody: RequestBody = RequestBody.create(
            "application/json".toMediaTypeOrNull(),
            gson.toJson(map)
        )
        HttpUtil.apiService.getNodeUnderTasks(requestBody)
            .enqueue(object : Callback<BaseBean<NodeUnderTaskBean>> {
                override fun onResponse(
                    call: Call<BaseBean<NodeUnderTaskBean>>,
                    response: Response<BaseBean<NodeUnderTaskBean>>
                ) {
                    // The node list is published only for code 200. isNodeLoading is cleared on
                    // every outcome.
                    if (response.body() != null && response.body()?.code == 200) {
                        uiState.nodeUnderTaskData.value = response.body()?.data?.catalog
                    }
                    uiState.isNodeLoading.value = false
                }

                // A network failure publishes no data and no error, and only ends the loading
                // flag.
                override fun onFailure(call: Call<BaseBean<NodeUnderTaskBean>>, t: Throwable) {
                    uiState.isNodeLoading.value = false
                }
            })
    }

}
