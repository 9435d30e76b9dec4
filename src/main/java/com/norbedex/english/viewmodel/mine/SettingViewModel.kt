/*
 * Backs the settings screen by reading and writing preferences and calling the server, publishing
 * every result into one SettingUiState. The constructor loads the answer-sound flag and reminder
 * text first, so observers see stored values at once. Screen events arrive through handleAction,
 * which routes each action to one private method. Saves write preferences and then re-read them,
 * and network callbacks either update state or show a toast.
 */
package com.norbedex.english.viewmodel.mine

import androidx.lifecycle.ViewModel

import com.norbedex.english.MApplication
import com.norbedex.english.R
import com.norbedex.english.bean.VerSionBean
import com.norbedex.english.utils.SPUtils
import com.norbedex.english.utils.StringUtil
import com.norbedex.english.utils.ToastUtils
import com.norbedex.english.utils.netutils.HttpUtil
import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SettingViewModel : ViewModel() {

    /**
     * Kept for the ViewModel's lifetime, so its LiveData survives configuration changes along with
     * the ViewModel.
     */
    val settingUiState = SettingUiState()

    init {
        getAnswerSound()
        getStudyRemind()
    }

    fun handleAction(settingUiAction: SettingUiAction) {
        when (settingUiAction) {
            is SettingUiAction.SaveAnswerSound -> {
                saveAnswerSound(settingUiAction.isAnswerSound)
            }
            is SettingUiAction.SaveStudyRemind -> {
                saveStudyRemind(settingUiAction.hour, settingUiAction.minute)
            }
            is SettingUiAction.CheckVersion -> {
                checkVersion(settingUiAction.version)
            }
            SettingUiAction.LoginOut -> {
                loginOut()
            }
        }
    }

    /**
     * Built on first use; only checkVersion uses it, to turn the request map into JSON.
     */
    private val gson by lazy {
        Gson()
    }

    private fun getAnswerSound() {
        // Defaults to true when nothing is stored.
        val isAnswerSound = SPUtils.getParam("answerSound", true) as Boolean?
        settingUiState.answerSound.value = isAnswerSound
    }

    private fun saveAnswerSound(isAnswerSound: Boolean) {
        SPUtils.setParam("answerSound", isAnswerSound)
        // Re-reading after the write publishes the stored value rather than the argument.
        getAnswerSound()
    }

    private fun getStudyRemind() {
        val hour = SPUtils.getParam("hour", "") as String
        val minute = SPUtils.getParam("minute", "") as String
        // An empty stored hour means no reminder was set, so the go_on text is shown; the minute
        // is not checked.
        if (hour.isEmpty()) {
            settingUiState.studyRemind.value =
                MApplication.getContext().getString(R.string.go_on)
        } else {
            settingUiState.studyRemind.value = "${StringUtil.getTimeStr(hour)}:${
                StringUtil.getTimeStr(minute)
            }"
        }
    }

    private fun saveStudyRemind(hour: String, minute: String) {
        SPUtils.setParam("hour", hour)
        SPUtils.setParam("minute", minute)
        getStudyRemind()
    }

    private fun checkVersion(version: String) {
        val map = mapOf("version" to version, "platform" to "android")
        // Sends {"version": <version>, "platform": "android"} as the JSON body.
        val body = RequestBody.create("application/json".toMediaTypeOrNull(), gson.toJson(map))
        val apiService = HttpUtil.apiService
        apiService.checkVersion(body).enqueue(object : Callback<VerSionBean> {
            override fun onResponse(call: Call<VerSionBean>, response: Response<VerSionBean>) {
                // A body code other than 200, or a null body, leaves checkVersion unchanged and
                // shows no message.
                if (response.body()?.code == 200) {
                    settingUiState.checkVersion.value = response.body()?.data
                }
            }

            override fun onFailure(call: Call<VerSionBean>, t: Throwable) {
                ToastUtils.showToast(MApplication.getContext().getString(R.string.net_err))
            }

        })
    }

    private fun loginOut() {
        val apiService = HttpUtil.apiService
        apiService.loginOut().enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                val result = response.body()
                // Success is judged by the raw body containing "200" anywhere, not by parsed
                // fields.
                if (result != null && result.contains("200")) {
                    // Observers of this flag run before refreshSP clears the session keys.
                    settingUiState.loginOut.value = true
                    refreshSP()
                }
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                ToastUtils.showToast(MApplication.getContext().getString(R.string.net_err))
            }

        })
    }

    // Clears the stored session data after logging out
    private fun refreshSP() {
        SPUtils.setParam("token", "")
        SPUtils.setParam("userId", "")
        SPUtils.setParam("nickName", "")
        SPUtils.setParam("user", "")
        // chooseBook is reset to "1" rather than emptied like the other keys.
        SPUtils.setParam("chooseBook", "1")
        SPUtils.setParam("voiceType", "")
    }
}
