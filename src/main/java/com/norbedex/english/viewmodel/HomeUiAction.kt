/*
 * Lists the requests the home screen can send to its view model. Object cases carry no data, while
 * class cases carry the book, course query fields, user record or flag that their request needs.
 */
package com.norbedex.english.viewmodel

import com.norbedex.english.bean.UserBean

sealed class HomeUiAction {
    object GetBookResource : HomeUiAction()
    class GetUserData(val chooseBook: String) : HomeUiAction()
    class SaveUserData(val userData: UserBean) : HomeUiAction()
    class GetCourseList(
        val chooseBook: String,
        val courseIndex: String,
        val size: String,
        val orderFlag: String
    ): HomeUiAction()
    object GetReviewFlag: HomeUiAction()
    object GetFirstStars: HomeUiAction()
    class SaveFirstStars(val firstStars: Boolean) : HomeUiAction()
    object ResetLoginTimeout: HomeUiAction()
}
