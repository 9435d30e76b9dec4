/*
 * Holds one speech result: four non-null Int scores plus nullable text, audio and id fields.
 */
package com.norbedex.english.bean

data class SpeakBean(
    val voiceType: String?,
    val recordId: String?,
    val audioUrl: String?,
    val fluency: Int,
    val accuracy: Int,
    val integrity: Int,
    val score: Int,
    val channelId: String?,
    val originalText: String?,
    val originalAudio: String?
)
