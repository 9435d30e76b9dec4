/*
 * Holds the home screen's observable state as LiveData fields that the view model writes and the
 * UI observes. Most fields start with a default value, but userData, netError and courseData hold
 * nothing until they are set.
 */
package com.norbedex.english.viewmodel

import androidx.lifecycle.MutableLiveData

import com.norbedex.english.bean.CourseBean
import com.norbedex.english.bean.NetError
import com.norbedex.english.bean.UserBean

/**
 * Because this is a data class, copy() shares the same LiveData instances instead of creating new
 * ones.
 */
data class HomeUiState(
    val chooseBook: MutableLiveData<String> = MutableLiveData<String>().apply { value = "1" },
    val voiceType: MutableLiveData<String> = MutableLiveData<String>().apply { value = "1" },
    val userData: MutableLiveData<UserBean> = MutableLiveData(),
    val encourageDialog: MutableLiveData<Encourage> = MutableLiveData<Encourage>().apply { value = Encourage() },
    val userDataIsLoading: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false },
    val netError: MutableLiveData<NetError> = MutableLiveData(),
    val courseData: MutableLiveData<CourseBean> = MutableLiveData(),
    val reviewFlag: MutableLiveData<String> = MutableLiveData<String>().apply { value ="" },
    val firstStars: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value =true },
    val loginTimeout: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value =false },
)
