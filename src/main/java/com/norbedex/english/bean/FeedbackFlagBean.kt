/*
 * Holds a nullable flag and message, defaulting to false and null.
 */
package com.norbedex.english.bean

data class FeedbackFlagBean(
        val flag: Boolean? = false,
        val mes: String? = null

): NewBaseBean<FeedbackFlagBean>()
