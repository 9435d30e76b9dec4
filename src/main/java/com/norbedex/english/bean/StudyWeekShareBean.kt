package com.norbedex.english.bean

/**
 * Defaults apply only when an argument is omitted; null can still be passed explicitly.
 */
data class StudyWeekShareBean(
    val userSign: String? = "", // 个性签名
    val week: String? = "", // 周
    val dateRange: String? = "", // 日期范围
    val content: String? = "" // 学习内容
)
