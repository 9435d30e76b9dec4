/*
 * Holds a course id, its sentences, a voice file and cnFlag, all nullable.
 */
package com.norbedex.english.bean

data class FullTextPracticeBean(
        val cnFlag: Int?,
        val courseId: String?,
        val sentences: List<Sentences>?,
        val voiceFile: String?

): NewBaseBean<FullTextPracticeBean>()
