/*
 * Holds one sentence record; every field except selected is nullable and must be passed, while
 * selected defaults to false.
 */
package com.norbedex.english.bean

data class Sentences(
    val courseId: String?,
    val id: Int?,
    val learnTogetherFlag: Int?,
    val picNo: Int?,
    val textAudio: String?,
    val textCn: String?,
    val textEn: String?,
    val textIndex: Int?,
    val wordBlanks: String?,
    val selected:Boolean = false,
)
