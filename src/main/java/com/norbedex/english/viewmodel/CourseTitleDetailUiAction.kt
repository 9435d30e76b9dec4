/*
 * Commands the course detail screen sends to its view model for dispatch.
 */
package com.norbedex.english.viewmodel

sealed class CourseTitleDetailUiAction {
    class GetTaskDetailInfo(val taskId:String) : CourseTitleDetailUiAction()
    class GetVideoBean(val chapterId:String) : CourseTitleDetailUiAction()
    object GetNodeUnderTasks : CourseTitleDetailUiAction()
}
