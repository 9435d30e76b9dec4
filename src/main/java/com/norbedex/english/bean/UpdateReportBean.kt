/*
 * Holds a nullable flag and message; both must be passed explicitly.
 */
package com.norbedex.english.bean

data class UpdateReportBean(
    val flag: Boolean?,
    val mes: String?
)
