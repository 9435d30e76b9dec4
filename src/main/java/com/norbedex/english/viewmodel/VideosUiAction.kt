/*
 * Video actions: get or set the mode, set a first-time flag held as a String, fetch a chapter URL
 * two ways, and tick, with isTran defaulting to false.
 */
package com.norbedex.english.viewmodel

sealed class VideosUiAction {
    object GetVideoMode : VideosUiAction()
    class SetVideoMode(val videoMode: String) : VideosUiAction()
    class SetFirstSetVideoMode(val isFirst: String) : VideosUiAction()
    class GetVideoUrl(val chapterId: String) : VideosUiAction()
    class GetVideoUrlV2(val chapterId: String) : VideosUiAction()
    class SetVideoTick(val isTran: Boolean = false) : VideosUiAction()
}
