/*
 * Immutable value holder for one record: integer scores and counts, text and audio string fields,
 * and ids, all nullable so any of them may be absent.
 */
package com.norbedex.english.bean

/**
 * As a data class it gets equals, hashCode, copy and toString over all twenty-two properties.
 */
data class WocoRecord(
    val accuracy: Int?,
    val aiQuesType: String?,
    val courseType: String?,
    val createTime: String?,
    val exerNum: Int?,
    val fluency: Int?,
    val id: Int?,
    val integrity: Int?,
    val mentorEnname: String?,
    val mentorFeedback: String?,
    val mentorFeedbackAud: String?,
    val mentorFeedbackAudSize: String?,
    val mentorNickname: String?,
    val myAud: String?,
    val remark: String?,
    val score: Int?,
    val starNum: Int?,
    val stemAud: String?,
    val textId: Int?,
    val userId: Long?,
    val enStem: String?,
    val chStem: String?
)
