/*
 * Carries a task id with a list of per-question results.
 */
package com.norbedex.english.bean

data class UpdateReportBody(
    val taskId: String?,
    val quesResults: MutableList<QuesResult?>?
)
