/*
 * Holds the course screen state and routes a Retry action to a private loading method.
 */
package com.norbedex.english.viewmodel

import androidx.lifecycle.ViewModel

class CourseViewModel: ViewModel() {
    val courseUiState = CourseUiState()

    fun handleAction(courseUiAction: CourseUiAction) {
        when(courseUiAction) {
            CourseUiAction.Retry -> getData()
        }
    }

    private fun getData() {

    }
}
