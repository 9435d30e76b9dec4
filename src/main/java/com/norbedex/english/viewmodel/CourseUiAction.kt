/*
 * Actions for the course screen; Retry is the only one.
 */
package com.norbedex.english.viewmodel

sealed class CourseUiAction {
    object Retry : CourseUiAction()
}
