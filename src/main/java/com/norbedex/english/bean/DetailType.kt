/*
 * Groups three nullable integers: aiCourseId, courseType and goodsId.
 */
package com.norbedex.english.bean

data class DetailType(
    val aiCourseId: Int?,
    val courseType: Int?,
    val goodsId: Int?
)
