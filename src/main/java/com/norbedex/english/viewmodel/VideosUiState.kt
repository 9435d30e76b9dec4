/*
 * LiveData holders the video screen observes: mode flags kept as strings, two separately fetched
 * video payloads each with its own loading flag, seek-bar tick markers and the interactive task
 * info. Everything starts unset except firstSetVideoMode at "true" and both loading flags at
 * false.
 */
package com.norbedex.english.viewmodel

import androidx.lifecycle.MutableLiveData
import com.norbedex.english.bean.InteractTaskInfo
import com.norbedex.english.bean.VideoBean
import com.norbedex.english.bean.VideoUrlBean
import com.norbedex.english.ui.view.TicketSeekbar

class VideosUiState(
    val firstSetVideoMode: MutableLiveData<String> = MutableLiveData<String>().apply {
        /**
         * Same text as the default getVideoMode passes for this key, so the state agrees before
         * preferences are read.
         */
        value = "true"
    },
    val videoMode: MutableLiveData<String> = MutableLiveData<String>(),
    val videoBean: MutableLiveData<VideoBean.DataBean> = MutableLiveData<VideoBean.DataBean>(),
    val videoBeanV2: MutableLiveData<VideoUrlBean.DataBean> = MutableLiveData<VideoUrlBean.DataBean>(),
    val isLoading: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply {
        value = false
    },
    val isLoading2: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply {
        value = false
    },
    val tickData: MutableLiveData<List<TicketSeekbar.TickData?>?> = MutableLiveData(),
    val interactTaskInfo: MutableLiveData<InteractTaskInfo> = MutableLiveData(),
)
