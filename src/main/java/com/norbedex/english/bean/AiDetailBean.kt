/*
 * Holds a nullable detail, a course list that defaults to empty, and nullable cx text and prices.
 */
package com.norbedex.english.bean

data class AiDetailBean(
    val detail: Detail?,
    val courseList: List<Course> = ArrayList(),
    val cxText: String?,
    val cxOriginalPrice: Float?,
    val cxPrice: Float?
)
