/*
 * Fetches dictionary data for a word and the word's pronunciation audio URL, exposing the results
 * through one InternalSearchWordUiState. handleAction sends each of the two action types to a
 * private method. Both requests are asynchronous Retrofit calls whose callbacks write LiveData
 * fields. The lookup reports loading, empty and failure states through netState and isEmpty, while
 * the pronunciation request writes only audioUrl.
 */
package com.norbedex.english.viewmodel

import androidx.lifecycle.ViewModel
import com.norbedex.english.bean.BaseBean
import com.norbedex.english.bean.InternalSearchWordBean
import com.norbedex.english.bean.NetError
import com.norbedex.english.utils.SPUtils
import com.norbedex.english.utils.netutils.HttpUtil
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InternalSearchWordViewModel : ViewModel() {
    val uiState = InternalSearchWordUiState()

    fun handleAction(uiAction: InternalSearchWordUiAction) {
        when (uiAction) {
            is InternalSearchWordUiAction.GetWordInfo -> {
                getWord(uiAction.word)
            }

            is InternalSearchWordUiAction.GetWordPronunciation -> {
                getWordPronunciation(uiAction.word, uiAction.position)
            }
        }
    }


    /**
     * Resets isEmpty and marks loading, then sends {"q": word} as a JSON body; a new Gson is
     * created on each call.
     */
    private fun getWord(word: String) {
        uiState.isEmpty.value = false
        uiState.netState.value = NetError(isFailure = false, isLoading = true)
        val createParam = mapOf("q" to word)
        val requestBody = RequestBody.create(
            "application/json".toMediaTypeOrNull(),
            Gson().toJson(createParam)
        )
        HttpUtil.apiService.getInternalWord(requestBody)
            .enqueue(object : Callback<InternalSearchWordBean> {
                override fun onResponse(
                    call: Call<InternalSearchWordBean>,
                    response: Response<InternalSearchWordBean>
                ) {
                    // Code 200 publishes the data and 418 flags an empty result. Any response,
                    // including other codes or a null body, ends the loading state.
                    when (response.body()?.code) {
                        200 -> {
                            uiState.data.value = response.body()?.data
                        }
                        // 无数据
                        418 -> {
                            uiState.isEmpty.value = true
                        }
                    }
                    uiState.netState.value = NetError(isFailure = false, isLoading = false)
                }

                override fun onFailure(call: Call<InternalSearchWordBean>, t: Throwable) {
                    // Loading also ends on failure, and the error carries the throwable's message,
                    // or "null" when it has none.
                    uiState.netState.value =
                        NetError(isFailure = true, isLoading = false, message = t.message.toString())
                }
            })
    }

    private fun getWordPronunciation(word: String, position: Int) {
        // Sends the word together with the stored voice type, which defaults to "1", as request
        // parameters.
        val voiceType = SPUtils.getParam("voiceType", "1").toString()
        val createParam = mapOf(
            "q" to word,
            "voiceType" to voiceType
        )
        HttpUtil.apiService.getWordPronunciation(createParam)
            .enqueue(object : Callback<BaseBean<String>> {
                override fun onResponse(
                    call: Call<BaseBean<String>>,
                    response: Response<BaseBean<String>>
                ) {
                    // The requested position comes back with the result, so the receiver can tell
                    // which entry the audio belongs to; the URL is null when the body is missing.
                    uiState.audioUrl.value =
                        AudioBean(response.body()?.data, position)
                }

                override fun onFailure(call: Call<BaseBean<String>>, t: Throwable) {

                }
            })
    }
}
