/*
 * Pairs an aiCourseId with a goodId; both are nullable, without defaults.
 */
package com.norbedex.english.bean

data class VipCourseBean(
    val aiCourseId : String?,
    val goodId : Int?
)
