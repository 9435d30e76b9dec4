/*
 * UploadAudio pairs an audio id with the file to send.
 */
package com.norbedex.english.viewmodel

import java.io.File

sealed class UploadAudioUiAction {
    class UploadAudio(val audioId: String, val file: File) : UploadAudioUiAction()
}
