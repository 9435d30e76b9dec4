package com.norbedex.english.viewmodel.sst

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norbedex.english.bean.AllListBean
import com.norbedex.english.bean.TingListBean
import com.norbedex.english.bean.data.InitDataUtils
import com.norbedex.english.utils.SPUtils
import com.norbedex.english.utils.net.SignUtils
import com.norbedex.english.utils.netutils.HttpUtil
import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale

/**
 * The walkman screen's data: the three playlists from the server and the local option
 * lists (sleep timer, loop count, speed).
 */
class SSTViewModel : ViewModel() {
    private val gson = Gson()
    val ssTUiState = SSTUiState()

    fun handleAction(action: SSTUiAction) {
        when (action) {
            is SSTUiAction.GetIdList -> getIdList(action.chooseBook, action.voiceType, action.userId)
            is SSTUiAction.GetFirstList -> getFirstList(action.chooseBook, action.voiceType)
            is SSTUiAction.GetAllList -> getAllList(action.chooseBook)
            is SSTUiAction.GetDingTime -> ssTUiState.dingTimeBean.value = InitDataUtils.dingTimeData(action.dingTime)
            is SSTUiAction.GetBeiSu -> ssTUiState.zhongBean.value = InitDataUtils.sstBeiSuData(action.speed_sui)
            is SSTUiAction.GetNum -> ssTUiState.num.value = InitDataUtils.numData(action.num)
            SSTUiAction.SetNotice -> ssTUiState.showNotice.value = false
        }
    }

    /** The ids saved under chooseBook + userId, sent as the user's playlist (walkman/generate_playlist). */
    private fun getIdList(chooseBook: String, voiceType: String, userId: String) {
        val saved = SPUtils.getParam(chooseBook + userId, "").toString()
        val allListBean = gson.fromJson(saved, AllListBean::class.java)
        val map = HashMap<String, Any>()
        map["chooseBook"] = chooseBook.toInt()
        map["voiceType"] = voiceType.toInt()
        map["idList"] = allListBean.listId
        // Signed over the fields above; sent without lower-casing.
        map["sign"] = SignUtils.sortLetterAndSign(map)
        HttpUtil.apiService.getIdList(body(map)).enqueue(callback(ssTUiState.tingListBean))
    }

    /** The default playlist of the book (walkman/get_default_playlist). */
    private fun getFirstList(chooseBook: String, voiceType: String) {
        val map = HashMap<String, Any>()
        map["chooseBook"] = chooseBook
        map["voiceType"] = voiceType
        map["sign"] = SignUtils.sortLetterAndSign(map).lowercase(Locale.ROOT)
        HttpUtil.apiService.getFirstList(body(map)).enqueue(callback(ssTUiState.tingFirstListBean))
    }

    /** Everything the book offers, for picking (walkman/get_course_list). */
    private fun getAllList(chooseBook: String) {
        val map = HashMap<String, Any>()
        map["chooseBook"] = chooseBook
        map["sign"] = SignUtils.sortLetterAndSign(map).lowercase(Locale.ROOT)
        HttpUtil.apiService.getAllList(body(map)).enqueue(callback(ssTUiState.tingAllListBean))
    }

    private fun body(map: Map<String, Any>): RequestBody =
        RequestBody.create("application/json".toMediaTypeOrNull(), gson.toJson(map))

    /** A reply with a playlist is published; anything else shows as a message. */
    private fun callback(target: MutableLiveData<TingListBean>) = object : Callback<TingListBean> {
        override fun onResponse(call: Call<TingListBean>, response: Response<TingListBean>) {
            val body = response.body()
            if (response.isSuccessful && body?.data?.playlist != null) {
                target.value = body
            } else {
                ssTUiState.message.value = "获取播放列表失败"
            }
        }

        override fun onFailure(call: Call<TingListBean>, t: Throwable) {
            ssTUiState.message.value = t.message.toString()
        }
    }
}
