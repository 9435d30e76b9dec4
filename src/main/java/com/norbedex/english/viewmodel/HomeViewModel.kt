/*
 * Turns home-screen actions into reads and writes on SPUtils preferences and network calls, and
 * publishes the outcomes through LiveData fields of one HomeUiState. handleAction is the single
 * entry point, and each action maps to one private method. The network methods run asynchronously
 * through Retrofit's enqueue. Their callbacks write the result, a login-timeout flag on code 405,
 * or a NetError into the state. The timeout flag stays set until ResetLoginTimeout is dispatched,
 * and saveUserData copies a fetched profile into preferences.
 */
package com.norbedex.english.viewmodel

import androidx.lifecycle.ViewModel
import com.norbedex.english.bean.CourseBean
import com.norbedex.english.bean.NetError
import com.norbedex.english.bean.UserBean
import com.norbedex.english.event.MineEvent
import com.norbedex.english.utils.SPUtils
import com.norbedex.english.utils.netutils.HttpUtil
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomeViewModel : ViewModel() {
    /**
     * One Gson instance, reused for every course-list request body.
     */
    private val gson = Gson()
    /**
     * Observers hold on to this object; it is a val, so its fields are reassigned but the holder
     * itself is never replaced.
     */
    val homeUiState = HomeUiState()

    fun handleAction(homeUiAction: HomeUiAction) {
        when (homeUiAction) {
            HomeUiAction.GetBookResource -> getBookResource()
            is HomeUiAction.GetUserData -> {
                getUserData(homeUiAction.chooseBook)
            }

            is HomeUiAction.SaveUserData -> {
                saveUserData(homeUiAction.userData)
            }

            is HomeUiAction.GetCourseList -> {
                getCourseList(
                    homeUiAction.chooseBook,
                    homeUiAction.courseIndex,
                    homeUiAction.size,
                    homeUiAction.orderFlag
                )
            }

            HomeUiAction.GetReviewFlag -> getReviewFlag()
            HomeUiAction.GetFirstStars -> getFirstStars()
            is HomeUiAction.SaveFirstStars -> saveFirstStars(homeUiAction.firstStars)
            HomeUiAction.ResetLoginTimeout -> resetLoginTimeout()
        }
    }

    /**
     * Reads the selected book and voice type from preferences, using "1" for either when it is
     * unset, and copies both into state synchronously.
     */
    private fun getBookResource() {
        val chooseBook = SPUtils.getParam("chooseBook", "1").toString()
        val voiceType = SPUtils.getParam("voiceType", "1").toString()
        homeUiState.chooseBook.value = chooseBook
        homeUiState.voiceType.value = voiceType
    }

    /**
     * Sets the loading flag and clears any earlier error before the request. Both callbacks clear
     * the loading flag, so it ends on success, on timeout, on other codes and on failure alike.
     * The book id travels in the parameter map while the JSON body is empty.
     */
    private fun getUserData(chooseBook: String) {
        homeUiState.userDataIsLoading.value = true
        homeUiState.netError.value = NetError(false)
        val createParam = mapOf("ofBook" to chooseBook)
        val requestBody = RequestBody.create(
            "application/json".toMediaTypeOrNull(), ""
        )
        HttpUtil.apiService.getUserInfo(createParam, requestBody)
            .enqueue(object : Callback<UserBean> {
                override fun onResponse(
                    call: Call<UserBean>,
                    response: Response<UserBean>
                ) {
                    // A missing body, or any code other than 200 and 405, leaves userData and
                    // loginTimeout untouched; only the loading flag is reset below.
                    when (response.body()?.code) {
                        200 -> {
                            homeUiState.userData.value = response.body()
                        }

                        405 -> {
                            homeUiState.loginTimeout.value = true
                        }
                    }
                    homeUiState.userDataIsLoading.value = false

                }

                override fun onFailure(call: Call<UserBean>, t: Throwable) {
                    homeUiState.userDataIsLoading.value = false
                    // If t.message is null, toString() yields the text "null".
                    homeUiState.netError.value = NetError(true, t.message.toString())
                }
            })
    }

    private fun saveUserData(userBean: UserBean) {
        // Does nothing when the response carries no data. Every value is stored in its toString()
        // form, and totalsDays is written under both the "day" and "totalsDays" keys.
        val data = userBean.data ?: return
        SPUtils.setParam("day", data.totalsDays.toString())
        SPUtils.setParam("token", data.token.toString())
        SPUtils.setParam("userId", data.userId.toString())
        SPUtils.setParam("nickName", data.nickname.toString())
        SPUtils.setParam("pic", data.pic.toString())
        SPUtils.setParam("user", userBean.toString())
        SPUtils.setParam("customerQR", data.customerQR.toString())
        SPUtils.setParam("vipEffective", data.vipEffective.toString())
        SPUtils.setParam("vip", data.vip.toString())
        SPUtils.setParam("vipNew", data.vipNew.toString())
        SPUtils.setParam("reviewFlag", data.reviewFlag.toString())
        SPUtils.setParam("customerServiceNo", data.customerServiceNo.toString())
        SPUtils.setParam("chooseBookSumCourse", data.chooseBookSumCourse.toString())
        SPUtils.setParam("totalsDays", data.totalsDays.toString())
        SPUtils.setParam("totalsCourses", data.totalsCourses.toString())
        // The dialog state changes only for a non-blank message; otherwise the previous Encourage
        // value stays as it was.
        if (!data.encourageMsg.isNullOrBlank()) {
            // 鼓励弹框
            homeUiState.encourageDialog.value =
                Encourage(true, data.encourageMsg.toString())
        }
    }

    /**
     * Unlike getUserData, this sets no loading flag. It sends the four strings as a Gson-built
     * JSON object, for example {"chooseBook":"1","courseIndex":"0","orderFlag":"1","size":"20"}.
     */
    private fun getCourseList(
        chooseBook: String,
        courseIndex: String,
        size: String,
        orderFlag: String
    ) {
        homeUiState.netError.value = NetError(false)
        val createParam = mutableMapOf(
            "chooseBook" to chooseBook,
            "courseIndex" to courseIndex,
            "orderFlag" to orderFlag,
            "size" to size
        )
        val requestBody = RequestBody.create(
            "application/json".toMediaTypeOrNull(),
            gson.toJson(createParam)
        )
        HttpUtil.apiService.getCourseList(requestBody)
            .enqueue(object : Callback<CourseBean> {
                override fun onResponse(
                    call: Call<CourseBean>,
                    response: Response<CourseBean>
                ) {
                    // On 200, if the list is non-empty and position is at least 0, the entry at
                    // that index gets item = true before the bean is published; position 2, for
                    // example, flags the third course.
                    when (response.body()?.code) {
                        200 -> {
                            // 标记当前课程位置
                            if (response.body()?.data?.list.isNullOrEmpty()
                                    .not() && response.body()?.data?.position!! >= 0
                            ) response.body()?.data?.list?.get(
                                response.body()?.data?.position!!
                            )?.item = true
                            homeUiState.courseData.value = response.body()
                        }

                        405 -> {
                            homeUiState.loginTimeout.value = true
                        }
                    }
                    // Posted after every response, whatever its code, but not on failure. EventBus
                    // keeps a sticky event so that subscribers registering later still receive it.
                    EventBus.getDefault().postSticky(MineEvent())
                }

                override fun onFailure(call: Call<CourseBean>, t: Throwable) {
                    homeUiState.netError.value = NetError(true, t.message.toString())
                }
            })
    }

    private fun getReviewFlag() {
        val reviewFlag = SPUtils.getParam("reviewFlag", "").toString()
        homeUiState.reviewFlag.value = reviewFlag
    }

    /**
     * Defaults to true, so a value that was never saved reads as first stars; the cast requires
     * the stored value to be a Boolean.
     */
    private fun getFirstStars() {
        val firstStars =
            SPUtils.getParam("IS_FIRST_STARS", true) as Boolean
        homeUiState.firstStars.value = firstStars
    }

    private fun saveFirstStars(firstStars: Boolean) {
        // Persists the value first, then mirrors it into state so observers see it without reading
        // preferences again.
        SPUtils.setParam("IS_FIRST_STARS", firstStars)
        homeUiState.firstStars.value = firstStars
    }

    /**
     * Clears the flag that 405 responses set in getUserData and getCourseList.
     */
    private fun resetLoginTimeout() {
        homeUiState.loginTimeout.value = false
    }
}
