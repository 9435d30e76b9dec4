package com.norbedex.english.ui.adapter

/**
 * @param title 输入答工
 * @param isRight 是否答对了
 */
class QuestionBean(
    var title: String,
    var isSpace: Boolean = false,
    var isRight: Boolean? = null,
    var optionX: String? = "",
)
