/*
 * Carries one feedback report about a question; channel, content, driveName and version lack
 * defaults, so callers must pass them.
 */
package com.norbedex.english.bean

data class QuesFeedback(
    val channel: String?,
    val quesCategory: Int? = null,
    val ofBook: Int? = null,
    val courseIndex: Int? = null,
    val quesIndex: Int? = null,
    val quesId: Int? = null,
    val content: String?,
    val evidenceUrlList:List<String>? = null,
    val driveName: String?,
    val version: String?
)
